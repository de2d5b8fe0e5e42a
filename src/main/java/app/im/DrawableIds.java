package app.im;

/**
 * Drawable resource IDs, read from R. They are not final, so they are read at run time.
 */
public abstract class DrawableIds {
    public static int arrow_down = R.drawable.arrow_down;
    public static int arrow_right = R.drawable.arrow_right;
    public static int beep_server = R.drawable.beep_server;
    public static int ic_default_server = R.drawable.ic_default_server;
    public static int ic_pwd_display_gray = R.drawable.ic_pwd_display_gray;
    public static int ic_pwd_hide_gray = R.drawable.ic_pwd_hide_gray;
    public static int ic_user_forbidden = R.drawable.ic_user_forbidden;
    public static int ic_user_selected = R.drawable.ic_user_selected;
    public static int ic_user_unselect = R.drawable.ic_user_unselect;
    public static int shape_update_dot = R.drawable.shape_update_dot;
}
