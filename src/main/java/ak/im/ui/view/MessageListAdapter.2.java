package ak.im.ui.view;

import app.im.DimenRes;
import app.im.DrawableIds;
import app.im.ViewIds;
import ak.im.module.ChatMessage;
import ak.im.module.ChatMessageItem;
import ak.im.module.Group;
import ak.im.module.User;
import ak.im.modules.dlp.DlpUtils;
import ak.im.sdk.manager.GlideImageManager;
import ak.im.utils.Log;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import flavor.AppFlavor;
import java.util.List;
import listener.MessageClickListener;
import user.UserDisplayNames;

/**
 * Adapter over messages, which must hold only ChatMessageItem entries. Each create*Holder method
 * finds its views by id and stores the holder as the view's tag, so a view can be mapped back to
 * its holder. The bubble and drawable helpers read resources through context, so it must be set
 * before they run.
 */
public class MessageListAdapter extends RecyclerView.Adapter {
    private MessageClickListener callClickListener2 = null;
    private MessageClickListener articleClickListener2 = null;
    private MessageClickListener audioClickListener = null;
    private MessageClickListener articleBubbleStyle = null;
    private MessageClickListener refVideoClickListener = null;
    private MessageClickListener imageReplyClickListener = null;
    private MessageClickListener audioBubbleStyle = null;
    /**
     * placeholderDrawable is overwritten by getRightAudioDrawable, while audioIcon stays as the
     * first left audio drawable created.
     */
    Drawable placeholderDrawable = null;
    Drawable audioIcon = null;
    private List messages;
    private Context context;
    private Group group;

    class LeftTextMessageHolder extends MessageViewHolder {
        private View translateLayout;
        private TextView translateText;
        private TextView translateRetryText;
        private View translateErrorLayout;
        private TextView translateErrorText;
        private ImageView avatar;
        private TextView nicknameText;
        private EmojiconTextView contentText;
        private ImageView securityImage;
        private TextView bottomTimeText;
        private ImageView bottomSecurityImage;
        private TextView rightTimeText;
        private ImageView attentionImage;
        private ImageView mimoTypeImage;
        private RelativeLayout textLongClickLayout;
        private ImageView waitingImage;

        public LeftTextMessageHolder(View itemView, int viewType) {
            super(itemView, viewType);
        }
    }

    class ImageMessageHolder extends MessageViewHolder {
        private View contentView;
        private TextView nicknameText;
        private ImageView avatar;
        private ImageView pictureImage;
        private ImageView securityImage;
        private TextView timeText;
        private LinearLayout bottomLayout;
        private RelativeLayout imageLayout;
        private ImageView attentionImage;
        private TextView readStatusText;

        public ImageMessageHolder(View itemView, int viewType) {
            super(itemView, viewType);
        }
    }

    class LeftVideoMessageHolder extends MessageViewHolder {
        private View videoBgLayout;
        private TextView nicknameText;
        private ImageView avatar;
        private ImageView videoThumbImage;
        private ImageView securityImage;
        private TextView timeText;
        private TextView readStatusText;
        private ImageView attentionImage;
        private ImageView unreadImage;

        public LeftVideoMessageHolder(View itemView, int viewType) {
            super(itemView, viewType);
        }
    }

    class VoteMessageHolder extends MessageViewHolder {
        private ImageView avatar;
        private TextView nicknameText;
        private ImageView securityImage;
        private TextView timestampText;
        private TextView subjectText;
        private TextView firstOptionText;
        private TextView secondOptionText;
        private ImageView attentionImage;
        private View cardView;

        public VoteMessageHolder(View itemView, int viewType) {
            super(itemView, viewType);
        }
    }

    class ReviewMessageHolder extends MessageViewHolder {
        private ImageView avatar;
        private TextView nicknameText;
        private ImageView securityImage;
        private TextView timestampText;
        private TextView subjectText;
        private TextView firstOptionText;
        private TextView secondOptionText;
        private ImageView attentionImage;
        private View reviewView;

