package hiboard;

import android.content.Intent;

import app.im.AppContextHolder;

/**
 * Whether the HiBoard app is installed: whether something opens its action.
 */
public final class HiBoardUtils {
    private HiBoardUtils() {
    }

    public static boolean hiBoardInstalled() {
        return !AppContextHolder.get().getPackageManager()
                .queryIntentActivities(new Intent(HiBoardActions.openJwmxAction), 0).isEmpty();
    }
}
