package ak.im.ui.activity;

/**
 * The host side of a screen, as its fragments and helpers see it.
 */
public interface IBaseActivity extends BaseView {
    void showAlertDialog(String message, String ok, String cancel, android.view.View.OnClickListener onOk,
                         android.view.View.OnClickListener onCancel, boolean cancelable);

    /** Whether the user lets the app post notifications. */
    boolean isAllowSendNotification();

    com.tbruyelle.rxpermissions2.RxPermissions getRxPermissions();

    /** Switches security mode; the callback gets 3 on success. */
    void openOrCloseSecMode(security.SecurityResultCallback callback);

    boolean isDarkModel();

    void translucentStatusBar();

    /** An alert without a title. */
    default void showTIPAlertDialog(String message, android.view.View.OnClickListener onConfirm) {
        showTIPAlertDialog(null, message, onConfirm);
    }
}
