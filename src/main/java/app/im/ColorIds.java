package app.im;

/**
 * Color resource IDs, read from R. They are not final, so they are read at run time.
 */
public abstract class ColorIds {
    public static int btn_login_beep = R.color.btn_login_beep;
}
