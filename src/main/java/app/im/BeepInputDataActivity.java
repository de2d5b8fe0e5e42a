package app.im;

import ak.im.ui.activity.SwipeBackActivity;

/**
 * The step of sign-up after the code is verified: the new account's data.
 */
public class BeepInputDataActivity extends SwipeBackActivity {
}
