package app.im;

/**
 * String resource IDs, read from R. They are not final, so they are read at run time.
 */
public abstract class StringRes {
    public static int app_name = R.string.app_name;
    public static int approval_created_by = R.string.approval_created_by;
    public static int approval_field = R.string.approval_field;
    public static int approval_load_complete = R.string.approval_load_complete;
    public static int approval_loading = R.string.approval_loading;
    public static int approval_net_error = R.string.approval_net_error;
    public static int approval_opinion_shown = R.string.approval_opinion_shown;
    public static int approval_reject_needs_opinion = R.string.approval_reject_needs_opinion;
    public static int approval_state_agreed = R.string.approval_state_agreed;
    public static int approval_state_pending = R.string.approval_state_pending;
    public static int approval_state_rejected = R.string.approval_state_rejected;
    public static int approval_submitting = R.string.approval_submitting;
    public static int audio_conf = R.string.audio_conf;
    public static int bonchat_register_send_sms_again = R.string.bonchat_register_send_sms_again;
    public static int bonchat_reset_pwd_success = R.string.bonchat_reset_pwd_success;
    public static int cancel = R.string.cancel;
    public static int certificate_verify_failed = R.string.certificate_verify_failed;
    public static int contacts_groups_in = R.string.contacts_groups_in;
    public static int contacts_groups_own = R.string.contacts_groups_own;
    public static int contacts_linkman = R.string.contacts_linkman;
    public static int delete_user = R.string.delete_user;
    public static int dialog_group_destroy_alert = R.string.dialog_group_destroy_alert;
    public static int ensure = R.string.ensure;
    public static int feedback_restart = R.string.feedback_restart;
    public static int friend_flag = R.string.friend_flag;
    public static int get_sms_again = R.string.get_sms_again;
    public static int get_verify_code = R.string.get_verify_code;
    public static int go_to_login = R.string.go_to_login;
    public static int groupchat = R.string.groupchat;
    public static int illegal_phone_number = R.string.illegal_phone_number;
    public static int know = R.string.know;
    public static int left_bracket_number_right_bracket = R.string.left_bracket_number_right_bracket;
    public static int load_after_click = R.string.load_after_click;
    public static int load_complete = R.string.load_complete;
    public static int loading = R.string.loading;
    public static int message_existed_username = R.string.message_existed_username;
    public static int mute_all_members = R.string.mute_all_members;
    public static int net_err_op_failed = R.string.net_err_op_failed;
    public static int no_members_to_be_muted = R.string.no_members_to_be_muted;
    public static int number = R.string.number;
    public static int org_un_set = R.string.org_un_set;
    public static int phone_input_alert = R.string.phone_input_alert;
    public static int phone_should_not_be_null = R.string.phone_should_not_be_null;
    public static int please_check_your_network_configure = R.string.please_check_your_network_configure;
    public static int please_wait = R.string.please_wait;
    public static int pls_choose_a_server = R.string.pls_choose_a_server;
    public static int querying_pls_wait = R.string.querying_pls_wait;
    public static int register_country_param_invalid = R.string.register_country_param_invalid;
    public static int remote_destory = R.string.remote_destory;
    public static int search_hint = R.string.search_hint;
    public static int set_test_oss_center_success = R.string.set_test_oss_center_success;
    public static int settings_asim_new_version = R.string.settings_asim_new_version;
    public static int signup_btn = R.string.signup_btn;
    public static int signup_is_forbidden_login_derectly = R.string.signup_is_forbidden_login_derectly;
    public static int trial_server_hint = R.string.trial_server_hint;
    public static int trial_server_id = R.string.trial_server_id;
    public static int twice_password_is_different = R.string.twice_password_is_different;
}
