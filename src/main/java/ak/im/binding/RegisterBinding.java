/*
 * Holds typed references to the views of the activity_beep_register layout, so callers use fields
 * instead of searching by id. The inflate overloads create the view tree and pass it to bind. bind
 * resolves seventeen required children one after another in field order. It returns a binding
 * holding every one of them or throws with the resource name of the first id it could not find.
 * All view fields are final and set only by the private constructor, so an instance never holds a
 * null view.
 */
package ak.im.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.im.LayoutIds;
import app.im.ViewIds;

public final class RegisterBinding implements ViewBinding {
  /**
   * The root view, typed by the cast in bind, so a layout whose root is not a LinearLayout fails
   * there with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText beepPhone;

  @NonNull
  public final EditText beepCode;

  @NonNull
  public final TextView beepGetCode;

  @NonNull
  public final TextView beepSubmit;

  @NonNull
  public final TextView beepServerId;

  @NonNull
  public final TextView beepPhoneError;

  /**
   * Declared as a plain View, so its lookup accepts a view of any class.
   */
  @NonNull
  public final View beepPhoneLine;

  @NonNull
  public final LinearLayout beepCodeRow;

  /**
   * beepUsPrivacy1 and beepUsPrivacy2 are separate CheckBox fields, each with its own checked
   * state.
   */
  @NonNull
  public final CheckBox beepUsPrivacy1;

  @NonNull
  public final CheckBox beepUsPrivacy2;

  @NonNull
  public final LinearLayout beepUsPrivacyRow;

  @NonNull
  public final TextView beepCountryName;

  @NonNull
  public final TextView beepBack;

  @NonNull
  public final TextView beepClose;

  @NonNull
  public final TextView beepSettings;

  @NonNull
  public final TextView beepTerms;

  @NonNull
  public final TextView beepPrivacy;

  /**
   * Private: instances come only from bind, once every lookup has succeeded.
   */
  private RegisterBinding(@NonNull LinearLayout rootView, @NonNull EditText beepPhone, @NonNull EditText beepCode, @NonNull TextView beepGetCode, @NonNull TextView beepSubmit, @NonNull TextView beepServerId, @NonNull TextView beepPhoneError, @NonNull View beepPhoneLine, @NonNull LinearLayout beepCodeRow, @NonNull CheckBox beepUsPrivacy1, @NonNull CheckBox beepUsPrivacy2, @NonNull LinearLayout beepUsPrivacyRow, @NonNull TextView beepCountryName, @NonNull TextView beepBack, @NonNull TextView beepClose, @NonNull TextView beepSettings, @NonNull TextView beepTerms, @NonNull TextView beepPrivacy) {
    this.rootView = rootView;
    this.beepPhone = beepPhone;
    this.beepCode = beepCode;
    this.beepGetCode = beepGetCode;
    this.beepSubmit = beepSubmit;
    this.beepServerId = beepServerId;
    this.beepPhoneError = beepPhoneError;
    this.beepPhoneLine = beepPhoneLine;
    this.beepCodeRow = beepCodeRow;
    this.beepUsPrivacy1 = beepUsPrivacy1;
    this.beepUsPrivacy2 = beepUsPrivacy2;
    this.beepUsPrivacyRow = beepUsPrivacyRow;
    this.beepCountryName = beepCountryName;
    this.beepBack = beepBack;
    this.beepClose = beepClose;
    this.beepSettings = beepSettings;
    this.beepTerms = beepTerms;
    this.beepPrivacy = beepPrivacy;
  }

