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
        UpdateManager.manager.getInstance().getUpdateBeanLiveData().setValue(null);
    }

    @Test
    public void showsTheVersionOffersTheServersUpgradeAndOpensTheTerms() {
        server.discovery.setUpgrade("2.1.0", 1, "https://download.invalid/app.apk", "Faster start");
        AboutAPPActivity about = (AboutAPPActivity) tapAndLand(openSettings(), R.id.settings_about);
        TextView version = about.findViewById(R.id.tv_about_asim_version);
        assertEquals("AKeyChat", ((TextView) about.findViewById(R.id.asim_name_tv)).getText().toString());
        assertEquals("Version 1.0", version.getText().toString());
        assertNull(version.getCompoundDrawables()[0]);

        about.findViewById(R.id.ll_update_ver).performClick();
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
}
