/*
 * Gives the status bar height from the platform's own dimension resource, and the screen width
 * from the system resources, both in pixels.
 */
package ak.im.utils;

import android.content.Context;

/**
 * Sizes of the system's bars.
 */
public final class ScreenUtil {
    private ScreenUtil() {
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when no such resource exists, so the height falls back to 0.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int screenWidth() {
        return android.content.res.Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
