package app.im;

import ak.im.ui.activity.SwipeBackActivity;

/**
 * The settings reached from the sign-up screens.
 */
public class BeepSettingActivity extends SwipeBackActivity {
}
