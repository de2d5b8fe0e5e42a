package ak.im.ui.view;

/**
 * A page's progress dialog and toasts.
 */
public interface DialogView {
    void showPGDialog(String title, String hint);

    void showPGDialog(String title, String hint, boolean cancelable);

    void dismissPGDialog();

    void showToast(String hint);

    void showToast(int stringRes);
}
