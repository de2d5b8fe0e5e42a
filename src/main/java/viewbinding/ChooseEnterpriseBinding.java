/*
 * Binds the views of the server-choice layout, whose root must be a LinearLayout, to typed fields.
 * inflate builds the layout and hands it to bind. bind looks up each required child by id and
 * either returns a binding holding all of them or throws naming the first id not found.
 */
package viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.im.LayoutIds;
import app.im.ViewIds;

public final class ChooseEnterpriseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText searchInput;

  @NonNull
  public final TextView hintTV;

  @NonNull
  public final View searchLayout;

  @NonNull
  public final View serverInfoLayout;

  @NonNull
  public final ImageView serverLogo;

  @NonNull
  public final TextView serverName;

  @NonNull
  public final TextView tvTrialServer;

  @NonNull
  public final View connectButton;

  @NonNull
  public final View searchButton;

  @NonNull
  public final View reselectServer;

  /**
   * Private: instances come only from bind, after every view was found, which is why each field
   * can be non-null.
   */
  private ChooseEnterpriseBinding(@NonNull LinearLayout rootView, @NonNull EditText searchInput, @NonNull TextView hintTV, @NonNull View searchLayout, @NonNull View serverInfoLayout, @NonNull ImageView serverLogo, @NonNull TextView serverName, @NonNull TextView tvTrialServer, @NonNull View connectButton, @NonNull View searchButton, @NonNull View reselectServer) {
    this.rootView = rootView;
    this.searchInput = searchInput;
    this.hintTV = hintTV;
    this.searchLayout = searchLayout;
    this.serverInfoLayout = serverInfoLayout;
    this.serverLogo = serverLogo;
    this.serverName = serverName;
    this.tvTrialServer = tvTrialServer;
    this.connectButton = connectButton;
    this.searchButton = searchButton;
    this.reselectServer = reselectServer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChooseEnterpriseBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChooseEnterpriseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding afterwards lets the binding be built from the
    // layout's own root, not from the parent that inflate returns when it attaches. A true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(LayoutIds.activity_choose_enterprise, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChooseEnterpriseBinding bind(@NonNull View rootView) {
    // Holds the id last looked up, so after a break it is the id that was missing.
    int id;
    // Each break leaves this block and skips the return, falling through to the throw below;
    // lookups run in field order, so only the first absent view is reported.
    missingId: {
      id = ViewIds.search_input;
      EditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = ViewIds.hint_tv;
      TextView hintTV = ViewBindings.findChildViewById(rootView, id);
      if (hintTV == null) {
        break missingId;
      }

      id = ViewIds.search_layout;
      View searchLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }

      id = ViewIds.server_info_layout;
      View serverInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (serverInfoLayout == null) {
        break missingId;
      }

      id = ViewIds.server_logo;
      ImageView serverLogo = ViewBindings.findChildViewById(rootView, id);
      if (serverLogo == null) {
        break missingId;
      }

      id = ViewIds.server_name;
      TextView serverName = ViewBindings.findChildViewById(rootView, id);
      if (serverName == null) {
        break missingId;
      }

      id = ViewIds.tv_trial_server;
      TextView tvTrialServer = ViewBindings.findChildViewById(rootView, id);
      if (tvTrialServer == null) {
        break missingId;
      }

      id = ViewIds.connect_button;
      View connectButton = ViewBindings.findChildViewById(rootView, id);
      if (connectButton == null) {
        break missingId;
      }

      id = ViewIds.search_button;
      View searchButton = ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) {
        break missingId;
      }

      id = ViewIds.reselect_server;
      View reselectServer = ViewBindings.findChildViewById(rootView, id);
      if (reselectServer == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new ChooseEnterpriseBinding((LinearLayout) rootView, searchInput, hintTV, searchLayout, serverInfoLayout, serverLogo, serverName, tvTrialServer, connectButton, searchButton, reselectServer);
    }
    // getResourceName gives the full resource name, so the message names the view's id rather than
    // a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
