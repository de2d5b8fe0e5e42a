/*
 * Returns the screen height in pixels, as the context's resources report it.
 */
package ak.im.utils;

import android.content.Context;

/**
 * The screen's size.
 */
public final class ScreenMetrics {
    private ScreenMetrics() {
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
