package restart;

import android.app.Activity;
import android.content.Intent;

import ak.im.sdk.manager.AppConfigManager;
import ak.im.ui.activity.AKeyLauncherActivity;

/**
 * Restarts the app after a login ended: logs the account out when asked, closes the screen and
 * opens the launcher, which goes on to the login or the server choice.
 */
public class RestartTask {
    private final Activity activity;
    private final int reason;
    private final boolean logout;
    private boolean needRestart;

    /**
     * reason: why (8 a refused login); keepData is unused here; logout: forget the account;
     * restart: open the launcher.
     */
    public RestartTask(Activity activity, int reason, boolean keepData, boolean logout, boolean restart) {
        this.activity = activity;
        this.reason = reason;
        this.logout = logout;
        this.needRestart = restart;
    }

    public void setNeedRestart(boolean needRestart) {
        this.needRestart = needRestart;
    }

    public void start() {
        ak.im.utils.Log.i("RestartTask", "restart for reason " + reason);
        if (logout) {
            AppConfigManager.getInstance().logout();
        }
        if (needRestart) {
            activity.startActivity(new Intent(activity, AKeyLauncherActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        }
        activity.finish();
    }
}
