package ak.im.ui.view;

import app.im.ColorIds;
import app.im.DimenRes;
import app.im.DrawableIds;
import app.im.StringRes;
import app.im.ViewIds;
import ak.im.module.ChatMessage;
import ak.im.module.IMMessage;
import ak.im.module.User;
import ak.im.sdk.manager.AppConfigManager;
import ak.im.sdk.manager.GlideImageManager;
import ak.im.sdk.manager.UserManager;
import ak.im.ui.activity.ChatActivity;
import ak.im.ui.activity.NewUnStableChatActivity;
import ak.im.utils.DensityUtils;
import ak.im.utils.EventBus2;
import ak.im.utils.ExpressionUtils;
import ak.im.utils.Log;
import ak.im.utils.ResourceUtils;
import ak.im.utils.ResourceUtils2;
import ak.im.utils.TimeUtils;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.asim.protobuf.Akeychat;
import common.DensityUtil;
import app.drawable.EmptyStrings;
import event.SaveAttachmentEvent;
import event.ThumbDownloadEvent;
import listener.ClickHandler;
import receipt.ReceiptHelper;
import redpacket.RedPacketMessageBody;
import redpacket.RedPacketTheme;

import java.util.ArrayList;
import java.util.List;

public class MessageListAdapter extends RecyclerView.Adapter {
    private String chatType;
    private Context context;
    private View.OnLongClickListener longClickListener3 = null;
    private View.OnClickListener clickListener = null;
    private View.OnLongClickListener avatarLongClickListener = null;

    private SparseArray holderCache, holderCache2;

    private ClickHandler audioBubbleStyle = null;
    private ClickHandler contentClickListener = null;
    private ClickHandler articleClickListener = null;
    private ClickHandler selectClickListener = null;
    private ClickHandler redPacketClickListener = null;
    private ClickHandler cardClickListener2 = null;
    private ClickHandler imageClickListener3 = null;
    SelectionState bubbleHelper = new SelectionState();

    private SparseArray audioViewTypes;
    /**
     * Passed to Linkify so matches found inside an already matched scheme prefix are skipped.
     */
    Linkify.MatchFilter linkFilter = (s, start, end) -> acceptLinkMatch(s, start, end);

    class NoticeHolder extends MessageViewHolder {

        private View itemLayout;
        private TextView hintText;

        private NoticeHolder(View itemView, int type) {
            super(itemView, type);
        }
    }

    class BaseContentHolder extends MessageViewHolder {
        protected ImageView avatarView;
        protected TextView nameText;
        protected TextView contentText;
        protected View contentView;

        public BaseContentHolder(View itemView, int type) {
            super(itemView, type);
        }
    }

    class CardMessageHolder extends BaseContentHolder {
        private ImageView singleArticleImage;
        private ImageView avatarView4;
        private TextView nicknameText;
        private TextView titleText;
        private TextView abstractText;
        private ImageView securityImage;
        private ImageView attentionImage;
        private TextView timestampText;
        private View singleArticleLayout;

        public CardMessageHolder(View convertView, int type) {
            super(convertView, type);
        }
    }

    class ArticleViewHolder extends BaseContentHolder {
        private ImageView articleImage;
        private ImageView avatarImage;
        private ImageView securityImage;
        private ImageView attentionImage;
        private ImageView receiptStatusImage;
        private ImageView errorImage;
        private ImageView progressImage;
        private TextView timestampText;

        private TextView articleTitleText;
        private TextView abstractText;
        private TextView receiptText;
        private View articleLayout;

        public ArticleViewHolder(View convertView, int type) {
            super(convertView, type);
        }
    }

    class CardHolder2 extends BaseContentHolder {
        private ImageView securityIcon, sendingProgressIcon, avatarView6;
        private ImageView attentionIcon, logoImage, packetImage;
        private TextView receiptsText, labelText, redPackageTitle;
        private View bubbleView;
        private RelativeLayout bubbleLayout;

        public CardHolder2(View itemView, int type) {
            super(itemView, type);
        }
    }

