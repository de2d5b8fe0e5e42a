package ak.im.ui.view;

import app.im.DrawableIds;
import app.im.StringRes;
import app.im.ViewIds;
import app.im.ColorIds;
import ak.im.module.AKSessionBean;
import ak.im.module.AKTopic;
import ak.im.module.ChatMessage;
import ak.im.module.Group;
import ak.im.module.IMMessage;
import ak.im.module.User;
import ak.im.sdk.manager.AppConfigManager;
import ak.im.sdk.manager.MessageManager;
import ak.im.ui.activity.BaseView;
import ak.im.ui.activity.ChatActivity;
import ak.im.ui.activity.NewUnStableChatActivity;
import ak.im.utils.AkeyChatUtils;
import ak.im.utils.ResourceUtils;
import ak.im.utils.ResourceUtils2;
import ak.im.utils.TimeUtils;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import listener.ClickHandler;
import receipt.ReceiptHelper;

/**
 * Binds chat messages into reused view holders. In selection mode the message views drop their
 * normal listeners, and clicks go to selectClickListener with the message as the view's tag.
 */
public class MessageListAdapter extends RecyclerView.Adapter {

    private BaseView activity;
    AKSessionBean sessionBean;                          //Session
    private Group group;                                //群组
    private AKTopic topic;                              //topic
    private SparseArray holderCache;
    private SparseArray holderCache2;
    private View.OnLongClickListener longClickListener = null;                  //长按
    private View.OnLongClickListener avatarLongClickListener = null;            //头像长按

    private ClickHandler textClickListener = null;
    private ClickHandler cardClickListener = null;                              //卡片单击
    private ClickHandler articleClickListener = null;                           //文章单击
    private ClickHandler selectClickListener = null;                            //选择模式下单击
    private ClickHandler imageReplyClickListener = null;

    private String chatType;                                                    //聊天类型
    private Context context;
    private final int itemWidth;
    private final int avatarWidth;
    private final int maxWidth;
    private final int layoutType;
    private ArrayList changingDrawables = new ArrayList();
    Drawable placeholderDrawable = null;

    private void bindSenderName(ChatMessage data, User user, TextView titleText) {
        // getFrom() must be non-null. The name is hidden when the sender equals the conversation
        // target or the chat is "unstable"; otherwise the user's display name is shown.
        if (data.getFrom().equals(data.getWith()) || "unstable".equals(data.getChatType())) {
            titleText.setVisibility(View.GONE);
        } else {
            titleText.setText(getUserDisplayName(user));
            titleText.setVisibility(View.VISIBLE);
        }
    }

