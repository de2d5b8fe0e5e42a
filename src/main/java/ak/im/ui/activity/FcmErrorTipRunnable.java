package ak.im.ui.activity;

import ak.view.AKeyDialog;

/**
 * Shows the push tip dialog on the home screen, unless it is closing.
 */
class FcmErrorTipRunnable implements Runnable {
    private final MainActivity activity;
    private final AKeyDialog dialog;

    FcmErrorTipRunnable(MainActivity activity, AKeyDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }
}
