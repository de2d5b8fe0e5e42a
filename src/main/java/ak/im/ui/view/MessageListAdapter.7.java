package ak.im.ui.view;

import app.im.DrawableIds;
import app.im.StringRes;
import app.im.ViewIds;
import ak.im.module.AKBot;
import ak.im.module.AKSessionBean;
import ak.im.module.Attachment;
import ak.im.module.ChatMessage;
import ak.im.module.Group;
import ak.im.module.GroupUser;
import ak.im.module.User;
import ak.im.modules.dlp.DlpUtils;
import ak.im.modules.redpacket.RedPacketManager;
import ak.im.sdk.manager.AppConfigManager;
import ak.im.sdk.manager.BotManager;
import ak.im.sdk.manager.GlideImageManager;
import ak.im.sdk.manager.SessionManager;
import ak.im.sdk.manager.UserManager;
import ak.im.ui.activity.NewUnStableChatActivity;
import ak.im.utils.AkeyChatUtils;
import ak.im.utils.Log;
import ak.im.utils.ResourceUtils;
import ak.im.utils.ExpressionUtils;
import ak.im.utils.ResourceUtils2;
import ak.im.utils.TimeUtils;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import listeners.ClickHandler;
import redpacket.RedPacketMessageBody;
import redpacket.RedPacketTheme;

public class MessageListAdapter extends RecyclerView.Adapter {
    private final int minDisplayImgWidth;
    private final int minDisplayImgHeight;
    private View.OnLongClickListener longClickListener3 = null;
    private View.OnClickListener clickListener = null;
    private ClickHandler textClickListener = null;
    private ClickHandler imageClickListener3 = null;
    private ClickHandler burnTouchListener = null;
    private ClickHandler cardClickListener2 = null;
    private ClickHandler contentClickListener = null;
    private ClickHandler selectClickListener = null;
    private ClickHandler audioPlayClickListener = null;
    private ClickHandler callClickListener = null;
    private View.OnLongClickListener longClickListener = null;
    private ClickHandler articleClickListener2 = null;
    private ClickHandler redPacketClickListener = null;

    private ClickHandler audioClickListener = null;
    private ClickHandler articleBubbleStyle = null;
    private ClickHandler refVideoClickListener = null;

    private ClickHandler imageReplyClickListener = null;
    private ClickHandler audioBubbleStyle = null;
    Drawable defaultAudioIcon = null;
    SelectionState bubbleHelper = new SelectionState();
    public int position = 0;
    private Group group;
    private Context context;
    private SparseArray holderCache;
    private SparseArray deleteProhibitedIds;
    private SparseArray audioViewTypes;

    private HashMap cachedViews;
    private Set selectedIds = new HashSet();

    /**
     * Holds the quoted-reply header views used by bindReplyView; every message holder below
     * extends it.
     */
    class BaseContentHolder extends MessageViewHolder {

        protected TextView contentText;
        protected TextView nameText;
        protected ImageView avatarView;
        protected View contentView;

        public BaseContentHolder(View view, int position) {
            super(view, position);
        }
    }

    /**
     * 红包消息
     */
    class LocationMessageHolder extends BaseContentHolder {

        private ImageView redPackageBg;
        private ImageView redPackageForeground;
        private TextView redPackageTitle;

        private View redPackageLayout;
        private ImageView icon;

        private TextView receiptsText;

        private ImageView sendingProgressIcon,securityIcon;

        private ImageView sentFailedIcon;
        private RelativeLayout greenBackground;

        public LocationMessageHolder(View view, int position) {
            super(view, position);
        }

    }

    class ArticleViewHolder extends BaseContentHolder {
        private ImageView receiptStatusImage;
        private TextView receiptText, timestampText, articleTitleText, abstractText;
        private ImageView articleImage,
                errorImage, progressImage, securityImage,
                attentionImage, avatarImage;
        private View articleLayout;

        public ArticleViewHolder(View view, int position) {
            super(view, position);
        }
    }

