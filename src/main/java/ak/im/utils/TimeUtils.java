package ak.im.utils;

import java.util.Calendar;

/**
 * The time, and parts of a time.
 */
public final class TimeUtils {
    private TimeUtils() {
    }

    /** The current time in milliseconds. */
    public static long getRightTime() {
        return System.currentTimeMillis();
    }

    /** The year of the time, in the device's time zone. */
    public static int getYear(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar.get(Calendar.YEAR);
    }

    public static boolean isTheSameDay(long a, long b) {
        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(a);
        Calendar cb = Calendar.getInstance();
        cb.setTimeInMillis(b);
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR) && ca.get(Calendar.DAY_OF_YEAR) == cb.get(Calendar.DAY_OF_YEAR);
    }
}
