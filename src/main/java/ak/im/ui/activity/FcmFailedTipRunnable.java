package ak.im.ui.activity;

import ak.view.AKeyDialog;

/**
 * Shows the push tip dialog on the home screen, unless it is closing (see AutoStartTipRunnable).
 */
class FcmFailedTipRunnable extends AutoStartTipRunnable {
    FcmFailedTipRunnable(MainActivity activity, AKeyDialog dialog) {
        super(activity, dialog);
    }
}
