/*
 * Gives the rest of the app the color resource IDs through plain static fields, each set from the
 * R.color entry of the same name when the class is first initialized. The class is abstract but
 * has no members to implement, so it is never instantiated and serves only as a holder.
 */
package app.im;

/**
 * Color resource IDs, read from R. They are not final, so they are read at run time.
 */
public abstract class ColorIds {
    /**
     * These are IDs to pass to resource lookups, not color values. Since none is final, an
     * assignment anywhere changes what every later reader gets.
     */
    public static int blue_bonchat = R.color.blue_bonchat;
    public static int bonchat_enable_gray = R.color.bonchat_enable_gray;
    public static int bonchat_text_black = R.color.bonchat_text_black;
    public static int btn_login_beep = R.color.btn_login_beep;
    public static int gray_99 = R.color.gray_99;
    public static int gray_d8 = R.color.gray_d8;
    public static int gray_ref = R.color.gray_ref;
    public static int grey = R.color.grey;
    public static int image_loading = R.color.image_loading;
    public static int login_anim_color = R.color.login_anim_color;
    public static int main_green = R.color.main_green;
    public static int red = R.color.red;
    public static int red_f4 = R.color.red_f4;
    public static int sec_title_txt_color = R.color.sec_title_txt_color;
    public static int sec_title_unpress = R.color.sec_title_unpress;
    public static int slide_menu_light_txt_color = R.color.slide_menu_light_txt_color;
    public static int theme_bg_od = R.color.theme_bg_od;
    public static int title_bg = R.color.title_bg;
    public static int topic_color = R.color.topic_color;
    public static int transparent_absolute = R.color.transparent_absolute;
    public static int unsec_title_txt_color = R.color.unsec_title_txt_color;
    public static int unsec_title_unpress = R.color.unsec_title_unpress;
    public static int white = R.color.white;
    public static int white_ee = R.color.white_ee;
}
