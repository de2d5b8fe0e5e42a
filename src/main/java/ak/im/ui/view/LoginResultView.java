package ak.im.ui.view;

/**
 * The home screen as the login's presenter sees it: the tab shown and whether it is showing.
 */
public interface LoginResultView extends loginview.LoginView {
    boolean isLoginSuccessViewVisible();

    void doChange(int oldIndex, int newIndex);
}
