/*
 * Binds the custom radio screen: a LinearLayout root holding a RecyclerView, a header and a back
 * text. inflate builds the tree from LayoutIds.activity_custom_radio. bind resolves the three
 * children by id and throws a NullPointerException naming the first id it cannot find.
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
 * 自定义单选列表界面
 */

public final class CustomRadioBinding implements ViewBinding {
  /**
   * Inflated root, exposed through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView radioList;

  @NonNull
  public final RelativeLayout mainHead;

  @NonNull
  public final CustomTextView titleBackText;

  private CustomRadioBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView radioList,
      @NonNull RelativeLayout mainHead, @NonNull CustomTextView titleBackText) {
    this.rootView = rootView;
    this.radioList = radioList;
    this.mainHead = mainHead;
    this.titleBackText = titleBackText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomRadioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomRadioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches by hand only when asked; attachToParent true with a null
    // parent throws at addView.
    View root = inflater.inflate(LayoutIds.activity_custom_radio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomRadioBinding bind(@NonNull View rootView) {
    // Tracks the id being resolved. For example, if main_head is missing, mRVRadio has already
    // been found, id is main_head at the break, and tv_title_back is never tried.
    int id;
    missingId: {
      id = ViewIds.mRVRadio;
      RecyclerView radioList = ViewBindings.findChildViewById(rootView, id);
      if (radioList == null) {
        break missingId;
      }

      id = ViewIds.main_head;
      RelativeLayout mainHead = ViewBindings.findChildViewById(rootView, id);
      if (mainHead == null) {
        break missingId;
      }

      id = ViewIds.tv_title_back;
      CustomTextView titleBackText = ViewBindings.findChildViewById(rootView, id);
      if (titleBackText == null) {
        break missingId;
      }

      // The root is cast only after all three lookups succeed, so a missing child is reported
      // before a wrong root type would be.
      return new CustomRadioBinding((LinearLayout) rootView, radioList, mainHead, titleBackText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
