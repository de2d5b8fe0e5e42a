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
    public static int activity_main = R.layout.activity_main;
    public static int activity_more_info = R.layout.activity_more_info;
    public static int activity_user_auth = R.layout.activity_user_auth;
    public static int address_load_status = R.layout.address_load_status;
    public static int app_logo_layout = R.layout.app_logo_layout;
    public static int change_server_dialog_item = R.layout.change_server_dialog_item;
    public static int contact_expand_item = R.layout.contact_expand_item;
    public static int contactor_delview = R.layout.contactor_delview;
    public static int contacts_header = R.layout.contacts_header;
    public static int contacts_section_item = R.layout.contacts_section_item;
    public static int more_popup_win_layout = R.layout.more_popup_win_layout;
    public static int org_ach_contacts = R.layout.org_ach_contacts;
    public static int secondsview = R.layout.secondsview;
    public static int select_org_item = R.layout.select_org_item;
}
