package ak.im.ui.activity;

import ak.view.AKeyDialog;

/**
 * Shows the push tip dialog on the home screen, unless it is closing.
 */
class AutoStartTipRunnable implements Runnable {
    private final MainActivity activity;
    private final AKeyDialog dialog;

    AutoStartTipRunnable(MainActivity activity, AKeyDialog dialog) {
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
