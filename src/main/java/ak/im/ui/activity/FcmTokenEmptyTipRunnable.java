package ak.im.ui.activity;

import ak.view.AKeyDialog;

/**
 * Shows the push tip dialog on the home screen, unless it is closing (see AutoStartTipRunnable).
 */
class FcmTokenEmptyTipRunnable extends AutoStartTipRunnable {
    FcmTokenEmptyTipRunnable(MainActivity activity, AKeyDialog dialog) {
        super(activity, dialog);
    }
}
