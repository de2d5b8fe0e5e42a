package ak.presenter.impl;

import ak.im.sdk.manager.AppConfigManager;
import ak.im.sdk.manager.UpdateManager;
import ak.im.sdk.manager.UserManager;
import ak.im.ui.view.LoginResultView;
import ak.im.utils.Log;
import ak.smack.AKLoginException;
import ak.smack.LoginResult;
import events.LoginResultEvent;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import org.greenrobot.eventbus.EventBus;
import presenter.MainPresenter;

/**
 * Logs the account in when the home screen opens (loads its data from its server) and shows the
 * result: a refused login shows the server's reason; a login that went through checks for an
 * upgrade.
 */
public class MainPresenterImpl implements MainPresenter {
    private static final String TAG = "MainPresenterImpl";
    private final LoginResultView view;
    private final Disposable login;
    private LoginResult lastResult;

    public MainPresenterImpl(LoginResultView view) {
        this.view = view;
        login = UserManager.getInstance().syncAccount().subscribeOn(Schedulers.io())
                .subscribe(ok -> EventBus.getDefault().postSticky(new LoginResultEvent(LoginResult.SUCCESS, null)),
                        this::onLoginFailed);
    }

    private void onLoginFailed(Throwable e) {
        Log.w(TAG, "login failed: " + e);
        if (e instanceof AKLoginException) {
            AKLoginException refused = (AKLoginException) e;
            EventBus.getDefault().postSticky(new LoginResultEvent(refused.code, refused.des));
        } else {
            EventBus.getDefault().postSticky(new LoginResultEvent(-1, String.valueOf(e.getMessage())));
        }
    }

    @Override
    public void handleLoginResult(LoginResult result) {
        lastResult = result;
        if (result.getCode() == LoginResult.SUCCESS) {
            view.dismissLoginResultDialog();
            UpdateManager.Companion.getInstance().checkUpdate(false, AppConfigManager.getInstance().getServer().getId());
        } else if (result.getCode() < 0) {
            view.showToast(result.getStr());
        } else {
            view.showLoginResultDialog(result.getStr(), result.getCode());
        }
    }

    /** Offers the upgrade again when the login went through and one is waiting. */
    @Override
    public void checkLoginStatusAndHintIfNecessary() {
        if (lastResult != null && lastResult.getCode() == LoginResult.SUCCESS && view.isLoginSuccessViewVisible()) {
            view.showUpgradeHintDialog(null);
        }
    }

    @Override
    public void destroy() {
        login.dispose();
    }
}
