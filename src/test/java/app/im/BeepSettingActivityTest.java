/*
 * Opens BeepSettingActivity directly and through the home screen's Me, Settings and General
 * screens, picks a theme with the theme row and its dark or light button, and checks the stored
 * theme mode, AppCompat's default night mode and the colours of the rebuilt home screen. pickTheme
 * taps the row, lets the main looper run so the picker is shown, taps the button, and lets it run
 * again so the change takes effect. After each test the night mode goes back to following the
 * system.
 */
package app.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import ak.im.sdk.manager.AppConfigManager;
import ak.im.sdk.manager.UserManager;
import ak.im.ui.activity.AKeyLauncherActivity;
import ak.im.ui.activity.MainActivity;
import ak.im.ui.activity.SettingGeneralActivity;
import app.start.AppTest;
import app.start.StartApp;

/** The theme picker of the settings that the sign-up screens open. */
public class BeepSettingActivityTest extends AppTest {
    @After
    public void followSystem() {
        // The default night mode is static in AppCompatDelegate and would otherwise carry into the
        // next test.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    @Test
    public void theChosenThemeIsStoredAndApplied() {
        BeepSettingActivity settings = (BeepSettingActivity) StartApp.land(new Intent().setClassName("app.im",
                BeepSettingActivity.class.getName()));
        settings.findViewById(R.id.setting_theme).performClick();
        // Lets the picker show before its marks are read.
        ShadowLooper.idleMainLooper();
        // Before a pick, the first option carries the mark and the third does not.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.iv_1).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.iv_3).getVisibility());

        settings.findViewById(R.id.btn_dark).performClick();
        ShadowLooper.idleMainLooper();
        // Dark is stored as 2 and sets night mode to yes; light is stored as 1.
        assertEquals(2, AppConfigManager.getInstance().getAppThemeMode());
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        // Once a theme is picked, the fragment container holds no fragment.
        assertNull(settings.getSupportFragmentManager().findFragmentById(R.id.setting_fragment_container));
    }

    @Test
    public void fromMeSettingsDarkThenLightChangeTheHomeScreen() {
        StartApp.logInDemoAccount(server);
        StartApp.land(new Intent().setClassName("app.im", AKeyLauncherActivity.class.getName()));
        StartApp.waitFor(() -> UserManager.getInstance().getUserMe() != null);
        // instanceRef holds the home screen now in use; after a theme change a new one is read
        // from it.
        MainActivity home = (MainActivity) MainActivity.instanceRef.get();
        pickTheme(general(home), R.id.btn_dark);
        // A new theme makes the screens anew
        home = (MainActivity) MainActivity.instanceRef.get();
        // Switching to contacts and back shows the message tab on the rebuilt screen before its
        // colours are read.
        home.findViewById(R.id.tab_contacts).performClick();
        home.findViewById(R.id.tab_message).performClick();
        ColorDrawable background = (ColorDrawable) home.getWindow().getDecorView().getBackground();
        // Luminance under 0.1 means a near-black background; the title and tab text must be above
        // 0.3.
        assertTrue(Color.luminance(background.getColor()) < 0.1);
        for (int id : new int[]{R.id.rl_title_bar, R.id.main_navigator_bottom_bar}) {
            assertTrue(Color.luminance(((ColorDrawable) home.findViewById(id).getBackground()).getColor()) < 0.1);
        }
        for (int id : new int[]{R.id.tv_main_title, R.id.tab_message}) {
            assertTrue(Color.luminance(((TextView) home.findViewById(id)).getCurrentTextColor()) > 0.3);
        }

        pickTheme(general(home), R.id.btn_light);
        assertEquals(1, AppConfigManager.getInstance().getAppThemeMode());
        home = (MainActivity) MainActivity.instanceRef.get();
        background = (ColorDrawable) home.getWindow().getDecorView().getBackground();
        // After light, the background must be above 0.5 and the title below 0.3.
        assertTrue(Color.luminance(background.getColor()) > 0.5);
        assertTrue(Color.luminance(((TextView) home.findViewById(R.id.tv_main_title)).getCurrentTextColor()) < 0.3);
    }

    /** Opens Me → Settings → General from the home screen. */
    private static BeepSettingActivity general(MainActivity home) {
        home.findViewById(R.id.tab_mine).performClick();
        home.getMineFragment().getView().findViewById(R.id.ll_start_settings).performClick();
        // land starts the activity that the home screen asked for.
        Activity settings = StartApp.land(Shadows.shadowOf(home).getNextStartedActivity());
        settings.findViewById(R.id.settings_general).performClick();
        BeepSettingActivity general = (BeepSettingActivity) StartApp.land(Shadows.shadowOf(settings).getNextStartedActivity());
        // The cast has already shown it is a BeepSettingActivity; this checks it is the General
        // kind.
        assertTrue(general instanceof SettingGeneralActivity);
        return general;
    }

    private static void pickTheme(BeepSettingActivity settings, int button) {
        // Idles after each tap so the picker shows and the pick takes effect.
        settings.findViewById(R.id.setting_theme).performClick();
        ShadowLooper.idleMainLooper();
        settings.findViewById(button).performClick();
        ShadowLooper.idleMainLooper();
    }
}
