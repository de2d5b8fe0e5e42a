/*
 * Binds the more-info screen, whose RelativeLayout root contains text actions, a LanButton, two
 * AKSwitchBtn switches, two LinearLayouts and a header. inflate creates the tree from
 * LayoutIds.activity_more_info, detached unless the flag asks for attachment, and passes it to
 * bind. bind resolves ten children by id in a fixed order and hands them, with the root, to the
 * private constructor. The first child bind cannot find ends binding with a NullPointerException
 * naming that id.
 */
package ak.im.binding;

import app.im.LayoutIds;
import app.im.ViewIds;
import ak.im.ui.view.CustomTextView;
import ak.im.ui.view.LanButton;
import ak.view.AKSwitchBtn;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * 更多信息界面
 */

public final class MoreInfoBinding implements ViewBinding {
  /**
   * Top view, returned by getRoot; mainHead is a separate RelativeLayout found among its
   * descendants.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A CustomTextView, not a LanButton like deleteFriendButton; the view under btn_block must be of
   * that class, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final CustomTextView blockButton;

  @NonNull
  public final CustomTextView complainText;

  @NonNull
  public final LanButton deleteFriendButton;

  @NonNull
  public final RelativeLayout mainHead;

  @NonNull
  public final LinearLayout pushStatusLayout;

  @NonNull
  public final AKSwitchBtn recvMessageSwitch;

  @NonNull
  public final AKSwitchBtn screenShotPunishSwitch;

  @NonNull
  public final LinearLayout screenshotPunishLayout;

  @NonNull
  public final CustomTextView shareCardText;

  @NonNull
  public final CustomTextView titleBackText;

  /**
   * Arguments come in lookup order, not field order. Swapping two same-typed arguments, such as
   * the two AKSwitchBtn or the two LinearLayout parameters, would still compile but bind the wrong
   * views.
   */
  private MoreInfoBinding(@NonNull RelativeLayout rootView, @NonNull CustomTextView blockButton,
      @NonNull LanButton deleteFriendButton, @NonNull CustomTextView complainText,
      @NonNull LinearLayout pushStatusLayout, @NonNull LinearLayout screenshotPunishLayout,
      @NonNull AKSwitchBtn recvMessageSwitch, @NonNull AKSwitchBtn screenShotPunishSwitch,
      @NonNull RelativeLayout mainHead, @NonNull CustomTextView shareCardText,
      @NonNull CustomTextView titleBackText) {
    this.rootView = rootView;
    this.blockButton = blockButton;
    this.deleteFriendButton = deleteFriendButton;
    this.complainText = complainText;
    this.pushStatusLayout = pushStatusLayout;
    this.screenshotPunishLayout = screenshotPunishLayout;
    this.recvMessageSwitch = recvMessageSwitch;
    this.screenShotPunishSwitch = screenShotPunishSwitch;
    this.mainHead = mainHead;
    this.shareCardText = shareCardText;
    this.titleBackText = titleBackText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MoreInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MoreInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded; the root is added below instead, so true with a null parent
    // throws at addView.
    View root = inflater.inflate(LayoutIds.activity_more_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MoreInfoBinding bind(@NonNull View rootView) {
    // Set before each lookup. For example, if mRecvMessageSwitch is missing, the five earlier
    // lookups succeed, id stays mRecvMessageSwitch at the break, and the remaining four are
    // skipped.
    int id;
    missingId: {
      id = ViewIds.btn_block;
      CustomTextView blockButton = ViewBindings.findChildViewById(rootView, id);
      if (blockButton == null) {
        break missingId;
      }

      id = ViewIds.btnDeleteFriend;
      LanButton deleteFriendButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteFriendButton == null) {
        break missingId;
      }

      id = ViewIds.complain;
      CustomTextView complainText = ViewBindings.findChildViewById(rootView, id);
      if (complainText == null) {
        break missingId;
      }

      id = ViewIds.layout_forpushstatus;
      LinearLayout pushStatusLayout = ViewBindings.findChildViewById(rootView, id);
      if (pushStatusLayout == null) {
        break missingId;
      }

      id = ViewIds.layout_screenshot_punish_layout;
      LinearLayout screenshotPunishLayout = ViewBindings.findChildViewById(rootView, id);
      if (screenshotPunishLayout == null) {
        break missingId;
      }

      id = ViewIds.mRecvMessageSwitch;
      AKSwitchBtn recvMessageSwitch = ViewBindings.findChildViewById(rootView, id);
      if (recvMessageSwitch == null) {
        break missingId;
      }

      id = ViewIds.mScreenShotPunishSwitch;
      AKSwitchBtn screenShotPunishSwitch = ViewBindings.findChildViewById(rootView, id);
      if (screenShotPunishSwitch == null) {
        break missingId;
      }

      id = ViewIds.main_head;
      RelativeLayout mainHead = ViewBindings.findChildViewById(rootView, id);
      if (mainHead == null) {
        break missingId;
      }

      id = ViewIds.tvShareCard;
      CustomTextView shareCardText = ViewBindings.findChildViewById(rootView, id);
      if (shareCardText == null) {
        break missingId;
      }

      id = ViewIds.tv_title_back;
      CustomTextView titleBackText = ViewBindings.findChildViewById(rootView, id);
      if (titleBackText == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; the root cast throws ClassCastException if
      // the layout's top view is not a RelativeLayout.
      return new MoreInfoBinding((RelativeLayout) rootView, blockButton, deleteFriendButton,
          complainText, pushStatusLayout, screenshotPunishLayout, recvMessageSwitch,
          screenShotPunishSwitch, mainHead, shareCardText, titleBackText);
    }
    // Converts the id left at the break into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
