package ak.im.utils;

import app.im.AppContextHolder;

/**
 * String checks.
 */
public final class ResourceUtils2 {
    private ResourceUtils2() {
    }

    public static boolean isEmptyString(String s) {
        return s == null || s.isEmpty();
    }

    public static String getStrByResId(int id) {
        return AppContextHolder.get().getString(id);
    }
}
