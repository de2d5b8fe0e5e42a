/*
 * Drives the password reset screen against SignupTest's server. fill adds an account with
 * oldpass123, opens the screen with a typed phone and asks for a code. It waits for the reset data
 * kept in AppConfigManager, then fills the code and both passwords and submits. Tests check a
 * reset that finishes the screen and stores the new password, and a number typed in national form
 * reset under its international account. They also check refusals (wrong code, unequal or short
 * passwords, blank phone) that leave oldpass123 in place.
 */
package ak.im.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ak.im.sdk.manager.AppConfigManager;
import app.im.R;
import app.start.StartApp;

public class BonchatForgetPwdActivityTest extends SignupTest {
    private static final String PHONE = "13900139000";

    private BonchatForgetPwdActivity open(String phone) {
        chooseDemoServer();
        return (BonchatForgetPwdActivity) StartApp.land(new Intent(RuntimeEnvironment.getApplication(),
                BonchatForgetPwdActivity.class).putExtra("phone", phone));
    }

    private static void type(BonchatForgetPwdActivity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Asks for the code and fills in the code and the two passwords. */
    private BonchatForgetPwdActivity fill(String code, String pwd1, String pwd2) {
        return fill(PHONE, PHONE, code, pwd1, pwd2);
    }

    /** The same for the number as typed, whose account is the number as the server knows it. */
    private BonchatForgetPwdActivity fill(String typed, String account, String code, String pwd1, String pwd2) {
        server.signup.addAccount(account, "oldpass123");
        BonchatForgetPwdActivity screen = open(typed);
        screen.findViewById(R.id.get_code_btn).performClick();
        // The reset data set in AppConfigManager marks the code request as answered, so the code
        // is typed only after that.
        StartApp.waitFor(() -> AppConfigManager.getInstance().getmReqsetPwdData() != null);
        // A null code takes the one the server issued for the account, not for the typed number.
        type(screen, R.id.sms_code_input, code != null ? code : server.signup.codeFor(account));
        type(screen, R.id.new_pwd1, pwd1);
        type(screen, R.id.new_pwd2, pwd2);
        assertTrue(screen.findViewById(R.id.submit_btn).isEnabled());
        screen.findViewById(R.id.submit_btn).performClick();
        return screen;
    }

    @Test
    public void aForgottenPasswordIsResetWithTheSmsCode() {
        BonchatForgetPwdActivity screen = fill(null, "newpass123", "newpass123");
        StartApp.waitFor(screen::isFinishing);
        assertEquals("Your password is reset", ShadowToast.getTextOfLatestToast());
        assertEquals("newpass123", server.signup.password(PHONE));
    }

    @Test
    public void aNumberTypedWithItsLeadingZeroIsResetInItsCountry() {
        AppConfigManager.getInstance().setCountryDate("44", "United Kingdom", "GB");
        // Typed 07700900456 with country 44: dropping the leading zero and prefixing 0044 gives
        // the account the server knows.
        BonchatForgetPwdActivity screen = fill("07700900456", "00447700900456", null, "newpass123", "newpass123");
        StartApp.waitFor(screen::isFinishing);
        assertEquals("newpass123", server.signup.password("00447700900456"));
    }

    @Test
    public void aWrongCodeShowsTheServersMessage() {
        String wrong = "x" + "123456";
        BonchatForgetPwdActivity screen = fill(wrong, "newpass123", "newpass123");
        // The message comes from the server's answer, so the test waits for it.
        StartApp.waitFor(() -> "The verification code is wrong".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertEquals("oldpass123", server.signup.password(PHONE));
    }

    @Test
    public void mismatchedPasswordsAreRefusedBeforeAnythingIsSent() {
        BonchatForgetPwdActivity screen = fill(null, "newpass123", "newpass124");
        // No wait here: the mismatch toast is already showing right after the click, before any
        // request.
        assertEquals("The two passwords differ", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertEquals("oldpass123", server.signup.password(PHONE));
    }

    @Test
    public void aWeakPasswordShowsWhyItIsRefused() {
        fill(null, "short12", "short12");
        // Seven characters fall under the eight-character minimum.
        assertEquals("The password must have 8 to 20 characters", ShadowToast.getTextOfLatestToast());
        assertEquals("oldpass123", server.signup.password(PHONE));
    }

    @Test
    public void anEmptyPhoneIsAskedFor() {
        BonchatForgetPwdActivity screen = open("   ");
        screen.findViewById(R.id.get_code_btn).performClick();
        assertEquals("Please enter your mobile number", ShadowToast.getTextOfLatestToast());
        // No reset data means no code was requested for the blank phone.
        assertEquals(null, AppConfigManager.getInstance().getmReqsetPwdData());
    }
}
