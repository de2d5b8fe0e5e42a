package ak.im.ui.view;

import app.im.ColorIds;
import app.im.DrawableIds;
import app.im.StringRes;
import app.im.ViewIds;
import ak.im.module.ChatMessage;
import ak.im.module.ChatMessageItem;
import ak.im.module.Group;
import ak.im.module.Role;
import ak.im.module.TranslateConfigData;
import ak.im.module.User;
import ak.im.sdk.manager.AppConfigManager;
import ak.im.sdk.manager.GlideImageManager;
import ak.im.sdk.manager.MessageManager;
import ak.im.sdk.manager.RoleManager;
import ak.im.sdk.manager.UserManager;
import ak.im.ui.activity.BaseChatActivity;
import ak.im.ui.activity.BaseView;
import ak.im.utils.Log;
import ak.im.utils.ResourceUtils;
import ak.im.utils.ResourceUtils2;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.asim.protobuf.Akeychat;

import listener.MessageClickListener;
import translate.CaptchaConfig;
import translate.TranslateStatusUtils;

public class MessageListAdapter extends RecyclerView.Adapter {
    /** 左边PIC */
    private MessageClickListener leftAvatarClickListener = null;
    /** 右边PIC */
    private MessageClickListener imageClickListener = null;
    private MessageClickListener textClickListener = null;

    private MessageClickListener burnTouchListener = null;
    private MessageClickListener cardClickListener2 = null;
    private View.OnLongClickListener longClickListener = null;
    private MessageClickListener articleClickListener2 = null;
    private MessageClickListener redPacketClickListener = null;
    private MessageClickListener audioClickListener = null;

    Drawable placeholderDrawable = null;

    private Context context;
    private String chatType;
    private Group group;
    private final int layoutType;
    private int screenWidth;
    private BaseView activity;


    /**
     * The quote-header fields stay null unless a factory fills them. updateTranslateView checks
     * contentView before use.
     */
    class BaseContentHolder extends MessageViewHolder{
        protected View contentView;
        protected ImageView avatarView;
        protected TextView nameText;
        protected TextView contentText;


        public BaseContentHolder(View itemView,int layoutType) {
            super(itemView,layoutType);
        }
    }

    class CallHolder extends BaseContentHolder {
        private ImageView iconView,callButton,securityImg,unreadImg;
        private TextView nicknameText,callText,timeText;
        private View callLayout;

        public CallHolder(View itemView,int layoutType) {
            super(itemView,layoutType);
        }
    }

    class CardHolder extends BaseContentHolder {
        private ImageView iconView, securityImg,attenImg, avatarImg;
        private View cardView;
        private TextView nicknameText, nickNameText, cardTypeText, akeyIdText, timestampText;


        public CardHolder(View itemView,int layoutType) {
            super(itemView,layoutType);
        }
    }

    class BurnHolder extends MessageViewHolder{
        private ImageView iconView,securityImg,attenImg,burnButton;
        private TextView nicknameText,timeText,burnTitle;
        private LinearLayout burnLayout;

        public BurnHolder(View itemView,int layoutType) {
            super(itemView,layoutType);
        }

    }

    class AudioHolder extends BaseContentHolder {
        private ImageView iconView, securityImg, attenImg,unreadImg;
        private RelativeLayout audioLayout;
        private TextView nicknameText, audioButton, timeText;

        public AudioHolder(View itemView,int layoutType) {
            super(itemView,layoutType);
        }
    }

    class NoticeHolder extends MessageViewHolder {
        private View itemLayout;
        private TextView hintText;
        private NoticeHolder(View itemView,int layoutType) {
            super(itemView,layoutType);
        }
    }

    class SelectableMessageHolder extends BaseContentHolder{
        View selectView;
        View signRoot;
        ImageView iconView;
        TextView passMessage;
        TextView signTimes;
        public SelectableMessageHolder(View itemView,int layoutType) {
            super(itemView,layoutType);
            selectView = itemView.findViewById(ViewIds.iv_msg_select);
            // The selection mark starts hidden for every new holder.
            selectView.setVisibility(View.GONE);
            signRoot = itemView.findViewById(ViewIds.sign_root);
            iconView = itemView.findViewById(ViewIds.iv_icon);
            passMessage = itemView.findViewById(ViewIds.passMessage);
            signTimes = itemView.findViewById(ViewIds.signTimes);


        }
    }