    class AudioViewHolder extends BaseContentHolder {
        private TextView receiptsText, timestampText, titleText, abstractText, appNameText;
        private ImageView singleArticleImage, sentFailedIcon,
                sendingProgressIcon, appLogoImage, avatar, receiptsIcon, securityIcon, attenIcon;
        private View singleArticleLayout;

        public AudioViewHolder(View view, int position) {
            super(view, position);
        }
    }

    class FileMessageHolder2 extends BaseContentHolder {
        private TextView receiptsText, timestampText, voteSubjectText, voteOption1Text, voteOption2Text;
        private ImageView sendingProgressIcon, securityIcon, attenIcon, sentFailedIcon;
        private ImageView receiptsIcon, avatar;
        private View voteView;

        public FileMessageHolder2(View view, int position) {
            super(view, position);
        }
    }

    class ImageViewHolder extends BaseContentHolder {
        private TextView receiptsText, timestampText, reviewSubjectText, reviewOption1Text, reviewOption2Text;
        private ImageView sendingProgressIcon, securityIcon, attenIcon, sentFailedIcon;
        private ImageView receiptsIcon, avatar;
        private View reviewView;

        public ImageViewHolder(View view, int position) {
            super(view, position);
        }
    }

    /**
     * Looks up every child view once and keeps the references in the holder.
     */
    private ArticleViewHolder createArticleViewHolder2(View view, int position) {

        ArticleViewHolder holder = new ArticleViewHolder(view, position);
        //base layout
        holder.contentView = view.findViewById(ViewIds.ref_head);
        holder.avatarView = view.findViewById(ViewIds.reply_pic);
        holder.nameText = view.findViewById(ViewIds.reply_name);
        holder.contentText = view.findViewById(ViewIds.et_expandable_text);

        holder.avatarImage = view.findViewById(ViewIds.iv_icon);
        holder.receiptText = view.findViewById(ViewIds.receipts_txt);
        holder.errorImage = view.findViewById(ViewIds.sent_failed_img);
        holder.progressImage = view.findViewById(ViewIds.sending_progress_img);
        holder.securityImage = view.findViewById(ViewIds.security_img);
        holder.attentionImage = view.findViewById(ViewIds.atten_msg_img);
        holder.articleImage = view.findViewById(ViewIds.iv_single_article_img);
        holder.articleTitleText = view.findViewById(ViewIds.tv_title);
        holder.abstractText = view.findViewById(ViewIds.tv_abstract);
        holder.timestampText = view.findViewById(ViewIds.timestamp_txt);
        holder.articleLayout = view.findViewById(ViewIds.single_article_layout);
        holder.receiptStatusImage = (ImageView) view.findViewById(ViewIds.receipts_icon);

        // The holder is stored as the view's tag so later code can get it back from the view.
        view.setTag(holder);
        return holder;

    }

