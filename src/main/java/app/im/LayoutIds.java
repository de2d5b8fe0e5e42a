package app.im;

/**
 * Layout resource IDs, read from R. They are not final, so they are read at run time.
 */
public abstract class LayoutIds {
    public static int activity_about_app = R.layout.activity_about_app;
    public static int activity_approval_notice = R.layout.activity_approval_notice;
    public static int activity_approval_opinion = R.layout.activity_approval_opinion;
    public static int activity_choose_enterprise = R.layout.activity_choose_enterprise;
    public static int activity_complaint_detail = R.layout.activity_complaint_detail;
    public static int activity_custom_radio = R.layout.activity_custom_radio;
    public static int activity_more_info = R.layout.activity_more_info;
    public static int activity_settings = R.layout.activity_settings;
    public static int activity_user_auth = R.layout.activity_user_auth;
    public static int app_logo_layout = R.layout.app_logo_layout;
    public static int change_server_dialog_item = R.layout.change_server_dialog_item;
    public static int dialog_youth_mode_enable = R.layout.dialog_youth_mode_enable;
    public static int dialog_youth_mode_password = R.layout.dialog_youth_mode_password;
    public static int rate_layout_dialog = R.layout.rate_layout_dialog;
    public static int secondsview = R.layout.secondsview;
}
