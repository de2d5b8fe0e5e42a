/*
 * Forwards log calls to android.util.Log at the debug, info, warning and error levels. Each
 * two-argument method first turns the message into text with String.valueOf, so a null message
 * prints as null.
 */
package ak.im.utils;

/**
 * The app's log: android.util.Log under the app's tags; null messages are logged as "null".
 */
public final class Log {
    private Log() {
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        // debug is the same call as d, so both give the same output at the same level.
        d(tag, msg);
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        android.util.Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable e) {
        // Unlike the two-argument methods, the message goes to the platform as given, without
        // String.valueOf, together with the throwable.
        android.util.Log.e(tag, msg, e);
    }
}
