package ak.im.ui.activity;

import android.view.View;

/**
 * What a screen offers its presenters and helpers: toasts, progress and alert dialogs, the input.
 */
public interface BaseView {
    void showToast(String text);

    void showToast(int textId);

    void showPGDialog(int hintId);

    void showPGDialog(String hint);

    void showPGDialog(String title, String hint);

    void dismissPGDialog();

    void showAlertDialog(String message, View.OnClickListener onConfirm);

    void showAlertDialog(String message, String button, View.OnClickListener onClick, boolean cancelable);

    void showAlertDialog(String message, String ok, String cancel, View.OnClickListener onOk,
                         View.OnClickListener onCancel);

    void dismissAlertDialog();

    void showTIPAlertDialog(String title, String message, View.OnClickListener onConfirm);

    void closeInput();

    void closeInput(View view);

    void requestFullScreenAndLayoutStable(boolean fullScreen);

    /** The screen as a context; fragments give their own. */
    default android.content.Context getContext() {
        return (android.content.Context) this;
    }

    default android.app.Activity getActivity() {
        return (android.app.Activity) this;
    }

    /** Whether the screen is stopped. */
    default boolean isStoped() {
        return false;
    }
}
