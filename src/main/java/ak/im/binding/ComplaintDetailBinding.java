/*
 * Binds the complaint detail screen: a LinearLayout root with a header, a plain View and a
 * RecyclerView. Both inflate forms inflate LayoutIds.activity_complaint_detail detached and call
 * bind. bind finds six children by id and throws a NullPointerException naming the first one
 * absent. bottomDivider is typed as View, so a view of any class with that id satisfies its
 * lookup.
 */
package ak.im.binding;

import app.im.LayoutIds;
import app.im.ViewIds;
import ak.im.ui.view.CustomTextView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * 投诉详情界面
 */

public final class ComplaintDetailBinding implements ViewBinding {
  /**
   * Top view of the inflated tree, exposed only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomTextView backText;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final CustomTextView cancelText;

  @NonNull
  public final RecyclerView contentList;

  @NonNull
  public final RelativeLayout mainHead;

  @NonNull
  public final CustomTextView titleHint;

  private ComplaintDetailBinding(@NonNull LinearLayout rootView,
      @NonNull CustomTextView backText, @NonNull View bottomDivider,
      @NonNull CustomTextView cancelText, @NonNull RecyclerView contentList,
      @NonNull RelativeLayout mainHead, @NonNull CustomTextView titleHint) {
    this.rootView = rootView;
    this.backText = backText;
    this.bottomDivider = bottomDivider;
    this.cancelText = cancelText;
    this.contentList = contentList;
    this.mainHead = mainHead;
    this.titleHint = titleHint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComplaintDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComplaintDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attaching happens below, and attachToParent
    // true with a null parent throws at addView.
    View root = inflater.inflate(LayoutIds.activity_complaint_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComplaintDetailBinding bind(@NonNull View rootView) {
    // id is updated before each lookup so the throw below reports the failing one. With
    // content_list absent, back, bottom and cancel resolve, and the break then leaves id at
    // content_list.
    int id;
    missingId: {
      id = ViewIds.back;
      // The result is cast to the declared type, so a view with this id that is not a
      // CustomTextView throws ClassCastException rather than the missing-view error.
      CustomTextView backText = ViewBindings.findChildViewById(rootView, id);
      if (backText == null) {
        break missingId;
      }

      id = ViewIds.bottom;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = ViewIds.cancel;
      CustomTextView cancelText = ViewBindings.findChildViewById(rootView, id);
      if (cancelText == null) {
        break missingId;
      }

      id = ViewIds.content_list;
      RecyclerView contentList = ViewBindings.findChildViewById(rootView, id);
      if (contentList == null) {
        break missingId;
      }

      id = ViewIds.main_head;
      RelativeLayout mainHead = ViewBindings.findChildViewById(rootView, id);
      if (mainHead == null) {
        break missingId;
      }

      id = ViewIds.title_hint;
      CustomTextView titleHint = ViewBindings.findChildViewById(rootView, id);
      if (titleHint == null) {
        break missingId;
      }

      // The root is cast last, after every child is found; a root that is not a LinearLayout
      // throws ClassCastException here.
      return new ComplaintDetailBinding((LinearLayout) rootView, backText, bottomDivider,
          cancelText, contentList, mainHead, titleHint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