    private void applyTopicSpans(SpannableString spannableString, TextView textView, ChatMessage data) {
        String chatType = data.getChatType();
        // && binds tighter than ||, so the assistant check only narrows "single" chats. Channel,
        // bot and unstable chats never get topic highlighting, whoever the peer is.
        if ("channel".equals(chatType) || "bot".equals(chatType) || "unstable".equals(chatType) || "single".equals(chatType) && AkeyChatUtils.isAKeyAssistant(data.getWith())) {
            //不需要高亮topic
        } else {
            // In selection mode no span is added, so the topic shows neither its color nor its tap
            // handling while messages are being picked.
            if (isSelectMode()) {
                return;
            }
            String topic = AKTopic.findTopic(data.getContent());
            if (topic != null) {
                final AKTopic ktopic = MessageManager.getInstance().getTopic(topic, data.getWith());
                if (ktopic != null) {
                    // this.topic is the adapter's AKTopic field, not the local String of the same
                    // name. The tap span is added only when the adapter has no topic set; the
                    // color span is added either way.
                    if (this.topic == null) {
                        TopicClickSpan topicOnTouch = new TopicClickSpan(ktopic, activity, data.getChatType());
                        // Both spans run from index 0 to topic.length(), so they cover the leading
                        // characters of the string. For example, a 4-character topic covers
                        // indices 0 to 3.
                        spannableString.setSpan(topicOnTouch, 0, topic.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//拦截click事件
                    }
                    int color;
                    // The Resources.getColor overload that takes a Theme exists only from API 23;
                    // older devices need the single-argument form.
                    if (Build.VERSION.SDK_INT >= 23) {
                        color = activity.getContext().getResources().getColor(ColorIds.topic_color, null);
                    } else {
                        color = activity.getContext().getResources().getColor(ColorIds.topic_color);
                    }
                    spannableString.setSpan(new ForegroundColorSpan(color), 0, topic.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//显示颜色
                    // A TextView passes taps to clickable spans only when a movement method like
                    // this one is set. It is set whenever a topic is found, even if no tap span
                    // was added.
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                }
            }
        }
    }

    /**
     * Each branch resets what the other one sets, because holders are reused across messages and
     * across selection mode changes.
     */
    private void bindArticleMessage(ChatMessage data, ArticleHolder holder) {
        holder.articleView.inflateArticles(data);
        if (isSelectMode()) {
            holder.articleView.setOnLongClickListener(null);
            holder.articleView.setLongClickable(false);
            updateSelectedIcon(holder, isSelected(data));
            // The message goes on the same view that receives selectClickListener.
            holder.rootLayout.setTag(data);
            holder.articleView.clearListener();
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.rootLayout.setOnClickListener(selectClickListener);
        } else {
            holder.rootLayout.setOnClickListener(null);
            holder.rootLayout.setClickable(false);
            holder.checkBox.setVisibility(View.GONE);
            holder.checkView.setSelected(false);
            // With no long-click listener set, the article view keeps whatever listener an earlier
            // bind gave it. Only selection mode explicitly clears it.
            if (this.longClickListener != null) {
                holder.articleView.setOnLongClickListener(longClickListener);
            }
            holder.articleView.setListener();
        }
    }

    private void bindCardInfoMessage(ChatMessage data, CardHolder holder) {
        final User sender = getSenderUser(data);
        bindSenderName(data, sender, holder.nicknameText);
        updateSecurityIcons(data, holder.securityImg, holder.attenImg);
        bindCardInfo(data, holder.cardTypeText, holder.avatarImg, holder.nickNameText, holder.akeyIdText);
        // The avatar flag is true only when the context is a ChatActivity or a
        // NewUnStableChatActivity.
        bindAvatar(holder.iconView, sender, ChatActivity.class.isInstance(context) || NewUnStableChatActivity.class.isInstance(context), holder);
        // Long.parseLong throws NumberFormatException when the timestamp is null or not a plain
        // decimal number, and that aborts the whole bind.
        holder.timestampText.setText(TimeUtils.getHM(Long.parseLong(data.getTimestamp())));
        holder.cardView.setTag(data);
        if (isSelectMode()) {
            bindSelectionState(holder.cardView, holder.iconView);
        } else {
            if (this.longClickListener != null) {
                holder.cardView.setOnLongClickListener(this.longClickListener);
            }
            if (this.cardClickListener != null) {
                holder.cardView.setOnClickListener(this.cardClickListener);
                // The same ClickHandler serves as both the click listener and the touch listener
                // on the card view.
                holder.cardView.setOnTouchListener(this.cardClickListener);
            }
            if (this.avatarLongClickListener != null) {
                holder.iconView.setOnLongClickListener(avatarLongClickListener);
            }
        }
    }

    private void bindCardInfo(ChatMessage data, TextView cardType, ImageView avatarImg, TextView nickname, TextView akeyIdView) {
        final IMMessage.CardInfo cardinfo = data.getCardInfo();
        // INVISIBLE keeps the id's space in the layout; bindCardType may show it again.
        akeyIdView.setVisibility(View.INVISIBLE);
        if (cardinfo != null) {
            // An empty nickname leaves the text as it was, so a reused view can keep the previous
            // card's name.
            if (!ResourceUtils2.isEmptyString(cardinfo.nickname)) {
                nickname.setText(cardinfo.nickname);
            }
            bindCardType(cardinfo, cardType, akeyIdView);
        }
        // This is called even when the card info is null, so bindCardAvatar must accept null.
        bindCardAvatar(cardinfo, avatarImg);
    }

    /**
     * dividerView is the clickable part in normal mode. In selection mode its listeners are
     * cleared and the root layout takes clicks instead.
     */
    private void bindLinkMessage(ChatMessage data, ArticleHolder2 holder) {
        bindArticleInfo(data, holder.titleText, holder.articleImage, holder.abstractText);
        holder.dividerView.setTag(data);
        if (isSelectMode()) {
            updateSelectedIcon(holder, isSelected(data));
            holder.dividerView.setOnLongClickListener(null);
            holder.dividerView.setLongClickable(false);
            holder.dividerView.setOnClickListener(null);
            holder.dividerView.setClickable(false);
            holder.rootLayout.setOnClickListener(selectClickListener);
            holder.rootLayout.setTag(data);
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
            holder.checkView.setSelected(false);
            holder.rootLayout.setOnClickListener(null);
            holder.rootLayout.setClickable(false);
            if (this.longClickListener != null) {
                holder.dividerView.setOnLongClickListener(longClickListener);
            }
            if (articleClickListener != null) {
                holder.dividerView.setOnClickListener(articleClickListener);
            }
        }
    }

    private void bindSingleArticleMessage(ChatMessage data, CardMessageHolder holder) {
        final User sender = getSenderUser(data);
        bindSenderName(data, sender, holder.nicknameText);
        updateSecurityIcons(data, holder.securityImage, holder.attentionImage);
        bindArticleInfo(data, holder.titleText, holder.singleArticleImage, holder.abstractText);
        bindAvatar(holder.avatarIcon, sender, ChatActivity.class.isInstance(context) || NewUnStableChatActivity.class.isInstance(context), holder);
        holder.timestampText.setText(TimeUtils.getHM(Long.parseLong(data.getTimestamp())));
        holder.singleArticleLayout.setTag(data);
        // In selection mode bindSelectionState takes over the layout and the avatar, and none of
        // the normal listeners are attached.
        if (isSelectMode()) {
            bindSelectionState(holder.singleArticleLayout, holder.avatarIcon);
        } else {
            if (this.longClickListener != null) {
                holder.singleArticleLayout.setOnLongClickListener(this.longClickListener);
            }
            if (articleClickListener != null) {
                holder.singleArticleLayout.setOnClickListener(articleClickListener);
                holder.singleArticleLayout.setOnTouchListener(articleClickListener);
            }
            if (this.avatarLongClickListener != null) {
                holder.avatarIcon.setOnLongClickListener(avatarLongClickListener);
            }
        }
    }

    /*************************** ViewHolder ****************************/
    class TextOnlyHolder extends SelectableMessageHolder {
        /**
         * Holds only timeText, which createTimeViewHolder fills from ViewIds.time.
         */
        public TextOnlyHolder(View itemView, int viewType) {
            super(itemView, viewType);
        }

        private TextView timeText;
    }

    /**
     * Built by createRightTextViewHolder; every field is looked up there by id.
     */
    class GroupNoticeHolder extends BaseContentHolder {
        private GroupNoticeHolder(View itemView, int viewType) {
            super(itemView, viewType);
        }

        private TextView receiptsText;
        private EmojiconTextView rightText;
        private TextView mimoSenderText;
        private ImageView sentFailedImage;
        private ImageView sendingProgressImage;
        private ImageView securityBottomImage;
        private RelativeLayout longClickLayout;
        private ImageView mimoTypeImage;
        private TextView rightTimeText;
        private TextView bottomTimeText;
        private ImageView securityImage;
        private ImageView attentionImage;
        private LinearLayout aiTagLayout;
        private ImageView receiptsIconRight;
        private ImageView receiptsIconBottom;
        private TextView translateText;
        private View translateLayout;
        private ImageView iconView;
    }

    class ImageMessageViewHolder extends BaseContentHolder {
        private ImageMessageViewHolder(View itemView, int viewType) {
            super(itemView, viewType);
        }

        private View imageBgView;
        private RelativeLayout contentLayout;
        private LinearLayout actionLayout;
        private ImageView contentImage;
        private ImageView retryIcon;
        private ImageView cancelIcon;
        private ImageView failedIcon;
        private ImageView avatarIcon;
        private ImageView receiptsIcon;
        private ImageView attenIcon;
        private TextView progressText;
        private TextView timeText;
        private TextView timeView;
        private TextView receiptsText;
    }

    class VideoMessageViewHolder extends BaseContentHolder {
        private VideoMessageViewHolder(View itemView, int viewType) {
            super(itemView, viewType);
        }

        private ImageView receiptsIcon;
        private View videoBgView;
        private ImageView avatarIcon;
        private TextView receiptsText;
        private ImageView videoThumbImage;
        private ImageView sentFailedImage;
        private ImageView sendingProgressImage;
        private TextView progressText;
        private ImageView securityImage;
        private TextView timeText;
        private ImageView attenIcon;
        private TextView readStatusText;
    }

    class FileViewHolder extends MessageBaseViewHolder {

        public FileViewHolder(View itemView, int viewType) {
            super(itemView, viewType);
        }

        private TextView rightText;
        private TextView bottomTimeText;
        private ImageView securityBottomImage;
        private ImageView iconImage;
    }

    class CardHolder extends BaseContentHolder {
        public CardHolder(View itemView, int viewType) {
            super(itemView, viewType);
        }

        private View cardView;
        private TextView nicknameText;
        private TextView nickNameText;
        private TextView akeyIdText;
        private TextView cardTypeText;
        private ImageView iconView;
        private ImageView avatarImg;
        private ImageView securityImg;
        private ImageView attenImg;
        private TextView timestampText;
    }

    class CardMessageHolder extends BaseContentHolder {
        public CardMessageHolder(View itemView, int viewType) {
            super(itemView, viewType);
        }

        private TextView nicknameText;
        private TextView abstractText;
        private TextView titleText;
        private ImageView securityImage;
        private ImageView attentionImage;
        private ImageView singleArticleImage;
        private ImageView avatarIcon;
        private View singleArticleLayout;
        private TextView timestampText;
    }

    class ArticleHolder extends MessageBaseViewHolder {
        ArticleMultiView articleView;

        private ArticleHolder(View itemView, int viewType) {
            super(itemView, viewType);
        }
    }

    class ArticleHolder2 extends MessageBaseViewHolder {
        ImageView articleImage;
        TextView titleText;
        TextView abstractText;
        TextView detailView;
        View dividerView;

        public ArticleHolder2(View itemView, int viewType) {
            super(itemView, viewType);
        }
    }

    class TextTipHolder extends MessageBaseViewHolder {
        private TextView tipText;

        private TextTipHolder(View itemView, int viewType) {
            super(itemView, viewType);
        }
    }

    /**
     * The same icon is passed as both the normal and the white target. The white call runs second,
     * so isWhite decides which image the icon ends up with. The conversation target comes from the
     * caller, not the message.
     */
    private void setReceiptStatusForSelfAndUpdate(TextView receiptsText, ImageView receiptIcon, ChatMessage data, String with, boolean isWhite) {
        updateReceiptStatus(receiptsText, receiptIcon, receiptIcon, data, with, isWhite);
    }

    /**
     * The read-only text shows only for an attachment marked read-only. A missing attachment hides
     * it.
     */
    private void setReadOnlyVisibility(TextView receiptsText, ChatMessage data) {
        if (data.getAttachment() != null && data.getAttachment().isReadOnly()) {
            receiptsText.setVisibility(View.VISIBLE);
        } else {
            receiptsText.setVisibility(View.GONE);
        }
    }

    /**
     * Any of the views may be null and is then skipped. mimoType is emptied rather than hidden,
     * and mimoTypeText also loses its click listener.
     */
    private void hideViews(View securityImg, View iconImg, TextView mimoType, TextView mimoTypeText) {
        if (securityImg != null)
            securityImg.setVisibility(View.GONE);
        if (iconImg != null)
            iconImg.setVisibility(View.GONE);
        if (mimoTypeText != null) {
            mimoTypeText.setVisibility(View.GONE);
            mimoTypeText.setOnClickListener(null);
        }
        if (mimoType != null)
            mimoType.setText("");
    }

    /**
     * Same as above, but the message's own getWith() is the conversation target.
     */
    private void setReceiptStatusForSelf(TextView receiptsText, ImageView receiptsIcon, ChatMessage data, boolean isWhite) {
        updateReceiptStatus(receiptsText, receiptsIcon, receiptsIcon, data, data.getWith(), isWhite);
    }

    /**
     * Checked in order: single-chat receipts when the privacy switch is on, then group receipts,
     * otherwise the text is hidden. Icons here only get images or are set GONE; this method never
     * makes them VISIBLE.
     */
    private void updateReceiptStatus(TextView receiptsText, ImageView receiptIcon, ImageView receiptIconWhite, ChatMessage data, String with, boolean isWhite) {
        ChatMessage cm = data;
        if (AppConfigManager.getInstance().getPrivacyShowSwitch() && isSingleMessageVisible(chatType, with)) {
            receiptsText.setVisibility(View.VISIBLE);
            // A destroyed message shows the remote-destroy text unless its read status is already
            // "remote_destory_status", which has its own branch below.
            if (("on_destroy".equals(cm.getStatus()) && !"remote_destory_status".equals(cm.getReadStatus()))) {
                receiptsText.setText(ResourceUtils.getString(context, StringRes.on_remote_destroy));
            } else if (("peer_received".equals(cm.getReadStatus()))) {
                // For a private message in an "unstable" chat nothing changes, so a reused view
                // keeps the text and icons it showed before.
                if (!"unstable".equals(cm.getChatType()) || !cm.ispPrivacy()) {
                    receiptsText.setText(ResourceUtils.getString(context, StringRes.recv_receipts));
                    receiptIcon.setImageResource(DrawableIds.unread_single);
                    receiptIconWhite.setImageResource(isWhite ? DrawableIds.unread_single_white : DrawableIds.unread_single);
                }
            } else if ("peer_read".equals(cm.getReadStatus())) {
                receiptsText.setText(ResourceUtils.getString(context, StringRes.read_receipts));
                receiptIcon.setImageResource(DrawableIds.read_single);
                receiptIconWhite.setImageResource(isWhite ? DrawableIds.read_single_white : DrawableIds.read_single);
            } else if ("peer_destroyed".equals(cm.getReadStatus())) {
                receiptsText.setText(ResourceUtils.getString(context, StringRes.destroy_receipts));
            } else if ("remote_destory_status".equals(cm.getReadStatus())) {
                receiptsText.setText(ResourceUtils.getString(context, StringRes.remote_destroy_status));
            } else {
                receiptsText.setText(ResourceUtils.getString(context, StringRes.sent_receipts));
                receiptIcon.setVisibility(View.GONE);
                receiptIconWhite.setVisibility(View.GONE);
            }
        } else if (ReceiptHelper.isShowGroupReceipt(chatType, with)) {
            receiptsText.setVisibility(View.VISIBLE);
            String readStatus = cm.getReadStatus();
            if ("on_destroy".equals(cm.getStatus())) {
                if ("someone_remote_destroyed".equals(readStatus)) {
                    receiptsText.setText(ResourceUtils.getString(context, StringRes.someone_destroy));
                } else if ("all_remote_destroyed".equals(readStatus)) {
                    receiptsText.setText(ResourceUtils.getString(context, StringRes.all_destroy));
                } else {
                    receiptsText.setText(ResourceUtils.getString(context, StringRes.all_undestroy));
                }
            } else if ("read".equals(readStatus) || "unread".equals(readStatus)) {
                receiptsText.setText(ResourceUtils.getString(context, StringRes.all_unread));
                receiptIcon.setImageResource(DrawableIds.unread_group);
                receiptIconWhite.setImageResource(isWhite ? DrawableIds.unread_group_white : DrawableIds.unread_group);
            } else if ("someone_read".equals(readStatus)) {
                receiptsText.setText(ResourceUtils.getString(context, StringRes.someone_read));
                receiptIcon.setImageResource(DrawableIds.some_read_group);
                receiptIconWhite.setImageResource(isWhite ? DrawableIds.some_read_group_white : DrawableIds.some_read_group);
            } else if ("all_read".equals(readStatus)) {
                receiptsText.setText(ResourceUtils.getString(context, StringRes.all_read));
                receiptIcon.setImageResource(DrawableIds.all_read_group);
                receiptIconWhite.setImageResource(isWhite ? DrawableIds.all_read_group_white : DrawableIds.all_read_group);
            } else {
                receiptsText.setText(ResourceUtils.getString(context, StringRes.someone_read));
                receiptIcon.setImageResource(DrawableIds.some_read_group);
                receiptIconWhite.setImageResource(isWhite ? DrawableIds.some_read_group_white : DrawableIds.some_read_group);
            }
            // The message is stored as the tag only in the group-receipt case.
            receiptsText.setTag(cm);
        } else {
            receiptsText.setVisibility(View.GONE);
        }
    }

    /**
     * Each create method looks up views by id and stores the holder as the view's tag. An id
     * missing from the inflated layout leaves that field null.
     */
    private FileViewHolder createFileViewHolder(View convertView, int layoutType) {
        FileViewHolder holder = new FileViewHolder(convertView, layoutType);
        holder.iconImage = (ImageView) convertView.findViewById(ViewIds.iv_icon);
        holder.rightText = (TextView) convertView.findViewById(ViewIds.btn_right_text);
        holder.bottomTimeText = (TextView)convertView.findViewById(ViewIds.btn_right_time_bottom);
        holder.securityBottomImage = (ImageView)convertView.findViewById(ViewIds.security_img_bottom);
        convertView.setTag(holder);
        return holder;
    }

    private GroupNoticeHolder createRightTextViewHolder(View convertView, int layoutType) {
        GroupNoticeHolder holder = new GroupNoticeHolder(convertView, layoutType);
        holder.contentView = convertView.findViewById(ViewIds.ref_head);
        holder.avatarView = (ImageView) convertView.findViewById(ViewIds.reply_pic);
        holder.nameText = (TextView) convertView.findViewById(ViewIds.reply_name);
        holder.contentText = (TextView) convertView.findViewById(ViewIds.et_expandable_text);
        holder.iconView = (ImageView) convertView.findViewById(ViewIds.iv_icon);
        holder.receiptsText = (TextView) convertView.findViewById(ViewIds.receipts_txt);
        holder.mimoSenderText = (TextView) convertView.findViewById(ViewIds.mimoSenderTV);
        // This cast throws ClassCastException unless the layout's view with this id is an
        // EmojiconTextView.
        holder.rightText = (EmojiconTextView) convertView.findViewById(ViewIds.btn_right_text);
        holder.sentFailedImage = (ImageView) convertView.findViewById(ViewIds.sent_failed_img);
        holder.sendingProgressImage = (ImageView) convertView.findViewById(ViewIds.sending_progress_img);
        holder.securityBottomImage = (ImageView) convertView.findViewById(ViewIds.security_img_bottom);
        holder.securityImage = (ImageView) convertView.findViewById(ViewIds.security_img);
        holder.attentionImage = (ImageView) convertView.findViewById(ViewIds.atten_msg_img);
        holder.mimoTypeImage = (ImageView) convertView.findViewById(ViewIds.mimoTypeIV);
        holder.rightTimeText = (TextView) convertView.findViewById(ViewIds.btn_right_time_right);
        holder.bottomTimeText = (TextView) convertView.findViewById(ViewIds.btn_right_time_bottom);
        holder.longClickLayout = (RelativeLayout) convertView.findViewById(ViewIds.btn_right_text_long_click_id);
        holder.aiTagLayout = (LinearLayout) convertView.findViewById(ViewIds.ai_tag);
        holder.receiptsIconRight = convertView.findViewById(ViewIds.receipts_icon_right);
        holder.receiptsIconBottom = convertView.findViewById(ViewIds.receipts_icon_bottom);
        holder.translateText = convertView.findViewById(ViewIds.content_translate_txt);
        holder.translateLayout = convertView.findViewById(ViewIds.content_translate_layout);
        convertView.setTag(holder);
        return holder;
    }

    private TextOnlyHolder createTimeViewHolder(View convertView, int layoutType) {
        TextOnlyHolder holder = new TextOnlyHolder(convertView, layoutType);
        holder.timeText = (TextView) convertView.findViewById(ViewIds.time);
        convertView.setTag(holder);
        return holder;
    }

    private TextTipHolder createTimeTipViewHolder(View convertView, int layoutType) {
        TextTipHolder holder = new TextTipHolder(convertView, layoutType);
        holder.tipText = (TextView) convertView.findViewById(ViewIds.tv_time_tip);
        convertView.setTag(holder);
        return holder;
    }

    private VideoMessageViewHolder createRightVideoViewHolder(View convertView, int layoutType) {
        VideoMessageViewHolder holder = new VideoMessageViewHolder(convertView, layoutType);
        holder.contentView = convertView.findViewById(ViewIds.ref_head);
        holder.avatarView = (ImageView) convertView.findViewById(ViewIds.reply_pic);
        holder.nameText = (TextView) convertView.findViewById(ViewIds.reply_name);
        holder.contentText = (TextView) convertView.findViewById(ViewIds.et_expandable_text);
        holder.videoBgView = convertView.findViewById(ViewIds.layout_right_video_bg);
        holder.avatarIcon = (ImageView) convertView.findViewById(ViewIds.iv_icon);
        holder.receiptsText = (TextView) convertView.findViewById(ViewIds.receipts_txt);
        holder.videoThumbImage = (ImageView) convertView.findViewById(ViewIds.iv_right_video_thumb);
        holder.sentFailedImage = (ImageView) convertView.findViewById(ViewIds.sent_failed_img);
        holder.sendingProgressImage = (ImageView) convertView.findViewById(ViewIds.sending_progress_img);
        holder.progressText = (TextView) convertView.findViewById(ViewIds.progress_txt);
        holder.securityImage = (ImageView) convertView.findViewById(ViewIds.security_img);
        holder.attenIcon = (ImageView) convertView.findViewById(ViewIds.atten_msg_img);
        holder.timeText = (TextView) convertView.findViewById(ViewIds.btn_right_time);
        holder.readStatusText = (TextView) convertView.findViewById(ViewIds.only_read_status);
        holder.receiptsIcon = (ImageView) convertView.findViewById(ViewIds.receipts_icon);
        convertView.setTag(holder);
        return holder;
    }

    private ImageMessageViewHolder createRightImageViewHolder(View convertView, int layoutType) {
        ImageMessageViewHolder holder = new ImageMessageViewHolder(convertView, layoutType);
        holder.contentView = convertView.findViewById(ViewIds.ref_head);
        holder.avatarView = (ImageView) convertView.findViewById(ViewIds.reply_pic);
        holder.nameText = (TextView) convertView.findViewById(ViewIds.reply_name);
        holder.contentText = (TextView) convertView.findViewById(ViewIds.et_expandable_text);
        holder.imageBgView = convertView.findViewById(ViewIds.layout_right_image_bg);
        holder.avatarIcon = (ImageView) convertView.findViewById(ViewIds.iv_icon);
        holder.receiptsText = (TextView) convertView.findViewById(ViewIds.receipts_txt);
        holder.contentImage = (ImageView) convertView.findViewById(ViewIds.iv_right_image_thumb);
        // Field names and ids differ here: retryIcon holds sent_failed_img, cancelIcon holds
        // sending_progress_img and failedIcon holds security_img. Any code using these fields gets
        // those views.
        holder.retryIcon = (ImageView) convertView.findViewById(ViewIds.sent_failed_img);
        holder.cancelIcon = (ImageView) convertView.findViewById(ViewIds.sending_progress_img);
        holder.failedIcon = (ImageView) convertView.findViewById(ViewIds.security_img);
        holder.progressText = (TextView) convertView.findViewById(ViewIds.progress_txt);
        holder.timeText = (TextView) convertView.findViewById(ViewIds.btn_right_time);
        holder.attenIcon = (ImageView) convertView.findViewById(ViewIds.atten_msg_img);
        holder.actionLayout = (LinearLayout) convertView.findViewById(ViewIds.ll_msg_time);
        holder.contentLayout = (RelativeLayout) convertView.findViewById(ViewIds.rl_img_root);
        // timeView holds only_read_status; the message time is in timeText (btn_right_time).
        holder.timeView = (TextView) convertView.findViewById(ViewIds.only_read_status);
        holder.receiptsIcon = (ImageView) convertView.findViewById(ViewIds.receipts_icon);
        convertView.setTag(holder);
        return holder;
    }

}
