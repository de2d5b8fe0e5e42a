/*
 * Holds typed references to the views of the activity_boxtalk_register layout, so callers reach
 * each one through a field instead of searching for it. inflate builds the view tree and passes it
 * to bind. bind looks up the fifteen required children by id, one after another in field order. It
 * either returns a binding holding all of them or throws with the resource name of the first id it
 * could not find. Every field is final and set only by the private constructor, so an instance
 * never has a null view.
 */
package ak.im.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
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

public final class RegisterActivityBinding implements ViewBinding {
  /**
   * The root view. Its type comes from the cast in bind, so a layout whose root is not a
   * LinearLayout fails there with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText registerPhone;

  @NonNull
  public final TextView registerTitle;

  @NonNull
  public final TextView registerChooseServer;

  /**
   * Typed as CheckBox, so its checked state can be read and set directly.
   */
  @NonNull
  public final CheckBox registerConsent;

  /**
   * registerServerRow and registerServerIdRow are containers, so callers can show or hide a whole
   * row through one field.
   */
  @NonNull
  public final LinearLayout registerServerRow;

  @NonNull
  public final TextView registerCountryCode;

  @NonNull
  public final TextView registerError;

  @NonNull
  public final ImageView registerServerLogo;

  @NonNull
  public final TextView registerServerId;

  @NonNull
  public final LinearLayout registerServerIdRow;

  @NonNull
  public final TextView registerSettings;

  @NonNull
  public final Button registerNext;

  @NonNull
  public final TextView registerBack;

  @NonNull
  public final TextView registerTerms;

  @NonNull
  public final TextView registerPrivacy;

  /**
   * Private: instances come only from bind, after every lookup has succeeded.
   */
  private RegisterActivityBinding(@NonNull LinearLayout rootView, @NonNull EditText registerPhone, @NonNull TextView registerTitle, @NonNull TextView registerChooseServer, @NonNull CheckBox registerConsent, @NonNull LinearLayout registerServerRow, @NonNull TextView registerCountryCode, @NonNull TextView registerError, @NonNull ImageView registerServerLogo, @NonNull TextView registerServerId, @NonNull LinearLayout registerServerIdRow, @NonNull TextView registerSettings, @NonNull Button registerNext, @NonNull TextView registerBack, @NonNull TextView registerTerms, @NonNull TextView registerPrivacy) {
    this.rootView = rootView;
    this.registerPhone = registerPhone;
    this.registerTitle = registerTitle;
    this.registerChooseServer = registerChooseServer;
    this.registerConsent = registerConsent;
    this.registerServerRow = registerServerRow;
    this.registerCountryCode = registerCountryCode;
    this.registerError = registerError;
    this.registerServerLogo = registerServerLogo;
    this.registerServerId = registerServerId;
    this.registerServerIdRow = registerServerIdRow;
    this.registerSettings = registerSettings;
    this.registerNext = registerNext;
    this.registerBack = registerBack;
    this.registerTerms = registerTerms;
    this.registerPrivacy = registerPrivacy;
  }

  /**
   * Returns the root that bind was given, typed as LinearLayout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from one and is not attached
   * anywhere.
   */
  @NonNull
  public static RegisterActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RegisterActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself. Passing parent only lets the inflater build layout
    // params, and the view is added below when asked. With attachToParent true, parent must be
    // non-null, or addView throws.
    View root = inflater.inflate(LayoutIds.activity_boxtalk_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RegisterActivityBinding bind(@NonNull View rootView) {
    // id is updated before each lookup, so after a break it still holds the id of the view that
    // was not found.
    int id;
    // Any null lookup breaks out of this block, and falling off its end means the layout lacked a
    // view. The lookups run in field order, so only the earliest gap is reported: with
    // register_title and register_privacy both absent, the message names register_title.
    missingId: {
      id = ViewIds.register_phone;
      // findChildViewById searches the views under rootView and gives null when none has this id.
      EditText registerPhone = ViewBindings.findChildViewById(rootView, id);
      if (registerPhone == null) {
        break missingId;
      }

      id = ViewIds.register_title;
      TextView registerTitle = ViewBindings.findChildViewById(rootView, id);
      if (registerTitle == null) {
        break missingId;
      }

      id = ViewIds.register_choose_server;
      TextView registerChooseServer = ViewBindings.findChildViewById(rootView, id);
      if (registerChooseServer == null) {
        break missingId;
      }

      id = ViewIds.register_consent;
      // The assignment casts to the declared type, so a view with this id but of another class
      // throws ClassCastException here, not the missing-id error.
      CheckBox registerConsent = ViewBindings.findChildViewById(rootView, id);
      if (registerConsent == null) {
        break missingId;
      }

      id = ViewIds.register_server_row;
      LinearLayout registerServerRow = ViewBindings.findChildViewById(rootView, id);
      if (registerServerRow == null) {
        break missingId;
      }

      id = ViewIds.register_country_code;
      TextView registerCountryCode = ViewBindings.findChildViewById(rootView, id);
      if (registerCountryCode == null) {
        break missingId;
      }

      id = ViewIds.register_error;
      TextView registerError = ViewBindings.findChildViewById(rootView, id);
      if (registerError == null) {
        break missingId;
      }

      id = ViewIds.register_server_logo;
      ImageView registerServerLogo = ViewBindings.findChildViewById(rootView, id);
      if (registerServerLogo == null) {
        break missingId;
      }

      id = ViewIds.register_server_id;
      TextView registerServerId = ViewBindings.findChildViewById(rootView, id);
      if (registerServerId == null) {
        break missingId;
      }

      id = ViewIds.register_server_id_row;
      LinearLayout registerServerIdRow = ViewBindings.findChildViewById(rootView, id);
      if (registerServerIdRow == null) {
        break missingId;
      }

      id = ViewIds.register_settings;
      TextView registerSettings = ViewBindings.findChildViewById(rootView, id);
      if (registerSettings == null) {
        break missingId;
      }

      id = ViewIds.register_next;
      Button registerNext = ViewBindings.findChildViewById(rootView, id);
      if (registerNext == null) {
        break missingId;
      }

      id = ViewIds.register_back;
      TextView registerBack = ViewBindings.findChildViewById(rootView, id);
      if (registerBack == null) {
        break missingId;
      }

      id = ViewIds.register_terms;
      TextView registerTerms = ViewBindings.findChildViewById(rootView, id);
      if (registerTerms == null) {
        break missingId;
      }

      id = ViewIds.register_privacy;
      TextView registerPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (registerPrivacy == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups found their views. The LinearLayout cast assumes
      // that root type.
      return new RegisterActivityBinding((LinearLayout) rootView, registerPhone, registerTitle, registerChooseServer, registerConsent, registerServerRow, registerCountryCode, registerError, registerServerLogo, registerServerId, registerServerIdRow, registerSettings, registerNext, registerBack, registerTerms, registerPrivacy);
    }
    // getResourceName turns the int id into its package:type/name form, which makes the message
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so no caller ever receives a binding with a view left
    // unset.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