    private void updateSecurityIcons(ChatMessage message, ImageView securityImage, ImageView attentionImage) {
        // A null message hides both icons instead of throwing; otherwise each icon follows an
        // exact string match.
        if (message == null) {
            securityImage.setVisibility(View.GONE);
            attentionImage.setVisibility(View.GONE);
            Log.w("MessageListAdapter", "msg is null some err happed,pls fix-br-inflate-s-a");
            return;
        }
        if ("encryption".equals(message.getSecurity())) {
            securityImage.setVisibility(View.VISIBLE);
        } else securityImage.setVisibility(View.GONE);
        if ("attention".equals(message.getmAttention())) {
            attentionImage.setVisibility(View.VISIBLE);
        } else attentionImage.setVisibility(View.GONE);
    }

    private void bindArticleViewHolder(final ChatMessage message, final ArticleViewHolder holder,
                                       final User user) {
        bindSingleStatus(message, holder.progressImage, holder.errorImage, holder.receiptText,
                holder.receiptStatusImage);
        updateSecurityIcons(message, holder.securityImage, holder.attentionImage);
        bindAvatar(holder.avatarImage, user,
                NewUnStableChatActivity.class.isInstance(context), holder);
        bindArticleInfo(message, holder.articleTitleText, holder.articleImage, holder.abstractText);
        // The timestamp must be a numeric string of milliseconds, or parseLong throws and the row
        // fails to bind.
        holder.timestampText.setText(TimeUtils.getHM(Long.parseLong(message.getTimestamp())));
        // Tags are set before the listeners so that a handler can read the message from the
        // clicked view.
        holder.receiptText.setTag(message);
        holder.errorImage.setTag(message);
        holder.articleLayout.setTag(message);
        // In select mode the row's own listeners are removed so taps go to selection instead of
        // opening the article.
        if (isSelectMode()) {
            clearViewListeners(holder.articleLayout, holder.receiptText, holder.errorImage);
        } else {
            if (cardClickListener2 != null) {
                // ClickHandler is registered as both click and touch listener on the same view.
                holder.errorImage.setOnClickListener(cardClickListener2);
                holder.errorImage.setOnTouchListener(cardClickListener2);
            }
            if (longClickListener3 != null) {
                holder.articleLayout.setOnLongClickListener(longClickListener3);
            }
            if (articleClickListener != null) {
                holder.articleLayout.setOnClickListener(articleClickListener);
                holder.articleLayout.setOnTouchListener(articleClickListener);
            }
            if (selectClickListener != null) {
                holder.receiptText.setOnClickListener(selectClickListener);
                holder.receiptText.setOnTouchListener(selectClickListener);
            }
        }
    }

    private void bindShareInfo(ChatMessage message, TextView giftNameText,
                               ImageView giftIconImage, TextView giftSubTitleText, TextView giftName, ImageView giftIcon) {
        Akeychat.AKWebShare shareInfo;
        shareInfo = message.getShareInfo();
        if (shareInfo != null) {
            giftNameText.setText(shareInfo.getTitle());
            giftSubTitleText.setText(shareInfo.getDescription());
            giftName.setText(shareInfo.getAppName());
            // giftIcon receives the app's small icon and giftIconImage the web logo; a null share
            // info leaves all views unchanged.
            GlideImageManager.getInstance().displayImage(shareInfo.getAppSmallIcon()
                    , ColorIds.image_loading, giftIcon);
            GlideImageManager.getInstance().displayImage(shareInfo.getWebLogoUrl()
                    , ColorIds.image_loading, giftIconImage);
        }
    }

