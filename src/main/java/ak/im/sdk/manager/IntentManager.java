package ak.im.sdk.manager;

/**
 * Intents that wait for the home screen: a call or chat opened from a notification. The app's
 * notifications come with the chat connection; until then none waits.
 */
public class IntentManager {
    private static final IntentManager singleton = new IntentManager();

    public static IntentManager getSingleton() {
        return singleton;
    }

    public void checkAVPushIntent() {
    }

    public void handleChatIntent() {
    }
}
