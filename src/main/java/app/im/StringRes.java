package app.im;

/**
 * String resource IDs, read from R. They are not final, so they are read at run time.
 */
public abstract class StringRes {
    public static int audio_conf = R.string.audio_conf;
    public static int cancel = R.string.cancel;
    public static int check_video_failed_hint = R.string.check_video_failed_hint;
    public static int ensure = R.string.ensure;
    public static int image_select_cursor = R.string.image_select_cursor;
    public static int mute_all_members = R.string.mute_all_members;
    public static int no_members_to_be_muted = R.string.no_members_to_be_muted;
    public static int original_image_size = R.string.original_image_size;
    public static int please_check_your_network_configure = R.string.please_check_your_network_configure;
    public static int please_wait = R.string.please_wait;
    public static int querying_pls_wait = R.string.querying_pls_wait;
    public static int send_x = R.string.send_x;
    public static int set_test_oss_center_success = R.string.set_test_oss_center_success;
    public static int settings_asim_new_version = R.string.settings_asim_new_version;
    public static int signup_is_forbidden_login_derectly = R.string.signup_is_forbidden_login_derectly;
    public static int trial_server_hint = R.string.trial_server_hint;
    public static int trial_server_id = R.string.trial_server_id;
}