    /**
     * Draws the translation strip under a quoted message. The four views are hidden first, so a
     * recycled holder never keeps a strip from an earlier binding, and every early return leaves
     * the strip hidden. It is shown only for a visible text quote that has an id, with AI
     * translate supported, a config from a chat activity, a findable quote that is not hidden or
     * destroyed, and a strategy that allows it.
     */
    private void updateTranslateView(MessageListAdapter.BaseContentHolder baseContentHolder, boolean isAudio, String refFormId, String refMimeType, ChatMessage current) {
        if (baseContentHolder == null || baseContentHolder.contentView == null) return;

        View translateView = baseContentHolder.contentView.findViewById(ViewIds.replay_content_translate_layout);
        View lineView = baseContentHolder.contentView.findViewById(ViewIds.replay_line_view);
        TextView txtView = baseContentHolder.contentView.findViewById(ViewIds.content_translate_txt_view);
        TextView retry = baseContentHolder.contentView.findViewById(ViewIds.replay_translate_retry_view);
        if (translateView == null || lineView == null || txtView == null || retry == null) return;
        hideViews(translateView, lineView, txtView, retry);
        if (isAudio || current == null) {
            return;
        }
        if (baseContentHolder.contentView.getVisibility() != View.VISIBLE || TextUtils.isEmpty(refFormId) || !"text".equals(refMimeType)) {
            return;
        }
        if (!UserManager.getInstance().isSupportAiTranslate()) {
            return;
        }
        TranslateConfigData translateConfig = getTranslateConfig();
        if (translateConfig == null) {
            return;
        }
        ChatMessage quote = getMessageById(refFormId);
        if (quote == null) {
            return;
        }
        String quoteStatus = quote.getStatus();
        // Hidden or destroyed quoted messages never show a translation.
        if ("hide".equals(quoteStatus)
                || "on_destroy".equals(quoteStatus)
                || "remote_destory_status".equals(quoteStatus)) {
            return;
        }
        if (!canShowTranslate(translateConfig, current, quote)) {
            return;
        }
        // For a quote this user sent, the header shows getContent() and the strip shows
        // getOriginal_content(). Both must be non-empty, otherwise the strip stays hidden. This
        // branch never offers retry.
        boolean isAnswerSender = "send_message".equals(quote.getDir());
        if (isAnswerSender) {
            String originalContent = quote.getOriginal_content();
            String translatedContent = quote.getContent();
            if (!TextUtils.isEmpty(originalContent)
                    && !TextUtils.isEmpty(translatedContent)) {
                setMessageText(baseContentHolder, quote.getContent());
                lineView.setVisibility(View.VISIBLE);
                translateView.setVisibility(View.VISIBLE);
                retry.setVisibility(View.GONE);
                txtView.setTextColor(0xFF141517);
                txtView.setTextIsSelectable(true);
                txtView.setText(quote.getOriginal_content());
            }
            return;
        }

        // For received quotes the translate status picks one of three states: in progress, failed
        // with retry, or done. Some statuses hide the strip entirely.
        int translateState = quote.getTranslateStatus();
        if (TranslateStatusUtils.shouldHideReceiveTranslateUi(translateState)) {
            return;
        }
        setMessageText(baseContentHolder, quote.getContent());
        String translateContent = quote.getContent_translate();
        lineView.setVisibility(View.VISIBLE);
        translateView.setVisibility(View.VISIBLE);
        retry.setVisibility(View.GONE);
        txtView.setTextIsSelectable(false);
        if (TranslateStatusUtils.isTranslateInProgress(translateState)) {
            txtView.setTextColor(0xFF141517);
            txtView.setText(ResourceUtils.getString(context, StringRes.lng_aitranslate_state_translating));
        } else if (TranslateStatusUtils.isTranslateFailWithRetry(translateState)) {
            txtView.setTextColor(ContextCompat.getColor(context, ColorIds.gray_ref));
            txtView.setText(ResourceUtils.getString(context, TranslateStatusUtils.useFailNoRetryCopy(translateState) ? StringRes.lng_aitranslate_state_fail_2 : StringRes.lng_aitranslate_state_fail_3));
            retry.setVisibility(View.VISIBLE);
            // The quote is stored as the retry view's tag, and the listener is reassigned on every
            // bind, so a recycled row retries the message it currently shows.
            retry.setTag(quote);
            retry.setOnClickListener(v -> notifyItemClicked(baseContentHolder, v));
        } else {
            // A finished translation with empty text would leave an empty bar. The views made
            // visible just above are hidden again.
            if (TextUtils.isEmpty(translateContent)) {
                hideViews(translateView, lineView, txtView, retry);
                return;
            }
            txtView.setTextColor(0xFF141517);
            txtView.setTextIsSelectable(translateState != 5);
            txtView.setText(translateContent);
        }
    }


