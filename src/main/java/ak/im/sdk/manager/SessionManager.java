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

    /** The sessions by the one chatted with, the one added last last. */
    private final java.util.LinkedHashMap<String, ak.im.module.AKSession> sessions = new java.util.LinkedHashMap<>();

    /** Takes a session as the most recent one (a chat opened or a message of it). */
    public synchronized void addSession(ak.im.module.AKSession session) {
        sessions.remove(session.getWith());
        sessions.put(session.getWith(), session);
    }

    /** Asks the server for the account's sessions and keeps them in place of the old ones. */
    public io.reactivex.Observable<java.util.List<ak.im.module.AKSession>> querySessions() {
        return UserManager.accountApi().getSessions().map(result -> {
            if (result.getReturnCode() != 0) {
                throw new IllegalStateException(result.getDescription());
            }
            synchronized (this) {
                sessions.clear();
                for (ak.im.module.AKSession session : result.sessions) {
                    addSession(session);
                }
            }
            return result.sessions;
        });
    }

    /** The recent sessions, the newest message first; among those of the same time the one added last. */
    public synchronized java.util.List<ak.im.module.ChatHisBean> getRecentSession() {
        java.util.List<ak.im.module.AKSession> newest = new java.util.ArrayList<>(sessions.values());
        java.util.Collections.reverse(newest);
        newest.sort(java.util.Comparator.comparingLong(SessionManager::lastTime).reversed());
        java.util.List<ak.im.module.ChatHisBean> recent = new java.util.ArrayList<>();
        for (ak.im.module.AKSession session : newest) {
            recent.add(new ak.im.module.ChatHisBean(session.getWith()));
        }
        return recent;
    }

    private static long lastTime(ak.im.module.AKSession session) {
        return session.getLastMessage() == null ? 0 : Long.parseLong(session.getLastMessage().getTimestamp());
    }

    /** The session with the one chatted with; null when there is none. */
    public synchronized ak.im.module.AKSession getAKSession(String with) {
        return sessions.get(with);
    }

    /** Shows the message as the session's last one (a chat opened or changed); none when the chat has none. */
    public void updateLastMessage(String with, ak.im.module.ChatMessage last) {
        ak.im.module.AKSession session = getAKSession(with);
        if (session != null) {
            session.setLastMessage(last);
            ak.im.utils.EventBus2.sendEvent(new events.SessionChangedEvent(with));
        }
    }

    /** The feedback sessions under their with; the accounts here have none. */
    public java.util.Map<String, ak.im.module.AKSessionBean> getFeedbackSessionMap() {
        return java.util.Collections.emptyMap();
    }

    /** Tells the server how far the session is read, and the tab its new unread count. */
    public void updateSessionReadSeq(ak.im.module.AKSessionBean session) {
        ak.im.module.AKSession known = getAKSession(session.getWith());
        if (known == null) {
            return;
        }
        UserManager.accountApi().readSession(known.getWith(), known.getChatType(), session.getReadServerSeq())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(done -> { }, e -> ak.im.utils.Log.w("SessionManager", "read not kept: " + e));
        ak.im.utils.EventBus2.sendEvent(new events.UnreadCountChangedEvent(session.getWith()));
    }
}
