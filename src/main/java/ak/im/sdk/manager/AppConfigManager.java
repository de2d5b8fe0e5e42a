package ak.im.sdk.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import ak.im.module.IMMessage;
import ak.im.module.LoginConfig;
import ak.im.module.UpdateBean;
import ak.im.module.Server;
import app.im.AppContextHolder;
import app.im.R;

/**
 * The app's settings, kept in SharedPreferences: the base URL of the discovery server, the login
 * config (account and server) and the OSS centre host.
 */
public class AppConfigManager {
    private static final String PREFS = "app_config";
    private static final String KEY_BASE_URL = "base_url";
    private static final String KEY_LOGIN_CONFIG = "login_config";
    private static final String KEY_OSS_CENTER_HOST = "oss_center_host";
    private static AppConfigManager instance;

    private final SharedPreferences prefs;
    private final Gson gson = new Gson();
    private LoginConfig mLoginCfg;

    private AppConfigManager(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        mLoginCfg = gson.fromJson(prefs.getString(KEY_LOGIN_CONFIG, "{}"), LoginConfig.class);
    }

    public static synchronized AppConfigManager getInstance() {
        if (instance == null) {
            instance = new AppConfigManager(AppContextHolder.get());
        }
        return instance;
    }

    public static boolean isSupportRegisterUser() {
        return AppContextHolder.get().getResources().getBoolean(R.bool.support_register_user);
    }

    /**
     * The discovery server's base URL, ending in "/".
     */
    public String getBaseURL() {
        return prefs.getString(KEY_BASE_URL, AppContextHolder.get().getString(R.string.default_base_url));
    }

    public void setBaseURL(String baseURL) {
        prefs.edit().putString(KEY_BASE_URL, baseURL).apply();
    }

    public String getOssCenterHost() {
        return prefs.getString(KEY_OSS_CENTER_HOST, null);
    }

    public void setOssCenterHost(String host) {
        prefs.edit().putString(KEY_OSS_CENTER_HOST, host).apply();
    }

    public LoginConfig getmLoginCfg() {
        return mLoginCfg;
    }

    public void saveLoginConfig() {
        prefs.edit().putString(KEY_LOGIN_CONFIG, gson.toJson(mLoginCfg)).apply();
    }

    public Server getServer() {
        return mLoginCfg.getServer();
    }

    public String getUsername() {
        return mLoginCfg.getUsername();
    }

    /** Requests of other boxes to connect to this one: their number and the last one. */
    public static int lastConnectReqCount = 0;
    public static IMMessage lastConnectReq = null;
    private static final String KEY_SIGN_UP = "sign_up";
    private static final String KEY_PATTERN_UNLOCK_CODE = "pattern_unlock_code";
    private static final String KEY_CLOSE_PUSH_WHEN_DESKTOP_ACTIVE = "close_push_when_desktop_active";

    /** Screenshots of secure screens are blocked. */
    public boolean supportScreenshot() {
        return false;
    }

    /** The id the server was found by. */
    public String getDiscoveryId() {
        return getServer() == null ? null : getServer().getId();
    }

    /** This device is the account's only device, so its master device. */
    public boolean isMasterDevice() {
        return true;
    }

    /** The box's master account; the servers here name none. */
    public String getBoxMasterName() {
        return null;
    }

    /** The base URL of the server's web pages. */
    public String getM5MBase() {
        return getServer() == null ? getBaseURL() : getServer().getHost();
    }

    /** Every upgrade is offered; none is hidden. */
    public boolean needHideUpdatePop(UpdateBean bean) {
        return false;
    }

    public boolean supportNormalFeedback() {
        return false;
    }

    public boolean isSupportDLP() {
        return false;
    }

    /** The phone's address book is not offered. */
    public boolean isShowAddress() {
        return false;
    }

    public boolean isOffServerModel() {
        return false;
    }

    /** Whether the account was just signed up on this device. */
    public boolean isSignUp() {
        return prefs.getBoolean(KEY_SIGN_UP, false);
    }

    public void setSignUp(boolean signUp) {
        prefs.edit().putBoolean(KEY_SIGN_UP, signUp).apply();
    }

    /** A suffix for the contacts count; none. */
    public String showContacrsUi() {
        return "";
    }

    public static boolean isSupportChannel() {
        return false;
    }

    public static boolean isSupportBot() {
        return false;
    }

    public String getPatternUnlockCode() {
        return prefs.getString(KEY_PATTERN_UNLOCK_CODE, null);
    }

    public void setPatternUnlockCode(String code) {
        prefs.edit().putString(KEY_PATTERN_UNLOCK_CODE, code).apply();
    }

    public boolean isClosePushWhenDesktopActive() {
        return prefs.getBoolean(KEY_CLOSE_PUSH_WHEN_DESKTOP_ACTIVE, true);
    }

    public void setClosePushWhenDesktopActive(boolean close) {
        prefs.edit().putBoolean(KEY_CLOSE_PUSH_WHEN_DESKTOP_ACTIVE, close).apply();
    }
}
