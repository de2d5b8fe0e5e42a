package ak.im.sdk.manager;

/**
 * The sessions of the account's desktop client. The servers here have no desktop clients, so
 * there is nothing to delete.
 */
public class DesktopSessionManager {
    private static final DesktopSessionManager instance = new DesktopSessionManager();

    public static DesktopSessionManager getInstance() {
        return instance;
    }

    /** Deletes the desktop session; answers "success" or why not. */
    public String deleteDesktopSessions(String sessionId) {
        return "no desktop session " + sessionId;
    }
}
