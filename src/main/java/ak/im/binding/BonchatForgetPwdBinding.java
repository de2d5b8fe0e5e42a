/*
 * Holds typed references to the views of the activity_bonchat_forget_pwd layout, found once so
 * callers need no further lookups. The inflate overloads build the view tree and pass it to bind.
 * bind resolves each required child by id in field order and returns a binding holding all of
 * them, or throws with the name of the first id it could not find. All fourteen view fields are
 * final and are set only by the private constructor, so every instance has every one of them
 * non-null.
 */
package ak.im.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

public final class BonchatForgetPwdBinding implements ViewBinding {
  /**
   * The layout's root. bind casts it to LinearLayout, so a layout whose root is another type fails
   * there with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView backBtn;

  @NonNull
  public final TextView settingBtn;

  @NonNull
  public final TextView countryTxt;

  @NonNull
  public final TextView serverSwitch;

  @NonNull
  public final TextView getCodeBtn;

  @NonNull
  public final Button submitBtn;

  @NonNull
  public final EditText phoneInput;

  @NonNull
  public final EditText smsCodeInput;

  @NonNull
  public final EditText newPwd1;

  @NonNull
  public final EditText newPwd2;

  @NonNull
  public final ImageView displayHideSwitchS;

  @NonNull
  public final ImageView displayHideSwitchC;

  @NonNull
  public final TextView serverIdTxt;

  @NonNull
  public final ImageView serverLogo;

  /**
   * Private, so only bind creates instances, and only after every lookup has succeeded.
   */
  private BonchatForgetPwdBinding(@NonNull LinearLayout rootView, @NonNull TextView backBtn, @NonNull TextView settingBtn, @NonNull TextView countryTxt, @NonNull TextView serverSwitch, @NonNull TextView getCodeBtn, @NonNull Button submitBtn, @NonNull EditText phoneInput, @NonNull EditText smsCodeInput, @NonNull EditText newPwd1, @NonNull EditText newPwd2, @NonNull ImageView displayHideSwitchS, @NonNull ImageView displayHideSwitchC, @NonNull TextView serverIdTxt, @NonNull ImageView serverLogo) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.settingBtn = settingBtn;
    this.countryTxt = countryTxt;
    this.serverSwitch = serverSwitch;
    this.getCodeBtn = getCodeBtn;
    this.submitBtn = submitBtn;
    this.phoneInput = phoneInput;
    this.smsCodeInput = smsCodeInput;
    this.newPwd1 = newPwd1;
    this.newPwd2 = newPwd2;
    this.displayHideSwitchS = displayHideSwitchS;
    this.displayHideSwitchC = displayHideSwitchC;
    this.serverIdTxt = serverIdTxt;
    this.serverLogo = serverLogo;
  }

  /**
   * Returns the root this binding was made from, typed as LinearLayout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a parent and is left
   * unattached.
   */
  @NonNull
  public static BonchatForgetPwdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BonchatForgetPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and adds the view afterwards, so both cases go through the same
    // bind path. Passing parent still lets the inflater build layout params for it. With
    // attachToParent true, parent must be non-null, or addView throws.
    View root = inflater.inflate(LayoutIds.activity_bonchat_forget_pwd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BonchatForgetPwdBinding bind(@NonNull View rootView) {
    // id holds the id of the current lookup, so after a break it names the view that was missing.
    int id;
    // A null lookup breaks out of this block, and reaching its end means every view was found.
    // Lookups run in field order, so the earliest missing view is reported: if both setting_btn
    // and server_logo are absent, the message names setting_btn.
    missingId: {
      id = ViewIds.back_btn;
      // findChildViewById searches the views under rootView and returns null when the id is
      // absent.
      TextView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = ViewIds.setting_btn;
      TextView settingBtn = ViewBindings.findChildViewById(rootView, id);
      if (settingBtn == null) {
        break missingId;
      }

      id = ViewIds.country_txt;
      TextView countryTxt = ViewBindings.findChildViewById(rootView, id);
      if (countryTxt == null) {
        break missingId;
      }

      id = ViewIds.server_switch;
      TextView serverSwitch = ViewBindings.findChildViewById(rootView, id);
      if (serverSwitch == null) {
        break missingId;
      }

      id = ViewIds.get_code_btn;
      TextView getCodeBtn = ViewBindings.findChildViewById(rootView, id);
      if (getCodeBtn == null) {
        break missingId;
      }

      id = ViewIds.submit_btn;
      // The result is cast to the declared type on assignment. A view with this id but of another
      // type fails here with ClassCastException, not with the missing-id error.
      Button submitBtn = ViewBindings.findChildViewById(rootView, id);
      if (submitBtn == null) {
        break missingId;
      }

      id = ViewIds.phone_input;
      EditText phoneInput = ViewBindings.findChildViewById(rootView, id);
      if (phoneInput == null) {
        break missingId;
      }

      id = ViewIds.sms_code_input;
      EditText smsCodeInput = ViewBindings.findChildViewById(rootView, id);
      if (smsCodeInput == null) {
        break missingId;
      }

      id = ViewIds.new_pwd1;
      EditText newPwd1 = ViewBindings.findChildViewById(rootView, id);
      if (newPwd1 == null) {
        break missingId;
      }

      id = ViewIds.new_pwd2;
      EditText newPwd2 = ViewBindings.findChildViewById(rootView, id);
      if (newPwd2 == null) {
        break missingId;
      }

      id = ViewIds.display_hide_switch_s;
      ImageView displayHideSwitchS = ViewBindings.findChildViewById(rootView, id);
      if (displayHideSwitchS == null) {
        break missingId;
      }

      id = ViewIds.display_hide_switch_c;
      ImageView displayHideSwitchC = ViewBindings.findChildViewById(rootView, id);
      if (displayHideSwitchC == null) {
        break missingId;
      }

      id = ViewIds.server_id_txt;
      TextView serverIdTxt = ViewBindings.findChildViewById(rootView, id);
      if (serverIdTxt == null) {
        break missingId;
      }

      id = ViewIds.server_logo;
      ImageView serverLogo = ViewBindings.findChildViewById(rootView, id);
      if (serverLogo == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups returned views.
      return new BonchatForgetPwdBinding((LinearLayout) rootView, backBtn, settingBtn, countryTxt, serverSwitch, getCodeBtn, submitBtn, phoneInput, smsCodeInput, newPwd1, newPwd2, displayHideSwitchS, displayHideSwitchC, serverIdTxt, serverLogo);
    }
    // getResourceName gives the id in package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so callers never get a partly bound instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
