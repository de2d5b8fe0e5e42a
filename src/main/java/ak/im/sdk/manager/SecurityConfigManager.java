package ak.im.sdk.manager;

/**
 * The account's security settings: the app-lock pattern (youth mode keeps its password there) and
 * whether pushes stop while the desktop client is active. They live in AppConfigManager's store,
 * so what one of the two writes the other reads.
 */
public class SecurityConfigManager {
    private static SecurityConfigManager instance;

    public static synchronized SecurityConfigManager getInstance() {
        if (instance == null) {
            instance = new SecurityConfigManager();
        }
        return instance;
    }

    public String getPatternUnlockCode() {
        return AppConfigManager.getInstance().getPatternUnlockCode();
    }

    public void setPatternUnlockCode(String code) {
        AppConfigManager.getInstance().setPatternUnlockCode(code);
    }

    public void updateClosePushWhenDeskTopActive(boolean close) {
        AppConfigManager.getInstance().setClosePushWhenDesktopActive(close);
    }
}
