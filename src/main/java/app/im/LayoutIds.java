package app.im;

/**
 * Layout resource IDs, read from R. They are not final, so they are read at run time.
 */
public abstract class LayoutIds {
    public static int activity_approval_notice = R.layout.activity_approval_notice;
    public static int activity_approval_opinion = R.layout.activity_approval_opinion;
    public static int activity_choose_enterprise = R.layout.activity_choose_enterprise;
    public static int activity_complaint_detail = R.layout.activity_complaint_detail;
    public static int activity_custom_radio = R.layout.activity_custom_radio;
    public static int activity_image_select_preview = R.layout.activity_image_select_preview;
    public static int activity_more_info = R.layout.activity_more_info;
    public static int activity_sip_call = R.layout.activity_sip_call;
    public static int activity_user_auth = R.layout.activity_user_auth;
    public static int activity_video_reference_manage_layout = R.layout.activity_video_reference_manage_layout;
    public static int app_logo_layout = R.layout.app_logo_layout;
    public static int change_server_dialog_item = R.layout.change_server_dialog_item;
    public static int rv_selected_img_item = R.layout.rv_selected_img_item;
    public static int secondsview = R.layout.secondsview;
    public static int sip_conf_member_item = R.layout.sip_conf_member_item;
}