    private void bindArticleInfo(ChatMessage message, TextView articleTitleText, ImageView singleArticleImage,
                                 TextView articleNoteText) {
        // Only the first article is shown. A null or empty list logs and leaves the recycled views
        // as they were.
        ArrayList<IMMessage.ArticleMsgInfo> articleMsgInfos = message.getArticlesInfo();
        if (articleMsgInfos != null && articleMsgInfos.size() >= 1) {
            IMMessage.ArticleMsgInfo articleMsgInfo = articleMsgInfos.get(0);
            if (articleMsgInfo != null) {
                String articleTitle = articleMsgInfo.articleTitle;
                if (!ResourceUtils2.isEmptyString(articleTitle)) {
                    articleTitleText.setText(articleTitle);
                    Paint paint = articleTitleText.getPaint();
                    Rect rect = new Rect();
                    articleTitleText.getLayoutParams();
                    paint.getTextBounds(articleTitle, 0, articleTitle.length(), rect);
                } else {
                    // Empty titles and abstracts are set to "" so text from a recycled row does
                    // not remain.
                    articleTitleText.setText("");
                }
                GlideImageManager.getInstance().displayImage(articleMsgInfo.articleImgKey, ColorIds.image_loading, singleArticleImage);
                String articleNote = articleMsgInfo.articleAbstract;
                if (!ResourceUtils2.isEmptyString(articleNote)) {
                    articleNoteText.setText(articleNote);
                    Paint paint = articleNoteText.getPaint();
                    Rect rect = new Rect();
                    articleNoteText.getLayoutParams();
                    paint.getTextBounds(articleNote, 0, articleNote.length(), rect);
                } else {
                    articleNoteText.setText("");
                }
            }
        } else {
            Log.w("MessageListAdapter", "illegal article msg");
        }
    }

    private static void postEventForView(SaveAttachmentEvent tp, View view) {
        EventBus2.sendEvent(tp);
    }

    private static boolean acceptLinkMatch(CharSequence s, int start, int end) {
        if (start > 3) { // avoid matching xxx://yyy/
            String before = s.toString().substring(0, start);
            if (before.endsWith("://")) {
                return false;
            }
        }
        return true;
    }

    private static void postEventForTouch(SaveAttachmentEvent event, View view) {
        EventBus2.sendEvent(event);
    }

    private boolean onMessageLongPress(int pos, View view) {
        // The position is stored under message_position before the listener runs so it can tell
        // which row was pressed. longClickListener3 must be set here.
        view.setTag(ViewIds.message_position, pos);
        longClickListener3.onLongClick(view);
        // Returning false leaves the long press unconsumed.
        return false;
    }

    private void translateSingleMessage(int pos, View view) {
        Log.i("MessageListAdapter", "translateSingleMsg");
        // The position tag is set before the shared click listener runs. clickListener must be
        // non-null here.
        view.setTag(ViewIds.message_position, pos);
        clickListener.onClick(view);
    }

    private void setMessageText(BaseContentHolder holder, String text) {
        if (holder != null && holder.contentText != null) {
            // Null or empty text clears the view instead of passing to ExpressionUtils.
            if (TextUtils.isEmpty(text)) {
                holder.contentText.setText("");
            } else holder.contentText.setText(ExpressionUtils.getExpressionString(context, text, 40));
        }
    }

    private void bindTranslateListener(BaseContentHolder holder, ChatMessage msg, View.OnClickListener listener) {
        if (holder != null && holder.contentView != null) {
            View translateLayout = holder.contentView.findViewById(ViewIds.replay_content_translate_layout);
            TextView translateTxt = holder.contentView.findViewById(ViewIds.content_translate_txt_view);
            if (translateLayout != null) {
                //当控件被enable时
                if (listener != null && listener == audioBubbleStyle && msg != null) {
                    translateLayout.setTag(msg);
                    translateLayout.setOnClickListener(listener);
                    if (translateTxt != null) {
                        // A selectable TextView handles taps itself, so selection is turned off
                        // here to let the click listener receive them.
                        translateTxt.setTextIsSelectable(false);
                        translateTxt.setTag(msg);
                        translateTxt.setOnClickListener(listener);
                    }
                } else {
                    //当控件不能用时置空所有的点击事件
                    translateLayout.setOnClickListener(null);
                    // Clearing the listener alone does not stop a recycled view from reacting, so
                    // clickable is also reset.
                    translateLayout.setClickable(false);
                    if (translateTxt != null) {
                        translateTxt.setOnClickListener(null);
                        translateTxt.setClickable(false);
                    }
                }
            }
        }
    }

