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

    /** The hour and minute of a time, "HH:mm". */
    public static String getHM(long millis) {
        return new java.text.SimpleDateFormat("HH:mm", java.util.Locale.getDefault()).format(new java.util.Date(millis));
    }

    /** The month, day, hour and minute of a time, "MM-dd HH:mm". */
    public static String getMDHM(long millis) {
        return new java.text.SimpleDateFormat("MM-dd HH:mm", java.util.Locale.getDefault()).format(new java.util.Date(millis));
    }

    /** A call's length in seconds as "mm:ss", or "h:mm:ss" from an hour on. */
    public static String getCallDurHms(long seconds) {
        long h = seconds / 3600, m = seconds % 3600 / 60, s = seconds % 60;
        return h > 0 ? String.format(java.util.Locale.US, "%d:%02d:%02d", h, m, s)
                : String.format(java.util.Locale.US, "%02d:%02d", m, s);
    }

    /** A voice message's length in seconds, as 12". */
    public static String getAudioDur(long seconds) {
        return seconds + "\"";
    }
}
