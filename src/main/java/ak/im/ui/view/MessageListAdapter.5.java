/*
 * Renders chat messages in a RecyclerView list, and the code shown here fills the quoted-message
 * header that sits above a reply. bindQuote reads the quote's uid, source, body and type from the
 * message's attachment. It shows a preview, text or icon that fits the quoted type and resolves
 * the quoted sender's name, using a different lookup for single, group and feedback chats. It then
 * wires click, long-click and selection listeners, depending on whether the list is in selection
 * mode. Holders, the context, the current group and the listener fields are shared across every
 * row the adapter binds.
 */
package ak.im.ui.view;

import app.im.DrawableIds;
import app.im.StringRes;
import app.im.ViewIds;
import ak.im.module.AKSessionBean;
import ak.im.module.Attachment;
import ak.im.module.ChatMessage;
import ak.im.module.Group;
import ak.im.module.GroupUser;
import ak.im.module.User;
import ak.im.modules.dlp.DlpUtils;
import ak.im.modules.redpacket.RedPacketManager;
import ak.im.sdk.manager.AppConfigManager;
import ak.im.sdk.manager.GlideImageManager;
import ak.im.sdk.manager.SessionManager;
import ak.im.sdk.manager.UserManager;
import ak.im.ui.activity.ChatActivity;
import ak.im.ui.activity.NewUnStableChatActivity;
import ak.im.utils.AkeyChatUtils;
import ak.im.utils.ExpressionUtils;
import ak.im.utils.Log;
import ak.im.utils.ResourceUtils;
import ak.im.utils.TimeUtils;
import async.RxTransformers;
import flavor.AppFlavor;
import handler.ClickHandler;
import redpacket.PocketThemeData;
import redpacket.RedPacketMessageBody;
import redpacket.RedPacketTheme;
import wealedger.ApiResponse;
import wealedger.ThemeCallback;
import wealedger.WealedgerProvider;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the context, inflater, current group, a holder cache and a set of click handlers that bind
 * code attaches to recycled row views; each listener field stays null until assigned, and
 * bindQuote checks or passes them as they are.
 */
public class MessageListAdapter extends RecyclerView.Adapter {

    private Context context;

    private List messages;

    private LayoutInflater inflater;

    /**
     * Used by bindQuote in group chats to turn a quoted sender's JID into a member display name
     * through getMemberByJID.
     */
    private Group group;

    private SparseArray holderCache;

    /**
     * Holds a single int mode that starts at 0 and is read and written only through its getter and
     * setter.
     */
    public static class SelectionState {
        private int mode = 0;

        public int getMode() {
            return mode;
        }
        public void setMode(int mode){
            this.mode = mode;
        }
    }

    /**
     * Listener fields below are shared by all rows, so bind code stores the row's message as the
     * view tag before attaching one of them.
     */
    private View.OnLongClickListener longClickListener3 = null;

    private View.OnClickListener clickListener = null;

    private View.OnLongClickListener avatarLongClickListener = null;

    private ClickHandler textClickListener = null;

    private ClickHandler imageClickListener3 = null;

    private ClickHandler burnTouchListener = null;

    private ClickHandler cardClickListener2 = null;

    private ClickHandler articleClickListener = null;

    /**
     * Attached to frHead in selection mode by bindQuote, with the message as the tag.
     */
    private ClickHandler selectClickListener = null;

    /**
     * Set on the quote header as a long-click listener outside selection mode, and only when it is
     * non-null.
     */
    private View.OnLongClickListener longClickListener = null;

    private ClickHandler articleClickListener2 = null;

    /**
     * Chosen by bindQuote as the header click handler when the quoted message is a video.
     */
    private ClickHandler refVideoClickListener = null;

    Drawable audioIcon = null;

    Drawable loadingDrawable = null;

    Drawable defaultAudioIcon = null;

    /**
     * Extends MessageViewHolder directly rather than BaseContentHolder, so it carries no quote
     * header and bindQuote cannot be applied to it.
     */
    class NoticeHolder extends MessageViewHolder {

        private TextView hintText;
        private View itemLayout;

        private NoticeHolder(View rootView, int viewType) {
            super(rootView, viewType);
        }
    }

