/*
 * Exposes another set of drawable resource IDs as static fields, each copied at class
 * initialization from the R.drawable entry of the same name. The abstract class only holds them.
 */
package app.im;

/**
 * Drawable resource IDs, read from R. They are not final, so they are read at run time.
 */
public abstract class DrawableRes {
    public static int ai_bot_head = R.drawable.ai_bot_head;
    public static int bg_menu_female = R.drawable.bg_menu_female;
    public static int bg_menu_male = R.drawable.bg_menu_male;
    public static int ic_default_bot = R.drawable.ic_default_bot;
    public static int ic_default_channel = R.drawable.ic_default_channel;
    public static int ic_default_group = R.drawable.ic_default_group;
    public static int ic_default_male = R.drawable.ic_default_male;
    public static int ic_female_white = R.drawable.ic_female_white;
    public static int ic_male_white = R.drawable.ic_male_white;
    /**
     * Icons come as a plain entry and an _unse entry, which are two separate resources.
     */
    public static int ic_menu = R.drawable.ic_menu;
    public static int ic_menu_unse = R.drawable.ic_menu_unse;
    public static int ic_search = R.drawable.ic_search;
    public static int ic_search_unse = R.drawable.ic_search_unse;
    public static int main_akey = R.drawable.main_akey;
    public static int main_akey_security = R.drawable.main_akey_security;
    public static int main_more_btn_vs = R.drawable.main_more_btn_vs;
    public static int private_cloud = R.drawable.private_cloud;
    /**
     * sec_title_unpress and unsec_title_unpress here are drawable IDs, while ColorIds has color
     * IDs under the same names. The two come from different R classes and are not interchangeable.
     */
    public static int sec_title_selector = R.drawable.sec_title_selector;
    public static int sec_title_unpress = R.drawable.sec_title_unpress;
    public static int unsec_title_selector = R.drawable.unsec_title_selector;
    public static int unsec_title_unpress = R.drawable.unsec_title_unpress;
}
