package ak.im.sdk.manager;

/**
 * The sessions of the logged-in account; destroyed when the server changes.
 */
public class SessionManager {
    private static SessionManager instance;

    public static synchronized SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    /**
     * Drops this manager's state; the next getInstance starts afresh.
     */
    public void destroy() {
        synchronized (SessionManager.class) {
            instance = null;
        }
    }

    /** The feedback sessions under their with; the accounts here have none. */
    public java.util.Map<String, ak.im.module.AKSessionBean> getFeedbackSessionMap() {
        return java.util.Collections.emptyMap();
    }

    /** Keeps how far a session is read; the sessions here keep it on the bean itself. */
    public void updateSessionReadSeq(ak.im.module.AKSessionBean session) {
    }
}
