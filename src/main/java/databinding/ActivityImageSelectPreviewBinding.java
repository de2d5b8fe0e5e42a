/*
 * Binds the views of the activity_image_select_preview layout. inflate builds the view tree, and
 * bind finds each required child by its ID and wraps them all in one object whose public fields
 * hand them to the screen. A missing child makes bind throw a NullPointerException naming that ID,
 * so the layout and this class must keep the same seven IDs.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.im.LayoutIds;
import app.im.ViewIds;

public final class ActivityImageSelectPreviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View statusBarView;

  @NonNull
  public final TextView tvTitleBack;

  @NonNull
  public final TextView sendBtn;

  @NonNull
  public final CheckBox selectedIV;

  @NonNull
  public final CheckBox originalBtn;

  @NonNull
  public final RecyclerView selectedRecyclerView;

  @NonNull
  public final LinearLayout bottomBar;

  /**
   * The constructor is private, so a binding comes only from inflate or bind, after every view was
   * found.
   */
  private ActivityImageSelectPreviewBinding(@NonNull RelativeLayout rootView, @NonNull View statusBarView, @NonNull TextView tvTitleBack, @NonNull TextView sendBtn, @NonNull CheckBox selectedIV, @NonNull CheckBox originalBtn, @NonNull RecyclerView selectedRecyclerView, @NonNull LinearLayout bottomBar) {
    this.rootView = rootView;
    this.statusBarView = statusBarView;
    this.tvTitleBack = tvTitleBack;
    this.sendBtn = sendBtn;
    this.selectedIV = selectedIV;
    this.originalBtn = originalBtn;
    this.selectedRecyclerView = selectedRecyclerView;
    this.bottomBar = bottomBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImageSelectPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout's root is inflated detached, and its XML layout parameters are
    // not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImageSelectPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, then attaches by hand when asked. parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(LayoutIds.activity_image_select_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImageSelectPreviewBinding bind(@NonNull View rootView) {
    // id holds the ID being looked up, so after a break it names the view that was not found.
    int id;
    // Each failed lookup breaks out of this labeled block, skipping the return and falling through
    // to the error path below.
    missingId: {
      id = ViewIds.status_bar_view;
      View statusBarView = ViewBindings.findChildViewById(rootView, id);
      if (statusBarView == null) {
        break missingId;
      }

      id = ViewIds.tv_title_back;
      TextView tvTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleBack == null) {
        break missingId;
      }

      id = ViewIds.sendBtn;
      TextView sendBtn = ViewBindings.findChildViewById(rootView, id);
      if (sendBtn == null) {
        break missingId;
      }

      id = ViewIds.selectedIV;
      CheckBox selectedIV = ViewBindings.findChildViewById(rootView, id);
      if (selectedIV == null) {
        break missingId;
      }

      id = ViewIds.originalBtn;
      CheckBox originalBtn = ViewBindings.findChildViewById(rootView, id);
      if (originalBtn == null) {
        break missingId;
      }

      id = ViewIds.selected_recycler_view;
      RecyclerView selectedRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (selectedRecyclerView == null) {
        break missingId;
      }

      id = ViewIds.bottom_bar;
      LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, so a layout whose root is another type fails here with
      // a ClassCastException.
      return new ActivityImageSelectPreviewBinding((RelativeLayout) rootView, statusBarView, tvTitleBack, sendBtn, selectedIV, originalBtn, selectedRecyclerView, bottomBar);
    }
    // getResourceName gives the full package:type/entry name, which the exception message reports.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