    private void bindVoteInfo(ChatMessage message, TextView review_content_txt, TextView option1, TextView option2) {
        Akeychat.MucVoteMessageInfo voteMessageInfo;
        voteMessageInfo = message.getmVoteInfo();
        if (voteMessageInfo != null) {
            int optionCount = voteMessageInfo.getOptionListCount();
            // The option texts are set only when the vote has that many options, but visibility
            // below depends only on the subject's row count.
            if (optionCount > 0) {
                option1.setText(voteMessageInfo.getOptionList(0));
            }
            if (optionCount > 1) {
                option2.setText(voteMessageInfo.getOptionList(1));
            }
            review_content_txt.setText(voteMessageInfo.getSubject());
            Paint paint = review_content_txt.getPaint();
            float wSubject = paint.measureText(voteMessageInfo.getSubject());
            float recvReviewVoteBodyWidth, sendReviewVoteBodyWidth;
            // Received and sent votes differ only in the body width dimension; the row thresholds
            // are the same for both.
            if ("recv_message".equals(message.getDir())) {
                recvReviewVoteBodyWidth = context.getResources().getDimension(DimenRes.recv_review_vote_body_width);
                int estimateOptionLength = DensityUtils.dip2px(90.0F);
                // rowCount estimates how many lines the subject takes beside the options, with
                // 90dp reserved for an option. At density 3, reserved = 270px. With a 600px body,
                // 330px is left, so a 500px subject gives ceil(500.5 / 330) = 2 rows and only the
                // first option stays visible.
                int rowCount = (int) Math.ceil((wSubject + 0.5f) / (recvReviewVoteBodyWidth - estimateOptionLength));
                if (rowCount <= 1) {
                    option1.setVisibility(View.VISIBLE);
                    option2.setVisibility(View.VISIBLE);
                } else if (rowCount <= 2) {
                    option1.setVisibility(View.VISIBLE);
                    option2.setVisibility(View.GONE);
                } else {
                    option1.setVisibility(View.GONE);
                    option2.setVisibility(View.GONE);
                }
            } else {
                sendReviewVoteBodyWidth = context.getResources().getDimension(DimenRes.send_review_vote_body_width);
                int estimateOptionLength = DensityUtils.dip2px(90.0F);
                int rowCount = (int) Math.ceil((wSubject + 0.5f) / (sendReviewVoteBodyWidth - estimateOptionLength));
                if (rowCount <= 1) {
                    option1.setVisibility(View.VISIBLE);
                    option2.setVisibility(View.VISIBLE);
                } else if (rowCount <= 2) {
                    option1.setVisibility(View.VISIBLE);
                    option2.setVisibility(View.GONE);
                } else {
                    option1.setVisibility(View.GONE);
                    option2.setVisibility(View.GONE);
                }
            }
        }
    }

    private void bindCardAvatar(IMMessage.CardInfo card, ImageView avatarView) {
        if (avatarView != null && card != null) {
            // Default icons are used only when the card has no avatar URL. Single, channel and bot
            // cards return here. A group card gets the default icon and still falls through to
            // displayAvatar, as do unknown card types.
            if (ResourceUtils2.isEmptyString(card.avatarUrl)) {
                if ("single".equals(card.cardType)) {
                    // A missing user or a gender other than "Female" or "Male" picks a default
                    // icon instead of failing.
                    User u = UserManager.getInstance().getUserInfoByName(card.name, false, false);
                    if (u == null) avatarView.setImageResource(GlideImageManager.getInstance().getMaleDefaultIcon());
                    else if ("Female".equals(u.getGender())) avatarView.setImageResource(GlideImageManager.getInstance().getFemaleDefaultIcon());
                    else if ("Male".equals(u.getGender())) avatarView.setImageResource(GlideImageManager.getInstance().getMaleDefaultIcon());
                    else avatarView.setImageResource(GlideImageManager.getInstance().getUserDefaultIcon());
                    return;
                } else if ("group".equals(card.cardType)) {
                    avatarView.setImageResource(GlideImageManager.getInstance().getGroupDefaultIcon());
                } else if ("channel".equals(card.cardType)) {
                    avatarView.setImageResource(DrawableIds.ic_default_channel);
                    return;
                } else if ("bot".equals(card.cardType)) {
                    avatarView.setImageResource(DrawableIds.ic_default_bot);
                    return;
                }
            }
            GlideImageManager.getInstance().displayAvatar(card.cardType, card.avatarUrl, avatarView, card.name);
        } else {
            Log.w("MessageListAdapter", "some var is null set card avatarUrl failed,card:" + card);
        }
    }

