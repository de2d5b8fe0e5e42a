package ak.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.widget.Toast;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import ak.im.sdk.manager.AppConfigManager;
import ak.im.utils.EventBus2;
import app.im.AppContextHolder;
import events.ToastEvent;

/**
 * The application: keeps the application context and the running activities.
 */
public class AKApplication extends Application {
    private static final List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        AppContextHolder.set(this);
        EventBus2.register(toasts);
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

    private static final Toasts toasts = new Toasts();

    /** Shows the toast events that the screens post. */
    public static final class Toasts {
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(ToastEvent event) {
            Toast.makeText(AppContextHolder.get(), event.getText(), Toast.LENGTH_SHORT).show();
        }
    }
}