        public ReviewMessageHolder(View itemView, int viewType) {
            super(itemView, viewType);
        }
    }

    class ArticleMessageHolder extends MessageViewHolder {
        private ImageView avatar;
        private TextView nickName;
        private ImageView securityImage;
        private ImageView articleImage;
        private TextView timestamp;
        private TextView captionText;
        private TextView appNameText;
        private ImageView appLogoImage;
        private TextView abstractText;
        private ImageView attenIcon;
        private View articleLayout;

        public ArticleMessageHolder(View itemView, int viewType) {
            super(itemView, viewType);
        }
    }

    class RightAudioMessageHolder extends MessageViewHolder {
        private ImageView avatar;
        private TextView receiptsText;
        private TextView audioText;
        private ImageView sentFailedImage;
        private ImageView sendingProgressImage;
        private ImageView securityImage;
        private TextView timeText;
        private RelativeLayout audioLayout;
        private ImageView receiptsIcon;
        private ImageView attentionImage;

        /**
         * The constructor is private, so only this adapter creates these holders.
         */
        private RightAudioMessageHolder(View itemView, int viewType) {
            super(itemView, viewType);
        }
    }

    class TimeHeaderViewHolder extends SimpleMessageHolder {
        private TextView timeText;
        private TextView nameText5;

        public TimeHeaderViewHolder(View itemView, int viewType) {
            super(itemView, viewType);
        }
    }

    class LeftPlainTextHolder extends SelectableMessageHolder {
        private TextView nicknameText;
        private ImageView avatar;
        private ImageView securityImage;
        private TextView contentText;
        private TextView timeText;

        public LeftPlainTextHolder(View itemView, int viewType) {
            super(itemView, viewType);
        }
    }

    /**
     * Returns the first item whose value is a ChatMessage with the given unique id. A null list,
     * an empty list or a null id returns null without logging. A miss on a non-empty list logs a
     * warning and then returns null.
     */
    private ChatMessageItem findMessageItemByUniqueId(String uid) {
        if (messages != null && !messages.isEmpty() && uid != null) {
            // Every element is cast to ChatMessageItem, so any other element type throws here.
            for (ChatMessageItem i : (List<ChatMessageItem>) messages) {
                // Items holding other value types are skipped rather than failing. When ids are
                // duplicated, the earliest item in the list wins.
                if (i.getValue() instanceof ChatMessage && uid.equals(((ChatMessage) i.getValue()).getUniqueId())) {
                    return i;
                }
            }
            Log.w("MessageListAdapter", "not found:" + uid);
        }
        return null;
    }

    /**
     * Each lookup must match the layout inflated for this view type. A missing id leaves the field
     * null, and a widget of another type throws ClassCastException at the cast. Review and vote
     * holders share field names but read different ids.
     */
    private ReviewMessageHolder createReviewHolder(View view, int viewType) {
        ReviewMessageHolder holder = new ReviewMessageHolder(view, viewType);
        holder.refHeadView = view.findViewById(ViewIds.ref_head);
        holder.replyPicImage = (ImageView) view.findViewById(ViewIds.reply_pic);
        holder.replyNameText = (TextView) view.findViewById(ViewIds.reply_name);
        holder.refContentText = (TextView) view.findViewById(ViewIds.et_expandable_text);
        holder.avatar = (ImageView) view.findViewById(ViewIds.iv_icon);
        holder.securityImage = (ImageView) view.findViewById(ViewIds.security_img);
        holder.attentionImage = (ImageView) view.findViewById(ViewIds.atten_msg_img);
        holder.nicknameText = (TextView) view.findViewById(ViewIds.msg_nickname_txt);
        holder.subjectText = (TextView) view.findViewById(ViewIds.tv_review_subject);
        holder.firstOptionText = (TextView) view.findViewById(ViewIds.tv_review_op1);
        holder.secondOptionText = (TextView) view.findViewById(ViewIds.tv_review_op2);
        holder.timestampText = (TextView) view.findViewById(ViewIds.timestamp_txt);
        holder.reviewView = view.findViewById(ViewIds.review_view);
        view.setTag(holder);
        return holder;
    }

