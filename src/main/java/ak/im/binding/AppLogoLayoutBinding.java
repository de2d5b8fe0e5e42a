/*
 * Exposes the two children of the inflated logo layout as final fields. Both inflate forms inflate
 * LayoutIds.app_logo_layout and pass the root to bind. bind looks up each child by id and builds
 * the instance, and it can also be used on a view inflated elsewhere.
 */
package ak.im.binding;

import app.im.LayoutIds;
import app.im.ViewIds;
import ak.im.ui.view.CustomTextView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * 应用logo布局
 */

public final class AppLogoLayoutBinding implements ViewBinding {
  /**
   * Top view of the layout, returned by getRoot; logoLayout refers to this same object.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomTextView appNameText;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final LinearLayout logoLayout;

  private AppLogoLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView logoImage,
      @NonNull LinearLayout logoLayout, @NonNull CustomTextView appNameText) {
    this.rootView = rootView;
    this.logoImage = logoImage;
    this.logoLayout = logoLayout;
    this.appNameText = appNameText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppLogoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppLogoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so that only the flag below decides attachment; passing true with a null
    // parent fails at addView.
    View root = inflater.inflate(LayoutIds.app_logo_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppLogoLayoutBinding bind(@NonNull View rootView) {
    // id holds the id of the lookup in progress, so a break names the view that failed: if
    // iv_logo_image is found but tv_app_name is not, the message names tv_app_name.
    int id;
    missingId: {
      id = ViewIds.iv_logo_image;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      // The root is reused because findChildViewById searches only below the root; a root that is
      // not a LinearLayout throws ClassCastException here.
      LinearLayout logoLayout = (LinearLayout) rootView;

      id = ViewIds.tv_app_name;
      CustomTextView appNameText = ViewBindings.findChildViewById(rootView, id);
      if (appNameText == null) {
        break missingId;
      }

      return new AppLogoLayoutBinding((LinearLayout) rootView, logoImage, logoLayout, appNameText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