    /**
     * The theme images and title are bound only when a red-packet body exists; status, avatar,
     * tags and listeners are bound either way.
     */
    private void bindRedPacketMessage(ChatMessage entity, LocationMessageHolder holder, User fromuser) {

        RedPacketMessageBody body = entity.getRedPacketMessageBody();
        if (body != null) {

            List<RedPacketTheme> themes = RedPacketManager.getRedPackageThemeList();

            String themeId = body.getThemeid();

            String url5 = "";
            String url6 = "";
            // The loop never breaks, so if several themes share the id the last match wins; if
            // none match, both URLs stay as the empty strings set above.
            for (RedPacketTheme theme : themes) {
                // Theme ids are compared as text by prefixing "" to the numeric id, so themeId
                // must be in that decimal string form; a null themeId never matches.
                if (TextUtils.equals("" + theme.getId(), themeId)) {
                    // Status "aparted" or "expried" picks the X6/X7 image pair; any other status,
                    // including null, picks X4/X5.
                    if ("aparted".equals(body.getStatus()) || "expried".equals(body.getStatus())) {
                        url5 = theme.getUrl().getX6();
                        url6 = theme.getUrl().getX7();

                    } else {
                        url5 = theme.getUrl().getX4();
                        url6 = theme.getUrl().getX5();
                    }
                }
            }

            GlideImageManager.getInstance().displayImage(url5,DrawableIds.ic_default_red_packet_message,holder.redPackageBg);
            GlideImageManager.getInstance().displayImage(url6,-1,holder.redPackageForeground);
            holder.redPackageTitle.setText(body.getTitle());
        }

        bindGroupStatus(entity, holder.sendingProgressIcon, holder.sentFailedIcon, holder.receiptsText);

        bindAvatar(holder.icon, fromuser, context instanceof NewUnStableChatActivity, holder);

        // Tags are set before the listeners because the handlers read the message back from the
        // clicked view.
        holder.receiptsText.setTag(entity);
        holder.sentFailedIcon.setTag(entity);

        holder.redPackageLayout.setTag(entity);
        holder.redPackageBg.setTag(entity);
        holder.itemView.setTag(entity);

        // Null listeners are skipped rather than cleared, so in normal mode a view keeps whatever
        // was attached on an earlier bind of the same holder.
        if (isSelectMode()) {
            clearViewListeners(holder.itemView, holder.receiptsText, holder.sentFailedIcon);
        } else {
            if (cardClickListener2 != null) {
                holder.sentFailedIcon.setOnClickListener(cardClickListener2);
                holder.sentFailedIcon.setOnTouchListener(cardClickListener2);
            }

            if (longClickListener3 != null) {
                holder.redPackageLayout.setOnLongClickListener(longClickListener3);
                holder.redPackageBg.setOnLongClickListener(longClickListener3);
            }

            if (redPacketClickListener != null) {
                holder.redPackageLayout.setOnClickListener(redPacketClickListener);
                // Each ClickHandler is registered as both click and touch listener, so it must
                // implement both interfaces.
                holder.redPackageLayout.setOnTouchListener(redPacketClickListener);
                holder.redPackageBg.setOnClickListener(redPacketClickListener);
                holder.redPackageBg.setOnTouchListener(redPacketClickListener);
                // The whole row also gets the red-packet handler, so a tap anywhere in the item
                // acts on the red packet.
                holder.itemView.setOnClickListener(redPacketClickListener);
                holder.itemView.setOnTouchListener(redPacketClickListener);
            }

            if (contentClickListener != null) {


                holder.receiptsText.setOnClickListener(contentClickListener);
                holder.receiptsText.setOnTouchListener(contentClickListener);
            }

        }

        // The background is set in both branches because holders are recycled; without the
        // explicit null a message with no attachment would keep a previous green bubble.
        if (entity.getAttachment()==null){
            holder.greenBackground.setBackground(null);
        }else {
            Drawable drawable = ContextCompat.getDrawable(context, DrawableIds.message_right_green_bg);
            holder.greenBackground.setBackground(drawable);
        }

    }

    /**
     * Custom bots, found through the user part of from, and feedback messages on a client that is
     * not the feedback master are never treated as single messages; other types defer to
     * isGeneralizedSingleMessage.
     */
    private boolean isSingleMessageVisible(String msgType, String from) {
        if ("bot".equals(msgType)) {
            //判断是否为aiBot，aibot聊天界面不显示
            AKBot bot = BotManager.getSingleton().getBotByName(ResourceUtils2.getUserNameByJid(from));
            Log.debug("MessageListAdapter", "isSingleMessageNotAiBot with is " + from + "," + bot);
            if (null != bot && bot.isCustom) {
                Log.debug("MessageListAdapter", "isSingleMessageNotAiBot false");
                return false;
            }
        } else if ("feedback".equals(msgType) && !AppConfigManager.getInstance().isFeedBackMaster()) {
            return false;
        }
        return ChatMessage.isGeneralizedSingleMessage(msgType);
    }

