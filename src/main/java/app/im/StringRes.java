package app.im;

/**
 * String resource IDs, read from R. They are not final, so they are read at run time.
 */
public abstract class StringRes {
    public static int app_name = R.string.app_name;
    public static int bonchat_register_send_sms_again = R.string.bonchat_register_send_sms_again;
    public static int bonchat_reset_pwd_success = R.string.bonchat_reset_pwd_success;
    public static int cancel = R.string.cancel;
    public static int certificate_verify_failed = R.string.certificate_verify_failed;
    public static int ensure = R.string.ensure;
    public static int feedback_restart = R.string.feedback_restart;
    public static int get_sms_again = R.string.get_sms_again;
    public static int get_verify_code = R.string.get_verify_code;
    public static int go_to_login = R.string.go_to_login;
    public static int illegal_phone_number = R.string.illegal_phone_number;
    public static int know = R.string.know;
    public static int message_existed_username = R.string.message_existed_username;
    public static int net_err_op_failed = R.string.net_err_op_failed;
    public static int phone_input_alert = R.string.phone_input_alert;
    public static int phone_should_not_be_null = R.string.phone_should_not_be_null;
    public static int please_check_your_network_configure = R.string.please_check_your_network_configure;
    public static int please_wait = R.string.please_wait;
    public static int pls_choose_a_server = R.string.pls_choose_a_server;
    public static int querying_pls_wait = R.string.querying_pls_wait;
    public static int register_country_param_invalid = R.string.register_country_param_invalid;
    public static int set_test_oss_center_success = R.string.set_test_oss_center_success;
    public static int settings_asim_new_version = R.string.settings_asim_new_version;
    public static int signup_btn = R.string.signup_btn;
    public static int signup_is_forbidden_login_derectly = R.string.signup_is_forbidden_login_derectly;
    public static int trial_server_hint = R.string.trial_server_hint;
    public static int trial_server_id = R.string.trial_server_id;
    public static int twice_password_is_different = R.string.twice_password_is_different;
}
