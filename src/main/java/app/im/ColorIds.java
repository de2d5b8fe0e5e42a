package app.im;

/**
 * Color resource IDs, read from R. They are not final, so they are read at run time.
 */
public abstract class ColorIds {
    public static int bonchat_enable_gray = R.color.bonchat_enable_gray;
    public static int btn_login_beep = R.color.btn_login_beep;
    public static int gray_d8 = R.color.gray_d8;
    public static int image_loading = R.color.image_loading;
    public static int red_f4 = R.color.red_f4;
    public static int transparent_absolute = R.color.transparent_absolute;
    public static int white = R.color.white;
}
