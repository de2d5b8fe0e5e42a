package presenter;

import ak.smack.LoginResult;

/**
 * The home screen's presenter: the login and what it shows of it.
 */
public interface MainPresenter {
    void handleLoginResult(LoginResult result);

    void checkLoginStatusAndHintIfNecessary();

    void destroy();
}