    private void bindReplyView(BaseContentHolder holder, ChatMessage entity) {
        //用这个方法清除drawable，内部其实调用的setDrawable,不会采用AttributeSet
        holder.contentText.setCompoundDrawablesRelative(null, null, null, null);
        ClickHandler listener = null;
        if (entity.getAttachment() != null) {
            String uid = entity.getAttachment().getRefUid();
            String refFrom = entity.getAttachment().getRefSrc();
            String refBody = entity.getAttachment().getRefBody();
            String refType = entity.getAttachment().getRefMsgType();

            // isHide is computed before the emptiness check because updateTranslateView needs it
            // even when the quote block stays hidden.
            boolean isHide = !isRefShowable(entity);

            // The quote block is shown only when uid, source and body are all non-empty; otherwise
            // it is hidden and the translation view is still updated.
            if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(refFrom) && !TextUtils.isEmpty(refBody)) {
                Log.i("MessageListAdapter", "this is reply msg, start show reply view. refUid is:" + uid + "refMsgType is:" + refType + ",needHide:" + isHide);
                holder.contentView.setVisibility(View.VISIBLE);

                // Text quotes keep refBody as plain text; every other type parses it as an
                // Attachment. If that parse returns null, the else branch runs and only card, text
                // and redpocket set a label.
                Attachment attach = "text".equals(refType) ? null : Attachment.loads(refBody);

                if (isHide) {
                    holder.avatarView.setVisibility(View.GONE);
                    // A non-showable quote shows a fixed label and no picture, and listener stays
                    // null so the block gets no click handler below.
                    holder.contentText.setText(ResourceUtils.getString(context, StringRes.lng_replay_quoted_recalled));
                } else {
                    if (attach != null) {
                        if ("video".equals(refType) || "image".equals(refType)) {
                            Log.i("MessageListAdapter", "refMsgType is video or image, show pic.");
                            holder.avatarView.setVisibility(View.VISIBLE);
                            // When the DLP info forbids the source, a placeholder icon and label
                            // replace the thumbnail, but the tap listener is still chosen
                            // afterwards.
                            if (!DlpUtils.showDLPSourceByAttachment(attach.getDLPInfo())) {
                                GlideImageManager.getInstance().displayResourceImage(holder.avatarView, DrawableIds.ic_dlp_message);
                                holder.contentText.setText(ResourceUtils.getString(context, StringRes.dlp_message));
                            } else {
                                AkeyChatUtils.loadChatMessageBitmap(entity, holder.avatarView, getPlaceHolderBitmap(), true, true, null);
                                if ("video".equals(refType)) {
                                    holder.contentText.setText(ResourceUtils.getString(context, StringRes.ref_get_a_video));
                                } else if ("image".equals(refType)) {
                                    holder.contentText.setText(ResourceUtils.getString(context, StringRes.ref_get_a_picture));
                                }
                            }
                            if ("video".equals(refType)) {
                                listener = refVideoClickListener;
                            } else {
                                listener = imageReplyClickListener;
                            }

                        } else if ("audio".equals(refType)) {
                            // The audio icon is added at the start of the text; the clearing call
                            // at the top of this method removes it when the holder is rebound for
                            // another type.
                            holder.contentText.setCompoundDrawablesRelative(getLeftAudioDrawable(), null, null, null);
                            holder.contentText.setText(String.format("%s %s", TimeUtils.getAudioDur(attach.getAudioLength()), ResourceUtils.getString(context, StringRes.lng_replay_quoted_audio)));
                            holder.avatarView.setVisibility(View.GONE);
                            listener = audioClickListener;
                        } else if ("file".equals(refType)) {
                            holder.avatarView.setVisibility(View.VISIBLE);
                            if (!DlpUtils.showDLPSourceByAttachment(attach.getDLPInfo())) {
                                GlideImageManager.getInstance().displayResourceImage(holder.avatarView, DrawableIds.ic_dlp_message);
                                holder.contentText.setText(ResourceUtils.getString(context, StringRes.dlp_message));
                            } else {
                                GlideImageManager.getInstance().refreshFileIcon(entity, holder.avatarView, true);
                                holder.contentText.setText(attach.getFilename());
                            }
                            listener = articleBubbleStyle;
                        }
                    } else {
                        Log.i("MessageListAdapter", "refMsgType is card or nickname, not show pic.");
                        holder.avatarView.setVisibility(View.GONE);
                        if ("card".equals(refType)) {
                            holder.contentText.setText(ResourceUtils.getString(context, StringRes.ref_get_a_card));
                        } else if ("text".equals(refType)) {
                            SpannableString span = ExpressionUtils.getExpressionString(context, refBody, 40);
                            holder.contentText.setText(span);
                            // Among quotes without an attachment, only text ones get a click
                            // listener.
                            listener = audioBubbleStyle;
                        } else if ("redpocket".equals(refType)) {
                            holder.contentText.setText(ResourceUtils.getString(context, StringRes.ref_get_red_packet));
                        }
                    }
                }

                if ("single".equals(entity.getChatType())) {
                    String username = AppConfigManager.getInstance().getUsername();
                    Log.debug("MessageListAdapter", "devu is " + username + ",ref " + refFrom);
                    User user;
                    // A quote from this account resolves to getUserMe; otherwise only contacts are
                    // looked up, and for an unknown sender nameText is not set here.
                    if (username.equals(UserManager.getInstance().getUserNameByJid(refFrom))) {
                        user = UserManager.getInstance().getUserMe();
                    } else {
                        user = UserManager.getInstance().getUserIncontacters(refFrom);
                    }
                    if (null != user) {
                        holder.nameText.setText(user.getDisplayName());
                    } else {
                        Log.debug("MessageListAdapter", "devu is null," + refFrom);
                    }
                } else if ("group".equals(entity.getChatType())) {
                    // Group chats read the member from the group field, so it must be set before
                    // binding a group message.
                    if (group.getMemberByJID(refFrom) != null) {
                        GroupUser groupUser = group.getMemberByJID(refFrom);
                        if (groupUser != null) {
                            holder.nameText.setText(groupUser.getDisplayName());
                        }
                    }
                } else if ("feedback".equals(entity.getChatType())) {
                    String username = AppConfigManager.getInstance().getUsername();
                    Log.debug("MessageListAdapter", "devu is " + username + ",ref " + refFrom);
                    User user = null;
                    String name = "";
                    if (username.equals(UserManager.getInstance().getUserNameByJid(refFrom))) {
                        user = UserManager.getInstance().getUserMe();
                    } else if (refFrom.startsWith("operator")) {
                        user = UserManager.getInstance().loadFeedBackUser();
                    }
                    if (null != user) {
                        name = user.getDisplayName();
                    } else {
                        AKSessionBean session = SessionManager.getInstance().getFeedbackSessionMap().get(UserManager.getFeedBackWithByJid(refFrom));
                        if (session != null && session.getFeedbackSession() != null) {
                            name = session.getFeedbackSession().getNickName();
                        }
                    }
                    // The name is applied when a user was found, even with an empty display name,
                    // or when the session nickname is non-empty.
                    if (null != user || !TextUtils.isEmpty(name)) {
                        holder.nameText.setText(name);
                    } else {
                        Log.debug("MessageListAdapter", "devu is null," + refFrom);
                    }
                } else {
                    // Unknown chat types clear the name so a recycled holder shows no stale
                    // sender.
                    holder.nameText.setText(null);
                    Log.w("MessageListAdapter", "ChatTape is error!");
                }
            } else {
                holder.contentView.setVisibility(View.GONE);
            }
            updateTranslateView(holder, isHide, uid, refType, entity);
        } else {
            holder.contentView.setVisibility(View.GONE);
            updateTranslateView(holder, true, null, null, null);
        }

