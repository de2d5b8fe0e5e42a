/*
 * Drives the beep sign-up screen against the test server of SignupTest. requestCode picks the demo
 * server, opens BeepRegisterActivity for sign-up, enters a phone and asks for a code. submitCode
 * waits for the code row and sends the issued or a given code. Tests cover the full path to
 * MainActivity, a wrong code on the older flow with the back prompt it leaves, and a captcha in a
 * WebView dialog whose token gets the code sent.
 */
package ak.im.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;

import app.captcha.CaptchaHtmlResourceManager;
import app.captcha.VirtualPageUrls;
import app.im.BeepInputDataActivity;
import app.im.R;
import app.start.StartApp;

public class BeepRegisterActivityTest extends SignupTest {
    private static final String PHONE = "13700137000";

    /** Opens the sign-up screen (flavor beep) and asks for a code to the phone. */
    private BeepRegisterActivity requestCode() {
        chooseDemoServer();
        BeepRegisterActivity screen = (BeepRegisterActivity) StartApp.land(new Intent(RuntimeEnvironment.getApplication(),
                BeepRegisterActivity.class).putExtra("purpose", "for_sign_up"));
        ((EditText) screen.findViewById(R.id.beep_phone)).setText(PHONE);
        assertTrue(screen.findViewById(R.id.beep_get_code).isEnabled());
        screen.findViewById(R.id.beep_get_code).performClick();
        return screen;
    }

    private void submitCode(BeepRegisterActivity screen, String code) {
        // Waits for the code row to show before typing; a null code then means the one the test
        // server issued to the phone.
        StartApp.waitFor(() -> screen.findViewById(R.id.beep_code_row).getVisibility() == View.VISIBLE);
        ((EditText) screen.findViewById(R.id.beep_code)).setText(code != null ? code : server.signup.codeFor(PHONE));
        assertTrue(screen.findViewById(R.id.beep_submit).isEnabled());
        screen.findViewById(R.id.beep_submit).performClick();
    }

    @Test
    public void aNewPhoneVerifiesItsCodeAndMakesItsAccountWithItsData() {
        BeepRegisterActivity screen = requestCode();
        submitCode(screen, null);
        BeepInputDataActivity data = (BeepInputDataActivity) StartApp.land(nextScreen(screen));
        // After the code step the phone has an empty password on the server until the data step
        // sets one.
        assertEquals("", server.signup.password(PHONE));
        submitAccountData(data, "Beeper", "secret123", "secret123");
        assertEquals(MainActivity.class.getName(), nextScreen(data).getComponent().getClassName());
        assertEquals("secret123", server.signup.password(PHONE));
        assertEquals(PHONE, ak.im.sdk.manager.AppConfigManager.getInstance().getUsername());
    }

    @Test
    public void withoutTheCaptchaFlowTheCodeComesTheV1WayAndAWrongOneIsShown() {
        // Turns off the server's v2 code flow, so the code is requested the v1 way.
        server.signup.setV2(false);
        BeepRegisterActivity screen = requestCode();
        submitCode(screen, "x123456");
        TextView error = screen.findViewById(R.id.errorCode);
        StartApp.waitFor(() -> error.getText().length() > 0);
        assertEquals("The verification code is wrong", error.getText().toString());
        // A null password means no account was made for the phone.
        assertEquals(null, server.signup.password(PHONE));

        // a code is pending: back asks first
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        assertTrue(dialogTexts().toString(), dialogTexts().contains("Leave sign-up? The code sent to you will be lost."));
    }

    @Test
    public void aCaptchaPageLoadsFromItsLocalCopyAndItsTokenGetsTheCode() throws Exception {
        // Makes the server demand a turnstile captcha before it sends a code.
        server.signup.requireCaptcha("turnstile", "1", true);
        BeepRegisterActivity screen = requestCode();
        // The captcha comes as a dialog; waiting covers both the dialog and its WebView being in
        // place.
        StartApp.waitFor(() -> ShadowDialog.getLatestDialog() != null && webView(ShadowDialog.getLatestDialog().getWindow().getDecorView()) != null);
        WebView page = webView(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // The page is loaded from the virtual URL for turnstile, and its HTML is then expected in
        // the local cache.
        assertEquals(VirtualPageUrls.INSTANCE.buildVirtualPageUrl("turnstile"), Shadows.shadowOf(page).getLastLoadedUrl());
        StartApp.waitFor(() -> CaptchaHtmlResourceManager.INSTANCE.openCachedFile(screen, "turnstile", "captcha_turnstile.html") != null);

        // the page solves the captcha and hands its token to the app
        Object bridge = Shadows.shadowOf(page).getJavascriptInterface("AKCBridge");
        // The bridge is found by the name the page uses, and onToken is called by reflection as
        // the page's script would.
        Method onToken = bridge.getClass().getMethod("onToken", String.class);
        // setAccessible lets invoke work even if the bridge class is not public.
        onToken.setAccessible(true);
        onToken.invoke(bridge, "solved");
        StartApp.waitFor(() -> screen.findViewById(R.id.beep_code_row).getVisibility() == View.VISIBLE);
        assertNotNull(server.signup.codeFor(PHONE));
    }

    /**
     * Depth-first search of the dialog's views, returning the first WebView or null.
     */
    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