    /**
     * Shows the received bubble: left padding comes from recv_bubble_padding_left2, the other
     * three paddings are kept, and corner type is 1. The background drawable is only set when
     * theme mode is unsupported; in theme mode the current background is left as it is.
     */
    private void applyLeftBubbleBackground(ImageView imageView, View bubbleView, int[] size, View timeView, boolean showTime) {
        if (!AppFlavor.supportsThemeMode()) {
            bubbleView.setBackgroundResource(DrawableIds.message_left_white_bg);
        }
        bubbleView.setPadding(context.getResources().getDimensionPixelOffset(DimenRes.recv_bubble_padding_left2),
                bubbleView.getPaddingTop(), bubbleView.getPaddingRight(), bubbleView.getPaddingBottom());
        if (imageView instanceof RoundImageView) {
            ((RoundImageView) imageView).setMCornerType(1);
        }
        // The third argument says whether a bubble is drawn, and the last is true only in the
        // right-side variants.
        layoutTimeRelative(timeView, size, true, imageView, showTime, false);
    }

    // Messages whose DLP source file is hidden use view type 48 instead of the given one
    private int resolveDlpViewType(int viewType, ChatMessage message) {
        if (DlpUtils.showDLPSourceFile(message)) {
            return viewType;
        }
        return 48;
    }

    private ArticleMessageHolder createArticleHolder(View view, int viewType) {
        ArticleMessageHolder holder = new ArticleMessageHolder(view, viewType);
        holder.refHeadView = view.findViewById(ViewIds.ref_head);
        holder.replyPicImage = (ImageView) view.findViewById(ViewIds.reply_pic);
        holder.replyNameText = (TextView) view.findViewById(ViewIds.reply_name);
        holder.refContentText = (TextView) view.findViewById(ViewIds.et_expandable_text);
        holder.avatar = (ImageView) view.findViewById(ViewIds.iv_icon);
        holder.securityImage = (ImageView) view.findViewById(ViewIds.security_img);
        holder.attenIcon = (ImageView) view.findViewById(ViewIds.atten_msg_img);
        holder.articleImage = (ImageView) view.findViewById(ViewIds.iv_single_article_img);
        holder.nickName = (TextView) view.findViewById(ViewIds.msg_nickname_txt);
        holder.captionText = (TextView) view.findViewById(ViewIds.tv_title);
        holder.abstractText = (TextView) view.findViewById(ViewIds.tv_abstract);
        holder.timestamp = (TextView) view.findViewById(ViewIds.timestamp_txt);
        holder.appNameText = (TextView) view.findViewById(ViewIds.tv_app_name);
        holder.appLogoImage = (ImageView) view.findViewById(ViewIds.iv_app_logo);
        holder.articleLayout = view.findViewById(ViewIds.single_article_layout);
        view.setTag(holder);
        return holder;
    }

    /**
     * Counterpart of applyLeftBubbleBackground. The background is removed in every flavor and left
     * padding drops to zero. Corner type becomes 2, except in theme mode where it stays 1.
     * showTime is boxed here, unlike in the other three variants.
     */
    private void clearLeftBubbleBackground(ImageView imageView, View bubbleView, int[] size, View timeView, Boolean showTime) {
        bubbleView.setBackgroundResource(0);
        bubbleView.setPadding(0, bubbleView.getPaddingTop(), bubbleView.getPaddingRight(), bubbleView.getPaddingBottom());
        if (imageView instanceof RoundImageView) {
            ((RoundImageView) imageView).setMCornerType(AppFlavor.supportsThemeMode() ? 1 : 2);
        }
        layoutTimeRelative(timeView, size, false, imageView, showTime, false);
    }

    /**
     * nameText5 is bound to the generic name id and timeText to time; no reference header views
     * are looked up.
     */
    private TimeHeaderViewHolder createTimeHeaderHolder(View view, int viewType) {
        TimeHeaderViewHolder holder = new TimeHeaderViewHolder(view, viewType);
        holder.timeText = (TextView) view.findViewById(ViewIds.time);
        holder.nameText5 = (TextView) view.findViewById(ViewIds.name);
        view.setTag(holder);
        return holder;
    }

