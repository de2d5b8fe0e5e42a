package app.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import ak.im.sdk.manager.AppConfigManager;
import app.start.AppTest;
import app.start.StartApp;

/** The theme picker of the settings that the sign-up screens open. */
public class BeepSettingActivityTest extends AppTest {
    @After
    public void followSystem() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    @Test
    public void theChosenThemeIsStoredAndApplied() {
        BeepSettingActivity settings = (BeepSettingActivity) StartApp.land(new Intent().setClassName("app.im",
                BeepSettingActivity.class.getName()));
        settings.findViewById(R.id.setting_theme).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.iv_1).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.iv_3).getVisibility());

        settings.findViewById(R.id.btn_dark).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, AppConfigManager.getInstance().getAppThemeMode());
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertNull(settings.getSupportFragmentManager().findFragmentById(R.id.setting_fragment_container));
    }
}
