/*
 * Drives the BoxTalk sign-up against SignupTest's server. submit enters a phone, with consent
 * ticked, on the screen that choosing the demo server opens. codeStep then types the issued or a
 * given code on the code screen. Tests follow a new phone to MainActivity with its nickname on the
 * mine tab. They also check that a wrong code, a blank nickname or unequal passwords stop the
 * flow, and that a registered phone is told to log in.
 */
package ak.im.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import app.im.BeepInputDataActivity;
import app.im.R;
import app.start.StartApp;

public class BoxTalkRegisterActivityTest extends SignupTest {
    private static final String PHONE = "13800138000";

    private BoxTalkRegisterActivity submit(String phone) {
        // The intent chooseDemoServer returns lands on this screen; the cast fails if another
        // opens.
        BoxTalkRegisterActivity screen = (BoxTalkRegisterActivity) StartApp.land(chooseDemoServer());
        assertEquals("Sign up for AKeyChat", ((TextView) screen.findViewById(R.id.register_title)).getText().toString());
        ((EditText) screen.findViewById(R.id.register_phone)).setText(phone);
        ((CheckBox) screen.findViewById(R.id.register_consent)).setChecked(true);
        screen.findViewById(R.id.register_next).performClick();
        return screen;
    }

    /** Submits a new phone and lands on the code step that its code request opens. */
    private BoxTalkRegisteCodeActivity codeStep(String code) {
        // Submitting a new phone starts the code screen.
        BoxTalkRegisteCodeActivity screen = (BoxTalkRegisteCodeActivity) StartApp.land(nextScreen(submit(PHONE)));
        ((EditText) screen.findViewById(R.id.code_input)).setText(code != null ? code : server.signup.codeFor(PHONE));
        screen.findViewById(R.id.code_next).performClick();
        return screen;
    }

    @Test
    public void aNewPhoneSignsUpWithItsCodeAndLandsOnTheHomeScreenWithItsNickname() {
        BoxTalkRegisteCodeActivity code = codeStep(null);
        // The code screen names the phone the code went to.
        assertEquals("The code was sent to " + PHONE, ((TextView) code.findViewById(R.id.code_phone)).getText().toString());
        BeepInputDataActivity data = (BeepInputDataActivity) StartApp.land(nextScreen(code));
        submitAccountData(data, "Newbie", "secret123", "secret123");

        MainActivity home = (MainActivity) StartApp.land(nextScreen(data));
        assertEquals("secret123", server.signup.password(PHONE));
        // The nickname shows once the mine tab's view exists, so both are waited for.
        home.findViewById(R.id.tab_mine).performClick();
        StartApp.waitFor(() -> home.getMineFragment().getView() != null
                && "Newbie".contentEquals(((TextView) home.getMineFragment().getView().findViewById(R.id.tv_my_nick)).getText()));
    }

    @Test
    public void aWrongCodeShowsTheServersMessage() {
        BoxTalkRegisteCodeActivity code = codeStep("x123456");
        TextView error = code.findViewById(R.id.code_error);
        StartApp.waitFor(() -> error.getText().length() > 0);
        assertEquals("The verification code is wrong", error.getText().toString());
        // No screen started after the wrong code.
        assertNull(Shadows.shadowOf(code).getNextStartedActivity());
    }

    @Test
    public void anEmptyNicknameOrMismatchedPasswordsAreRefusedBeforeAnythingIsSent() {
        BeepInputDataActivity data = (BeepInputDataActivity) StartApp.land(nextScreen(codeStep(null)));
        // A nickname of only a space counts as empty.
        submitAccountData(data, " ", "secret123", "secret123");
        assertEquals("Please enter a nickname", ShadowToast.getTextOfLatestToast());
        submitAccountData(data, "Newbie", "secret123", "secret124");
        assertEquals("The two passwords differ", ShadowToast.getTextOfLatestToast());
        // The password on the server stays empty after both refusals, so nothing was sent.
        assertEquals("", server.signup.password(PHONE));
        assertNull(Shadows.shadowOf(data).getNextStartedActivity());
    }

    @Test
    public void aRegisteredPhoneIsSentToLogIn() {
        server.signup.addAccount(PHONE, "secret123");
        BoxTalkRegisterActivity screen = submit(PHONE);
        StartApp.waitFor(() -> dialogTexts().contains("This number is registered already: please log in"));
        assertNull(Shadows.shadowOf(screen).getNextStartedActivity());
        // No code was issued for a registered phone.
        assertNull(server.signup.codeFor(PHONE));
    }
}
