package ak.im.uitls;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import app.im.R;

/**
 * Small helpers for phone numbers and passwords.
 */
public final class AKTools {
    private AKTools() {
    }

    public static String removeLeadingZeros(String number) {
        int i = 0;
        while (i < number.length() - 1 && number.charAt(i) == '0') {
            i++;
        }
        return number.substring(i);
    }

    /**
     * Checks a new password: 0 when it is good, else the id of the message that says why not.
     * A password has 8 to 20 characters, letters and digits both.
     */
    public static int checkAKPwd(String pwd) {
        if (pwd.length() < 8 || pwd.length() > 20) {
            return R.string.signup_password_length;
        }
        if (!pwd.matches(".*[A-Za-z].*") || !pwd.matches(".*[0-9].*")) {
            return R.string.signup_password_needs_letters_and_digits;
        }
        return 0;
    }

    /**
     * Lets the switch show and hide the password of the field.
     */
    public static void addClickListenerForPasswordSwitch(EditText field, View passwordSwitch) {
        passwordSwitch.setOnClickListener(v -> {
            boolean hidden = field.getTransformationMethod() instanceof PasswordTransformationMethod;
            field.setTransformationMethod(hidden ? HideReturnsTransformationMethod.getInstance()
                    : PasswordTransformationMethod.getInstance());
            if (v instanceof ImageView) {
                ((ImageView) v).setImageResource(hidden ? R.drawable.ic_pwd_display_gray : R.drawable.ic_pwd_hide_gray);
            }
            field.setSelection(field.length());
        });
    }

    /** An unread count for a badge: "999+" above 999. */
    public static String getUnreadNum(int count) {
        return count > 999 ? "999+" : String.valueOf(count);
    }
}
