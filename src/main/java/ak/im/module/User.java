package ak.im.module;

/**
 * A user of the server: the account name, and the server's host that makes the JID.
 */
public class User {
    private String name;
    /** The server's host; the JID is name@host. */
    private String host;
    /** name@host; a field, as the Kotlin callers read it. */
    public String JID;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
        JID = host == null ? name : name + "@" + host;
    }

    public void setHost(String host) {
        this.host = host;
        JID = host == null ? name : name + "@" + host;
    }

    public String getJID() {
        return JID;
    }
}