    /**
     * Returns false if any argument is null. Otherwise the strategy decides from the reply-quote
     * mode, the sent/received switches, and whether the current message and the quote were each
     * sent by this user. The order of the two direction flags matters.
     */
    private boolean canShowTranslate(TranslateConfigData translateConfig,
                                     ChatMessage current,
                                     ChatMessage quote) {
        if (translateConfig == null || current == null || quote == null) {
            return false;
        }
        return TranslateStatusUtils.canShowByStrategy(
                CaptchaConfig.TranslateModeKeys.AITranslateReplyQuoteMode(),
                translateConfig.getOpenSent(),
                translateConfig.getOpenRcv(),
                "send_message".equals(current.getDir()),
                "send_message".equals(quote.getDir()));
    }

    /**
     * Fills the quote-header fields of BaseContentHolder, so updateTranslateView can find the
     * translate views inside contentView. The holder is kept as the item view's tag.
     */
    private AudioHolder createReplyAudioHolder(View itemView,int layoutType) {

        AudioHolder holder = new AudioHolder(itemView,layoutType);
        holder.contentView = itemView.findViewById(ViewIds.ref_head);
        holder.avatarView = itemView.findViewById(ViewIds.reply_pic);
        holder.nameText = itemView.findViewById(ViewIds.reply_name);
        holder.contentText = itemView.findViewById(ViewIds.et_expandable_text);
        holder.audioLayout = itemView.findViewById(ViewIds.rl_left_audio);
        holder.nicknameText = itemView.findViewById(ViewIds.msg_nickname_audio);
        holder.iconView = itemView.findViewById(ViewIds.iv_icon);
        holder.audioButton = itemView.findViewById(ViewIds.btn_left_audio);
        holder.securityImg = itemView.findViewById(ViewIds.security_img);
        holder.timeText = itemView.findViewById(ViewIds.btn_left_time);
        holder.attenImg = itemView.findViewById(ViewIds.atten_msg_img);
        holder.unreadImg = itemView.findViewById(ViewIds.unread_msg_img);
        itemView.setTag(holder);
        return holder;
    }

