package ak.im.uitls;

/**
 * Small text helpers.
 */
public final class AKTools {
    private AKTools() {
    }

    /** An unread count for a badge: "999+" above 999. */
    public static String getUnreadNum(int count) {
        return count > 999 ? "999+" : String.valueOf(count);
    }
}
