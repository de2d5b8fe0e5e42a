package ak.im.ui.activity;

/**
 * The host side of a screen, as its fragments and helpers see it.
 */
public interface IBaseActivity extends BaseView {
    /** An alert without a title. */
    default void showTIPAlertDialog(String message, android.view.View.OnClickListener onConfirm) {
        showTIPAlertDialog(null, message, onConfirm);
    }
}