    /**
     * Maps a list item to a numeric view type. Non-message rows (time, unread_tips, screenshot,
     * tips, history_msg_hint, tips_redpocket) return before getValue() is cast, so every other
     * type must carry a non-null ChatMessage or the cast or cm.getDir() throws. Types that return
     * the same number share a row layout, e.g. text and mimo_text are both 32 when sent and 16
     * when received.
     */
    private int getMessageViewType(ChatMessageItem it) {
        String tp = it.getType();
        if ("time".equals(tp)) {
            return 1;
        }
        if ("unread_tips".equals(tp)) {
            return 53;
        }
        if ("screenshot".equals(tp)) {
            return 4;
        }
        if ("tips".equals(tp)) {
            return 5;
        }
        if ("history_msg_hint".equals(tp)) {
            return 38;
        }
        boolean isArtilce = false;
        if ("articles".equals(tp) ) {
            isArtilce = true;

        }
        if ("tips_redpocket".equals(tp)){
            return 5;
        }
        ChatMessage cm = (ChatMessage) it.getValue();
        // "articles" gets its own 6/7 only in channel or bot chats. In any other chat it falls
        // through to the direction branch and becomes 44 (sent) or 28 (received).
        if (isArtilce&&("channel".equals(cm.getChatType()) || "bot".equals(cm.getChatType()))) {
            if (cm.isMultipleArticleMsg()) {
                return 7;
            } else {
                return 6;
            }
        }

        // Burn-after-read is checked before the content type, so it overrides everything: sent
        // gives 37, received gives getDlpAdjustedValue(21). Unknown sent types fall back to 47 and
        // unknown received types to 31.
        if ("send_message".equals(cm.getDir())) {
            if ("burn_after_read".equals(cm.getDestroy())) {
                return 37;
            }
            Log.debug("查询", "1 " + it.getType());
            if ("text".equals(it.getType())) {
                ChatMessage msg = (ChatMessage) it.getValue();
                ResourceUtils2.ifWebAddress(msg.getContent());
                return 32;
            } else if ("mimo_text".equals(it.getType())) {
                return 32;
            } else if ("image".equals(it.getType())) {
                return 33;
            } else if ("audio".equals(it.getType())) {
                return 34;
            } else if ("video".equals(it.getType())) {
                return 35;
            } else if ("file".equals(it.getType())) {
                return 36;
            }else if ("card".equals(it.getType())) {
                return 39;
            }else if ("muc_vote".equals(it.getType())) {
                return 42;
            }else if ("call".equals(it.getType())
                    || "sip_call".equals(it.getType())
                    || "ak_call".equals(it.getType())
                    || "ak_mcu_call".equals(it.getType())
                    || "voip_call".equals(it.getType())){
                return 40;
            }else if ("muc_review".equals(it.getType())) {
                return 43;

            }else if ("articles".equals(it.getType())) {
                return 44;
            }else if ("webpage".equals(it.getType())) {
                return 45;
            }else if ("redpocket".equals(it.getType())) {
                return 49;
            } else if ("sign_in".equals(it.getType())){
                return 52;
            }else {
                return 47;
            }
        } else {
            ChatMessage cMessage = (ChatMessage) it.getValue();


            if ("burn_after_read".equals(cm.getDestroy())) {
                return getDlpAdjustedValue(21,cMessage);
            } else if ("text".equals(it.getType())) {
                ChatMessage msg = (ChatMessage) it.getValue();
                ResourceUtils2.ifWebAddress(msg.getContent());
                return 16;
            } else if ("mimo_text".equals(it.getType())) {

                return 16;

            } else if ("image".equals(it.getType())) {
                return getDlpAdjustedValue(17,cMessage);
            } else if ("audio".equals(it.getType())) {
                return 18;
            } else if ("video".equals(it.getType())) {
                return getDlpAdjustedValue(19,cMessage);
            } else if ("file".equals(it.getType())) {
                return getDlpAdjustedValue(20,cMessage);
            }else if ("card".equals(it.getType())) {
                return 23;
            }else if ("muc_vote".equals(it.getType())) {
                return 26;
            }else if ("call".equals(it.getType())
                    || "sip_call".equals(it.getType())
                    || "ak_call".equals(it.getType())
                    || "ak_mcu_call".equals(it.getType())
                    || "voip_call".equals(it.getType())){
                return 24;
            }else if ("muc_review".equals(it.getType())) {
                return 27;

            }else if ("articles".equals(it.getType())) {
                return 28;
            }else if ("webpage".equals(it.getType())) {
                return 29;
            }else if ("redpocket".equals(it.getType())) {
                return 50;
            }else if ("sign_in".equals(it.getType())){
                return 51;
            }

            return 31;
        }
    }

    private  BurnHolder createBurnHolder(View itemView,int layoutType) {
        BurnHolder holder = new BurnHolder(itemView,layoutType);
        holder.nicknameText = itemView.findViewById(ViewIds.msg_nickname_burn);
        holder.iconView = itemView.findViewById(ViewIds.iv_icon);
        holder.burnButton = itemView.findViewById(ViewIds.btn_left_burn);
        holder.burnTitle=itemView.findViewById(ViewIds.left_burn_title);
        holder.burnLayout = itemView.findViewById(ViewIds.new_burn_left_view);
        holder.securityImg = itemView.findViewById(ViewIds.security_img);
        holder.timeText = itemView.findViewById(ViewIds.btn_left_time);
        holder.attenImg = itemView.findViewById(ViewIds.atten_msg_img);

        itemView.setTag(holder);
        return holder;
    }

    /**
     * A message without an attachment always shows its reference. Otherwise the need-hide set wins
     * over the attachment's own flag.
     */
    private boolean isRefShowable(ChatMessage cm) {
        if (cm.getAttachment() == null) return true;
        String uid = cm.getUniqueId();
        if (MessageManager.getInstance().getNeedHideRefSet().contains(uid))
            return false;
        return cm.getAttachment().isRefCanShow();
    }


    /**
     * Only a BaseChatActivity host supplies a config. Any other host yields null, which turns the
     * translation strip off. The activity field must already be set.
     */
    private TranslateConfigData getTranslateConfig() {
        Activity current = null;
        current = activity.getActivity();

        if (current instanceof BaseChatActivity) {
            BaseChatActivity baseChatActivity = (BaseChatActivity) current;
            return baseChatActivity.getTranslateConfigData();
        }
        return null;
    }

