/*
 * Exposes dimension resource IDs as static fields, each copied from the R.dimen entry of the same
 * name when the class is first initialized. The abstract class only holds them and is never
 * instantiated.
 */
package app.im;

/**
 * Dimension resource IDs, read from R. They are not final, so they are read at run time.
 */
public abstract class DimenRes {
    /**
     * The fields hold IDs, not sizes. A caller passes one to Resources.getDimensionPixelSize or a
     * similar lookup to get pixels for the current screen.
     */
    public static int chat_item_timestamp_min_h = R.dimen.chat_item_timestamp_min_h;
    public static int chat_item_timestamp_offsetX = R.dimen.chat_item_timestamp_offsetX;
    /**
     * The rcv_ entries here and the send_ entries below have matching name endings (mb or mr,
     * with_bg or without_bg, normal or small). Each is a separate resource, so changing one leaves
     * its counterpart as it is.
     */
    public static int rcv_img_time_layout_mb_with_bg = R.dimen.rcv_img_time_layout_mb_with_bg;
    public static int rcv_img_time_layout_mb_without_bg = R.dimen.rcv_img_time_layout_mb_without_bg;
    public static int rcv_img_time_layout_mr_with_bg_normal = R.dimen.rcv_img_time_layout_mr_with_bg_normal;
    public static int rcv_img_time_layout_mr_with_bg_small = R.dimen.rcv_img_time_layout_mr_with_bg_small;
    public static int rcv_img_time_layout_mr_without_bg = R.dimen.rcv_img_time_layout_mr_without_bg;
    public static int recv_bubble_padding_left2 = R.dimen.recv_bubble_padding_left2;
    public static int recv_review_vote_body_width = R.dimen.recv_review_vote_body_width;
    public static int send_bubble_margin_top = R.dimen.send_bubble_margin_top;
    public static int send_bubble_margin_top2 = R.dimen.send_bubble_margin_top2;
    public static int send_bubble_padding_right2 = R.dimen.send_bubble_padding_right2;
    public static int send_img_time_layout_mb_with_bg = R.dimen.send_img_time_layout_mb_with_bg;
    public static int send_img_time_layout_mb_without_bg = R.dimen.send_img_time_layout_mb_without_bg;
    public static int send_img_time_layout_mr_with_bg_normal = R.dimen.send_img_time_layout_mr_with_bg_normal;
    public static int send_img_time_layout_mr_with_bg_small = R.dimen.send_img_time_layout_mr_with_bg_small;
    public static int send_img_time_layout_mr_without_bg = R.dimen.send_img_time_layout_mr_without_bg;
    public static int send_review_vote_body_width = R.dimen.send_review_vote_body_width;
}