    private void bindGroupStatus(final ChatMessage msg, ImageView progressImg,
                                 ImageView failedImg, TextView sendStatusTxt) {
        if (msg == null) {
            progressImg.setVisibility(View.GONE);
            failedImg.setVisibility(View.GONE);
            Log.w("MessageListAdapter", "msg is null some err happed,pls fix-br-inflate-m-v-c");
            return;
        }
        // getStatus() must not be null, and the progress image must hold an AnimationDrawable, or
        // these casts throw.
        if (msg.getStatus().equals("error")) {
            // The animation is stopped before hiding so a hidden view keeps no running animation.
            AnimationDrawable animationDrawable = (AnimationDrawable) progressImg.getDrawable();
            animationDrawable.stop();
            progressImg.setVisibility(View.GONE);
            failedImg.setVisibility(View.VISIBLE);
            sendStatusTxt.setVisibility(View.GONE);
        } else if (msg.getStatus().equals("inprogress")) {
            progressImg.setVisibility(View.VISIBLE);
            failedImg.setVisibility(View.GONE);
            sendStatusTxt.setVisibility(View.GONE);
            AnimationDrawable animationDrawable = (AnimationDrawable) progressImg.getDrawable();
            // Starting only when not running avoids restarting the animation on every rebind of an
            // in-progress message.
            if (!animationDrawable.isRunning()) {
                animationDrawable.start();
            }
        } else {
            AnimationDrawable animationDrawable = (AnimationDrawable) progressImg.getDrawable();
            animationDrawable.stop();
            progressImg.setVisibility(View.GONE);
            failedImg.setVisibility(View.GONE);
            //判断聊天显示权限的开关
            boolean switchValue = AppConfigManager.getInstance().getPrivacyShowSwitch();
            if (switchValue && isSingleMessageVisible(chatType, msg.getWith())) {
                sendStatusTxt.setVisibility(View.VISIBLE);
                // On destroy, the remote destroyed text is shown unless the read status already
                // says remote destroyed, which is handled below.
                if ("on_destroy".equals(msg.getStatus()) && !"remote_destory_status".equals(msg.getReadStatus())) {
                    sendStatusTxt.setText(ResourceUtils.getString(context, StringRes.on_remote_destroy));
                } else {
                    if ("peer_received".equals(msg.getReadStatus())) {
                        if ("unstable".equals(msg.getChatType()) && msg.ispPrivacy()) {
                        } else {
                            sendStatusTxt.setText(ResourceUtils.getString(context, StringRes.recv_receipts));
                        }
                    } else if ("peer_read".equals(msg.getReadStatus())) {
                        sendStatusTxt.setText(ResourceUtils.getString(context, StringRes.read_receipts));
                    } else if ("peer_destroyed".equals(msg.getReadStatus())) {
                        sendStatusTxt.setText(ResourceUtils.getString(context, StringRes.destroy_receipts));
                    } else if ("remote_destory_status".equals(msg.getReadStatus())) {
                        sendStatusTxt.setText(ResourceUtils.getString(context, StringRes.remote_destroy_status));
                    } else sendStatusTxt.setText(ResourceUtils.getString(context, StringRes.sent_receipts));
                }
            } else if (ReceiptHelper.isShowGroupReceipt(chatType, msg.getWith())) {
                sendStatusTxt.setVisibility(View.VISIBLE);
                if ("on_destroy".equals(msg.getStatus())) {
                    if ("someone_remote_destroyed".equals(msg.getReadStatus())) {
                        sendStatusTxt.setText(ResourceUtils.getString(context, StringRes.someone_destroy));
                    } else if ("all_remote_destroyed".equals(msg.getReadStatus())) {
                        sendStatusTxt.setText(ResourceUtils.getString(context, StringRes.all_destroy));
                    } else sendStatusTxt.setText(ResourceUtils.getString(context, StringRes.all_undestroy));
                } else {
                    if ("read".equals(msg.getReadStatus())) {
                        sendStatusTxt.setText(ResourceUtils.getString(context, StringRes.all_unread));
                    } else if ("unread".equals(msg.getReadStatus())) {
                        sendStatusTxt.setText(ResourceUtils.getString(context, StringRes.all_unread));
                    } else if ("someone_read".equals(msg.getReadStatus())) {
                        sendStatusTxt.setText(ResourceUtils.getString(context, StringRes.someone_read));
                    } else if ("all_read".equals(msg.getReadStatus())) {
                        sendStatusTxt.setText(ResourceUtils.getString(context, StringRes.all_read));
                    } else {
                        sendStatusTxt.setText(ResourceUtils.getString(context, StringRes.someone_read));
                    }
                }
                // The message is tagged only in the group receipt branch, for a listener on the
                // status text.
                sendStatusTxt.setTag(msg);
            } else {
                sendStatusTxt.setVisibility(View.GONE);
            }
        }
    }

