/*
 * Binds the approval notice screen by inflating LayoutIds.activity_approval_notice and passing its
 * root to bind. bind looks up five child views by id and stores them, with the root, in final
 * fields. It throws a NullPointerException naming the first id it cannot find, so a returned
 * instance holds every view. The root must be a LinearLayout, and container is that same root.
 */
package ak.im.binding;

import app.im.LayoutIds;
import app.im.ViewIds;
import ak.im.ui.view.CircleImageView;
import ak.im.ui.view.CustomTextView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baoyz.widget.PullRefreshLayout;

/**
 * 审批通知
 */

public final class ApprovalNoticeBinding implements ViewBinding {
  /**
   * The inflated top view, handed back by getRoot and also stored as container.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircleImageView approvalNoticeImage;

  @NonNull
  public final RecyclerView approvalNoticeList;

  @NonNull
  public final ImageView backImage;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final CustomTextView emptyText;

  @NonNull
  public final PullRefreshLayout pullRefreshLayout;

  private ApprovalNoticeBinding(@NonNull LinearLayout rootView,
      @NonNull CircleImageView approvalNoticeImage, @NonNull ImageView backImage,
      @NonNull PullRefreshLayout pullRefreshLayout, @NonNull RecyclerView approvalNoticeList,
      @NonNull CustomTextView emptyText, @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.approvalNoticeImage = approvalNoticeImage;
    this.backImage = backImage;
    this.pullRefreshLayout = pullRefreshLayout;
    this.approvalNoticeList = approvalNoticeList;
    this.emptyText = emptyText;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ApprovalNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is inflated and left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ApprovalNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater; the parent, when given, only supplies
    // layout params, and attaching happens below, so true with a null parent throws at addView.
    View root = inflater.inflate(LayoutIds.activity_approval_notice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ApprovalNoticeBinding bind(@NonNull View rootView) {
    // Lookups run in a fixed order and id is set before each, so a break reports the first missing
    // view. For example, if mLayoutPullRefresh is absent, the two lookups before it succeed, id
    // equals mLayoutPullRefresh, and the later views are never searched.
    int id;
    missingId: {
      id = ViewIds.mIVApprovalNotice;
      CircleImageView approvalNoticeImage = ViewBindings.findChildViewById(rootView, id);
      if (approvalNoticeImage == null) {
        break missingId;
      }

      id = ViewIds.mIVBack;
      ImageView backImage = ViewBindings.findChildViewById(rootView, id);
      if (backImage == null) {
        break missingId;
      }

      id = ViewIds.mLayoutPullRefresh;
      PullRefreshLayout pullRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (pullRefreshLayout == null) {
        break missingId;
      }

      id = ViewIds.mRVApprovalNotification;
      RecyclerView approvalNoticeList = ViewBindings.findChildViewById(rootView, id);
      if (approvalNoticeList == null) {
        break missingId;
      }

      id = ViewIds.mTVEmpty;
      CustomTextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      // findChildViewById only searches children, so the root itself is cast and reused; a root
      // that is not a LinearLayout throws ClassCastException.
      LinearLayout container = (LinearLayout) rootView;

      return new ApprovalNoticeBinding((LinearLayout) rootView, approvalNoticeImage, backImage,
          pullRefreshLayout, approvalNoticeList, emptyText, container);
    }
    // Reached only through a break; turns the failing id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
