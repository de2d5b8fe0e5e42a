package ak.im.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen-density adaptation of the app's screens.
 */
public final class AutoSizeHelper {
    private AutoSizeHelper() {
    }

    /** Gives the activity back the device's own density, undoing any adaptation. */
    public static void cancelAutoSize(Activity activity) {
        DisplayMetrics system = Resources.getSystem().getDisplayMetrics();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        metrics.density = system.density;
        metrics.densityDpi = system.densityDpi;
        metrics.scaledDensity = system.scaledDensity;
    }
}
