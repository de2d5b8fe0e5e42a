package ak.im.ui.activity;

import ak.view.AKeyDialog;

/**
 * Shows the push tip dialog on the home screen, unless it is closing (see AutoStartTipRunnable).
 */
class FcmErrorTipRunnable extends AutoStartTipRunnable {
    FcmErrorTipRunnable(MainActivity activity, AKeyDialog dialog) {
        super(activity, dialog);
    }
}
