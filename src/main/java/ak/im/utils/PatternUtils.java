package ak.im.utils;

import java.util.regex.Pattern;

/**
 * The patterns that turn parts of a message into links.
 */
public final class PatternUtils {
    /** An address with its scheme. */
    public static final Pattern FULL_URL = Pattern.compile("(https?|ftp)://[\\w.-]+(:\\d+)?(/[\\w./?%&=#~+-]*)?");
    /** An address without scheme, starting with www. */
    public static final Pattern WEB_URL = Pattern.compile("(?<![/\\w])www\\.[\\w.-]+(/[\\w./?%&=#~+-]*)?");
    private static final Pattern PHONE = Pattern.compile("(?<!\\d)\\+?\\d{7,15}(?!\\d)");

    private PatternUtils() {
    }

    /** Phone numbers. */
    public static Pattern getPattern() {
        return PHONE;
    }
}
