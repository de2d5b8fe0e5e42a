package ak.im.sdk.manager;

/**
 * The AKey (the hardware key) and security mode, which it switches on.
 */
public class AKeyManager {
    private static AKeyManager instance;
    private static volatile boolean security;

    public static synchronized AKeyManager getInstance() {
        if (instance == null) {
            instance = new AKeyManager();
        }
        return instance;
    }

    /** Whether security mode is on. */
    public static boolean isSecurity() {
        return security;
    }
}