    private void bindSingleStatus(ChatMessage msg, ImageView progressImg,
                                  ImageView failedImg, TextView sendStatusTxt, ImageView receiptStatusImage) {
        if (msg == null) {
            progressImg.setVisibility(View.GONE);
            failedImg.setVisibility(View.GONE);
            Log.w("MessageListAdapter", "msg is null some err happed,pls fix-br-inflate-m-v-c");
            return;
        }
        if (msg.getStatus().equals("error")) {
            AnimationDrawable animationDrawable = (AnimationDrawable) progressImg.getDrawable();
            animationDrawable.stop();
            progressImg.setVisibility(View.GONE);
            failedImg.setVisibility(View.VISIBLE);
            sendStatusTxt.setVisibility(View.GONE);
        } else if (msg.getStatus().equals("inprogress")) {
            progressImg.setVisibility(View.VISIBLE);
            failedImg.setVisibility(View.GONE);
            sendStatusTxt.setVisibility(View.GONE);
            AnimationDrawable animationDrawable = (AnimationDrawable) progressImg.getDrawable();
            if (!animationDrawable.isRunning()) {
                animationDrawable.start();
            }
        } else {
            // Sent messages stop the progress animation and hide both icons before the receipt
            // text is set by setReceiptStatusForSelf.
            AnimationDrawable animationDrawable = (AnimationDrawable) progressImg.getDrawable();
            animationDrawable.stop();
            progressImg.setVisibility(View.GONE);
            failedImg.setVisibility(View.GONE);
            setReceiptStatusForSelf(sendStatusTxt, receiptStatusImage, msg, false);
        }
    }

    private NoticeHolder createTipsViewHolder(View convertView, int type) {
        NoticeHolder holder = new NoticeHolder(convertView, type);
        //noinspection ConstantConditions
        holder.hintText = convertView.findViewById(ViewIds.history_msg_hint);
        holder.itemLayout = convertView.findViewById(ViewIds.item_view);
        // The holder is stored as the view's tag so the row view can be mapped back to it.
        convertView.setTag(holder);
        return holder;
    }

    private void setMode(int mode) {
        this.bubbleHelper.setMode(mode);
        // Every row is rebound because the select mode changes which listeners each row gets.
        this.notifyDataSetChanged();
    }

