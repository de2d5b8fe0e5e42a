package app.im;

/**
 * Color resource IDs, read from R. They are not final, so they are read at run time.
 */
public abstract class ColorIds {
    public static int transparent_absolute = R.color.transparent_absolute;
}
