package app.im;

import ak.im.ui.activity.OldActivity;

/**
 * Managing the account's devices: a screen of its own part of the app, opened from the mine tab;
 * its content is not in this build.
 */
public class NewManageOnlineDeviceActivity extends OldActivity {
}