    private void layoutImageHolder(ImageMessageHolder holder, int[] size, ChatMessage message) {
        ImageView pictureImage = holder.pictureImage;
        View refHeadView = holder.refHeadView;
        View contentView = holder.contentView;
        RelativeLayout imageLayout = holder.imageLayout;
        LinearLayout bottomLayout = holder.bottomLayout;
        boolean refVisible = refHeadView.getVisibility() == View.VISIBLE;
        boolean isSmall = isImageTooSmall(message);
        Log.i("lwxpng", "isSmall is " + isSmall);
        // The combined flag is true when the reference header is visible or the image is too
        // small; isSmall is also passed on by itself. refHeadView is read without a check, so
        // image holders must have a ref_head view.
        layoutImageMessage(refHeadView, contentView, imageLayout, pictureImage, bottomLayout, size, refVisible | isSmall, false, isSmall);
    }

    // Left audio drawable, created once and cached
    private Drawable getLeftAudioDrawable() {
        Drawable drawable = audioIcon;
        if (drawable != null) {
            return drawable;
        }
        Drawable created = context.getResources().getDrawable(DrawableIds.audio_animation_list_left_3);
        // The cached instance is shared by every caller, so its bounds are fixed once here. Any
        // later change to its state, such as animation frames, shows in every row that uses it.
        created.setBounds(0, 0, created.getMinimumWidth(), created.getMinimumHeight());
        audioIcon = created;
        return created;
    }

    private LeftTextMessageHolder createLeftTextHolder(View view, int viewType) {
        LeftTextMessageHolder holder = new LeftTextMessageHolder(view, viewType);
        holder.refHeadView = view.findViewById(ViewIds.ref_head);
        holder.replyPicImage = (ImageView) view.findViewById(ViewIds.reply_pic);
        holder.replyNameText = (TextView) view.findViewById(ViewIds.reply_name);
        holder.refContentText = (TextView) view.findViewById(ViewIds.et_expandable_text);
        holder.avatar = (ImageView) view.findViewById(ViewIds.iv_icon);
        holder.nicknameText = (TextView) view.findViewById(ViewIds.msg_nickname_txt);
        holder.contentText = (EmojiconTextView) view.findViewById(ViewIds.btn_left_text);
        holder.bottomTimeText = (TextView) view.findViewById(ViewIds.btn_left_time_bottom);
        holder.rightTimeText = (TextView) view.findViewById(ViewIds.btn_left_time_right);
        holder.securityImage = (ImageView) view.findViewById(ViewIds.security_img);
        holder.bottomSecurityImage = (ImageView) view.findViewById(ViewIds.security_img_bottom);
        holder.attentionImage = (ImageView) view.findViewById(ViewIds.atten_msg_img);
        holder.mimoTypeImage = (ImageView) view.findViewById(ViewIds.mimoTypeIV);
        holder.textLongClickLayout = (RelativeLayout) view.findViewById(ViewIds.btn_left_text_long_click_id);
        holder.waitingImage = (ImageView) view.findViewById(ViewIds.waiting_img);
        holder.translateText = (TextView) view.findViewById(ViewIds.content_translate_txt);
        holder.translateLayout = view.findViewById(ViewIds.content_translate_layout);
        holder.translateRetryText = (TextView) view.findViewById(ViewIds.translate_retry);
        holder.translateErrorText = (TextView) view.findViewById(ViewIds.content_translate_error_txt);
        holder.translateErrorLayout = view.findViewById(ViewIds.content_translate_error_layout);
        view.setTag(holder);
        return holder;
    }

