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
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText b;

  @NonNull
  public final EditText j;

  @NonNull
  public final TextView q;

  @NonNull
  public final TextView z;

  @NonNull
  public final TextView y;

  @NonNull
  public final TextView o;

  @NonNull
  public final View p;

  @NonNull
  public final LinearLayout f;

  @NonNull
  public final CheckBox g;

  @NonNull
  public final CheckBox h;

  @NonNull
  public final LinearLayout w;

  @NonNull
  public final TextView k;

  @NonNull
  public final TextView r;

  @NonNull
  public final TextView c;

  @NonNull
  public final TextView e;

  @NonNull
  public final TextView A;

  @NonNull
  public final TextView B;

  private RegisterBinding(@NonNull LinearLayout rootView, @NonNull EditText b, @NonNull EditText j, @NonNull TextView q, @NonNull TextView z, @NonNull TextView y, @NonNull TextView o, @NonNull View p, @NonNull LinearLayout f, @NonNull CheckBox g, @NonNull CheckBox h, @NonNull LinearLayout w, @NonNull TextView k, @NonNull TextView r, @NonNull TextView c, @NonNull TextView e, @NonNull TextView A, @NonNull TextView B) {
    this.rootView = rootView;
    this.b = b;
    this.j = j;
    this.q = q;
    this.z = z;
    this.y = y;
    this.o = o;
    this.p = p;
    this.f = f;
    this.g = g;
    this.h = h;
    this.w = w;
    this.k = k;
    this.r = r;
    this.c = c;
    this.e = e;
    this.A = A;
    this.B = B;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.activity_beep_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RegisterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds.beep_phone;
      EditText b = ViewBindings.findChildViewById(rootView, id);
      if (b == null) {
        break missingId;
      }

      id = ViewIds.beep_code;
      EditText j = ViewBindings.findChildViewById(rootView, id);
      if (j == null) {
        break missingId;
      }

      id = ViewIds.beep_get_code;
      TextView q = ViewBindings.findChildViewById(rootView, id);
      if (q == null) {
        break missingId;
      }

      id = ViewIds.beep_submit;
      TextView z = ViewBindings.findChildViewById(rootView, id);
      if (z == null) {
        break missingId;
      }

      id = ViewIds.beep_server_id;
      TextView y = ViewBindings.findChildViewById(rootView, id);
      if (y == null) {
        break missingId;
      }

      id = ViewIds.beep_phone_error;
      TextView o = ViewBindings.findChildViewById(rootView, id);
      if (o == null) {
        break missingId;
      }

      id = ViewIds.beep_phone_line;
      View p = ViewBindings.findChildViewById(rootView, id);
      if (p == null) {
        break missingId;
      }

      id = ViewIds.beep_code_row;
      LinearLayout f = ViewBindings.findChildViewById(rootView, id);
      if (f == null) {
        break missingId;
      }

      id = ViewIds.beep_us_privacy1;
      CheckBox g = ViewBindings.findChildViewById(rootView, id);
      if (g == null) {
        break missingId;
      }

      id = ViewIds.beep_us_privacy2;
      CheckBox h = ViewBindings.findChildViewById(rootView, id);
      if (h == null) {
        break missingId;
      }

      id = ViewIds.beep_us_privacy_row;
      LinearLayout w = ViewBindings.findChildViewById(rootView, id);
      if (w == null) {
        break missingId;
      }

      id = ViewIds.beep_country_name;
      TextView k = ViewBindings.findChildViewById(rootView, id);
      if (k == null) {
        break missingId;
      }

      id = ViewIds.beep_back;
      TextView r = ViewBindings.findChildViewById(rootView, id);
      if (r == null) {
        break missingId;
      }

      id = ViewIds.beep_close;
      TextView c = ViewBindings.findChildViewById(rootView, id);
      if (c == null) {
        break missingId;
      }

      id = ViewIds.beep_settings;
      TextView e = ViewBindings.findChildViewById(rootView, id);
      if (e == null) {
        break missingId;
      }

      id = ViewIds.beep_terms;
      TextView A = ViewBindings.findChildViewById(rootView, id);
      if (A == null) {
        break missingId;
      }

      id = ViewIds.beep_privacy;
      TextView B = ViewBindings.findChildViewById(rootView, id);
      if (B == null) {
        break missingId;
      }

      return new RegisterBinding((LinearLayout) rootView, b, j, q, z, y, o, p, f, g, h, w, k, r, c, e, A, B);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
