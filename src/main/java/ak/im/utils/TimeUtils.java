package ak.im.utils;

import java.util.Calendar;

/**
 * Time helpers, in ms.
 */
public final class TimeUtils {
    private TimeUtils() {
    }

    /** The current time. */
    public static long getRightTime() {
        return System.currentTimeMillis();
    }

    public static boolean isTheSameDay(long a, long b) {
        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(a);
        Calendar cb = Calendar.getInstance();
        cb.setTimeInMillis(b);
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR) && ca.get(Calendar.DAY_OF_YEAR) == cb.get(Calendar.DAY_OF_YEAR);
    }
}
