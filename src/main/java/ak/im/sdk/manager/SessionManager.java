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

    /** The sessions by the jid chatted with, the most recent last. */
    private final java.util.LinkedHashMap<String, ak.im.module.AKSession> sessions = new java.util.LinkedHashMap<>();

    /** Takes a session as the most recent one (a chat opened or a message of it). */
    public synchronized void addSession(ak.im.module.AKSession session) {
        sessions.remove(session.getWith());
        sessions.put(session.getWith(), session);
    }

    /** The recent sessions, the most recent first. */
    public synchronized java.util.List<ak.im.module.ChatHisBean> getRecentSession() {
        java.util.List<ak.im.module.ChatHisBean> recent = new java.util.ArrayList<>();
        for (String with : sessions.keySet()) {
            recent.add(0, new ak.im.module.ChatHisBean(with));
        }
        return recent;
    }

    /** The session with the jid; null when there is none. */
    public synchronized ak.im.module.AKSession getAKSession(String with) {
        return sessions.get(with);
    }

    /** The feedback sessions under their with; the accounts here have none. */
    public java.util.Map<String, ak.im.module.AKSessionBean> getFeedbackSessionMap() {
        return java.util.Collections.emptyMap();
    }

    /** Keeps how far a session is read; the sessions here keep it on the bean itself. */
    public void updateSessionReadSeq(ak.im.module.AKSessionBean session) {
    }
}
