/*
 * Tests identity verification started from the settings screen. The first test fills in the form,
 * ticks the agreement and follows the identification page that the screen opens for a result. It
 * does what that page does when the face check passes, posting the token to the server and sending
 * the close message through the page's JavaScript bridge, and then hands the result back. A
 * subscriber registered on EventBus2 records the identity status the mine tab would see. The
 * second test expects no page to open when the agreement is unticked or the ID number is blank or
 * malformed.
 */
package ak.im.ui.activity.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import ak.im.sdk.manager.UserManager;
import ak.im.ui.activity.WebViewActivity;
import ak.im.utils.EventBus2;
import app.identity.WebViewBridge;
import app.im.R;
import app.start.StartApp;
import events.IdentityStatusEvent;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class UserAuthActivityTest extends MineTest {
    /** Stands in for the mine tab's subscriber (MainActivity's IdentityStatusEvent). */
    public static class MineTab {
        /**
         * Set only when an IdentityStatusEvent arrives; it stays 0 otherwise.
         */
        int status;

        @Subscribe
        public void onEvent(IdentityStatusEvent event) {
            // The status is read from UserManager when the event arrives, not from the event
            // itself.
            status = UserManager.getInstance().getIdentityStatus();
        }
    }

    private UserAuthActivity open() {
        UserAuthActivity auth = (UserAuthActivity) tapAndLand(openSettings(), R.id.settings_user_auth);
        // The starts of the screens so far are recorded too: only those from here on count.
        while (Shadows.shadowOf(auth).getNextStartedActivityForResult() != null) {
        }
        return auth;
    }

    private void enter(UserAuthActivity auth, String name, String idNo) {
        ((EditText) auth.findViewById(R.id.name_edit)).setText(name);
        ((EditText) auth.findViewById(R.id.no_edit)).setText(idNo);
    }

    /** What the identification page does when the face check passes: reports it, then closes. */
    private void passFaceCheck(WebViewActivity page, String url) throws IOException {
        // The token sits after "#/?", in the fragment; turning that into "?" makes it a query
        // parameter, so ".../h5#/?identifyToken=abc" gives "abc".
        String token = Uri.parse(url.replace("#/?", "?")).getQueryParameter("identifyToken");
        RequestBody body = RequestBody.create("{\"identifyToken\":\"" + token + "\",\"passed\":true}",
                MediaType.get("application/json"));
        // Posts to the same verify endpoint the page uses, so the server records the pass.
        Request verify = new Request.Builder().url(server.baseUrl() + "app/identification/verify").post(body).build();
        try (Response answer = new OkHttpClient().newCall(verify).execute()) {
            assertEquals(200, answer.code());
        }
        WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        // The page must have loaded exactly the URL it was given before its bridge is used.
        assertEquals(url, Shadows.shadowOf(webView).getLastLoadedUrl());
        WebViewBridge bridge = (WebViewBridge) Shadows.shadowOf(webView).getJavascriptInterface("WVJBInterface");
        // A closeWin message through the bridge makes the page finish with RESULT_OK.
        bridge.notice("{\"handlerName\":\"closeWin\"}");
    }

    private final MineTab mineTab = new MineTab();

    @After
    public void closeTheMineTab() {
        // Unregistering ends the subscription the first test started, so no event reaches the
        // subscriber later.
        EventBus2.unregister(mineTab);
    }

    @Test
    public void identificationPassedOnItsPageReachesTheMineTab() throws IOException {
        // Registering before anything else ensures the status event is not missed.
        EventBus2.register(mineTab);
        UserAuthActivity auth = open();
        enter(auth, "Zhang San", "11010519491231002X");
        ((CheckBox) auth.findViewById(R.id.privacy_check_box)).setChecked(true);
        // The button is enabled once both fields are filled and the agreement is ticked.
        assertTrue(auth.findViewById(R.id.next_step).isEnabled());
        auth.findViewById(R.id.next_step).performClick();

        ShadowActivity shadowAuth = Shadows.shadowOf(auth);
        StartApp.waitFor(() -> shadowAuth.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult forPage = shadowAuth.getNextStartedActivityForResult();
        // The page URL travels in the "ak-url-k" extra.
        String url = forPage.intent.getStringExtra("ak-url-k");
        assertEquals("identification", forPage.intent.getStringExtra("purpose"));
        assertTrue(url, url.startsWith(server.baseUrl() + "app/identification/h5#/?identifyToken="));

        // Started activities are only recorded, not run, so the page is built from its intent by
        // hand.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, forPage.intent).setup().get();
        passFaceCheck(page, url);
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(page).getResultCode());

        // The page's result is delivered back to the auth screen, which then finishes.
        shadowAuth.receiveResult(forPage.intent, Activity.RESULT_OK, null);
        StartApp.waitFor(auth::isFinishing);
        assertTrue(server.identity.isIdentified(ACCOUNT));
        // The status recorded is the one UserManager held after the event, which reflects the
        // identified account.
        assertEquals(2, mineTab.status);
    }

    @Test
    public void withoutAgreementOrWithAMissingOrMalformedIdNumberNoPageOpens() {
        UserAuthActivity auth = open();
        enter(auth, "Zhang San", "11010519491231002X");
        auth.findViewById(R.id.next_step).performClick();
        // Without the agreement ticked, a tap opens nothing, not even a dialog.
        assertNull(ShadowDialog.getLatestDialog());

        ((CheckBox) auth.findViewById(R.id.privacy_check_box)).setChecked(true);
        enter(auth, "Zhang San", "  ");
        // A blank ID number leaves the button disabled, so the tap that follows does nothing.
        assertFalse(auth.findViewById(R.id.next_step).isEnabled());
        auth.findViewById(R.id.next_step).performClick();

        enter(auth, "Zhang San", "1101051949");
        auth.findViewById(R.id.next_step).performClick();
        StartApp.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("The name or ID number is not valid", ShadowToast.getTextOfLatestToast());
        // Only one toast was shown in the whole test, so the earlier taps produced none.
        assertEquals(1, ShadowToast.shownToastCount());
        // No page was started for a result in any of these cases.
        assertNull(Shadows.shadowOf(auth).getNextStartedActivityForResult());
    }
}