    // Shows the bubble background only while the reference header is visible
    private void updateLeftBubbleForReference(View refHeadView, View bubbleView, ImageView imageView, int[] size) {
        // Applies the same settings as applyLeftBubbleBackground and also sizes the reference
        // header, but never lays out the time view.
        if (refHeadView.getVisibility() == View.VISIBLE) {
            setViewWidth(refHeadView, size);
            if (!AppFlavor.supportsThemeMode()) {
                bubbleView.setBackgroundResource(DrawableIds.message_left_white_bg);
            }
            bubbleView.setPadding(context.getResources().getDimensionPixelOffset(DimenRes.recv_bubble_padding_left2),
                    bubbleView.getPaddingTop(), bubbleView.getPaddingRight(), bubbleView.getPaddingBottom());
            if (imageView instanceof RoundImageView) {
                ((RoundImageView) imageView).setMCornerType(1);
            }
        } else {
            // setBackgroundColor(0) leaves a transparent color background in place, whereas
            // clearLeftBubbleBackground removes the background entirely.
            bubbleView.setBackgroundColor(0);
            bubbleView.setPadding(0, bubbleView.getPaddingTop(), bubbleView.getPaddingRight(), bubbleView.getPaddingBottom());
            if (imageView instanceof RoundImageView) {
                ((RoundImageView) imageView).setMCornerType(AppFlavor.supportsThemeMode() ? 1 : 2);
            }
        }
    }

    // Icon of the mimo talk channel, -1 when the channel is unknown
    private int getMimoTalkIconRes(ChatMessage message) {
        // A null chat type also yields -1, because the constant strings are the receivers of
        // equals. -1 is not a resource id, so it has to be tested before being used as one.
        String mimoTalkChatType = message.getMimoTalkChatType();
        if ("mimo_wechat".equals(mimoTalkChatType)) {
            return DrawableIds.ic_msg_wechat;
        }
        if ("mimo_sms".equals(mimoTalkChatType)) {
            return DrawableIds.ic_msg_sms;
        }
        if ("mimo_email".equals(mimoTalkChatType)) {
            return DrawableIds.ic_msg_email;
        }
        if ("mimo_thuraya".equals(mimoTalkChatType)) {
            return DrawableIds.ic_msg__thuraya;
        }
        if ("mimo_bd".equals(mimoTalkChatType)) {
            return DrawableIds.ic_msg_big_dipper;
        }
        if ("mimo_whatsapp".equals(mimoTalkChatType)) {
            return DrawableIds.ic_msg_whatsapp;
        }
        return -1;
    }

    /**
     * Plain text rows take time and security icon from the bottom variants (btn_left_time_bottom,
     * security_img_bottom) and bind no reference header, unlike the left text holder.
     */
    private LeftPlainTextHolder createLeftPlainTextHolder(View view, int viewType) {
        LeftPlainTextHolder holder = new LeftPlainTextHolder(view, viewType);
        holder.avatar = (ImageView) view.findViewById(ViewIds.iv_icon);
        holder.nicknameText = (TextView) view.findViewById(ViewIds.msg_nickname_txt);
        holder.contentText = (TextView) view.findViewById(ViewIds.btn_left_text);
        holder.timeText = (TextView) view.findViewById(ViewIds.btn_left_time_bottom);
        holder.securityImage = (ImageView) view.findViewById(ViewIds.security_img_bottom);
        view.setTag(holder);
        return holder;
    }

    /**
     * A null holder is ignored silently, and a holder without a select icon logs and is ignored.
     * In theme mode the icon's parent also carries the selected state, which relies on that parent
     * being a View. The unselected drawable is the same in both flavors; only the selected one
     * differs.
     */
    private void updateSelectIcon(SelectableMessageHolder holder, boolean selected) {
        if (holder == null) {
            return;
        }
        if (holder.selectIcon == null) {
            Log.w("MessageListAdapter", "mvh select icon is null:" + holder);
            return;
        }
        if (selected) {
            if (AppFlavor.supportsThemeMode()) {
                ((View) holder.selectIcon.getParent()).setSelected(true);
            }
            holder.selectIcon.setImageResource(AppFlavor.supportsThemeMode() ? DrawableIds.content_checkbox_focused : DrawableIds.ic_user_selected);
        } else {
            if (AppFlavor.supportsThemeMode()) {
                ((View) holder.selectIcon.getParent()).setSelected(false);
            }
            holder.selectIcon.setImageResource(DrawableIds.ic_user_unselect);
        }
    }

