package app.im;

/**
 * Layout resource IDs, read from R. They are not final, so they are read at run time.
 */
public abstract class LayoutIds {
    public static int activity_about_app = R.layout.activity_about_app;
    public static int activity_approval = R.layout.activity_approval;
    public static int activity_approval_details = R.layout.activity_approval_details;
    public static int activity_approval_notice = R.layout.activity_approval_notice;
    public static int activity_approval_opinion = R.layout.activity_approval_opinion;
    public static int activity_beep_register = R.layout.activity_beep_register;
    public static int activity_bonchat_forget_pwd = R.layout.activity_bonchat_forget_pwd;
    public static int activity_boxtalk_register = R.layout.activity_boxtalk_register;
    public static int activity_choose_enterprise = R.layout.activity_choose_enterprise;
    public static int activity_complaint_detail = R.layout.activity_complaint_detail;
    public static int activity_custom_radio = R.layout.activity_custom_radio;
    public static int activity_image_select_preview = R.layout.activity_image_select_preview;
    public static int activity_main = R.layout.activity_main;
    public static int activity_more_info = R.layout.activity_more_info;
    public static int activity_settings = R.layout.activity_settings;
    public static int activity_sip_call = R.layout.activity_sip_call;
    public static int activity_user_auth = R.layout.activity_user_auth;
    public static int activity_video_reference_manage_layout = R.layout.activity_video_reference_manage_layout;
    public static int address_load_status = R.layout.address_load_status;
    public static int app_logo_layout = R.layout.app_logo_layout;
    public static int approval_list_footer = R.layout.approval_list_footer;
    public static int approval_list_item = R.layout.approval_list_item;
    public static int change_server_dialog_item = R.layout.change_server_dialog_item;
    public static int change_verification_dialog = R.layout.change_verification_dialog;
    public static int contact_expand_item = R.layout.contact_expand_item;
    public static int contactor_delview = R.layout.contactor_delview;
    public static int contacts_header = R.layout.contacts_header;
    public static int contacts_section_item = R.layout.contacts_section_item;
    public static int create_user_folder_fragment = R.layout.create_user_folder_fragment;
    public static int dialog_youth_mode_enable = R.layout.dialog_youth_mode_enable;
    public static int dialog_youth_mode_password = R.layout.dialog_youth_mode_password;
    public static int fragment_approval_list = R.layout.fragment_approval_list;
    public static int fragment_change_theme = R.layout.fragment_change_theme;
    public static int manager_session_tag_fragment = R.layout.manager_session_tag_fragment;
    public static int more_popup_win_layout = R.layout.more_popup_win_layout;
    public static int org_ach_contacts = R.layout.org_ach_contacts;
    public static int popuwindow_privacy_layout = R.layout.popuwindow_privacy_layout;
    public static int rate_layout_dialog = R.layout.rate_layout_dialog;
    public static int rv_selected_img_item = R.layout.rv_selected_img_item;
    public static int search_result_more_item = R.layout.search_result_more_item;
    public static int search_result_msg_item = R.layout.search_result_msg_item;
    public static int search_result_remote_item = R.layout.search_result_remote_item;
    public static int search_result_title_item = R.layout.search_result_title_item;
    public static int search_result_u_g_item = R.layout.search_result_u_g_item;
    public static int secondsview = R.layout.secondsview;
    public static int select_org_item = R.layout.select_org_item;
    public static int sip_conf_member_item = R.layout.sip_conf_member_item;
}
