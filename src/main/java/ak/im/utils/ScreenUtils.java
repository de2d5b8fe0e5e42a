package ak.im.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Sizes of the screen.
 */
public final class ScreenUtils {
    private ScreenUtils() {
    }

    /** The screen's width divided by its height, of the activity's window or else the device's. */
    public static double getRatioPixel(Activity activity) {
        DisplayMetrics metrics = activity != null ? activity.getResources().getDisplayMetrics()
                : Resources.getSystem().getDisplayMetrics();
        return (double) metrics.widthPixels / metrics.heightPixels;
    }
}
