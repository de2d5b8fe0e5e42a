/*
 * Carries out the host side for one activity. It keeps a single progress dialog, made on first use
 * and then reused, and one alert dialog field that each new alert replaces. Every alert variant
 * builds through newAlertDialog, which dismisses the previous alert first, so at most one of these
 * alerts shows at a time. The remaining methods forward to the activity's window, input method
 * service, resources and notification settings.
 */
package ak.im.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import ak.view.AKeyDialog;
import ak.view.AKeyPGDialog;

/**
 * The one host side of every screen: toasts, one reused progress dialog, one alert dialog at a
 * time, and the soft input.
 */
public class IBaseActivityImpl implements IBaseActivity {
    private final Activity activity;
    private AKeyPGDialog pgDialog;
    private AKeyDialog alertDialog;

    public IBaseActivityImpl(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void showToast(String text) {
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showToast(int textId) {
        showToast(activity.getString(textId));
    }

    @Override
    public void showPGDialog(int hintId) {
        showPGDialog(activity.getString(hintId));
    }

    @Override
    public void showPGDialog(String hint) {
        showPGDialog(null, hint);
    }

    @Override
    public void showPGDialog(String title, String hint) {
        // A finishing activity gets no progress dialog; a later dismissPGDialog then finds nothing
        // showing and does nothing.
        if (activity.isFinishing()) {
            return;
        }
        if (pgDialog == null) {
            pgDialog = new AKeyPGDialog(activity);
        }
        pgDialog.setTitle(title);
        pgDialog.setHintText(hint);
        // A second call while the dialog is showing only updates its title and hint, so repeated
        // calls never stack dialogs.
        if (!pgDialog.isShowing()) {
            pgDialog.show();
        }
    }

    @Override
    public void dismissPGDialog() {
        if (pgDialog != null && pgDialog.isShowing()) {
            pgDialog.dismiss();
        }
    }

    private AKeyDialog newAlertDialog(String message) {
        // The old alert must be dismissed before the field is overwritten; otherwise it would stay
        // on screen with no reference left to dismiss it.
        dismissAlertDialog();
        alertDialog = new AKeyDialog(activity);
        alertDialog.setMessage(message);
        return alertDialog;
    }

    @Override
    public void showAlertDialog(String message, View.OnClickListener onConfirm) {
        newAlertDialog(message).setPositiveButton(activity.getString(android.R.string.ok), onConfirm);
        alertDialog.show();
    }

    @Override
    public void showAlertDialog(String message, String button, View.OnClickListener onClick, boolean cancelable) {
        newAlertDialog(message).setPositiveButton(button, onClick);
        alertDialog.setCancelable(cancelable);
        alertDialog.show();
    }

    @Override
    public void showAlertDialog(String message, String ok, String cancel, View.OnClickListener onOk,
                                View.OnClickListener onCancel) {
        newAlertDialog(message).setPositiveButton(ok, onOk);
        alertDialog.setNegativeButton(cancel, onCancel);
        alertDialog.show();
    }

    @Override
    public void dismissAlertDialog() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    @Override
    public void showTIPAlertDialog(String title, String message, View.OnClickListener onConfirm) {
        newAlertDialog(message).setTitle(title);
        alertDialog.setPositiveButton(activity.getString(android.R.string.ok), onConfirm);
        alertDialog.show();
    }

    @Override
    public void closeInput() {
        View focus = activity.getCurrentFocus();
        // hideSoftInputFromWindow needs a window token. When nothing has focus, the decor view's
        // token is used.
        closeInput(focus != null ? focus : activity.getWindow().getDecorView());
    }

    @Override
    public void closeInput(View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void requestFullScreenAndLayoutStable(boolean fullScreen) {
        if (fullScreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public boolean isAllowSendNotification() {
        return androidx.core.app.NotificationManagerCompat.from(activity).areNotificationsEnabled();
    }

    @Override
    public com.tbruyelle.rxpermissions2.RxPermissions getRxPermissions() {
        // A new RxPermissions is built on every call, not cached.
        return new com.tbruyelle.rxpermissions2.RxPermissions(activity);
    }

    /** Security mode needs an attached AKey; without one the switch is refused (1). */
    @Override
    public void openOrCloseSecMode(security.SecurityResultCallback callback) {
        // No mode is switched here: the callback gets 1 when no working AKey is attached and 3
        // otherwise.
        callback.onResult(ak.im.sdk.manager.AKeyManager.getInstance().getWorkingAKey() == null ? 1 : 3);
    }

    @Override
    public boolean isDarkModel() {
        // Only the night bits of uiMode are compared, so an undefined night mode counts as not
        // dark.
        int mode = activity.getResources().getConfiguration().uiMode & android.content.res.Configuration.UI_MODE_NIGHT_MASK;
        return mode == android.content.res.Configuration.UI_MODE_NIGHT_YES;
    }

    @Override
    public void translucentStatusBar() {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    @Override
    public void showAlertDialog(String message, String ok, String cancel, View.OnClickListener onOk,
                                View.OnClickListener onCancel, boolean cancelable) {
        // The five-argument variant already shows the dialog, so cancelable is applied to a dialog
        // that is already on screen.
        showAlertDialog(message, ok, cancel, onOk, onCancel);
        alertDialog.setCancelable(cancelable);
    }

    @Override
    public android.content.Context getContext() {
        return activity;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }
}
