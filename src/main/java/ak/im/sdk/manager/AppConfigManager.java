package ak.im.sdk.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import ak.im.module.IMMessage;
import ak.im.module.LoginConfig;
import ak.im.module.UpdateBean;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ak.im.module.LoginConfig;
import ak.im.module.RequestSignUpResult;
import ak.im.module.ResetPwdData;
import ak.im.module.Server;
import ak.im.utils.AkeyChatUtils;
import ak.network.AKApi;
import ak.im.module.UpdateBean;
import app.im.AppContextHolder;
import app.im.R;
import base.ApiResponse;
import client.AKApiFactory;
import io.reactivex.Flowable;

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
        loginAccount = mLoginCfg.getUsername();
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

    /** Whether the chosen server turns the named setting on. */
    public boolean isServerOn(String setting) {
        return getServer() != null && getServer().isOn(setting);
    }

    public boolean supportNormalFeedback() {
        return isServerOn("feedback");
    }

    public boolean isSupportDLP() {
        return false;
    }

    /** The phone's address book is offered where the server says so. */
    public boolean isShowAddress() {
        return isServerOn("address");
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
        return getInstance().isServerOn("channel");
    }

    public static boolean isSupportBot() {
        return getInstance().isServerOn("bot");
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

    /** The account logged in when the app started. */
    public String loginAccount;
    /** The account asks to be recovered at the next login. */
    public boolean recoverAccount;
    /** Push settings: FCM not used, the auto-start tip needed, a tip shown, FCM push on. */
    public boolean dontUseFcm;
    public boolean needAutoStartTip;
    public boolean fcmTipShown;
    public boolean fcmPushEnabled;
    private static final String KEY_HAD_AUTO_RATE = "had_auto_rate";
    private static final String KEY_HAD_CLOSED_SYSTEM_NOTIFY = "had_closed_system_notify";
    private com.tencent.mmkv.MMKV mmkv;

    /** The app's small flags and times (shown tips, last checks, ...). */
    public synchronized com.tencent.mmkv.MMKV getMMKV() {
        if (mmkv == null) {
            mmkv = com.tencent.mmkv.MMKV.mmkvWithID(AppContextHolder.get(), "app");
        }
        return mmkv;
    }

    /** Security mode does not stop by itself when the app goes to the background. */
    public boolean isSecurityAutoClose() {
        return false;
    }

    /** Plain mode (without security mode) is offered. */
    public boolean isSupportPlainMode() {
        return true;
    }

    /** The servers here offer no news tab. */
    public boolean isSupportNews() {
        return false;
    }

    /** The workspace tab opens where the server says so. */
    public boolean isWorkspaceOpen() {
        return isServerOn("workspace");
    }

    public String getWorkspaceName(Context context) {
        return context.getString(R.string.workspace);
    }

    /** Whether the server is up, with its status text. */
    public kotlin.Pair<Boolean, String> getCurrentServerStatus() {
        return new kotlin.Pair<>(getServer() != null, "");
    }

    private static final String KEY_COUNTRY = "country";
    private RequestSignUpResult reqSignUpResult;
    private ResetPwdData mReqsetPwdData;

    public static boolean isSupportSmsService() {
        return AppContextHolder.get().getResources().getBoolean(R.bool.support_sms_service);
    }

    public String getServerId() {
        Server server = getServer();
        return server == null ? null : server.getId();
    }

    /**
     * Saves the server that discovery found; what the user typed to find it is kept.
     */
    public void setAndSaveServerInfo(Server server) {
        Server old = getServer();
        if (old != null && server.getUserInput() == null) {
            server.setUserInput(old.getUserInput());
        }
        mLoginCfg.setServer(server);
        saveLoginConfig();
    }

    /**
     * The API of the chosen server.
     */
    public AKApi getServerApi() {
        String host = getServer().getHost();
        return new AKApiFactory(host, false, AkeyChatUtils.isNeedVerifyCertificate(host)).getAkapi();
    }

    /**
     * The countries of the app's language, rows of [name, phone code, region].
     */
    public List<List<String>> getCurrentLanguageCountryList() {
        List<List<String>> rows = new ArrayList<>();
        for (String row : AppContextHolder.get().getResources().getStringArray(R.array.signup_country_list)) {
            rows.add(Arrays.asList(row.split(",")));
        }
        return rows;
    }

    /** The chosen country (the first of the list until one is chosen). */
    private List<String> country() {
        String saved = prefs.getString(KEY_COUNTRY, null);
        return saved != null ? Arrays.asList(saved.split(",", -1)) : getCurrentLanguageCountryList().get(0);
    }

    public String getCountryName() {
        return country().get(0);
    }

    public String getCountryCode() {
        return country().get(1);
    }

    public String getCountryRegion() {
        return country().get(2);
    }

    public void setCountryDate(String code, String name, String region) {
        prefs.edit().putString(KEY_COUNTRY, name + "," + code + "," + region).apply();
    }

    public RequestSignUpResult getReqSignUpResult() {
        return reqSignUpResult;
    }

    public void setReqSignUpResult(RequestSignUpResult result) {
        reqSignUpResult = result;
    }

    /**
     * Asks the server for a sign-up request id, and so for an SMS code to the phone (v1).
     */
    public Flowable<RequestSignUpResult> getRequestIdBeforeSign(String wholePhone, int sendCount, String purePhone) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", wholePhone);
        params.put("pure_phone", purePhone);
        params.put("country_code", getCountryCode());
        params.put("send_count", String.valueOf(sendCount));
        return getServerApi().signUp(params);
    }

    public Flowable<ApiResponse> verifySMSCodeForSignUp(String reqId, String code) {
        Map<String, String> params = new HashMap<>();
        params.put("reqid", reqId);
        params.put("smscode", code);
        return getServerApi().verifySMSCodeForSignUp(params);
    }

    /** Makes the account of the verified sign-up request with its nickname and password. */
    public Flowable<ApiResponse> doSignUp(String reqId, String nickname, String password) {
        Map<String, String> params = new HashMap<>();
        params.put("reqid", reqId);
        params.put("nickname", nickname);
        params.put("password", password);
        return getServerApi().doSignUp(params);
    }

    public ResetPwdData getmReqsetPwdData() {
        return mReqsetPwdData;
    }

    public void setmReqsetPwdData(ResetPwdData data) {
        mReqsetPwdData = data;
    }

    /**
     * Asks the server for a password-reset request id, and so for an SMS code to the phone.
     */
    public Flowable<ResetPwdData> getRequestAndSMSCodeForResetPwd(String phone, int sendCount) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("send_count", String.valueOf(sendCount));
        return getServerApi().getSMSCodeForResetPassword(params);
    }

    public Flowable<ResetPwdData> verifySMSCodeForResetPwd(String reqId, String code) {
        Map<String, String> params = new HashMap<>();
        params.put("reqid", reqId);
        params.put("smscode", code);
        return getServerApi().verifySMSCodeForResetPwd(params);
    }

    public Flowable<ResetPwdData> doResetPwd(String reqId, String password) {
        Map<String, String> params = new HashMap<>();
        params.put("reqid", reqId);
        params.put("password", password);
        return getServerApi().resetPwd(params);
    }

    public boolean isLoginByFeedBack() {
        return mLoginCfg.isLoginByFeedBack();
    }

    public void setLoginByFeedBack(boolean byFeedBack, boolean save) {
        mLoginCfg.setLoginByFeedBack(byFeedBack);
        if (save) {
            saveLoginConfig();
        }
    }

    /**
     * Saves the login config; with now, before returning.
     */
    public void saveLoginConfig(boolean now) {
        SharedPreferences.Editor editor = prefs.edit().putString(KEY_LOGIN_CONFIG, gson.toJson(mLoginCfg));
        if (now) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    public String getPassword() {
        return mLoginCfg.getPassword();
    }

    public void setPassword(String password) {
        mLoginCfg.setPassword(password);
    }

    public String getEncryptedPassword() {
        return mLoginCfg.getEncryptedPassword();
    }

    public void setEncryptedPassword(String password) {
        mLoginCfg.setEncryptedPassword(password);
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

    /** The server's version; the servers here don't tell it. */
    public String getServerVersion() {
        return "";
    }

    /** Forgets the account, when it is the logged-in one. */
    public void deleteAccount(String account) {
        if (account != null && account.equals(getUsername())) {
            logout();
        }
    }

    /** Forgets the logged-in account; the server stays chosen. */
    public void logout() {
        mLoginCfg.setUsername(null);
        saveLoginConfig();
    }

    /** The language the user chose for the app, or null to follow the system. */
    public String getLanguage() {
        return null;
    }

    /** 0: the language follows the system. */
    public int getChooseLan() {
        return 0;
    }

    /** 0: no lock mode (3 would forbid snapshots of opened pages). */
    public int getLockMode() {
        return 0;
    }

    /** 0 connected, 1 connecting, 2 syncing: the account's data is loaded at once here. */
    public int getLoginStatus() {
        return 0;
    }

    /** 0 follows the system, 1 day, 2 night: the user's choice (0 until one is made). */
    public int getAppThemeMode() {
        return prefs.getInt(KEY_APP_THEME_MODE, 0);
    }

    /** Whether another push service registered; none is used. */
    public boolean isSuccessForPush() {
        return false;
    }

    public boolean isHadAutoRate() {
        return prefs.getBoolean(KEY_HAD_AUTO_RATE, false);
    }

    public void setHadAutoRate(boolean rated) {
        prefs.edit().putBoolean(KEY_HAD_AUTO_RATE, rated).apply();
    }

    /** The key of the account's table of interrupted forwards. */
    public String transFormTableKey() {
        return "transform_table_" + getUsername();
    }

    public void setHadClosedSysTemNotify(boolean closed) {
        prefs.edit().putBoolean(KEY_HAD_CLOSED_SYSTEM_NOTIFY, closed).apply();
    }

    /** Downloads the login page of the file service; the servers here have none. */
    public void downLoadSeaweedLogin() {
    }

    /** The servers here offer no security code. */
    public boolean supportSecurityCode() {
        return false;
    }

    private static final String KEY_APP_THEME_MODE = "app_theme_mode";
    private static final String KEY_USER_FOLDERS = "user_folders_";
    private java.util.LinkedHashMap<String, ak.im.module.UserFolderItem> userFolderMap;
    /** The account whose folders userFolderMap holds. */
    private String userFolderAccount;

    public void setAppThemeMode(int mode) {
        prefs.edit().putInt(KEY_APP_THEME_MODE, mode).apply();
    }

    /**
     * The account's session folders in their order, by id; the first, id "", holds all sessions.
     */
    public synchronized java.util.LinkedHashMap<String, ak.im.module.UserFolderItem> getUserFolderMap() {
        if (userFolderMap == null || !java.util.Objects.equals(userFolderAccount, getUsername())) {
            userFolderAccount = getUsername();
            userFolderMap = new java.util.LinkedHashMap<>();
            userFolderMap.put("", new ak.im.module.UserFolderItem("",
                    AppContextHolder.get().getString(R.string.lng_session_folder_all)));
            ak.im.module.UserFolderItem[] saved = gson.fromJson(prefs.getString(KEY_USER_FOLDERS + getUsername(), "[]"),
                    ak.im.module.UserFolderItem[].class);
            for (ak.im.module.UserFolderItem folder : saved) {
                userFolderMap.put(folder.getFolderID(), folder);
            }
        }
        return userFolderMap;
    }

    /** Saves the folders of getUserFolderMap, in its order, but for the first (all sessions). */
    public synchronized void saveUserFolderMap() {
        List<ak.im.module.UserFolderItem> folders = new ArrayList<>(getUserFolderMap().values());
        folders.remove(0);
        prefs.edit().putString(KEY_USER_FOLDERS + getUsername(), gson.toJson(folders)).apply();
    }

    /** Whether users found by a search are friends at once; the servers here ask them first. */
    public boolean isAllowAutoAddFriend() {
        return false;
    }

    /** The country row ([name, code, region]) whose code the whole number ("00" code number) starts with, or null. */
    public List<String> getCountryBeanByPhone(String phone) {
        for (List<String> country : getCurrentLanguageCountryList()) {
            if (phone != null && phone.startsWith("00" + country.get(1))) {
                return country;
            }
        }
        return null;
    }

    /** Whether receipts of single chats are shown. */
    public boolean getPrivacyShowSwitch() {
        return true;
    }

    /** Whether this account answers the server's feedback; the accounts here don't. */
    public boolean isFeedBackMaster() {
        return false;
    }

    public boolean canDealFeedback() {
        return false;
    }
}