    private Bitmap getPlaceholderBitmap() {
        return GlideImageManager.getInstance().getPlaceHolderImg(context);
    }

    /**
     * The nickname comes from msg_nickname_video, not the msg_nickname_txt that the other holders
     * use.
     */
    private LeftVideoMessageHolder createLeftVideoHolder(View view, int viewType) {
        LeftVideoMessageHolder holder = new LeftVideoMessageHolder(view, viewType);
        holder.refHeadView = view.findViewById(ViewIds.ref_head);
        holder.replyPicImage = (ImageView) view.findViewById(ViewIds.reply_pic);
        holder.replyNameText = (TextView) view.findViewById(ViewIds.reply_name);
        holder.refContentText = (TextView) view.findViewById(ViewIds.et_expandable_text);
        holder.videoBgLayout = view.findViewById(ViewIds.layout_left_video_bg);
        holder.nicknameText = (TextView) view.findViewById(ViewIds.msg_nickname_video);
        holder.avatar = (ImageView) view.findViewById(ViewIds.iv_icon);
        holder.videoThumbImage = (ImageView) view.findViewById(ViewIds.iv_left_video_thumb);
        holder.securityImage = (ImageView) view.findViewById(ViewIds.security_img);
        holder.attentionImage = (ImageView) view.findViewById(ViewIds.atten_msg_img);
        holder.timeText = (TextView) view.findViewById(ViewIds.btn_left_time);
        holder.unreadImage = (ImageView) view.findViewById(ViewIds.unread_videomsg_img);
        holder.readStatusText = (TextView) view.findViewById(ViewIds.only_read_status);
        view.setTag(holder);
        return holder;
    }

