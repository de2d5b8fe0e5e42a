/*
 * Binds the approval opinion screen, whose RelativeLayout root contains three LanButtons, a
 * ClearEditText and a header. inflate creates the tree from LayoutIds.activity_approval_opinion
 * and delegates to bind. bind resolves six children by id in a fixed order and passes them to the
 * private constructor. A missing child stops bind with a NullPointerException, so every public
 * field of a built instance is non-null.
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
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * 审批输入意见
 */

public final class ApprovalOpinionBinding implements ViewBinding {
  /**
   * Root of the screen, returned by getRoot and not exposed as a public field.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LanButton agreeButton;

  @NonNull
  public final LanButton rejectButton;

  @NonNull
  public final LanButton turnOverButton;

  @NonNull
  public final ClearEditText reasonEdit;

  @NonNull
  public final CustomTextView mainHeadBack;

  @NonNull
  public final RelativeLayout mainHeadView;

  private ApprovalOpinionBinding(@NonNull RelativeLayout rootView, @NonNull LanButton agreeButton,
      @NonNull LanButton rejectButton, @NonNull LanButton turnOverButton,
      @NonNull ClearEditText reasonEdit, @NonNull CustomTextView mainHeadBack,
      @NonNull RelativeLayout mainHeadView) {
    this.rootView = rootView;
    this.agreeButton = agreeButton;
    this.rejectButton = rejectButton;
    this.turnOverButton = turnOverButton;
    this.reasonEdit = reasonEdit;
    this.mainHeadBack = mainHeadBack;
    this.mainHeadView = mainHeadView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ApprovalOpinionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ApprovalOpinionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The flag is not forwarded to the inflater; attaching is done below, which needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(LayoutIds.activity_approval_opinion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ApprovalOpinionBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress. If mETReason is missing, the three button lookups
    // succeed, id is mETReason at the break, and mainHeadBack and mainHeadView are never looked
    // up.
    int id;
    missingId: {
      id = ViewIds.btnAgree;
      LanButton agreeButton = ViewBindings.findChildViewById(rootView, id);
      if (agreeButton == null) {
        break missingId;
      }

      id = ViewIds.btnReject;
      LanButton rejectButton = ViewBindings.findChildViewById(rootView, id);
      if (rejectButton == null) {
        break missingId;
      }

      id = ViewIds.mBtnTurnOver;
      LanButton turnOverButton = ViewBindings.findChildViewById(rootView, id);
      if (turnOverButton == null) {
        break missingId;
      }

      id = ViewIds.mETReason;
      ClearEditText reasonEdit = ViewBindings.findChildViewById(rootView, id);
      if (reasonEdit == null) {
        break missingId;
      }

      id = ViewIds.mainHeadBack;
      CustomTextView mainHeadBack = ViewBindings.findChildViewById(rootView, id);
      if (mainHeadBack == null) {
        break missingId;
      }

      id = ViewIds.mainHeadView;
      // mainHeadView is found as a child, unlike the root, which is cast at construction below.
      RelativeLayout mainHeadView = ViewBindings.findChildViewById(rootView, id);
      if (mainHeadView == null) {
        break missingId;
      }

      // The root is cast only after all six lookups succeed; a top view that is not a
      // RelativeLayout throws ClassCastException here.
      return new ApprovalOpinionBinding((RelativeLayout) rootView, agreeButton, rejectButton,
          turnOverButton, reasonEdit, mainHeadBack, mainHeadView);
    }
    // The message carries a name of the form package:id/entry for the first view that was not
    // found, for example btnReject.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