  /**
   * Returns the root bind was given, typed as LinearLayout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no parent layout params and stays unattached.
   */
  @NonNull
  public static RegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation. parent only lets the inflater build layout params, and the
    // view is added afterwards when asked. With attachToParent true, parent must be non-null, or
    // addView throws.
    View root = inflater.inflate(LayoutIds.activity_beep_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RegisterBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break it still names the view that was not found.
    int id;
    // Any null lookup breaks out of this block, and only a run with every lookup found reaches its
    // return. Lookups go in field order, so the earliest gap wins: with beep_code and beep_privacy
    // both absent, the message names beep_code.
    missingId: {
      id = ViewIds.beep_phone;
      // findChildViewById searches the views under rootView and gives null when none has this id.
      EditText beepPhone = ViewBindings.findChildViewById(rootView, id);
      if (beepPhone == null) {
        break missingId;
      }

      id = ViewIds.beep_code;
      EditText beepCode = ViewBindings.findChildViewById(rootView, id);
      if (beepCode == null) {
        break missingId;
      }

      id = ViewIds.beep_get_code;
      TextView beepGetCode = ViewBindings.findChildViewById(rootView, id);
      if (beepGetCode == null) {
        break missingId;
      }

      id = ViewIds.beep_submit;
      TextView beepSubmit = ViewBindings.findChildViewById(rootView, id);
      if (beepSubmit == null) {
        break missingId;
      }

      id = ViewIds.beep_server_id;
      TextView beepServerId = ViewBindings.findChildViewById(rootView, id);
      if (beepServerId == null) {
        break missingId;
      }

      id = ViewIds.beep_phone_error;
      TextView beepPhoneError = ViewBindings.findChildViewById(rootView, id);
      if (beepPhoneError == null) {
        break missingId;
      }

      id = ViewIds.beep_phone_line;
      View beepPhoneLine = ViewBindings.findChildViewById(rootView, id);
      if (beepPhoneLine == null) {
        break missingId;
      }

      id = ViewIds.beep_code_row;
      LinearLayout beepCodeRow = ViewBindings.findChildViewById(rootView, id);
      if (beepCodeRow == null) {
        break missingId;
      }

      id = ViewIds.beep_us_privacy1;
      // The assignment casts to the declared type, so a view with this id but of another class
      // throws ClassCastException here, not the missing-id error.
      CheckBox beepUsPrivacy1 = ViewBindings.findChildViewById(rootView, id);
      if (beepUsPrivacy1 == null) {
        break missingId;
      }

      id = ViewIds.beep_us_privacy2;
      CheckBox beepUsPrivacy2 = ViewBindings.findChildViewById(rootView, id);
      if (beepUsPrivacy2 == null) {
        break missingId;
      }

      id = ViewIds.beep_us_privacy_row;
      LinearLayout beepUsPrivacyRow = ViewBindings.findChildViewById(rootView, id);
      if (beepUsPrivacyRow == null) {
        break missingId;
      }

      id = ViewIds.beep_country_name;
      TextView beepCountryName = ViewBindings.findChildViewById(rootView, id);
      if (beepCountryName == null) {
        break missingId;
      }

      id = ViewIds.beep_back;
      TextView beepBack = ViewBindings.findChildViewById(rootView, id);
      if (beepBack == null) {
        break missingId;
      }

      id = ViewIds.beep_close;
      TextView beepClose = ViewBindings.findChildViewById(rootView, id);
      if (beepClose == null) {
        break missingId;
      }

      id = ViewIds.beep_settings;
      TextView beepSettings = ViewBindings.findChildViewById(rootView, id);
      if (beepSettings == null) {
        break missingId;
      }

      id = ViewIds.beep_terms;
      TextView beepTerms = ViewBindings.findChildViewById(rootView, id);
      if (beepTerms == null) {
        break missingId;
      }

      id = ViewIds.beep_privacy;
      TextView beepPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (beepPrivacy == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups found their views. The LinearLayout cast assumes
      // that root type.
      return new RegisterBinding((LinearLayout) rootView, beepPhone, beepCode, beepGetCode, beepSubmit, beepServerId, beepPhoneError, beepPhoneLine, beepCodeRow, beepUsPrivacy1, beepUsPrivacy2, beepUsPrivacyRow, beepCountryName, beepBack, beepClose, beepSettings, beepTerms, beepPrivacy);
    }
    // getResourceName gives the package:type/name form of the int id, for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so no caller ever gets a binding with an unset view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
