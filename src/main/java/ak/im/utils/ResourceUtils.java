/*
 * Reads strings from a context's resources, formatted with arguments when given, and tells whether
 * the context's current configuration lays text out right to left.
 */
package ak.im.utils;

import android.content.Context;

/**
 * Reads the app's resources.
 */
public final class ResourceUtils {
    private ResourceUtils() {
    }

    public static String getString(Context context, int id) {
        return context.getString(id);
    }

    public static String getString(Context context, int id, Object... args) {
        // The arguments fill the string's format placeholders in order, as String.format does.
        return context.getString(id, args);
    }

    /** Whether the layout runs right to left. */
    public static boolean isRtl(Context context) {
        return context.getResources().getConfiguration().getLayoutDirection() == android.view.View.LAYOUT_DIRECTION_RTL;
    }
}
