package ak.im.sdk.manager;

import ak.im.module.IdentificationStatus;
import ak.im.module.User;
import ak.im.utils.AkeyChatUtils;
import base.ApiResponse;
import client.AKApiFactory;
import io.reactivex.Observable;

/**
 * The logged-in user (me), the account's identification status and its settings on the server.
 */
public class UserManager {
    private static UserManager instance;
    private User userMe;
    /** 1 identification off, 2 identified, 3 not identified. */
    private int identityStatus = 1;

    public static synchronized UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    /** The AKApi of the account's server. */
    public static ak.network.AKApi accountApi() {
        String host = AppConfigManager.getInstance().getServer().getHost();
        String baseUrl = host.endsWith("/") ? host : host + "/";
        return new AKApiFactory(baseUrl, true, AkeyChatUtils.isNeedVerifyCertificate(baseUrl)).getAkapi();
    }

    /** The account of the login config, on its server; null when none is logged in. */
    public User getUserMe() {
        AppConfigManager config = AppConfigManager.getInstance();
        if (userMe == null && config.getUsername() != null && config.getServer() != null) {
            userMe = new User();
            userMe.setName(config.getUsername());
            userMe.setHost(config.getServer().getId());
        }
        return userMe;
    }

    public int getIdentityStatus() {
        return identityStatus;
    }

    public void setIdentificationStatus(IdentificationStatus status) {
        identityStatus = !status.getEnabled() ? 1 : status.getIdentified() ? 2 : 3;
    }

    public Observable<IdentificationStatus> checkIdentityStatus() {
        return accountApi().getIdentificationStatus();
    }

    /**
     * Uploads one of the account's settings (appLockPattern, close_push_when_desktop_active) as it
     * is stored here; answers "success" or the server's description. Blocks: call it off the main
     * thread.
     */
    public String setMyPropertiesToServer(String key) {
        AppConfigManager config = AppConfigManager.getInstance();
        String value = "appLockPattern".equals(key) ? config.getPatternUnlockCode()
                : String.valueOf(config.isClosePushWhenDesktopActive());
        ApiResponse result = accountApi().setUserProperty(key, value == null ? "" : value).blockingFirst();
        return result.getReturnCode() == 0 ? "success" : result.getDescription();
    }
}
