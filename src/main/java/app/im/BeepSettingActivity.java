package app.im;

import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;

import ak.im.sdk.manager.AppConfigManager;
import ak.im.ui.activity.SwipeBackActivity;
import ak.im.utils.EventBus2;
import app.session.folder.ChangeThemeFragment;
import events.AppThemeModeEvent;

/**
 * The settings reached from the sign-up screens: the app's theme.
 */
public class BeepSettingActivity extends SwipeBackActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beep_setting);
        findViewById(R.id.setting_back).setOnClickListener(v -> finish());
        findViewById(R.id.setting_theme).setOnClickListener(v -> getSupportFragmentManager().beginTransaction()
                .add(R.id.setting_fragment_container, new ChangeThemeFragment()).commit());
    }

    /** Applies the theme mode the picker stored, tells the home screen, and closes the picker. */
    public void changeTheme(Fragment fragment) {
        applyThemeMode(AppConfigManager.getInstance().getAppThemeMode());
        EventBus2.sendEvent(new AppThemeModeEvent());
        closeFragment(fragment);
    }

    public void closeFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().remove(fragment).commit();
    }

    /** 0 follows the system, 2 is night, any other day. */
    public static void applyThemeMode(int mode) {
        AppCompatDelegate.setDefaultNightMode(mode == 0 ? AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
                : mode == 2 ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
    }
}
