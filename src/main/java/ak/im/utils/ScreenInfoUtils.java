package ak.im.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * The screen's size and density, for the log.
 */
public final class ScreenInfoUtils {
    private ScreenInfoUtils() {
    }

    public static String getScreenInfo(Activity activity) {
        DisplayMetrics m = activity.getResources().getDisplayMetrics();
        return m.widthPixels + "x" + m.heightPixels + "@" + m.density;
    }
}
