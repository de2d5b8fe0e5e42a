/*
 * Exposes drawable resource IDs as static fields, each copied from the R.drawable entry of the
 * same name when the class is first initialized. The abstract class is never instantiated and only
 * holds them. Every initializer names its R entry directly, so removing or renaming a drawable
 * breaks compilation here until the matching field is changed too.
 */
package app.im;

/**
 * Drawable resource IDs, read from R. They are not final, so they are read at run time.
 */
public abstract class DrawableIds {
    /**
     * Several entries come as a plain drawable and a _white one, such as all_read_group and
     * all_read_group_white. They are distinct resources with distinct IDs, and the caller picks
     * which one to show.
     */
    public static int all_read_group = R.drawable.all_read_group;
    public static int all_read_group_white = R.drawable.all_read_group_white;
    public static int arrow_down = R.drawable.arrow_down;
    public static int arrow_right = R.drawable.arrow_right;
    /**
     * The left and right variants are separate drawables, so code that picks a side must choose
     * between the _left and _right fields itself.
     */
    public static int audio_animation_list_left_3 = R.drawable.audio_animation_list_left_3;
    public static int audio_animation_list_right_3 = R.drawable.audio_animation_list_right_3;
    public static int audio_play_anim_left = R.drawable.audio_play_anim_left;
    public static int audio_play_anim_right = R.drawable.audio_play_anim_right;
    public static int beep_server = R.drawable.beep_server;
    public static int bonchat_tips_bg = R.drawable.bonchat_tips_bg;
    public static int bonchat_tips_bg_bigger = R.drawable.bonchat_tips_bg_bigger;
    public static int content_checkbox_focused = R.drawable.content_checkbox_focused;
    public static int ic_audio_call = R.drawable.ic_audio_call;
    public static int ic_burn_message = R.drawable.ic_burn_message;
    /**
     * ic_default_bot and ic_default_channel also appear in DrawableRes, set from the same
     * R.drawable entries, so both classes start with equal values. The fields are not final, so
     * reassigning one copy does not change the other.
     */
    public static int ic_default_bot = R.drawable.ic_default_bot;
    public static int ic_default_channel = R.drawable.ic_default_channel;
    public static int ic_default_red_packet_message = R.drawable.ic_default_red_packet_message;
    public static int ic_default_server = R.drawable.ic_default_server;
    public static int ic_dlp_message = R.drawable.ic_dlp_message;
    public static int ic_encrypted_audio = R.drawable.ic_encrypted_audio;
    public static int ic_encrypted_burn = R.drawable.ic_encrypted_burn;
    public static int ic_encrypted_file = R.drawable.ic_encrypted_file;
    public static int ic_encrypted_img = R.drawable.ic_encrypted_img;
    public static int ic_encrypted_noshot = R.drawable.ic_encrypted_noshot;
    public static int ic_encrypted_txt = R.drawable.ic_encrypted_txt;
    public static int ic_encrypted_video = R.drawable.ic_encrypted_video;
    /**
     * The field name keeps the exact spelling of its R entry, double underscore included, as every
     * field here must.
     */
    public static int ic_msg__thuraya = R.drawable.ic_msg__thuraya;
    public static int ic_msg_big_dipper = R.drawable.ic_msg_big_dipper;
    public static int ic_msg_email = R.drawable.ic_msg_email;
    public static int ic_msg_sms = R.drawable.ic_msg_sms;
    public static int ic_msg_wechat = R.drawable.ic_msg_wechat;
    public static int ic_msg_whatsapp = R.drawable.ic_msg_whatsapp;
    public static int ic_noshot_message = R.drawable.ic_noshot_message;
    public static int ic_pwd_display_gray = R.drawable.ic_pwd_display_gray;
    public static int ic_pwd_hide_gray = R.drawable.ic_pwd_hide_gray;
    public static int ic_user_forbidden = R.drawable.ic_user_forbidden;
    public static int ic_user_selected = R.drawable.ic_user_selected;
    public static int ic_user_unselect = R.drawable.ic_user_unselect;
    public static int ic_video_call = R.drawable.ic_video_call;
    public static int message_left_white_bg = R.drawable.message_left_white_bg;
    public static int message_right_green_bg = R.drawable.message_right_green_bg;
    public static int read_single = R.drawable.read_single;
    public static int read_single_white = R.drawable.read_single_white;
    public static int shape_update_dot = R.drawable.shape_update_dot;
    public static int some_read_group = R.drawable.some_read_group;
    public static int some_read_group_white = R.drawable.some_read_group_white;
    public static int unread_group = R.drawable.unread_group;
    public static int unread_group_white = R.drawable.unread_group_white;
    public static int unread_single = R.drawable.unread_single;
    public static int unread_single_white = R.drawable.unread_single_white;
}