    private void bindRedPacket(ChatMessage chatMessage, CardHolder2 packageHolder, String xurl4, String xurl5, User user, RedPacketMessageBody body, List<RedPacketTheme> redPacketThemeList) {
        // The loop does not break, so the last theme whose id matches the body's theme id decides
        // the URLs. If none matches, the URLs passed in are used unchanged.
        for (RedPacketTheme packetTheme : redPacketThemeList) {
            if (TextUtils.equals(packetTheme.getId() + "", body.getThemeid())) {
                // Parted or expired packets take the x6/x7 pair, every other status takes x4/x5.
                if ("aparted".equals(body.getStatus()) || "expried".equals(body.getStatus())) {
                    xurl4 = packetTheme.getUrl().getX6();
                    xurl5 = packetTheme.getUrl().getX7();
                } else {
                    xurl4 = packetTheme.getUrl().getX4();
                    xurl5 = packetTheme.getUrl().getX5();
                }
            }
        }
        GlideImageManager.getInstance().displayImage(xurl4, DrawableIds.ic_default_red_packet_message, packageHolder.packetImage);
        // The logo gets -1 instead of a placeholder resource, unlike the packet image above.
        GlideImageManager.getInstance().displayImage(xurl5, -1, packageHolder.logoImage);
        // Here the avatar flag is true in either chat activity, while article rows check only
        // NewUnStableChatActivity.
        bindAvatar(packageHolder.avatarView6, user, NewUnStableChatActivity.class.isInstance(context)||ChatActivity.class.isInstance(context), packageHolder);
        packageHolder.packetImage.setTag(chatMessage);
        packageHolder.bubbleView.setTag(chatMessage);
        packageHolder.itemView.setTag(chatMessage);
        if (isSelectMode()) {
            applySelectMode(packageHolder.itemView, packageHolder.avatarView6);
        } else {
            if (longClickListener3 != null) {
                packageHolder.bubbleView.setOnLongClickListener(longClickListener3);
                packageHolder.packetImage.setOnLongClickListener(longClickListener3);
            }
            if (redPacketClickListener != null) {
                packageHolder.bubbleView.setOnClickListener(redPacketClickListener);
                packageHolder.bubbleView.setOnTouchListener(redPacketClickListener);
                packageHolder.packetImage.setOnClickListener(redPacketClickListener);
                packageHolder.packetImage.setOnTouchListener(redPacketClickListener);
                packageHolder.itemView.setOnClickListener(redPacketClickListener);
                packageHolder.itemView.setOnTouchListener(redPacketClickListener);
            }
            if (avatarLongClickListener != null) {
                packageHolder.avatarView6.setOnLongClickListener(avatarLongClickListener);
            }
        }
        //设置气泡背景
        if (chatMessage.getAttachment() == null) {
            packageHolder.bubbleLayout.setBackground(null);
        } else {
            Drawable drawable = ContextCompat.getDrawable(context, DrawableIds.message_left_white_bg);
            packageHolder.bubbleLayout.setBackground(drawable);
        }
    }

    private static void postSelectEvent(ChatMessage m, boolean isSelect, boolean isUp, int[] pos) {
        EventBus2.sendEvent(new ThumbDownloadEvent(m, isSelect, isUp, pos, true));
    }

    private void adjustTipsBackground(final TipsViewHolder holder) {
        // Heights above 30dp get the larger background. Before layout the height is 0, so the
        // normal background is used.
        if (holder.tipsView.getHeight() > DensityUtil.dipToPx(context, 30.0F)) {
            holder.tipsView.setBackgroundResource(DrawableIds.bonchat_tips_bg_bigger);
        } else {
            holder.tipsView.setBackgroundResource(DrawableIds.bonchat_tips_bg);
        }
    }

    private CardMessageHolder createReplyViewHolder(View convertView, int type) {
        CardMessageHolder holder = new CardMessageHolder(convertView, type);
        //noinspection ConstantConditions
        holder.contentView = convertView.findViewById(ViewIds.ref_head);
        holder.avatarView = convertView.findViewById(ViewIds.reply_pic);
        holder.nameText = convertView.findViewById(ViewIds.reply_name);
        holder.contentText = convertView.findViewById(ViewIds.et_expandable_text);
        holder.avatarView4 = convertView.findViewById(ViewIds.iv_icon);
        holder.securityImage = convertView.findViewById(ViewIds.security_img);
        holder.attentionImage = convertView.findViewById(ViewIds.atten_msg_img);
        holder.singleArticleImage = convertView.findViewById(ViewIds.iv_single_article_img);
        holder.nicknameText = convertView.findViewById(ViewIds.msg_nickname_txt);
        holder.titleText = convertView.findViewById(ViewIds.tv_title);
        holder.abstractText = convertView.findViewById(ViewIds.tv_abstract);
        holder.timestampText = convertView.findViewById(ViewIds.timestamp_txt);
        holder.singleArticleLayout = convertView.findViewById(ViewIds.single_article_layout);
        // All lookups depend on the inflated layout; a missing id leaves that field null.
        convertView.setTag(holder);
        return holder;
    }

    private String getSourceLabel(String url) {
        // The URL must not be null. Substring checks run in this order and the first hit wins; no
        // hit gives the empty label.
        if (url.contains("sina")) {
            return ResourceUtils.getString(context, StringRes.xinlang);
        } else if (url.contains("weixin")) {
            return ResourceUtils.getString(context, StringRes.weixin);
        } else if (url.contains("github.com")) {
            return ResourceUtils.getString(context, StringRes.github);
        } else return EmptyStrings.getEmptyString();
    }
}