    /**
     * Extends BaseContentHolder, so its quote header views are filled by bindQuote on top of its
     * own text, status and bubble views.
     */
    class TextMessageHolder extends BaseContentHolder {
        private View quoteLayout;
        private TextView timeText;
        private TextView readText;
        private View statusLayout;
        private TextView dateText;
        private ImageView avatar;
        private TextView senderNameText;
        private EmojiconTextView contentText;
        private ImageView sentFailedIcon;
        private TextView timeBottomText;
        private ImageView securityBottomImage;
        private TextView statusText;
        private ImageView attentionImage;
        private ImageView progressIcon;
        private RelativeLayout bubbleBackground;
        private ImageView bubbleIcon;

        public TextMessageHolder(View rootView, int type) {
            super(rootView, type);
        }
    }

    class LeftVideoHolder extends BaseContentHolder {
        private View layout;
        private TextView titleText;
        private ImageView bgView;
        private ImageView iconImage;
        private ImageView checkIcon;
        private TextView amountText;
        private TextView readStatusText;
        private ImageView foregroundView;
        private ImageView attentionImage;

        public LeftVideoHolder(View rootView, int type) {
            super(rootView, type);
        }
    }

    /**
     * Also a BaseContentHolder, so an article row can show a quoted message above its title,
     * abstract and image.
     */
    class ArticleMessageHolder extends BaseContentHolder {
        private ImageView avatar;
        private TextView senderNameText;
        private ImageView sentFailedIcon;
        private ImageView imageView;
        private TextView timeText;
        private TextView detailText;
        private TextView quoteText;
        private TextView abstractText;
        private TextView titleText;
        private ImageView securityIcon;
        private View bubble;

        public ArticleMessageHolder(View rootView, int type) {
            super(rootView, type);
        }
    }

    /**
     * 带引用消息头的消息holder
     */
    class BaseContentHolder extends MessageViewHolder {
        /**
         * refHead is the header container that bindQuote shows or hides, refPic is the preview or
         * type icon, refName is the quoted sender and refContent is the one-line summary.
         */
        protected View refHead;
        protected ImageView refPic;
        protected TextView refName;
        protected TextView refContent;

        public BaseContentHolder(View rootView, int type) {
            super(rootView, type);
        }
    }

    /**
     * Pairs an int type tag with a text string.
     */
    private static class TypedText {
        int type;
        String text;
    }

