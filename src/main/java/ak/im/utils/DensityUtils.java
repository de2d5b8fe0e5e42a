package ak.im.utils;

import app.im.AppContextHolder;

/**
 * Converts density-independent sizes to pixels of this screen.
 */
public final class DensityUtils {
    private DensityUtils() {
    }

    public static int dip2px(float dp) {
        return Math.round(dp * AppContextHolder.get().getResources().getDisplayMetrics().density);
    }
}
