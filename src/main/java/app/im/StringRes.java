package app.im;

/**
 * String resource IDs, read from R. They are not final, so they are read at run time.
 */
public abstract class StringRes {
    public static int agreement_bases_bonchat = R.string.agreement_bases_bonchat;
    public static int agreement_bases_new = R.string.agreement_bases_new;
    public static int app_en_name_in_version = R.string.app_en_name_in_version;
    public static int cancel = R.string.cancel;
    public static int check_connection = R.string.check_connection;
    public static int custom_phone = R.string.custom_phone;
    public static int ensure = R.string.ensure;
    public static int please_check_your_network_configure = R.string.please_check_your_network_configure;
    public static int querying_pls_wait = R.string.querying_pls_wait;
    public static int server_error_try_later = R.string.server_error_try_later;
    public static int set_test_oss_center_success = R.string.set_test_oss_center_success;
    public static int settings_asim_new_version = R.string.settings_asim_new_version;
    public static int settings_asim_version = R.string.settings_asim_version;
    public static int signup_is_forbidden_login_derectly = R.string.signup_is_forbidden_login_derectly;
    public static int str_user_privacy_policy_login_new = R.string.str_user_privacy_policy_login_new;
    public static int trial_server_hint = R.string.trial_server_hint;
    public static int trial_server_id = R.string.trial_server_id;
    public static int user_auth_agreement_pending = R.string.user_auth_agreement_pending;
    public static int user_auth_facial_recognition_authorization = R.string.user_auth_facial_recognition_authorization;
    public static int user_auth_failed_retry = R.string.user_auth_failed_retry;
    public static int user_auth_info_collection_agreement = R.string.user_auth_info_collection_agreement;
    public static int user_auth_status_failed = R.string.user_auth_status_failed;
    public static int waiting = R.string.waiting;
    public static int x_project_mode_x = R.string.x_project_mode_x;
    public static int youth_mode_disable_success = R.string.youth_mode_disable_success;
    public static int youth_mode_enable_success = R.string.youth_mode_enable_success;
    public static int youth_mode_enter_password_title = R.string.youth_mode_enter_password_title;
    public static int youth_mode_locked = R.string.youth_mode_locked;
    public static int youth_mode_net_fail = R.string.youth_mode_net_fail;
    public static int youth_mode_password_empty = R.string.youth_mode_password_empty;
    public static int youth_mode_password_mismatch = R.string.youth_mode_password_mismatch;
    public static int youth_mode_password_missing = R.string.youth_mode_password_missing;
    public static int youth_mode_password_not_digit = R.string.youth_mode_password_not_digit;
    public static int youth_mode_password_too_short = R.string.youth_mode_password_too_short;
    public static int youth_mode_password_wrong = R.string.youth_mode_password_wrong;
    public static int youth_mode_set_password_title = R.string.youth_mode_set_password_title;
    public static int youth_mode_terms_agree_first = R.string.youth_mode_terms_agree_first;
    public static int youth_mode_terms_name = R.string.youth_mode_terms_name;
    public static int youth_mode_terms_prefix = R.string.youth_mode_terms_prefix;
}
