package loginview;

import ak.smack.AKLoginException;

/**
 * A screen that shows the login's outcome: the hints of a refused login and the update offer.
 */
public interface LoginView {
    void showLoginResultDialog(String message, int code);

    void showLoginResultDialogHasDetailErrorInfo(AKLoginException exception, int code);

    void dismissLoginResultDialog();

    void showToast(String message);

    void showUpgradeHintDialog(String message);

    void showBindDialog(String jid);

    void showReportView(AKLoginException exception);

    void showVerifyDialog(String enterpriseId, boolean isDefaultConfig, String enterpriseName);
}