    private CallHolder createCallHolder(View itemView, int layoutType) {
        CallHolder holder = new CallHolder(itemView, layoutType);
        holder.iconView = itemView.findViewById(ViewIds.iv_icon);
        holder.nicknameText = itemView.findViewById(ViewIds.msg_nickname_txt);
        holder.callButton = itemView.findViewById(ViewIds.btn_left_call);
        holder.callText = itemView.findViewById(ViewIds.txt_left_call);
        holder.securityImg = itemView.findViewById(ViewIds.security_img);
        holder.timeText = itemView.findViewById(ViewIds.left_time);
        holder.unreadImg = itemView.findViewById(ViewIds.unreadHintIV);
        holder.callLayout = itemView.findViewById(ViewIds.left_call_view);

        itemView.setTag(holder);
        return holder;
    }

    /**
     * The cast assumes audio_play_anim_left loads as an AnimationDrawable. The animation starts
     * only after it is attached to the button.
     */
    private void setAudioIcon(boolean play, AudioHolder ah) {
        if (play) {
            Drawable drable = loadLeftAnimDrawable();
            ah.audioButton.setCompoundDrawables(drable, null, null, null);
            AnimationDrawable animationDrawable = (AnimationDrawable) drable;

            animationDrawable.start();
        } else {
            Drawable mdrawable = getLeftAudioDrawable();
            ah.audioButton.setCompoundDrawables(mdrawable, null, null, null);
        }
    }


    /**
     * In select mode long-press is removed. Otherwise the message is stored as the tag for the
     * long-click listener. group must be non-null here.
     */
    private  void bindSignInHolder(SelectableMessageHolder holder, ChatMessage cm, User su, boolean hideHeader) {

        bindAvatar(holder.iconView, su, hideHeader, holder);
        if(isSelectMode()){
            holder.signRoot.setOnLongClickListener(null);
        }else {
            holder.signRoot.setTag(cm);
            holder.signRoot.setOnLongClickListener(longClickListener);
        }
        Akeychat.MucSignInInfo mucSignInInfo = cm.getInInfo();
        if(mucSignInInfo!=null){
            holder.passMessage.setText(mucSignInInfo.getSigninMessage());
            // Sign-in counts are shown when group sign-ins are public, this user owns the group,
            // or this user sent the message. Everyone else sees only the success text.
            if(group.isPublicOfSign()||(group.isOwner(UserManager.getInstance().getUserMe().getJID()))||(cm.getDir().equals("send_message"))){
                holder.signTimes.setText(ResourceUtils.getString(activity.getContext(),StringRes.group_sign_in_time, mucSignInInfo.getContinuousSigninCount(),mucSignInInfo.getAllSigninCount()));
            }else {
                holder.signTimes.setText(ResourceUtils.getString(activity.getContext(),StringRes.group_sign_in_success));
            }
        }else {
            // Both texts are cleared so a recycled row does not show another message's sign-in.
            holder.passMessage.setText("");
            holder.signTimes.setText("");
        }


    }

    private CardHolder createCardHolder(View itemView, int layoutType) {
        CardHolder holder = new CardHolder(itemView, layoutType);
        holder.contentView = itemView.findViewById(ViewIds.ref_head);
        holder.avatarView = itemView.findViewById(ViewIds.reply_pic);
        holder.nameText = itemView.findViewById(ViewIds.reply_name);
        holder.contentText = itemView.findViewById(ViewIds.et_expandable_text);
        holder.iconView = itemView.findViewById(ViewIds.iv_icon);
        holder.securityImg = itemView.findViewById(ViewIds.security_img);
        holder.attenImg = itemView.findViewById(ViewIds.atten_msg_img);
        holder.avatarImg = itemView.findViewById(ViewIds.avatar_imgview);
        holder.nicknameText = itemView.findViewById(ViewIds.msg_nickname_txt);
        holder.nickNameText = itemView.findViewById(ViewIds.nick_name_txt);
        holder.cardTypeText = itemView.findViewById(ViewIds.card_type_txt);
        holder.akeyIdText = itemView.findViewById(ViewIds.akey_id_txt);
        holder.timestampText = itemView.findViewById(ViewIds.timestamp_txt);
        holder.cardView = itemView.findViewById(ViewIds.card_view);
        // INVISIBLE, not GONE, so the id row still takes its space in the card.
        holder.akeyIdText.setVisibility(View.INVISIBLE);

        itemView.setTag(holder);
        return holder;
    }