    /**
     * 绑定引用消息及其监听
     *
     * @param holder  消息holder
     * @param message 消息
     */
    private void bindQuote(final BaseContentHolder holder, final ChatMessage message) {
        // Holders are recycled, so the audio icon a previous audio quote put on refContent must be
        // cleared before binding a quote of another type.
        holder.refContent.setCompoundDrawablesRelative(null, null, null, null);
        // Stays null for recalled, card, vote and red-packet quotes, so those headers end up with
        // no click listener.
        ClickHandler refClickListener = null;
        if (message.getAttachment() != null) {
            String refUid = message.getAttachment().getRefUid();
            String refSrc = message.getAttachment().getRefSrc();
            String refBody = message.getAttachment().getRefBody();
            String refMsgType = message.getAttachment().getRefMsgType();
            // A quote that isRefShowable rejects is treated as recalled, and that check wins over
            // every type-specific branch below.
            boolean isRecall = !isRefShowable(message);
            // The header is shown only when uid, source and body are all non-empty; for example,
            // an empty refBody hides it, yet updateTranslateView still runs with the real refUid
            // and type.
            if (TextUtils.isEmpty(refUid) || TextUtils.isEmpty(refSrc) || TextUtils.isEmpty(refBody)) {
                holder.refHead.setVisibility(View.GONE);
            } else {
                holder.refHead.setVisibility(View.VISIBLE);
                //单文本消息时是没有附件的
                Attachment attachment = null;
                // For any type other than text, refBody holds a serialized attachment that is
                // parsed here; for text, attachment stays null, so text quotes fall through to the
                // plain-body branch.
                if (!"text".equals(refMsgType)) {//只有text是带明文的
                    attachment = Attachment.loads(refBody);
                }

                if (isRecall) {
                    holder.refPic.setVisibility(View.GONE);
                    holder.refContent.setText(ResourceUtils.getString(context, StringRes.lng_replay_quoted_recalled));
                } else if (attachment != null) {
                    //图片和视频显示预览
                    if ("video".equals(refMsgType) || "image".equals(refMsgType))
                    {
                        holder.refPic.setVisibility(View.VISIBLE);
                        // When the DLP info forbids showing the source, a generic DLP icon and
                        // label replace the preview, but the video or image click handler below is
                        // still chosen.
                        if (!DlpUtils.showDLPSourceByAttachment(attachment.getDLPInfo())){
                            GlideImageManager.getInstance().displayResourceImage(holder.refPic,
                                    DrawableIds.ic_dlp_message);
                            holder.refContent.setText(ResourceUtils.getString(context,StringRes.dlp_message));
                        }else {
                            // Draws the preview from the replying message with a placeholder
                            // bitmap, then labels it as a video or picture.
                            AkeyChatUtils.loadChatMessageBitmap(
                                    message,holder.refPic, getPlaceHolderBitmap(),
                                    true, true, null);
                            if ("video".equals(refMsgType)){
                                holder.refContent.setText(ResourceUtils.getString(context,StringRes.ref_get_a_video));
                            }else if ("image".equals(refMsgType)){
                                holder.refContent.setText(ResourceUtils.getString(context,StringRes.ref_get_a_picture));
                            }
                        }
                        if ("video".equals(refMsgType)) {
                            refClickListener = refVideoClickListener;
                        } else refClickListener = refImageClickListener;
                    }
                    //音频显示时长，文件显示文件名
                    else if ("audio".equals(refMsgType) || "file".equals(refMsgType)) {

                        // An audio quote shows no picture; it shows an audio drawable and the
                        // duration followed by a label, formatted as "%s %s" from getAudioDur of
                        // the attachment's audio length.
                        if ("audio".equals(refMsgType)) {
                            holder.refPic.setVisibility(View.GONE);
                            Drawable leftAudioDrawable = getLeftAudioDrawable();
                            holder.refContent.setCompoundDrawablesRelative(leftAudioDrawable, null, null, null);
                            holder.refContent.setText(String.format("%s %s",
                                    TimeUtils.getAudioDur(attachment.getAudioLength()), ResourceUtils.getString(context, StringRes.lng_replay_quoted_audio)
                            ));
                            refClickListener = refAudioClickListener;
                        } else if ("file".equals(refMsgType)) {
                            holder.refPic.setVisibility(View.VISIBLE);
                            // A file quote gets the same DLP gate as images; when the source may
                            // be shown, the filename and a file-type icon are displayed instead.
                            if (!DlpUtils.showDLPSourceByAttachment(attachment.getDLPInfo())){
                                GlideImageManager.getInstance().displayResourceImage(holder.refPic,
                                        DrawableIds.ic_dlp_message);
                                holder.refContent.setText(ResourceUtils.getString(context,StringRes.dlp_message));
                            }else {
                                holder.refContent.setText(attachment.getFilename());
                                GlideImageManager.getInstance().refreshFileIcon(message,holder.refPic,true);
                            }
                            refClickListener = refFileClickListener;
                        }
                    }
                } else {
                    // Reached for text quotes and whenever the attachment could not be built from
                    // the body; only the text case gets a click handler.
                    holder.refPic.setVisibility(View.GONE);
                    if ("card".equals(refMsgType)) {
                        holder.refContent.setText(ResourceUtils.getString(context, StringRes.ref_get_a_card));
                    } else if ("muc_vote".equals(refMsgType)) {
                        holder.refContent.setText(ResourceUtils.getString(context, StringRes.ref_get_a_vote));
                    } else if ("text".equals(refMsgType)) {
                        // The raw body is turned into a spannable string so that expression codes
                        // inside it render as expressions in the header.
                        SpannableString spannableStr = ExpressionUtils.getExpressionString(context, refBody, 40);
                        holder.refContent.setText(spannableStr);
                        refClickListener = refTextClickListener;
                    } else if ("redpocket".equals(refMsgType)){
                        holder.refContent.setText(ResourceUtils.getString(context,StringRes.ref_get_red_packet));
                    }
                }

                // A single chat checks whether the quoted JID maps to the current account's
                // username, and if so uses the own user; otherwise it looks the JID up among
                // contacts, and when nothing is found refName keeps whatever text it had.
                if ("single".equals(message.getChatType())) {
                    String username = AppConfigManager.getInstance().getUsername();
                    Log.debug(TAG, "jdoe is " + username + ",ref " + refSrc);
                    User user = null;

                    if (username.equals(UserManager.getInstance().getUserNameByJid(refSrc))) {
                        user = UserManager.getInstance().getUserMe();
                    } else {
                        user = UserManager.getInstance().getUserIncontacters(refSrc);
                    }
                    if (user != null) {
                        holder.refName.setText(user.getDisplayName());
                    } else
                        Log.debug(TAG, "jdoe is null," + refSrc);
                } else if ("group".equals(message.getChatType())) {
                    // In a group chat the name comes from the group's member list; a JID that is
                    // not a member leaves refName unchanged.
                    if (group.getMemberByJID(refSrc) != null) {
                        GroupUser user = group.getMemberByJID(refSrc);

                        if (user != null)
                            holder.refName.setText(user.getDisplayName());
                    }
                } else if("feedback".equals(message.getChatType())){
                    // In a feedback chat the name comes from the own user, from the feedback user
                    // when the JID starts with "operator", or else from the nickname in the
                    // feedback session map, looked up by the key getFeedBackWithByJid derives from
                    // the JID.
                    String username = AppConfigManager.getInstance().getUsername();
                    Log.debug(TAG, "jdoe is " + username + ",ref " + refSrc);
                    User user = null;
                    String feedbackUser;
                    if (username.equals(UserManager.getInstance().getUserNameByJid(refSrc))) {
                        user = UserManager.getInstance().getUserMe();
                    } else if(refSrc.startsWith("operator")) {
                        user = UserManager.getInstance().loadFeedBackUser();
                    }
                    if (user != null) {
                        feedbackUser = user.getDisplayName();
                    } else {
                        AKSessionBean session = (AKSessionBean) SessionManager.getInstance().getFeedbackSessionMap()
                                .get(UserManager.getFeedBackWithByJid(refSrc));
                        if(session != null && session.getFeedbackSession() != null){
                            feedbackUser = session.getFeedbackSession().getNickName();
                        }else {
                            feedbackUser = "";
                        }
                    }
                    // refName is written only when a user was found or a session nickname is
                    // non-empty, so an empty fallback never blanks an existing name.
                    if (user == null && TextUtils.isEmpty(feedbackUser)) {
                        Log.debug(TAG, "jdoe is null," + refSrc);
                    } else {
                        holder.refName.setText(feedbackUser);
                    }
                } else {
                    // Any other chat type only logs a warning and leaves refName as it was.
                    Log.w(TAG, "other chat type:" + message.getChatType());
                }
            }
            // Translation state is refreshed even when the header was hidden for missing quote
            // fields.
            updateTranslateView(holder, isRecall, refUid, refMsgType, message);
        } else {
            holder.refHead.setVisibility(View.GONE);
            // With no attachment there is nothing to translate, so the call passes the recalled
            // flag as true with null uid, type and message.
            updateTranslateView(holder, true, null, null, null);
        }
        // In selection mode the header loses its long click, frHead takes selection taps for this
        // message, the body container is shown and the translate listener is bound with no quote
        // click handler.
        if (isSelectMode()) {
            holder.refHead.setOnLongClickListener(null);
            holder.refHead.setLongClickable(false);
            holder.frHead.setOnClickListener(selectClickListener);
            holder.frHead.setTag(message);
            updateSelectedIcon(holder, isSelected(message));
            holder.bodyContainer.setVisibility(View.VISIBLE);
            bindTranslateListener(holder, message, null);
        } else {
            // Outside selection mode the state that selection mode set is undone: the body
            // container is hidden, the bubble is deselected and frHead stops taking clicks.
            holder.bodyContainer.setVisibility(View.GONE);
            holder.bubbleLayout.setSelected(false);
            if (longClickListener != null) {
                holder.refHead.setTag(message);
                holder.refHead.setOnLongClickListener(longClickListener);
            }
            holder.frHead.setOnClickListener(null);
            holder.frHead.setClickable(false);
            // Any exception while attaching the quote click handlers is swallowed, so the rest of
            // the row still binds.
            try {
                if (refClickListener != null) {
                    // The tag carries this row's message to the shared handler that was picked for
                    // the quoted type.
                    holder.refHead.setTag(message);
                    holder.refHead.setOnClickListener(refClickListener);
                } else
                    holder.refHead.setOnClickListener(null);

                // Receives the same handler chosen for the quote, or null, so the translate view
                // reacts the same way the header does.
                bindTranslateListener(holder, message, refClickListener);
            } catch (Exception ignored) { }
        }
    }
}
