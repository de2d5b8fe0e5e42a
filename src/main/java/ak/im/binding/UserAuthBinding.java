/*
 * Binds the user auth screen: a LinearLayout root with a header, two ClearEditText inputs, a
 * LanButton, and a privacy CheckBox, LinearLayout and CustomTextView. inflate creates the tree
 * from LayoutIds.activity_user_auth and calls bind. bind looks up eight children by id and stores
 * them with the root. A missing child makes bind throw a NullPointerException naming it, so a
 * returned instance has no null fields.
 */
package ak.im.binding;

import app.im.LayoutIds;
import app.im.ViewIds;
import ak.im.ui.view.ClearEditText;
import ak.im.ui.view.CustomTextView;
import ak.im.ui.view.LanButton;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * 用户认证界面
 */

public final class UserAuthBinding implements ViewBinding {
  /**
   * Inflated top view; only getRoot exposes it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout mainHead;

  @NonNull
  public final ClearEditText nameEdit;

  @NonNull
  public final LanButton nextStep;

  @NonNull
  public final ClearEditText noEdit;

  @NonNull
  public final CheckBox privacyCheckBox;

  @NonNull
  public final LinearLayout privacyLayout;

  @NonNull
  public final CustomTextView privacyText;

  @NonNull
  public final CustomTextView tvTitleBack;

  private UserAuthBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout mainHead,
      @NonNull ClearEditText nameEdit, @NonNull LanButton nextStep,
      @NonNull ClearEditText noEdit, @NonNull CheckBox privacyCheckBox,
      @NonNull LinearLayout privacyLayout, @NonNull CustomTextView privacyText,
      @NonNull CustomTextView tvTitleBack) {
    this.rootView = rootView;
    this.mainHead = mainHead;
    this.nameEdit = nameEdit;
    this.nextStep = nextStep;
    this.noEdit = noEdit;
    this.privacyCheckBox = privacyCheckBox;
    this.privacyLayout = privacyLayout;
    this.privacyText = privacyText;
    this.tvTitleBack = tvTitleBack;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserAuthBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is inflated detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand below rather than by the inflater; attachToParent true needs a
    // non-null parent, or addView throws.
    View root = inflater.inflate(LayoutIds.activity_user_auth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserAuthBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress. If privacy_layout is missing, the first five views
    // resolve, id is privacy_layout at the break, and privacy_text and tv_title_back are never
    // searched.
    int id;
    missingId: {
      id = ViewIds.main_head;
      RelativeLayout mainHead = ViewBindings.findChildViewById(rootView, id);
      if (mainHead == null) {
        break missingId;
      }

      id = ViewIds.name_edit;
      ClearEditText nameEdit = ViewBindings.findChildViewById(rootView, id);
      if (nameEdit == null) {
        break missingId;
      }

      id = ViewIds.next_step;
      LanButton nextStep = ViewBindings.findChildViewById(rootView, id);
      if (nextStep == null) {
        break missingId;
      }

      id = ViewIds.no_edit;
      ClearEditText noEdit = ViewBindings.findChildViewById(rootView, id);
      if (noEdit == null) {
        break missingId;
      }

      id = ViewIds.privacy_check_box;
      // Typed as CheckBox, so any CheckBox subclass under privacy_check_box passes; another view
      // class throws ClassCastException at this assignment.
      CheckBox privacyCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (privacyCheckBox == null) {
        break missingId;
      }

      id = ViewIds.privacy_layout;
      LinearLayout privacyLayout = ViewBindings.findChildViewById(rootView, id);
      if (privacyLayout == null) {
        break missingId;
      }

      id = ViewIds.privacy_text;
      CustomTextView privacyText = ViewBindings.findChildViewById(rootView, id);
      if (privacyText == null) {
        break missingId;
      }

      id = ViewIds.tv_title_back;
      CustomTextView tvTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleBack == null) {
        break missingId;
      }

      // nameEdit and noEdit share a type, so exchanging them in this call would compile yet bind
      // each field to the other view. The root cast throws ClassCastException if the top view is
      // not a LinearLayout.
      return new UserAuthBinding((LinearLayout) rootView, mainHead, nameEdit, nextStep, noEdit,
          privacyCheckBox, privacyLayout, privacyText, tvTitleBack);
    }
    // Reached only through a break; the message names the id still held in id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
