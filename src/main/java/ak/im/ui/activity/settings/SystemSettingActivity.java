package ak.im.ui.activity.settings;

import app.im.BeepSettingActivity;

/**
 * The system settings, a host of the theme picker: the same screen as BeepSettingActivity.
 */
public class SystemSettingActivity extends BeepSettingActivity {
}