    private void setContentAudioIcon(boolean play, BaseContentHolder ah) {
        if (play) {
            Drawable drable = loadLeftAnimDrawable();
            ah.contentText.setCompoundDrawables(drable, null, null, null);
            AnimationDrawable animationDrawable = (AnimationDrawable) drable;

            animationDrawable.start();
        } else {
            Drawable mdrawable = getLeftAudioDrawable();
            ah.contentText.setCompoundDrawables(mdrawable, null, null, null);
        }
    }
    /**
     * setCompoundDrawables uses the drawable's existing bounds, so they are set here; otherwise
     * the icon would not be drawn. Each call loads a new drawable, and placeholderDrawable keeps
     * the latest one.
     */
    Drawable loadLeftAnimDrawable() {
        Drawable mdrawable;
        mdrawable = context.getResources().getDrawable(DrawableIds.audio_play_anim_left);

        mdrawable.setBounds(0, 0, mdrawable.getMinimumWidth(), mdrawable.getMinimumHeight());
        placeholderDrawable = mdrawable;
        return mdrawable;
    }

    /**
     * Binds the sender avatar and role flag. A null user returns without touching the views. A
     * hidden header only sets the avatar GONE. Any exception is caught, so one bad row does not
     * break the list.
     */
    protected void bindAvatar(ImageView avatarView, User user, boolean hideHead, MessageViewHolder itemBase) {
        if (user == null) {
            Log.w("MessageListAdapter", "user is null some error happened");
            return;
        }
        try {
            if (hideHead) {
                avatarView.setVisibility(View.GONE);
            } else {
               // 关于群聊中添加了"角色"，需要在群聊中显示每个群成员所属角色的“身份旗帜”，角色的信息需要去dam获取
                if ("group".equals(chatType) && group != null && !group.isMemberInGroup(user.getName())) {
                    GlideImageManager.getInstance().displayImage("", GlideImageManager.getInstance().getUserDefaultIcon(), avatarView);
                    itemBase.identificationIcon.setVisibility(View.INVISIBLE);
                    itemBase.identificationText.setVisibility(View.INVISIBLE);
                } else {
                    GlideImageManager.getInstance().displayUserAvatar(user, avatarView);
                    String userRoleId = user.getUser_role_id();
                    if (!TextUtils.isEmpty(userRoleId)) {
                        Role role = RoleManager.getInstance().getRoleByIdFromDam(userRoleId);
                        if (role != null) {
                            // The flag icon is shown whenever identification is open, even if the
                            // role has no image URL. The name text is set only when the role has
                            // one.
                            if (RoleManager.getInstance().isOpenIdentification(role)) { // 打开了“身份旗帜”的状态
                                itemBase.identificationIcon.setVisibility(View.VISIBLE);
                                if (!TextUtils.isEmpty(role.getHead_shot_name())) {
                                    itemBase.identificationText.setText(role.getHead_shot_name());
                                    itemBase.identificationText.setVisibility(View.VISIBLE);
                                }
                                if (!TextUtils.isEmpty(role.getHead_shot_url())) {
                                    itemBase.identificationIcon.setVisibility(View.VISIBLE);
                                    GlideImageManager.getInstance().displayUserIdentification(role, itemBase.identificationIcon);
                                }
                            } else {
                                itemBase.identificationIcon.setVisibility(View.INVISIBLE);
                                itemBase.identificationText.setVisibility(View.INVISIBLE);
                            }
                        }else {
                            itemBase.identificationIcon.setVisibility(View.INVISIBLE);
                            itemBase.identificationText.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        itemBase.identificationIcon.setVisibility(View.INVISIBLE);
                        itemBase.identificationText.setVisibility(View.INVISIBLE);
                    }
                }
                // The user is kept on the view under User.userKeyHash so it can be read back from
                // the clicked view.
                avatarView.setTag(User.userKeyHash, user);
                if(isSelectMode()){
                    avatarView.setOnLongClickListener(null);
                    avatarView.setOnClickListener(null);
                    avatarView.setLongClickable(false);
                    avatarView.setClickable(false);
                }else {
                    // Other users' avatars get the left-avatar listener and stop here. This user's
                    // own avatar gets the image listener instead.
                    if(!AppConfigManager.getInstance().getUsername().equals(user.getName())){
                        if (leftAvatarClickListener != null) {
                            avatarView.setOnClickListener(leftAvatarClickListener);
                            return;
                        }
                    }
                    if (AppConfigManager.getInstance().getUsername().equals(user.getName())) {
                        if (imageClickListener != null) {
                            if(isSelectMode()){
                                avatarView.setOnClickListener(null);
                            }else {
                                avatarView.setOnClickListener(imageClickListener);
                            }
                        }

                    }
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }

    }


}
