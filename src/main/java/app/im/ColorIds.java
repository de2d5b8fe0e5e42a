package app.im;

/**
 * Color resource IDs, read from R. They are not final, so they are read at run time.
 */
public abstract class ColorIds {
    public static int image_loading = R.color.image_loading;
}
