package ak.im.ui.activity;

import app.im.BeepSettingActivity;

/**
 * The general settings, a host of the theme picker: the same screen as BeepSettingActivity.
 */
public class SettingGeneralActivity extends BeepSettingActivity {
}
