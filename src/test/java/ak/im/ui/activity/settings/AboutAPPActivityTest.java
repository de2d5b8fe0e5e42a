/*
 * Tests the About screen and the web pages that load from the server, reached from the settings
 * screen of MineTest. The first test offers an upgrade from the test server and expects the
 * version line to change and an offer dialog to show; it then opens the terms screen. The second
 * test taps each page link, and also the youth-mode terms link in the settings dialog, then reads
 * the page that the opened web screen loaded.
 */
package ak.im.ui.activity.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import ak.im.sdk.manager.UpdateManager;
import ak.im.ui.activity.WebViewActivity;
import app.im.R;
import app.start.StartApp;

public class AboutAPPActivityTest extends MineTest {
    @After
    public void forgetTheUpgrade() {
        // The upgrade data sits in a shared manager, so clearing it keeps one test's offer from
        // showing in the next.
        UpdateManager.manager.getInstance().getUpdateBeanLiveData().setValue(null);
    }

    @Test
    public void showsTheVersionOffersTheServersUpgradeAndOpensTheTerms() {
        server.discovery.setUpgrade("2.1.0", 1, "https://download.invalid/app.apk", "Faster start");
        AboutAPPActivity about = (AboutAPPActivity) tapAndLand(openSettings(), R.id.settings_about);
        TextView version = about.findViewById(R.id.tv_about_asim_version);
        assertEquals("AKeyChat", ((TextView) about.findViewById(R.id.asim_name_tv)).getText().toString());
        assertEquals("Version 1.0", version.getText().toString());
        // Before any check there is no left icon on the version line.
        assertNull(version.getCompoundDrawables()[0]);

        about.findViewById(R.id.ll_update_ver).performClick();
        // The left icon appears once the upgrade is known, so the test waits for it before reading
        // the text.
        StartApp.waitFor(() -> version.getCompoundDrawables()[0] != null);
        assertEquals("New version 2.1.0", version.getText().toString());
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        assertTrue(StartApp.visibleTexts(offer.getWindow().getDecorView()).contains("Faster start"));

        about.findViewById(R.id.service_terms).performClick();
        Intent terms = Shadows.shadowOf(about).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), terms.getComponent().getClassName());
        assertEquals("62c151646774c20e", terms.getStringExtra("purpose"));
    }

    /** The page the web screen loads, as the server replacement serves it. */
    private static String page(android.app.Activity web) throws java.io.IOException {
        // The web screen's WebView is the first child of its content view.
        android.webkit.WebView view = (android.webkit.WebView) ((android.view.ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        java.net.URL url = new java.net.URL(Shadows.shadowOf(view).getLastLoadedUrl());
        // The last loaded URL is fetched directly, and the body is decoded as UTF-8 and returned
        // whole.
        try (java.io.InputStream in = url.openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    @Test
    public void theAboutScreensPagesAndTheYouthModeTermsLoadFromTheServer() throws java.io.IOException {
        SettingsActivity settings = openSettings();
        AboutAPPActivity about = (AboutAPPActivity) tapAndLand(settings, R.id.settings_about);
        // Each tap starts a new web screen from the About screen, which stays open for the next
        // tap.
        assertTrue(page(tapAndLand(about, R.id.feature_introduce_txt)).contains("<h1>Features</h1>"));
        assertTrue(page(tapAndLand(about, R.id.service_terms)).contains("<h1>Terms of service</h1>"));
        assertTrue(page(tapAndLand(about, R.id.tv_privacy)).contains("<h1>Privacy policy</h1>"));
        assertTrue(page(tapAndLand(about, R.id.btn_down_load_desktop)).contains("<h1>Desktop client download</h1>"));

        settings.findViewById(R.id.youth_mode_switch).performClick();
        TextView terms = ShadowDialog.getLatestDialog().findViewById(R.id.youth_mode_terms_text);
        android.text.Spanned text = (android.text.Spanned) terms.getText();
        // The terms text carries clickable spans; clicking the first one starts the web screen
        // from the settings screen.
        text.getSpans(0, text.length(), android.text.style.ClickableSpan.class)[0].onClick(terms);
        assertTrue(page(StartApp.land(Shadows.shadowOf(settings).getNextStartedActivity())).contains("<h1>Youth mode terms</h1>"));
    }
}
