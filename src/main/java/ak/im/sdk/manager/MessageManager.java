package ak.im.sdk.manager;

/**
 * The account's messages.
 */
public class MessageManager {
    private static MessageManager instance;

    public static synchronized MessageManager getInstance() {
        if (instance == null) {
            instance = new MessageManager();
        }
        return instance;
    }

    /** Whether the message store is ready: once the account's data is loaded. */
    public boolean isInit() {
        return UserManager.getInstance().getUserMe() != null;
    }
}
