package app.im;

/**
 * Drawable resource IDs, read from R. They are not final, so they are read at run time.
 */
public abstract class DrawableIds {
    public static int beep_server = R.drawable.beep_server;
    public static int ic_default_server = R.drawable.ic_default_server;
}
