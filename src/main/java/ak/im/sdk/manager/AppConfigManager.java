package ak.im.sdk.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import ak.im.module.LoginConfig;
import ak.im.module.Server;
import ak.im.module.UpdateBean;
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

    private static final String KEY_PATTERN_UNLOCK_CODE = "pattern_unlock_code";
    private static final String KEY_CLOSE_PUSH_WHEN_DESKTOP_ACTIVE = "close_push_when_desktop_active";

    /** The app-lock pattern; youth mode keeps its password here too (see SecurityConfigManager). */
    public String getPatternUnlockCode() {
        return prefs.getString(KEY_PATTERN_UNLOCK_CODE, null);
    }

    public void setPatternUnlockCode(String code) {
        prefs.edit().putString(KEY_PATTERN_UNLOCK_CODE, code).apply();
    }

    /** Pushes stop while the desktop client is active; off means youth mode is on. */
    public boolean isClosePushWhenDesktopActive() {
        return prefs.getBoolean(KEY_CLOSE_PUSH_WHEN_DESKTOP_ACTIVE, true);
    }

    public void setClosePushWhenDesktopActive(boolean close) {
        prefs.edit().putBoolean(KEY_CLOSE_PUSH_WHEN_DESKTOP_ACTIVE, close).apply();
    }

    /** The installed version name. */
    public String getVersion() {
        Context context = AppContextHolder.get();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The installed version as the user sees it (see UpdateManager.getBigVersion). */
    public String getBigVersion() {
        return UpdateManager.manager.getInstance().getBigVersion(getVersion());
    }

    /** A build for one customer's own deployment; this build is the general one. */
    public boolean isProjectMode() {
        return false;
    }

    /** Every upgrade is offered; the app has no way to skip one. */
    public boolean needHideUpdatePop(UpdateBean bean) {
        return false;
    }
}
