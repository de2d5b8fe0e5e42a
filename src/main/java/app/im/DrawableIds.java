package app.im;

/**
 * Drawable resource IDs, read from R. They are not final, so they are read at run time.
 */
public abstract class DrawableIds {
    public static int beep_server = R.drawable.beep_server;
    public static int ic_default_server = R.drawable.ic_default_server;
    public static int ic_pwd_display_gray = R.drawable.ic_pwd_display_gray;
    public static int ic_pwd_hide_gray = R.drawable.ic_pwd_hide_gray;
    public static int shape_update_dot = R.drawable.shape_update_dot;
}