    /**
     * Right-side bubble: padding changes on the right edge instead of the left, corner type is 1,
     * and the top margin switches to send_bubble_margin_top. The margin is only applied when the
     * bubble sits in a LinearLayout; under any other parent it keeps its current margin.
     */
    private void applyRightBubbleBackground(ImageView imageView, View bubbleView, int[] size, View timeView, boolean showTime) {
        if (imageView instanceof RoundImageView) {
            ((RoundImageView) imageView).setMCornerType(1);
        }
        bubbleView.setPadding(bubbleView.getPaddingLeft(), bubbleView.getPaddingTop(),
                context.getResources().getDimensionPixelOffset(DimenRes.send_bubble_padding_right2), bubbleView.getPaddingBottom());
        if (!AppFlavor.supportsThemeMode()) {
            bubbleView.setBackgroundResource(DrawableIds.message_right_green_bg);
        }
        ViewGroup.LayoutParams layoutParams = bubbleView.getLayoutParams();
        if (layoutParams instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) layoutParams).topMargin = context.getResources()
                    .getDimensionPixelOffset(DimenRes.send_bubble_margin_top);
        }
        layoutTimeRelative(timeView, size, true, imageView, showTime, true);
    }

    /**
     * With a group set, the name is resolved through the group member whose name matches the
     * user's. With no group, or a null user, it falls back to getUserDisplayNameWithOrg, which
     * receives the user as is, null included.
     */
    private SpannableString getUserDisplayName(User user) {
        if (group != null && user != null) {
            return SpannableString.valueOf(UserDisplayNames.getUserDisplayNameWithGroupProhibit(group.getMemberByName(user.getName()),
                    group));
        }
        return UserDisplayNames.getUserDisplayNameWithOrg(user);
    }

    private VoteMessageHolder createVoteHolder(View view, int viewType) {
        VoteMessageHolder holder = new VoteMessageHolder(view, viewType);
        holder.refHeadView = view.findViewById(ViewIds.ref_head);
        holder.replyPicImage = (ImageView) view.findViewById(ViewIds.reply_pic);
        holder.replyNameText = (TextView) view.findViewById(ViewIds.reply_name);
        holder.refContentText = (TextView) view.findViewById(ViewIds.et_expandable_text);
        holder.avatar = (ImageView) view.findViewById(ViewIds.iv_icon);
        holder.securityImage = (ImageView) view.findViewById(ViewIds.security_img);
        holder.attentionImage = (ImageView) view.findViewById(ViewIds.atten_msg_img);
        holder.nicknameText = (TextView) view.findViewById(ViewIds.msg_nickname_txt);
        holder.subjectText = (TextView) view.findViewById(ViewIds.tv_vote_subject);
        holder.firstOptionText = (TextView) view.findViewById(ViewIds.tv_vote_op1);
        holder.secondOptionText = (TextView) view.findViewById(ViewIds.tv_vote_op2);
        holder.timestampText = (TextView) view.findViewById(ViewIds.timestamp_txt);
        holder.cardView = view.findViewById(ViewIds.card_view);
        view.setTag(holder);
        return holder;
    }

    /**
     * Cleared right bubble: corner type is 3 outside theme mode (the left side uses 2), right
     * padding is zero, there is no background, and the margin is send_bubble_margin_top2. Again
     * the margin only applies under LinearLayout params.
     */
    private void clearRightBubbleBackground(ImageView imageView, View bubbleView, int[] size, View timeView, boolean showTime) {
        if (imageView instanceof RoundImageView) {
            ((RoundImageView) imageView).setMCornerType(AppFlavor.supportsThemeMode() ? 1 : 3);
        }
        bubbleView.setPadding(bubbleView.getPaddingLeft(), bubbleView.getPaddingTop(), 0, bubbleView.getPaddingBottom());
        bubbleView.setBackgroundResource(0);
        ViewGroup.LayoutParams layoutParams = bubbleView.getLayoutParams();
        if (layoutParams instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) layoutParams).topMargin = context.getResources()
                    .getDimensionPixelOffset(DimenRes.send_bubble_margin_top2);
        }
        layoutTimeRelative(timeView, size, false, imageView, showTime, true);
    }

    /**
     * Unlike the left audio drawable, this loads a new instance on every call, and
     * placeholderDrawable keeps only the most recent one. Bounds are set to the minimum size so
     * the drawable can be drawn without further sizing.
     */
    private Drawable getRightAudioDrawable() {
        Drawable drawable = context.getResources().getDrawable(DrawableIds.audio_play_anim_right);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        placeholderDrawable = drawable;
        return drawable;
    }

    private RightAudioMessageHolder createRightAudioHolder(View view, int viewType) {
        RightAudioMessageHolder holder = new RightAudioMessageHolder(view, viewType);
        holder.refHeadView = view.findViewById(ViewIds.ref_head);
        holder.replyPicImage = (ImageView) view.findViewById(ViewIds.reply_pic);
        holder.replyNameText = (TextView) view.findViewById(ViewIds.reply_name);
        holder.refContentText = (TextView) view.findViewById(ViewIds.et_expandable_text);
        holder.audioLayout = (RelativeLayout) view.findViewById(ViewIds.rl_right_audio);
        holder.avatar = (ImageView) view.findViewById(ViewIds.iv_icon);
        holder.receiptsText = (TextView) view.findViewById(ViewIds.receipts_txt);
        holder.audioText = (TextView) view.findViewById(ViewIds.btn_right_audio);
        holder.sentFailedImage = (ImageView) view.findViewById(ViewIds.sent_failed_img);
        holder.sendingProgressImage = (ImageView) view.findViewById(ViewIds.sending_progress_img);
        holder.securityImage = (ImageView) view.findViewById(ViewIds.security_img);
        holder.attentionImage = (ImageView) view.findViewById(ViewIds.atten_msg_img);
        holder.timeText = (TextView) view.findViewById(ViewIds.btn_right_time);
        holder.receiptsIcon = (ImageView) view.findViewById(ViewIds.receipts_icon);
        view.setTag(holder);
        return holder;
    }
}
