package ak.im.utils;

/**
 * String checks.
 */
public final class ResourceUtils2 {
    private ResourceUtils2() {
    }

    public static boolean isEmptyString(String s) {
        return s == null || s.isEmpty();
    }

    public static String getEmptyStr() {
        return "";
    }
}
