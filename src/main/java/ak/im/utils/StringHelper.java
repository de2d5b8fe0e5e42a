package ak.im.utils;

import app.im.AppContextHolder;

/**
 * Small checks and lookups of strings.
 */
public final class StringHelper {
    private StringHelper() {
    }

    /** Whether the text looks like a phone number: digits (6 to 15), an optional "+" first. */
    public static boolean bonchatJudgePhone(String text) {
        return text != null && text.matches("\\+?[0-9]{6,15}");
    }

    public static String getStrByResId(int id) {
        return AppContextHolder.get().getString(id);
    }

    /** Whether the text is an id joined to its server, "id:server". */
    public static boolean isContainsSplicerName(String text) {
        return text != null && text.indexOf(':') > 0;
    }
}
