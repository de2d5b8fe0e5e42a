/*
 * Returns the empty string literal on each call.
 */
package app.drawable;

/**
 * The empty string.
 */
public final class EmptyStrings {
    private EmptyStrings() {
    }

    public static String getEmptyString() {
        return "";
    }
}
