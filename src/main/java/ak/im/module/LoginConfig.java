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
}
