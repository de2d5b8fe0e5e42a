/*
 * Holds mutable login settings with no validation: each setter stores its value as given, and each
 * field stays null or false until it is set.
 */
package ak.im.module;

/**
 * The login config: the account and the server it logs in to.
 */
public class LoginConfig {
    private String username;
    private Server server;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public Server getServer() {
        return server;
    }

    public void setServer(Server server) {
        this.server = server;
    }

    private String password;
    /**
     * The plain and encrypted passwords are kept apart; setting one leaves the other unchanged, so
     * callers decide which to use.
     */
    private String encryptedPassword;
    private boolean loginByFeedBack;

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getEncryptedPassword() {
        return encryptedPassword;
    }

    public void setEncryptedPassword(String encryptedPassword) {
        this.encryptedPassword = encryptedPassword;
    }

    public boolean isLoginByFeedBack() {
        return loginByFeedBack;
    }

    public void setLoginByFeedBack(boolean loginByFeedBack) {
        this.loginByFeedBack = loginByFeedBack;
    }
}
