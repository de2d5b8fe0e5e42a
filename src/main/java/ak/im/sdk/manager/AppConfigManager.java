package ak.im.sdk.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import ak.im.module.LoginConfig;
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
}
