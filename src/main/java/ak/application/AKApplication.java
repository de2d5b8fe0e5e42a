package ak.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import ak.im.sdk.manager.AppConfigManager;
import ak.im.utils.EventBus2;
import ak.smack.IqChannel;
import app.im.AppContextHolder;
import events.ToastEvent;
import app.im.R;

/**
 * The application: keeps the application context and the running activities, shows the toasts
 * that the app asks for and has the message store destroy a contact's messages when asked.
 */
public class AKApplication extends Application {
    private static final List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        AppContextHolder.set(this);
        IqChannel.registerProviders();
        app.im.BeepSettingActivity.applyThemeMode(AppConfigManager.getInstance().getAppThemeMode());
        EventBus2.register(this);
        ak.im.utils.AkeyChatUtils.registerNewReceiver(this, new ak.im.sdk.manager.MessageManager.DeleteContactMsgReceiver(),
                new android.content.IntentFilter(app.im.AppConstants.deleteContactMsgAction));
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }
        });
    }

    public static Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /**
     * An account is logged in when the login config holds one, with its server.
     */
    public static boolean isAppHadLogin() {
        AppConfigManager config = AppConfigManager.getInstance();
        return config.getUsername() != null && config.getServer() != null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onToastEvent(ToastEvent event) {
        Toast.makeText(this, event.getText() != null ? event.getText() : getString(event.getTextId()),
                Toast.LENGTH_SHORT).show();
    }

    /** When the app started, in ms. */
    public static long appInitTime = System.currentTimeMillis();
    private static boolean firstLogin;

    public static boolean isAppDebug() {
        return (AppContextHolder.get().getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** Closes the device-management screen, which only the master device may show. */
    public static void finishDeviceActivity() {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity instanceof app.im.NewManageOnlineDeviceActivity) {
                activity.finish();
            }
        }
    }

    /** Whether this is the first login of the account on this device. */
    public static boolean isFirstLogin() {
        return firstLogin;
    }

    public static void setFirstLogin(boolean first) {
        firstLogin = first;
    }

    public static String getAppName() {
        return AppContextHolder.get().getString(app.im.R.string.app_name);
    }

    /** The push service the app uses; none but its own connection. */
    public static String getPushType() {
        return "none";
    }

    public static String getRealPushType() {
        return getPushType();
    }

    public static int getAppVersionCode() {
        Context context = AppContextHolder.get();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Closes every screen but the home screen. */
    public static void finishOtherActivityExceptMain() {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!(activity instanceof ak.im.ui.activity.MainActivity)) {
                activity.finish();
            }
        }
    }

    /** Makes the app's folder for files. */
    public static void initRootPath() {
        new java.io.File(AppContextHolder.get().getFilesDir(), "akey").mkdirs();
    }
}