        // In select mode the quote block loses its handlers and the check area carries the message
        // for selectClickListener; the translate listener is bound with null.
        if (isSelectMode()) {
            holder.contentView.setOnLongClickListener(null);
            holder.contentView.setLongClickable(false);
            holder.contentView.setOnClickListener(null);
            holder.checkArea.setOnClickListener(selectClickListener);
            holder.checkLayout.setVisibility(View.VISIBLE);
            holder.checkArea.setTag(entity);
            updateSelectedIcon(holder, isSelected(entity));
            bindTranslateListener(holder, entity, null);
        } else {
            holder.checkLayout.setVisibility(View.GONE);
            // Outside select mode the check state is reset, since the holder may come from a row
            // that was selected.
            holder.checkIcon.setSelected(false);
            holder.checkArea.setOnClickListener(null);
            holder.checkArea.setClickable(false);
            if (longClickListener != null) {
                // The tag is set next to each listener because the handler reads the message from
                // the view it was attached to.
                holder.contentView.setTag(entity);
                holder.contentView.setOnLongClickListener(longClickListener);
            }
            if (listener != null) {
                holder.contentView.setTag(entity);
                holder.contentView.setOnClickListener(listener);
            } else {
                // Cleared explicitly so a recycled holder does not keep the previous quote's
                // handler.
                holder.contentView.setOnClickListener(null);
            }
            bindTranslateListener(holder, entity, listener);
        }
    }

    /**
     * Too small when either side is below its minimum, e.g. minimums 100x100 and an image of
     * 300x80 gives true. The attachment must be non-null.
     */
    private boolean isImageTooSmall(ChatMessage entity) {
        Log.i("devpng", "MIN_DISPLAY_IMG_WIDTH is " + minDisplayImgWidth + ",MIN_DISPLAY_IMG_HEIGHT is" + minDisplayImgHeight + ",msg width is " + entity.getAttachment().getWidth() + ",msg height is " + entity.getAttachment().getHeight());
        if (minDisplayImgWidth > entity.getAttachment().getWidth()
                || minDisplayImgHeight > entity.getAttachment().getHeight()) {
            return true;
        }
        return false;
    }

    /**
     * Binds status, security icons, avatar and review texts, then the same tag and listener
     * pattern as the other binders.
     */
    private void bindImageMessage(ChatMessage entity, ImageViewHolder holder, User fromuser) {
        bindSingleStatus(entity,
                holder.sendingProgressIcon, holder.sentFailedIcon,
                holder.receiptsText, holder.receiptsIcon);
        updateSecurityIcons(entity, holder.securityIcon, holder.attenIcon);

        bindAvatar(holder.avatar, fromuser, context instanceof NewUnStableChatActivity, holder);
        bindReviewInfo(entity, holder.reviewSubjectText, holder.reviewOption1Text, holder.reviewOption2Text);

        // Long.parseLong throws NumberFormatException when the timestamp is null or not a plain
        // integer string.
        holder.timestampText.setText(TimeUtils.getHM(Long.parseLong(entity.getTimestamp())));

        holder.receiptsText.setTag(entity);
        holder.sentFailedIcon.setTag(entity);
        holder.reviewView.setTag(entity);

        if (isSelectMode()) {
            clearViewListeners(holder.reviewView, holder.receiptsText, holder.sentFailedIcon);
        } else {
            if (cardClickListener2 != null) {
                holder.sentFailedIcon.setOnClickListener(cardClickListener2);
                holder.sentFailedIcon.setOnTouchListener(cardClickListener2);
            }

            if (longClickListener3 != null) {
                holder.reviewView.setOnLongClickListener(longClickListener3);
            }
            if (articleClickListener2 != null) {
                holder.reviewView.setOnClickListener(articleClickListener2);
                holder.reviewView.setOnTouchListener(articleClickListener2);
            }
            if (contentClickListener != null) {

                holder.receiptsText.setOnClickListener(contentClickListener);
                holder.receiptsText.setOnTouchListener(contentClickListener);
            }
        }
    }

    /**
     * Compares index 0 with index 1, so the array needs at least two entries; equal values count,
     * e.g. {200, 200} gives true.
     */
    private boolean isFirstAtLeastSecond(int[] wideAndHeight) {
        return wideAndHeight[0] >= wideAndHeight[1];
    }

    /**
     * Binds share info; a click on the article layout goes to audioPlayClickListener.
     */
    private void bindAudioMessage(ChatMessage entity, AudioViewHolder audioViewHolder, User fromuser) {
        bindSingleStatus(entity,
                audioViewHolder.sendingProgressIcon, audioViewHolder.sentFailedIcon,
                audioViewHolder.receiptsText, audioViewHolder.receiptsIcon);
        updateSecurityIcons(entity, audioViewHolder.securityIcon, audioViewHolder.attenIcon);

        bindAvatar(audioViewHolder.avatar, fromuser, context instanceof NewUnStableChatActivity, audioViewHolder);
        bindShareInfo(entity, audioViewHolder.titleText,
                audioViewHolder.singleArticleImage, audioViewHolder.abstractText, audioViewHolder.appNameText, audioViewHolder.appLogoImage);
        audioViewHolder.timestampText.setText(TimeUtils.getHM(Long.parseLong(entity.getTimestamp())));

        audioViewHolder.receiptsText.setTag(entity);
        audioViewHolder.sentFailedIcon.setTag(entity);
        audioViewHolder.singleArticleLayout.setTag(entity);

        if (isSelectMode()) {
            clearViewListeners(audioViewHolder.singleArticleLayout, audioViewHolder.receiptsText, audioViewHolder.sentFailedIcon);
        } else {
            if (cardClickListener2 != null) {
                audioViewHolder.sentFailedIcon.setOnClickListener(cardClickListener2);
                audioViewHolder.sentFailedIcon.setOnTouchListener(cardClickListener2);
            }

            if (longClickListener3 != null) {
                audioViewHolder.singleArticleLayout.setOnLongClickListener(longClickListener3);
            }

            if (audioPlayClickListener != null) {

                audioViewHolder.singleArticleLayout.setOnClickListener(audioPlayClickListener);
                audioViewHolder.singleArticleLayout.setOnTouchListener(audioPlayClickListener);
            }

            if (contentClickListener != null) {

                audioViewHolder.receiptsText.setOnClickListener(contentClickListener);
                audioViewHolder.receiptsText.setOnTouchListener(contentClickListener);
            }
        }
    }

    /**
     * The position is stored under the message_position tag key so the shared clickListener can
     * read it from the view; nothing happens when no listener is set.
     */
    private void notifyItemClicked(BaseContentHolder holder, View v) {
        if (clickListener != null) {
            v.setTag(ViewIds.message_position, holder.itemPosition);
            clickListener.onClick(v);
        }
    }

    /**
     * Binds vote texts; a click on the vote view goes to callClickListener.
     */
    private void bindTextMessage(ChatMessage entity, FileMessageHolder2 messageHolder, User fromUser) {

        bindSingleStatus(entity,
                messageHolder.sendingProgressIcon, messageHolder.sentFailedIcon,
                messageHolder.receiptsText, messageHolder.receiptsIcon);
        updateSecurityIcons(entity, messageHolder.securityIcon, messageHolder.attenIcon);

        bindAvatar(messageHolder.avatar, fromUser, context instanceof NewUnStableChatActivity, messageHolder);
        bindVoteInfo(entity, messageHolder.voteSubjectText, messageHolder.voteOption1Text, messageHolder.voteOption2Text);
        messageHolder.timestampText.setText(TimeUtils.getHM(Long.parseLong(entity.getTimestamp())));

        messageHolder.receiptsText.setTag(entity);
        messageHolder.sentFailedIcon.setTag(entity);
        messageHolder.voteView.setTag(entity);

        if (isSelectMode()) {
            clearViewListeners(messageHolder.voteView, messageHolder.receiptsText, messageHolder.sentFailedIcon);
        } else {
            if (cardClickListener2 != null) {
                messageHolder.sentFailedIcon.setOnClickListener(cardClickListener2);
                messageHolder.sentFailedIcon.setOnTouchListener(cardClickListener2);
            }

            if (longClickListener3 != null) {
                messageHolder.voteView.setOnLongClickListener(longClickListener3);
            }
            if (callClickListener != null) {
                messageHolder.voteView.setOnClickListener(callClickListener);
                messageHolder.voteView.setOnTouchListener(callClickListener);
            }
            if (contentClickListener != null) {

                messageHolder.receiptsText.setOnClickListener(contentClickListener);
                messageHolder.receiptsText.setOnTouchListener(contentClickListener);
            }
        }
    }
}
