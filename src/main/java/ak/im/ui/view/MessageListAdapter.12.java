package ak.im.ui.view;

import app.im.ColorIds;
import app.im.DrawableIds;
import app.im.StringIds;
import ak.im.module.AKSessionBean;
import ak.im.module.Attachment;
import ak.im.module.ChatMessage;
import ak.im.module.ChatMessageItem;
import ak.im.module.ChatTimeStamp;
import ak.im.module.Group;
import ak.im.module.TranslateConfigData;
import ak.im.module.User;
import ak.im.sdk.manager.AppConfigManager;
import ak.im.sdk.manager.SessionManager;
import ak.im.sdk.manager.UserManager;
import ak.im.ui.activity.BaseChatActivity;
import ak.im.ui.activity.BaseView;
import ak.im.ui.activity.ChatActivity;
import ak.im.ui.activity.NewUnStableChatActivity;
import ak.im.utils.AkeyChatUtils;
import ak.im.utils.EventBus2;
import ak.im.utils.ExpressionUtils;
import ak.im.utils.Log;
import ak.im.utils.PatternUtils;
import ak.im.utils.ResourceUtils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import events.MessageReadEvent;
import events.SaveAttachmentEvent;
import flavor.AppFlavor;
import receipt.GroupReceiptChecker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.jessyan.autosize.AutoSize;
import me.jessyan.autosize.utils.AutoSizeUtils;

import org.greenrobot.eventbus.EventBus;
import org.pjsip.pjsua2.app.CallLog;

public class MessageListAdapter extends RecyclerView.Adapter {
    private Context context;
    private BaseView activity;
    private String chatType;
    private LayoutInflater inflater;

    private final int avatarWidth;
    private final int avatarHeight;
    private int screenWidth;
    /**
     * 记录当前正在播放录音的消息Id
     */
    private String audioMessageId = "";

    private View.OnLongClickListener longClickListener3 = null;
    private View.OnClickListener clickListener = null;
    private boolean enabled = true;
    private RecyclerView recyclerView;
    private List unreadMessages = new ArrayList<>();
    private Group group;
    /**
     * 联系人详情点击事件
     */
    private View.OnLongClickListener avatarLongClickListener = null;
    private listeners.ClickHandler leftAvatarClickListener = null;
    private listeners.ClickHandler imageClickListener = null;
    private listeners.ClickHandler textClickListener = null;
    private listeners.ClickHandler fileClickListener = null;
    private listeners.ClickHandler videoClickListener = null;
    private listeners.ClickHandler imageClickListener2 = null;
    private listeners.ClickHandler cardClickListener = null;
    private listeners.ClickHandler imageClickListener3 = null;
    private listeners.ClickHandler burnTouchListener = null;
    private listeners.ClickHandler cardClickListener2 = null;
    private listeners.ClickHandler contentClickListener = null;
    private listeners.ClickHandler articleClickListener = null;
    private listeners.ClickHandler selectClickListener = null;
    private listeners.ClickHandler audioPlayClickListener = null;
    private listeners.ClickHandler callClickListener = null;
    private View.OnLongClickListener longClickListener = null;
    private listeners.ClickHandler callClickListener2 = null;
    private listeners.ClickHandler articleClickListener2 = null;
    private listeners.ClickHandler redPacketClickListener = null;
    private listeners.ClickHandler audioClickListener = null;
    private listeners.ClickHandler articleBubbleStyle = null;
    private listeners.ClickHandler refVideoClickListener = null;


    private ArrayList changingDrawables = new ArrayList<>();


    Drawable placeholderDrawable = null;
    Drawable audioIcon = null;
    Drawable loadingDrawable = null;

    HashMap sendingFileProgress = new HashMap<>();

    SelectionState bubbleHelper = new SelectionState();

    private List messages;
    public int position = 0;
    AKSessionBean sessionBean;
    private SparseArray deleteProhibitedIds;
    private SparseArray holderCache;
    private HashMap cachedViews;
    private Set checkedItems = new HashSet<>();
    Linkify.MatchFilter linkMatchFilter = (sequence, start, end) -> acceptLinkMatch(sequence, start, end);

    class RightRichHolder extends BubbleViewHolder {
        private View rootView;
        private TextView contentText;
        private ImageView securityIcon;
        private ImageView attentionIcon;
        private ImageView statusIcon;
        private ImageView avatarImage;
        private ImageView coverImage;
        private ImageView resendImage;
        private TextView timeText;
        private TextView nicknameText;
        private RelativeLayout bubbleLayout;

        public RightRichHolder(View view, int viewType) {
            super(view, viewType);
        }
    }

    class TextTipHolder extends MessageViewHolder {
        private TextView timeText;

        private TextTipHolder(View view, int viewType) {
            super(view, viewType);
        }
    }

    class NoticeHolder extends MessageViewHolder {
        private TextView hintText;
        private View itemLayout;

        private NoticeHolder(View view, int viewType) {
            super(view, viewType);
        }
    }

    class LeftTextHolder extends BubbleViewHolder {
        private View translateLayout;
        private TextView translateText;
        private TextView retryTranslateText;
        private View translateFailLayout;
        private TextView translateFailText;
        private ImageView avatarImage;
        private TextView nicknameText;
        private EmojiconTextView contentText;
        private ImageView securityIcon;
        private TextView timeTextBottom;
        private ImageView securityIconBottom;
        private TextView timeTextInline;
        private ImageView attentionIcon;
        private ImageView markIcon;
        private RelativeLayout bubbleLayout;
        private ImageView botLoadingImage;

        public LeftTextHolder(View view, int viewType) {
            super(view, viewType);
        }
    }

    public class FileHolder extends BaseFileHolder {
        public ImageView thumbnailView;
        private ImageView playIcon;
        private TextView nicknameText;
        private TextView fileSizeView;
        private View progressLayout;
        private View downloadButtonLayout;
        private View statusLayout;
        private View retryLayout;
        private View cancelLayout;
        private View moreLayout;
        public TextView titleView;
        public TextView subtitleView;
        public ImageView statusIcon;
        public ImageView fileIcon;
        public LinearLayout contentLayout;
        public ImageView avatarView5;
        public TextView timeView;

        public FileHolder(View view, int viewType) {
            super(view, viewType);
        }
    }

    class ImageMessageViewHolder extends BubbleViewHolder {
        private View rootView;
        private TextView nickView;
        private ImageView avatar;
        private ImageView pictureImage;
        private ImageView securityBottomImage;
        private TextView timeText;
        private LinearLayout imageLayout;
        private RelativeLayout imageContainer;
        private ImageView attentionImage;
        private TextView readStatusText;

        public ImageMessageViewHolder(View view, int viewType) {
            super(view, viewType);
        }
    }

    class LeftVideoHolder extends BubbleViewHolder {
        private View layout;
        private TextView titleText;
        private ImageView iconImage;
        private ImageView bgView;
        private ImageView foregroundView;
        private TextView amountText;
        private TextView readStatusText;
        private ImageView attentionImage;
        private ImageView checkIcon;

        public LeftVideoHolder(View view, int viewType) {
            super(view, viewType);
        }
    }

    class AudioHolder extends BubbleViewHolder {
        private TextView nicknameText;
        private ImageView iconView;
        private TextView audioButton;
        private ImageView securityImg;
        private TextView timeText;
        private RelativeLayout audioLayout;
        private ImageView attenImg;
        private ImageView unreadImg;

        public AudioHolder(View view, int viewType) {
            super(view, viewType);
        }
    }

    class LeftBurnHolder extends MessageViewHolder {
        private TextView nicknameText;
        private ImageView avatarImage;
        private ImageView burnIcon;
        private ImageView securityIcon;
        private TextView timeText;
        private TextView titleText;
        private LinearLayout contentLayout;
        private ImageView attentionIcon;

        public LeftBurnHolder(View view, int viewType) {
            super(view, viewType);
        }
    }

    class LeftCardHolder extends BubbleViewHolder {
        private ImageView avatarImage;
        private TextView nicknameText;
        private ImageView cardAvatarImage;
        private ImageView securityIcon;
        private TextView timeText;
        private TextView cardNameText;
        private TextView cardIdText;
        private TextView cardTypeText;
        private ImageView attentionIcon;
        private View cardLayout;

        public LeftCardHolder(View view, int viewType) {
            super(view, viewType);
        }
    }

    class CallHolder extends BubbleViewHolder {
        private ImageView iconView;
        private TextView nicknameText;
        private ImageView securityImg;
        private TextView timeText;
        private ImageView callButton;
        private ImageView unreadImg;
        private TextView callText;
        private View callLayout;

        public CallHolder(View view, int viewType) {
            super(view, viewType);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        boolean unstable = NewUnStableChatActivity.class.isInstance(context);
        int type = holder.viewType;
        ChatMessageItem item = (ChatMessageItem) messages.get(position);
        String itemType = item.getType();
        String with = "";
        boolean unread = false;
        if ("text".equals(itemType) || "image".equals(itemType) || "card".equals(itemType)
                || "muc_vote".equals(itemType) || "articles".equals(itemType)
                || "webpage".equals(itemType) || "muc_review".equals(itemType)
                || ("audio".equals(itemType)) || "ak_call".equals(itemType) || "ak_mcu_call".equals(itemType) || "video".equals(itemType) ||
                "file".equals(itemType) || "screenshot".equals(itemType)
                || "tips".equals(itemType) || "tips_redpocket".equals(itemType)
                // === MiMo扩展 ===
                || "mimo_text".equals(itemType)
                // === MiMo扩展结束 ===
                || "redpocket".equals(itemType)
                || ChatMessage.isCallType(itemType)
                || "unknown".equals(itemType)) {
            ChatMessage msg = (ChatMessage) item.getValue();
            if ("recv_message".equals(msg.getDir())) {
                unread = "unread".equals(msg.getReadStatus()) || "peer_received".equals(msg.getReadStatus());
            }
            if (unread) {
                unreadMessages.add(msg);
            }

            with = msg.getWith();
            holder.uniqueId = msg.getUniqueId();
            holder.message = msg;
        }
        if (!AkeyChatUtils.useOldLoadMsg(chatType)) {
            Activity currentActivity = activity.getActivity();
            if (currentActivity instanceof BaseChatActivity) {

                Object object = item.getValue();
                sessionBean = ((BaseChatActivity) currentActivity).getCurrentSession();

                if (sessionBean != null) {
                    long readServerSeq = sessionBean.getReadServerSeq();
                    if (object instanceof ChatMessage) {
                        long currentSeq = ((ChatMessage) object).getmSeqNO();
                        //消息存储的Seq没有当前读取的大，不做操作
                        if (readServerSeq < currentSeq) {

                            long unReadInServer = sessionBean.getUnread();
                            int msgNumReadInServer = 0;
                            int myMsgNum = 0;
                            // count the messages up to this one that are newer than the read seq, and those sent by me
                            if (unReadInServer > 0) {
                                for (int i = position; i >= 0; i--) {
                                    Object obj = ((ChatMessageItem) messages.get(i)).getValue();
                                    if (obj instanceof ChatMessage) {
                                        ChatMessage chatMessage = (ChatMessage) obj;
                                        if (chatMessage.getmSeqNO() > 0) {
                                            if (chatMessage.getmSeqNO() > readServerSeq) {
                                                String dir = chatMessage.getDir();
                                                msgNumReadInServer++;
                                                if ("send_message".equals(dir) || "send".equals(dir)) {
                                                    myMsgNum++;
                                                }
                                            }
                                        }
                                    }

                                }

                            }
                            Log.debug("MessageListAdapter", "msg show seq is " + currentSeq + ",session max is:" + sessionBean.getLocalLastMessageSeq() + ",readServerSeq:" + readServerSeq + ",msgTotalNum:" + msgNumReadInServer + ",mySendNum:" + myMsgNum + ",unRead:" + unReadInServer);
                            //更新本地accountSeq
                            sessionBean.setReadServerSeq(currentSeq);
                            //更新本地未读
                            sessionBean.setUnread((int) (unReadInServer - msgNumReadInServer - myMsgNum));
                            if (sessionBean.getUnread() == 0) {
                                sessionBean.setPremierTime(ak.im.utils.TimeUtils.getRightTime());
                            }
                            SessionManager.getInstance().updateSessionReadSeq(sessionBean);
                            EventBus2.sendEvent(new events.SessionReadChangedEvent(sessionBean.getWith()));
                        }
                    }
                }
            }
        }

        holder.position = position;
        if (!activity.isStoped()
                && ("text".equals(itemType) || "image".equals(itemType) || "card".equals(itemType) ||
                "muc_vote".equals(itemType) || "articles".equals(itemType) ||
                "webpage".equals(itemType) || "muc_review".equals(itemType) ||
                "screenshot".equals(itemType) || "tips".equals(itemType) ||
                "redpocket".equals(itemType)
                || "tips_redpocket".equals(itemType))) {
            ChatMessage m = (ChatMessage) item.getValue();
            if (unread && !"burn_after_read".equals(m.getDestroy())) {
                EventBus.getDefault().post(new MessageReadEvent(m));
            }
        }
        switch (type) {
            case 1: {
                TextTipHolder textTipHolder = (TextTipHolder) holder;
                ChatTimeStamp timeStamp = ((ChatTimeStamp) item.getValue());
                textTipHolder.timeText.setText(timeStamp.timeStampStr);
                break;
            }
            case 4:
            case 5:
                ((SystemTipHolder) holder).bind((ChatMessage) item.getValue());
                break;
            case 6: {
                RedPocketTipHolder redPocketTipHolder = (RedPocketTipHolder) holder;
                bindRedPocketTip((ChatMessage) item.getValue(), redPocketTipHolder);
                break;
            }
            case 7: {
                ScreenshotTipHolder screenshotTipHolder = (ScreenshotTipHolder) holder;
                ChatMessage chatMessage = (ChatMessage) item.getValue();
                bindScreenshotTip(chatMessage, screenshotTipHolder);
                screenshotTipHolder.tipText.setTag(chatMessage);
                break;
            }
            case 16: {
                LeftTextHolder textHolder = (LeftTextHolder) holder;
                ChatMessage chatMessage = (ChatMessage) item.getValue();
                User user = getSenderUser(chatMessage);
                bindSenderName(chatMessage, user, textHolder.nicknameText);
                bindQuote(textHolder, chatMessage);
                SpannableString expressionString;
                if (chatMessage.getContent() != null) {
                    if (screenWidth >= 1080) {
                        expressionString = ExpressionUtils.getExpressionString(context, chatMessage.getContent(), 80);
                    } else {
                        expressionString = ExpressionUtils.getExpressionString(context, chatMessage.getContent(), 60);
                    }
                    applyTextSpans(expressionString, textHolder.contentText, chatMessage);
                    textHolder.contentText.setText(expressionString);
                } else {
                    textHolder.contentText.setText("");
                    expressionString = null;
                }
                textHolder.contentText.setTag(chatMessage);
                int statusIconRes = getStatusIconRes(chatMessage);
                if (statusIconRes != -1) {
                    textHolder.markIcon.setVisibility(View.VISIBLE);
                    textHolder.markIcon.setImageResource(statusIconRes);
                } else {
                    textHolder.markIcon.setVisibility(View.GONE);
                }
                textHolder.bubbleLayout.setTag(chatMessage);
                //头像
                bindAvatar(textHolder.avatarImage, user, unstable, textHolder);
                if (chatMessage.getSecurity().equals("encryption")) {
                    textHolder.securityIcon.setVisibility(View.VISIBLE);
                } else {
                    textHolder.securityIcon.setVisibility(View.GONE);
                }
                if ("attention".equals(chatMessage.getmAttention())) {
                    textHolder.attentionIcon.setVisibility(View.VISIBLE);
                } else {
                    textHolder.attentionIcon.setVisibility(View.GONE);
                }
                // long texts show the time below the content, short ones beside it
                if (expressionString != null && expressionString.length() > 10) {
                    textHolder.timeTextInline.setVisibility(View.GONE);
                    textHolder.timeTextBottom.setVisibility(View.VISIBLE);
                    if (chatMessage.getSecurity().equals("encryption")) {
                        textHolder.securityIconBottom.setVisibility(View.VISIBLE);
                    } else {
                        textHolder.securityIconBottom.setVisibility(View.GONE);
                    }
                    textHolder.securityIcon.setVisibility(View.GONE);
                    textHolder.timeTextBottom.setText(ak.im.utils.TimeUtils.getHM(Long
                            .parseLong(chatMessage.getTimestamp())));
                } else {
                    textHolder.timeTextBottom.setVisibility(View.GONE);
                    textHolder.timeTextInline.setVisibility(View.VISIBLE);
                    textHolder.securityIconBottom.setVisibility(View.GONE);
                    if (chatMessage.getSecurity().equals("encryption")) {
                        textHolder.securityIcon.setVisibility(View.VISIBLE);
                    } else {
                        textHolder.securityIcon.setVisibility(View.GONE);
                    }
                    textHolder.timeTextInline.setText(ak.im.utils.TimeUtils.getHM(Long
                            .parseLong(chatMessage.getTimestamp())));
                }
                int translateStatus = chatMessage.getTranslateStatus();
                textHolder.translateLayout.setOnClickListener(null);
                textHolder.translateLayout.setOnLongClickListener(null);
                textHolder.translateFailLayout.setVisibility(View.GONE);
                TranslateConfigData data = getTranslateConfig();
                if (translateStatus != 0 && translateStatus != 6
                        && UserManager.getInstance().isSupportAiTranslate() && data != null
                        && data.getOpenRcv()) {
                    textHolder.translateLayout.setVisibility(View.VISIBLE);
                    textHolder.retryTranslateText.setTag(chatMessage);
                    textHolder.translateText.setTextIsSelectable(false);
                    SpannableString translated;
                    if (translateStatus == 1) {
                        translated = new SpannableString(ResourceUtils.getString(context,
                                StringIds.lng_aitranslate_state_translating));
                    } else if (translateStatus == 3 || translateStatus == 4) {
                        textHolder.translateFailLayout.setVisibility(View.VISIBLE);
                        textHolder.translateLayout.setVisibility(View.GONE);
                        SpannableString failText = new SpannableString(ResourceUtils.getString(context,
                                translateStatus == 4 ? StringIds.lng_aitranslate_state_fail_2
                                        : StringIds.lng_aitranslate_state_fail_3) + " ");
                        textHolder.translateFailText.setText(failText);
                        textHolder.retryTranslateText.setOnClickListener(view -> retryTranslate(position, view));
                        translated = failText;
                    } else if (translateStatus == 5) {
                        translated = new SpannableString(chatMessage.getContent_translate());
                    } else {
                        textHolder.translateText.setTextIsSelectable(true);
                        translated = new SpannableString(chatMessage.getContent_translate());
                    }
                    textHolder.translateText.setText(translated);
                } else {
                    textHolder.translateLayout.setVisibility(View.GONE);
                }
                String messageChatType = chatMessage.getChatType();
                //长按点击事件
                if (isSelectMode()) {
                    textHolder.translateLayout.setOnClickListener(null);
                    textHolder.translateLayout.setOnLongClickListener(null);
                    textHolder.bubbleLayout.setOnLongClickListener(null);
                    textHolder.bubbleLayout.setLongClickable(false);
                    textHolder.bubbleLayout.setOnClickListener(null);
                    textHolder.bubbleLayout.setClickable(false);
                    textHolder.contentText.setOnLongClickListener(null);
                    textHolder.contentText.setLongClickable(false);
                    textHolder.contentText.setOnClickListener(null);
                    textHolder.contentText.setClickable(false);
                    textHolder.contentText.setEnabled(false);
                    textHolder.contentText.setFocusable(false);
                    AutoSize.autoConvertDensityOfGlobal(activity.getActivity());
                    if (!"single".equals(messageChatType) && !"unstable".equals(messageChatType)) {
                        if (!"group".equals(chatMessage.getChatType())) {
                            textHolder.avatarImage.setVisibility(View.GONE);
                            textHolder.contentText.setMaxWidth(AutoSizeUtils.dp2px(context, 260.0F));
                            ((RelativeLayout.LayoutParams) textHolder.contentView.getLayoutParams()).width = AutoSizeUtils.dp2px(context,
                                    240.0F);
                        } else {
                            textHolder.contentText.setMaxWidth(AutoSizeUtils.dp2px(context, 230.0F));
                            ((RelativeLayout.LayoutParams) textHolder.contentView.getLayoutParams()).width = AutoSizeUtils.dp2px(context,
                                    220.0F);
                            textHolder.avatarImage.setVisibility(View.VISIBLE);
                        }
                    } else {
                        textHolder.avatarImage.setVisibility(View.GONE);
                        textHolder.contentText.setMaxWidth(AutoSizeUtils.dp2px(context, 270.0F));
                    }
                } else {
                    //长按监听
                    if (longClickListener3 != null) {
                        View.OnLongClickListener listener = view -> onTextLongClick(position, view);
                        textHolder.bubbleLayout.setOnLongClickListener(listener);
                        textHolder.contentText.setOnLongClickListener(listener);
                    }
                    //长按监听
                    if (avatarLongClickListener != null) {
                        textHolder.avatarImage.setOnLongClickListener(avatarLongClickListener);
                    }
                    Linkify.addLinks(textHolder.contentText, PatternUtils.FULL_URL, "");
                    Linkify.addLinks(textHolder.contentText, PatternUtils.WEB_URL, "http://", linkMatchFilter, null);
                    Linkify.addLinks(textHolder.contentText, PatternUtils.getPattern(), "tel:");
                    textHolder.contentText.setLinkTextColor(context.getResources().getColor(ColorIds.title_bg));
                    textHolder.contentText.setEnabled(true);
                    textHolder.contentText.setFocusable(true);
                    AutoSize.autoConvertDensityOfGlobal(activity.getActivity());
                    if (!"single".equals(messageChatType) && !"unstable".equals(messageChatType)) {
                        if (!"group".equals(chatMessage.getChatType())) {
                            textHolder.avatarImage.setVisibility(View.GONE);
                            textHolder.contentText.setMaxWidth(AutoSizeUtils.dp2px(context, 270.0F));
                            ((RelativeLayout.LayoutParams) textHolder.contentView.getLayoutParams()).width = AutoSizeUtils.dp2px(context,
                                    250.0F);
                        } else {
                            textHolder.contentText.setMaxWidth(AutoSizeUtils.dp2px(context, 240.0F));
                            ((RelativeLayout.LayoutParams) textHolder.contentView.getLayoutParams()).width = AutoSizeUtils.dp2px(context,
                                    230.0F);
                            textHolder.avatarImage.setVisibility(View.VISIBLE);
                        }
                    } else {
                        textHolder.avatarImage.setVisibility(View.GONE);
                        textHolder.contentText.setMaxWidth(AutoSizeUtils.dp2px(context, 280.0F));
                    }
                }
                textHolder.bubbleLayout.setTag(chatMessage);
                textHolder.contentText.setTag(chatMessage);
                Log.debug("MessageListAdapter", "bot_type is *" + chatMessage.getBot_type() + "*");
                // a bot that is still being created shows a loading animation instead of the text
                if ("bot".equals(messageChatType) && "create".equals(chatMessage.getBot_type())) {
                    textHolder.contentText.setVisibility(View.GONE);
                    textHolder.botLoadingImage.setVisibility(View.VISIBLE);
                    textHolder.timeTextBottom.setVisibility(View.GONE);
                    textHolder.contentView.setVisibility(View.GONE);
                    AnimatedLoadingDrawable botDrawable = new AnimatedLoadingDrawable();
                    changingDrawables.add(botDrawable);
                    textHolder.botLoadingImage.setImageDrawable(botDrawable);
                    textHolder.timeTextInline.setVisibility(View.GONE);
                    break;
                }
                textHolder.botLoadingImage.setVisibility(View.GONE);
                AnimatedLoadingDrawable botDrawable = (AnimatedLoadingDrawable) textHolder.botLoadingImage.getDrawable();
                if (botDrawable != null) {
                    botDrawable.stopAnimation();
                }
                textHolder.contentText.setVisibility(View.VISIBLE);
                break;
            }
            case 17: {
                ImageMessageViewHolder imageHolder = (ImageMessageViewHolder) holder;
                ChatMessage chatMessage = (ChatMessage) item.getValue();
                User user = getSenderUser(chatMessage);
                bindSenderName(chatMessage, user, imageHolder.nickView);
                if (!"group".equals(chatMessage.getChatType())) {
                    imageHolder.avatar.setVisibility(View.GONE);
                } else {
                    imageHolder.avatar.setVisibility(View.VISIBLE);
                }
                bindAvatar(imageHolder.avatar, user, unstable, imageHolder);
                bindQuote(imageHolder, chatMessage);
                //长按点击事件
                if (isSelectMode()) {
                    imageHolder.pictureImage.setOnClickListener(null);
                    imageHolder.pictureImage.setOnTouchListener(null);
                    imageHolder.pictureImage.setClickable(false);
                    imageHolder.pictureImage.setOnLongClickListener(null);
                    imageHolder.pictureImage.setLongClickable(false);
                    imageHolder.imageContainer.setOnClickListener(null);
                    imageHolder.imageContainer.setOnTouchListener(null);
                    imageHolder.imageContainer.setClickable(false);
                    imageHolder.imageContainer.setOnLongClickListener(null);
                    imageHolder.imageContainer.setLongClickable(false);
                    imageHolder.avatar.setOnLongClickListener(null);
                    imageHolder.avatar.setLongClickable(false);
                } else {
                    if (imageClickListener2 != null) {
                        imageHolder.pictureImage.setOnClickListener(imageClickListener2);
                        imageHolder.pictureImage.setOnTouchListener(imageClickListener2);
                        imageHolder.imageContainer.setOnClickListener(imageClickListener2);
                        imageHolder.imageContainer.setOnTouchListener(imageClickListener2);
                    }
                    //长按监听
                    if (longClickListener3 != null) {
                        imageHolder.pictureImage.setOnLongClickListener(longClickListener3);
                        imageHolder.imageContainer.setOnLongClickListener(longClickListener3);
                    }
                    //长按监听
                    if (avatarLongClickListener != null) {
                        imageHolder.avatar.setOnLongClickListener(avatarLongClickListener);
                    }
                }
                imageHolder.timeText.setText(ak.im.utils.TimeUtils.getHM(Long
                        .parseLong(chatMessage.getTimestamp())));
                if ("encryption".equals(chatMessage.getSecurity())) {
                    imageHolder.securityBottomImage.setVisibility(View.VISIBLE);
                } else {
                    imageHolder.securityBottomImage.setVisibility(View.GONE);
                }
                if ("attention".equals(chatMessage.getmAttention())) {
                    imageHolder.attentionImage.setVisibility(View.VISIBLE);
                } else {
                    imageHolder.attentionImage.setVisibility(View.GONE);
                }
                //计算长宽比例
                int[] imageWidth = AkeyChatUtils.calculateScaledSize(chatMessage);
                bindSmallLeftImage(imageHolder, imageWidth, chatMessage);
                AkeyChatUtils.loadBitmap(chatMessage, imageHolder.pictureImage, getPlaceHolderBitmap(), false, imageWidth);
                imageHolder.pictureImage.setTag(chatMessage);
                imageHolder.imageContainer.setTag(chatMessage);
                setReadOnlyVisibility(imageHolder.readStatusText, chatMessage);
                break;
            }
            case 18: {
                AudioHolder audioHolder = (AudioHolder) holder;
                ChatMessage chatMessage = (ChatMessage) item.getValue();
                User user = getSenderUser(chatMessage);
                bindSenderName(chatMessage, user, audioHolder.nicknameText);
                if (!"group".equals(chatMessage.getChatType())) {
                    audioHolder.iconView.setVisibility(View.GONE);
                } else {
                    audioHolder.iconView.setVisibility(View.VISIBLE);
                }
                bindQuote(audioHolder, chatMessage);
                //长按点击事件
                if (isSelectMode()) {
                    clearReceivedListeners(audioHolder.audioLayout, audioHolder.iconView);
                } else {
                    if (textClickListener != null) {
                        audioHolder.audioLayout.setOnClickListener(textClickListener);
                        audioHolder.audioLayout.setOnTouchListener(textClickListener);
                    }
                    //长按监听
                    if (longClickListener3 != null) {
                        audioHolder.audioLayout.setOnLongClickListener(longClickListener3);
                    }
                    //长按监听
                    if (avatarLongClickListener != null) {
                        audioHolder.iconView.setOnLongClickListener(avatarLongClickListener);
                    }
                }
                bindAvatar(audioHolder.iconView, user, unstable, audioHolder);
                audioHolder.timeText.setText(ak.im.utils.TimeUtils.getHM(Long
                        .parseLong(chatMessage.getTimestamp())));
                audioHolder.audioButton.setText(ak.im.utils.TimeUtils.getAudioDur(chatMessage
                        .getAttachment().getAudioLength()));
                setAudioIcon(chatMessage.getUniqueId().equals(audioMessageId), audioHolder);
                if (chatMessage.getSecurity().equals("encryption")) {
                    audioHolder.securityImg.setVisibility(View.VISIBLE);
                } else {
                    audioHolder.securityImg.setVisibility(View.GONE);
                }
                if ("attention".equals(chatMessage.getmAttention())) {
                    audioHolder.attenImg.setVisibility(View.VISIBLE);
                } else {
                    audioHolder.attenImg.setVisibility(View.GONE);
                }
                if ("unread".equals(chatMessage.getReadStatus())) {
                    audioHolder.unreadImg.setVisibility(View.VISIBLE);
                } else {
                    audioHolder.unreadImg.setVisibility(View.GONE);
                }
                //对handler进行赋值
                audioHolder.audioLayout.setTag(chatMessage);
                break;
            }
            case 19: {
                LeftVideoHolder videoHolder = (LeftVideoHolder) holder;
                ChatMessage chatMessage = (ChatMessage) item.getValue();
                User user = getSenderUser(chatMessage);
                bindSenderName(chatMessage, user, videoHolder.titleText);
                if (!"group".equals(chatMessage.getChatType())) {
                    videoHolder.iconImage.setVisibility(View.GONE);
                } else {
                    videoHolder.iconImage.setVisibility(View.VISIBLE);
                }
                bindQuote(videoHolder, chatMessage);
                //长按点击事件
                if (isSelectMode()) {
                    clearReceivedListeners(videoHolder.bgView, videoHolder.iconImage);
                } else {
                    if (videoClickListener != null) {
                        videoHolder.bgView.setOnClickListener(videoClickListener);
                    }
                    //长按监听
                    if (longClickListener3 != null) {
                        videoHolder.bgView.setOnLongClickListener(longClickListener3);
                    }
                    //长按监听
                    if (avatarLongClickListener != null) {
                        videoHolder.iconImage.setOnLongClickListener(avatarLongClickListener);
                    }
                }
                int[] videoWidth = AkeyChatUtils.calculateScaledSize(chatMessage);
                ImageView bgImageView = videoHolder.bgView;
                applyVisibilityBubble(videoHolder.contentView, videoHolder.layout, bgImageView, videoWidth);
                bindAvatar(videoHolder.iconImage, user, unstable, videoHolder);
                videoHolder.amountText.setText(ak.im.utils.TimeUtils.getHM(Long
                        .parseLong(chatMessage.getTimestamp())));
                AkeyChatUtils.loadBitmap(chatMessage, bgImageView, getPlaceHolderBitmap(), false, videoWidth);
                if ("encryption".equals(chatMessage.getSecurity())) {
                    videoHolder.foregroundView.setVisibility(View.VISIBLE);
                } else {
                    videoHolder.foregroundView.setVisibility(View.GONE);
                }
                if ("attention".equals(chatMessage.getmAttention())) {
                    videoHolder.attentionImage.setVisibility(View.VISIBLE);
                } else {
                    videoHolder.attentionImage.setVisibility(View.GONE);
                }
                try {
                    if ("video".equals(chatMessage.getType())) {
                        if ("unread".equals(chatMessage.getReadStatus())) {
                            videoHolder.checkIcon.setVisibility(View.VISIBLE);
                        } else {
                            videoHolder.checkIcon.setVisibility(View.GONE);
                        }
                    } else {
                        videoHolder.checkIcon.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.w("MessageListAdapter", "err happen video :" + e);
                }
                //对handler进行赋值
                videoHolder.bgView.setTag(chatMessage);
                setReadOnlyVisibility(videoHolder.readStatusText, chatMessage);
                break;
            }
            case 20: {
                FileHolder fileHolder = (FileHolder) holder;
                ChatMessage chatMessage = (ChatMessage) item.getValue();
                User user = getSenderUser(chatMessage);
                bindQuote(fileHolder, chatMessage);
                bindSenderName(chatMessage, user, fileHolder.nicknameText);
                if (!"group".equals(chatMessage.getChatType())) {
                    fileHolder.fileIcon.setVisibility(View.GONE);
                } else {
                    fileHolder.fileIcon.setVisibility(View.VISIBLE);
                }
                bindAvatar(fileHolder.fileIcon, user, unstable, fileHolder);


                fileHolder.timeView.setText(ak.im.utils.TimeUtils.getHM(Long
                        .parseLong(chatMessage.getTimestamp())));
                if (chatMessage.getSecurity().equals("encryption")) {
                    fileHolder.avatarView5.setVisibility(View.VISIBLE);

                } else {
                    fileHolder.avatarView5.setVisibility(View.GONE);
                }
                if ("attention".equals(chatMessage.getmAttention())) {
                    fileHolder.playIcon.setVisibility(View.VISIBLE);
                } else {
                    fileHolder.playIcon.setVisibility(View.GONE);
                }
                //文件消息特殊处理
                Attachment attachment = chatMessage.getAttachment();
                if (attachment != null) {
                    if (chatMessage.isDirectory()) {
                        fileHolder.titleView.setText(attachment.getFolderName());

                    } else {
                        String filename = chatMessage.getAttachment().getFilename();
                        if (filename != null) {
                            fileHolder.titleView.setText(filename);
                        } else {
                            fileHolder.titleView.setText(ResourceUtils.getString(context, StringIds.cant_get_file_name));
                        }
                    }

                    if (attachment.getFileSize() != null) {
                        fileHolder.subtitleView.setText(attachment.getFileSize());
                    } else {
                        fileHolder.subtitleView.setText(ResourceUtils.getString(context, StringIds.cant_get_file_name));
                    }

                    loadFileIcon(chatMessage, fileHolder.statusIcon, false);
                    String status = chatMessage.getAttachment().getFileStatus();
                    if (AppFlavor.supportsThemeMode()) {
                        setDownloadState(fileHolder.progressBar, fileHolder.retryLayout, fileHolder.cancelLayout, fileHolder.statusLayout, fileHolder.progressLayout, fileHolder.fileStateText, status, null, null, false, null);
                    } else {
                        setFileDownloadState(fileHolder.progressBar, fileHolder.progressText, fileHolder.fileStateText, status, null, null);
                    }
                }
                //长按点击事件
                if (isSelectMode()) {
                    clearReceivedListeners(fileHolder.contentLayout, fileHolder.fileIcon);
                    if (AppFlavor.supportsThemeMode()) {
                        fileHolder.statusLayout.setOnClickListener(null);
                        fileHolder.progressLayout.setOnClickListener(null);
                        fileHolder.downloadButtonLayout.setOnClickListener(null);
                        //保证当前view可以不可点
                        fileHolder.statusLayout.setClickable(false);
                        fileHolder.progressLayout.setClickable(false);
                        fileHolder.downloadButtonLayout.setClickable(false);
                    }
                } else {
                    //长按监听
                    if (longClickListener3 != null) {
                        fileHolder.contentLayout.setOnLongClickListener(longClickListener3);
                    }
                    if (cardClickListener != null) {
                        if (AppFlavor.supportsThemeMode()) {
                            fileHolder.statusLayout.setOnClickListener(cardClickListener);
                            fileHolder.progressLayout.setOnClickListener(cardClickListener);
                            SaveAttachmentEvent saveEvent = new SaveAttachmentEvent(chatMessage);
                            fileHolder.downloadButtonLayout.setOnClickListener(view -> postEventForView(saveEvent, view));
                            fileHolder.statusLayout.setTag(chatMessage);
                            fileHolder.progressLayout.setTag(chatMessage);
                        } else {
                            fileHolder.contentLayout.setOnClickListener(cardClickListener);
                            fileHolder.contentLayout.setOnTouchListener(cardClickListener);
                        }
                    }
                    //长按监听
                    if (avatarLongClickListener != null) {
                        fileHolder.fileIcon.setOnLongClickListener(avatarLongClickListener);
                    }
                }
                if (AppFlavor.supportsThemeMode()) {
                    if (chatMessage.getAttachment() != null && chatMessage.getAttachment().isReadOnly()) {
                        fileHolder.downloadButtonLayout.setVisibility(View.GONE);
                    } else {
                        fileHolder.downloadButtonLayout.setVisibility(View.VISIBLE);
                    }
                }
                if ("unread".equals(chatMessage.getReadStatus())) {
                    fileHolder.thumbnailView.setVisibility(View.VISIBLE);
                } else {
                    fileHolder.thumbnailView.setVisibility(View.GONE);
                }
                //对handler进行赋值
                fileHolder.contentLayout.setTag(chatMessage);
                setReadOnlyVisibility(fileHolder.fileSizeView, chatMessage);
                break;
            }
            case 21: {
                LeftBurnHolder burnHolder = (LeftBurnHolder) holder;
                ChatMessage chatMessage = (ChatMessage) item.getValue();
                User user = getSenderUser(chatMessage);
                bindSenderName(chatMessage, user, burnHolder.nicknameText);
                if (!"group".equals(chatMessage.getChatType())) {
                    burnHolder.avatarImage.setVisibility(View.GONE);
                } else {
                    burnHolder.avatarImage.setVisibility(View.VISIBLE);
                }
                bindAvatar(burnHolder.avatarImage, user, unstable, burnHolder);
                burnHolder.timeText.setText(ak.im.utils.TimeUtils.getHM(Long
                        .parseLong(chatMessage.getTimestamp())));
                if (chatMessage.getAttachment() != null && chatMessage.getAttachment().getAntiShot() == 1) {
                    burnHolder.burnIcon.setImageResource(DrawableIds.ic_noshot_message);
                    burnHolder.titleText.setText(ResourceUtils.getString(context, StringIds.no_shot_msg_title));
                } else {
                    burnHolder.burnIcon.setImageResource(DrawableIds.ic_burn_message);
                    burnHolder.titleText.setText(ResourceUtils.getString(context, StringIds.burn_after_read_msg_title));
                }
                if (isSelectMode()) {
                    updateSelectedIcon(burnHolder, isSelected(chatMessage));
                    //设置选中框为visible
                    burnHolder.selectLayout.setVisibility(View.VISIBLE);
                    burnHolder.selectButton.setTag(chatMessage);
                    burnHolder.selectButton.setOnClickListener(selectClickListener);
                    clearReceivedListeners(burnHolder.contentLayout, burnHolder.avatarImage);
                } else {
                    burnHolder.selectLayout.setVisibility(View.GONE);
                    burnHolder.selectIcon.setSelected(false);
                    if (imageClickListener3 != null) {
                        burnHolder.contentLayout.setOnClickListener(imageClickListener3);
                        burnHolder.contentLayout.setOnTouchListener(imageClickListener3);
                    }
                    //长按监听
                    if (longClickListener3 != null) {
                        burnHolder.contentLayout.setOnLongClickListener(longClickListener3);
                    }
                    //长按监听
                    if (avatarLongClickListener != null) {
                        burnHolder.avatarImage.setOnLongClickListener(avatarLongClickListener);
                    }
                }
                if (chatMessage.getSecurity().equals("encryption")) {
                    burnHolder.securityIcon.setVisibility(View.VISIBLE);
                } else {
                    burnHolder.securityIcon.setVisibility(View.GONE);
                }
                if ("attention".equals(chatMessage.getmAttention())) {
                    burnHolder.attentionIcon.setVisibility(View.VISIBLE);
                } else {
                    burnHolder.attentionIcon.setVisibility(View.GONE);
                }
                burnHolder.contentLayout.setTag(chatMessage);
                break;
            }
            case 23: {
                LeftCardHolder cardHolder = (LeftCardHolder) holder;
                ChatMessage chatMessage = (ChatMessage) item.getValue();
                bindLeftCard(chatMessage, cardHolder);
                bindQuote(cardHolder, chatMessage);
                break;
            }
            case 24: {
                CallHolder callHolder = (CallHolder) holder;
                ChatMessage chatMessage = (ChatMessage) item.getValue();
                User user = getSenderUser(chatMessage);
                bindSenderName(chatMessage, user, callHolder.nicknameText);
                callHolder.callButton.setVisibility(View.VISIBLE);
                bindAvatar(callHolder.iconView, user, unstable || ChatActivity.class.isInstance(context), holder);
                callHolder.timeText.setText(ak.im.utils.TimeUtils.getHM(Long
                        .parseLong(chatMessage.getTimestamp())));
                callHolder.callText.setSelected(false);
                if (isSelectMode()) {
                    updateSelectedIcon(callHolder, isSelected(chatMessage));
                    callHolder.selectButton.setTag(chatMessage);
                    callHolder.selectButton.setOnClickListener(selectClickListener);

                    //设置选中框为visible
                    callHolder.selectLayout.setVisibility(View.VISIBLE);

                    clearReceivedListeners(callHolder.callLayout, callHolder.iconView);
                } else {
                    callHolder.selectLayout.setVisibility(View.GONE);
                    callHolder.selectIcon.setSelected(false);
                    callHolder.selectButton.setOnClickListener(null);
                    callHolder.selectButton.setClickable(false);
                    if (callClickListener2 != null) {
                        callHolder.callLayout.setOnClickListener(callClickListener2);
                    }
                    //长按监听
                    if (longClickListener3 != null) {
                        callHolder.callLayout.setOnLongClickListener(longClickListener3);
                    }
                }
                if (chatMessage.getCallLog() != null) {

                    CallLog log = chatMessage.getCallLog();
                    int code = log.getStatusCode();
                    Log.i("MessageListAdapter", "left status code:" + code);
                    callHolder.callButton.setImageResource(DrawableIds.ic_audio_call);
                    if (log.getDuration() > 0 && log.isGoThrough()) {
                        callHolder.callText.setText(ResourceUtils.getString(context, StringIds.call_duration_x, ak.im.utils.TimeUtils.getCallDurHms(log.getDuration())));
                    } else if (code == 8) {
                        callHolder.callText.setText(ResourceUtils.getString(context, StringIds.call_not_accept));
                    } else if (log.getStatusCode() == 7) {
                        callHolder.callText.setText(ResourceUtils.getString(context, StringIds.passitive_cancel));
                    } else if (log.getStatusCode() == 4) {
                        callHolder.callText.setText(ResourceUtils.getString(context, StringIds.initiative_refuse));
                    } else {
                        callHolder.callText.setText(ResourceUtils.getString(context, StringIds.in_call_not_get));
                    }
                    callHolder.unreadImg.setVisibility(View.GONE);
                } else if (chatMessage.getCallInfo() != null) {
                    boolean isVideo = "video_p2p".equals(chatMessage.getCallInfo().getCallType());
                    if (isVideo) {
                        callHolder.callButton.setImageResource(DrawableIds.ic_video_call);
                    } else {
                        callHolder.callButton.setImageResource(DrawableIds.ic_audio_call);
                    }
                    if ("accepted".equals(chatMessage.getCallInfo().getCallStatus())) {
                        callHolder.callText.setText(ResourceUtils.getString(context, StringIds.call_duration_x, ak.im.utils.TimeUtils.getCallDurHms(chatMessage.getCallInfo().getLength())));

                    } else if ("cancel".equals(chatMessage.getCallInfo().getCallStatus())) {
                        callHolder.callText.setText(ResourceUtils.getString(context, StringIds.passitive_cancel));
                    } else if ("reject".equals(chatMessage.getCallInfo().getCallStatus())) {
                        callHolder.callText.setText(ResourceUtils.getString(context, StringIds.initiative_refuse));
                    } else if ("timeout".equals(chatMessage.getCallInfo().getCallStatus())) {
                        if (isVideo) {
                            callHolder.callText.setText(ResourceUtils.getString(context, StringIds.video_call_not_accept));
                        } else {
                            callHolder.callText.setText(ResourceUtils.getString(context, StringIds.call_not_accept));
                        }
                    } else if ("mcu_audio_create".equals(chatMessage.getCallInfo().getCallStatus())) {
                        callHolder.callText.setText(ResourceUtils.getString(context, StringIds.lng_sipmcu_created));
                    } else {
                        callHolder.callText.setText(ResourceUtils.getString(context, StringIds.call_opposite));
                    }
                    if ("unread".equals(chatMessage.getReadStatus()) && "timeout".equals(chatMessage.getCallInfo().getCallStatus())) {
                        callHolder.unreadImg.setVisibility(View.VISIBLE);
                    } else {
                        callHolder.unreadImg.setVisibility(View.GONE);
                    }
                } else {
                    callHolder.unreadImg.setVisibility(View.GONE);
                    callHolder.callButton.setImageResource(DrawableIds.ic_audio_call);
                    callHolder.callText.setText(ResourceUtils.getString(context, StringIds.incoming_call));
                }
                if ("encryption".equals(chatMessage.getSecurity())) {
                    callHolder.securityImg.setVisibility(View.VISIBLE);
                } else {
                    callHolder.securityImg.setVisibility(View.GONE);
                }
                //对handler进行赋值
                callHolder.callLayout.setTag(chatMessage);
                break;
            }
            case 25: {
                LeftVoteHolder voteHolder = (LeftVoteHolder) holder;
                ChatMessage chatMessage = (ChatMessage) item.getValue();
                bindLeftVote(chatMessage, voteHolder);
                bindQuote(voteHolder, chatMessage);
                if (!"group".equals(chatMessage.getChatType())) {
                    voteHolder.avatarImage.setVisibility(View.GONE);
                } else {
                    voteHolder.avatarImage.setVisibility(View.VISIBLE);
                }
                voteHolder.voteLayout.setTag(chatMessage);
                break;
            }
            case 26: {
                LeftArticleHolder articleHolder = (LeftArticleHolder) holder;
                ChatMessage chatMessage = (ChatMessage) item.getValue();
                bindLeftArticle(chatMessage, articleHolder);
                bindQuote(articleHolder, chatMessage);
                break;
            }
            case 27: {
                LeftWebPageHolder webPageHolder = (LeftWebPageHolder) holder;
                ChatMessage chatMessage = (ChatMessage) item.getValue();
                bindLeftWebPage(chatMessage, webPageHolder);
                bindQuote(webPageHolder, chatMessage);
                break;
            }
            case 28: {
                LeftReviewHolder reviewHolder = (LeftReviewHolder) holder;
                ChatMessage chatMessage = (ChatMessage) item.getValue();
                bindLeftReview(chatMessage, reviewHolder);
                bindQuote(reviewHolder, chatMessage);
                break;
            }
            case 29: {
                LeftRedPocketHolder redPocketHolder = (LeftRedPocketHolder) holder;
                ChatMessage chatMessage = (ChatMessage) item.getValue();
                bindLeftRedPocket(chatMessage, redPocketHolder);
                bindQuote(redPocketHolder, chatMessage);
                if (!"group".equals(chatMessage.getChatType())) {
                    redPocketHolder.avatarImage.setVisibility(View.GONE);
                } else {
                    redPocketHolder.avatarImage.setVisibility(View.VISIBLE);
                }
                redPocketHolder.redPocketLayout.setTag(chatMessage);
                break;
            }
            case 30: {
                LeftBurnHolder burnHolder = (LeftBurnHolder) holder;
                ChatMessage chatMessage = (ChatMessage) item.getValue();
                User user = getSenderUser(chatMessage);
                bindSenderName(chatMessage, user, burnHolder.nicknameText);
                if (!"group".equals(chatMessage.getChatType())) {
                    burnHolder.avatarImage.setVisibility(View.GONE);
                } else {
                    burnHolder.avatarImage.setVisibility(View.VISIBLE);
                }
                bindAvatar(burnHolder.avatarImage, user, unstable, burnHolder);
                burnHolder.timeText.setText(ak.im.utils.TimeUtils.getHM(Long
                        .parseLong(chatMessage.getTimestamp())));
                bindTypeIcon(burnHolder.burnIcon, itemType, chatMessage);
                if (isSelectMode()) {
                    updateSelectedIcon(burnHolder, isSelected(chatMessage));
                    burnHolder.selectLayout.setVisibility(View.VISIBLE);
                    burnHolder.selectButton.setTag(chatMessage);
                } else {
                    burnHolder.selectLayout.setVisibility(View.GONE);
                    burnHolder.selectIcon.setSelected(false);
                }
                if (chatMessage.getSecurity().equals("encryption")) {
                    burnHolder.securityIcon.setVisibility(View.VISIBLE);
                } else {
                    burnHolder.securityIcon.setVisibility(View.GONE);
                }
                if ("attention".equals(chatMessage.getmAttention())) {
                    burnHolder.attentionIcon.setVisibility(View.VISIBLE);
                } else {
                    burnHolder.attentionIcon.setVisibility(View.GONE);
                }
                burnHolder.contentLayout.setTag(chatMessage);
                break;
            }
            // === MiMo扩展开始 ===
            case 31: { // MiMo文本消息处理
                LeftMimoHolder leftMimoHolder = (LeftMimoHolder) holder;
                ChatMessage chatMessage = (ChatMessage) item.getValue();
                User sendUser = getSenderUser(chatMessage);
                leftMimoHolder.selectLayout.setVisibility(View.GONE);
                leftMimoHolder.selectIcon.setSelected(false);
                bindSenderName(chatMessage, sendUser, leftMimoHolder.nicknameText);
                leftMimoHolder.descText.setText(chatMessage.getContent());
                leftMimoHolder.descText.setTextColor(ContextCompat.getColor(context, ColorIds.gray_99));
                leftMimoHolder.descText.setTag(chatMessage);
                bindAvatar(leftMimoHolder.iconImage, sendUser, unstable, leftMimoHolder);
                //长按监听
                if (avatarLongClickListener != null) {
                    leftMimoHolder.iconImage.setOnLongClickListener(avatarLongClickListener);
                }
                //长按监听
                if (longClickListener3 != null) {
                    leftMimoHolder.descText.setOnLongClickListener(longClickListener3);
                }
                // 加密图标
                if (chatMessage.getSecurity().equals("encryption")) {
                    leftMimoHolder.securityBottomImage.setVisibility(View.VISIBLE);
                } else {
                    leftMimoHolder.securityBottomImage.setVisibility(View.GONE);
                }

                // 显示时间
                leftMimoHolder.sourceText.setText(ak.im.utils.TimeUtils.getHM(Long
                        .parseLong(chatMessage.getTimestamp())));
                break;
            }
            // === MiMo扩展结束 ===
            case 32: {
                RightTextHolder textHolder = (RightTextHolder) holder;
                ChatMessage chatMessage = (ChatMessage) item.getValue();
                if (!"group".equals(chatMessage.getChatType())) {
                    textHolder.avatarImage.setVisibility(View.GONE);
                    if (screenWidth >= 720) {
                        ((RelativeLayout.LayoutParams) textHolder.contentView.getLayoutParams()).width = ak.im.utils.DensityUtils.dip2px(230.0F);
                    }
                } else {
                    textHolder.avatarImage.setVisibility(View.VISIBLE);
                }
                bindSentQuote(textHolder, chatMessage);
                if ("error".equals(chatMessage.getStatus())) {
                    //消息发送错误的时候隐藏加载动画图标
                    ((AnimationDrawable) textHolder.sendingAnim.getDrawable()).stop();
                    textHolder.sendingAnim.setVisibility(View.GONE);
                    textHolder.resendImage.setVisibility(View.VISIBLE);
                    textHolder.receiptText.setVisibility(View.GONE);
                } else if (!"inprogress".equals(chatMessage.getStatus())) {
                    //隐藏加载动画图标
                    ((AnimationDrawable) textHolder.sendingAnim.getDrawable()).stop();
                    textHolder.resendImage.setVisibility(View.GONE);
                    textHolder.sendingAnim.setVisibility(View.GONE);
                    bindTextReceiptStatus(textHolder.receiptText, textHolder.receiptIcon, textHolder.receiptIconBottom, chatMessage, with, false);
                } else {
                    textHolder.resendImage.setVisibility(View.GONE);
                    textHolder.sendingAnim.setVisibility(View.VISIBLE);
                    textHolder.receiptText.setVisibility(View.GONE);
                    AnimationDrawable animationDrawable = (AnimationDrawable) textHolder.sendingAnim.getDrawable();
                    if (!animationDrawable.isRunning()) {
                        animationDrawable.start();
                    }
                }
                if ("encryption".equals(chatMessage.getSecurity())) {
                    textHolder.securityIcon.setVisibility(View.VISIBLE);
                } else {
                    textHolder.securityIcon.setVisibility(View.GONE);
                }
                if ("attention".equals(chatMessage.getmAttention())) {
                    textHolder.attentionIcon.setVisibility(View.VISIBLE);
                } else {
                    textHolder.attentionIcon.setVisibility(View.GONE);
                }
                SpannableString expressionString;
                if (chatMessage.getContent() != null) {
                    if (screenWidth >= 1080) {
                        expressionString = ExpressionUtils.getExpressionString(context, chatMessage.getContent(), 80);
                    } else {
                        expressionString = ExpressionUtils.getExpressionString(context, chatMessage.getContent(), 60);
                    }
                    applyTextSpans(expressionString, textHolder.contentText, chatMessage);
                    textHolder.contentText.setText(expressionString);
                } else {
                    textHolder.contentText.setText("");
                    expressionString = null;
                }
                TranslateConfigData data = getTranslateConfig();
                if (!TextUtils.isEmpty(chatMessage.getOriginal_content())
                        && UserManager.getInstance().isSupportAiTranslate() && data != null
                        && data.getOpenSent()) {
                    textHolder.translateLayout.setVisibility(View.VISIBLE);
                    textHolder.originalText.setText(chatMessage.getOriginal_content());
                } else {
                    textHolder.translateLayout.setVisibility(View.GONE);
                }
                int statusIconRes = getStatusIconRes(chatMessage);
                if (statusIconRes != -1) {
                    textHolder.markIcon.setVisibility(View.VISIBLE);
                    textHolder.markIcon.setImageResource(statusIconRes);
                } else {
                    textHolder.markIcon.setVisibility(View.GONE);
                }
                textHolder.contentText.setTag(chatMessage);
                textHolder.bubbleLayout.setTag(chatMessage);
                bindAvatar(textHolder.avatarImage, UserManager.getInstance().getUserMe(), unstable, textHolder);
                boolean hasReceiptIcon = textHolder.receiptIcon.getVisibility() == View.VISIBLE
                        || textHolder.receiptIconBottom.getVisibility() == View.VISIBLE;
                // long texts show the time and receipt icon below the content, short ones beside it
                if (expressionString != null && expressionString.length() > 8) {
                    textHolder.timeTextInline.setVisibility(View.GONE);
                    if (hasReceiptIcon) {
                        textHolder.receiptIcon.setVisibility(View.GONE);
                        textHolder.receiptIconBottom.setVisibility(View.VISIBLE);
                    }
                    textHolder.securityIcon.setVisibility(View.GONE);
                    if ("encryption".equals(chatMessage.getSecurity())) {
                        textHolder.securityIconBottom.setVisibility(View.VISIBLE);
                    } else {
                        textHolder.securityIconBottom.setVisibility(View.GONE);
                    }
                    textHolder.timeTextBottom.setVisibility(View.VISIBLE);
                    textHolder.timeTextBottom.setText(ak.im.utils.TimeUtils.getHM(Long.parseLong(chatMessage.getTimestamp())));
                } else {
                    if (hasReceiptIcon) {
                        textHolder.receiptIcon.setVisibility(View.VISIBLE);
                        textHolder.receiptIconBottom.setVisibility(View.GONE);
                    }
                    textHolder.timeTextBottom.setVisibility(View.GONE);
                    textHolder.timeTextInline.setVisibility(View.VISIBLE);
                    if ("encryption".equals(chatMessage.getSecurity())) {
                        textHolder.securityIcon.setVisibility(View.VISIBLE);
                    } else {
                        textHolder.securityIcon.setVisibility(View.GONE);
                    }
                    textHolder.securityIconBottom.setVisibility(View.GONE);
                    textHolder.timeTextInline.setText(ak.im.utils.TimeUtils.getHM(Long.parseLong(chatMessage.getTimestamp())));
                }
                if (isSelectMode()) {
                    clearSentListeners(textHolder.contentText, textHolder.receiptText, textHolder.resendImage);
                    clearSentListeners(textHolder.bubbleLayout, textHolder.receiptText, textHolder.resendImage);
                    textHolder.contentText.setEnabled(false);
                    AutoSize.autoConvertDensityOfGlobal(activity.getActivity());
                    if (!"group".equals(chatMessage.getChatType())) {
                        textHolder.contentText.setMaxWidth(AutoSizeUtils.dp2px(context, 290.0F));
                    } else {
                        textHolder.contentText.setMaxWidth(AutoSizeUtils.dp2px(context, 190.0F));
                    }
                } else {
                    AutoSize.autoConvertDensityOfGlobal(activity.getActivity());
                    if (!"group".equals(chatMessage.getChatType())) {
                        textHolder.contentText.setMaxWidth(AutoSizeUtils.dp2px(context, 300.0F));
                    } else {
                        textHolder.contentText.setMaxWidth(AutoSizeUtils.dp2px(context, 200.0F));
                    }
                    textHolder.contentText.setEnabled(true);
                    if (cardClickListener2 != null) {
                        textHolder.resendImage.setOnClickListener(cardClickListener2);
                        textHolder.resendImage.setOnTouchListener(cardClickListener2);
                    }
                    //长按监听
                    if (longClickListener3 != null) {
                        textHolder.bubbleLayout.setOnLongClickListener(longClickListener3);
                        textHolder.contentText.setOnLongClickListener(longClickListener3);
                    }
                    if (contentClickListener != null) {
                        textHolder.receiptText.setOnClickListener(contentClickListener);
                        textHolder.receiptText.setOnTouchListener(contentClickListener);
                    }
                    Linkify.addLinks(textHolder.contentText, PatternUtils.FULL_URL, "");
                    Linkify.addLinks(textHolder.contentText, PatternUtils.WEB_URL, "http://", linkMatchFilter, null);
                    Linkify.addLinks(textHolder.contentText, PatternUtils.getPattern(), "tel:");
                }
                textHolder.contentText.setLinkTextColor(context.getResources().getColor(ColorIds.login_anim_color));
                textHolder.bubbleLayout.setTag(chatMessage);
                textHolder.contentText.setTag(chatMessage);
                textHolder.resendImage.setTag(chatMessage);
                textHolder.nicknameText.setVisibility(View.GONE);
                if ("feedback".equals(chatMessage.getChatType())
                        && AppConfigManager.getInstance().canDealFeedback()
                        && "bot".equals(chatMessage.getFromHD())) {
                    textHolder.feedbackView.setVisibility(View.VISIBLE);
                    break;
                }
                textHolder.feedbackView.setVisibility(View.GONE);
                break;
            }
            case 33: {
                RightImageHolder imageHolder = (RightImageHolder) holder;
                ChatMessage chatMessage = (ChatMessage) item.getValue();
                if ("error".equals(chatMessage.getStatus())) {
                    //消息发送错误的时候隐藏加载动画图标
                    ((AnimationDrawable) imageHolder.sendingAnim.getDrawable()).stop();
                    imageHolder.sendingAnim.setVisibility(View.GONE);
                    imageHolder.resendImage.setVisibility(View.VISIBLE);
                    imageHolder.receiptText.setVisibility(View.GONE);
                } else if (!chatMessage.getStatus().equals("inprogress")) {
                    //隐藏加载动画图标
                    ((AnimationDrawable) imageHolder.sendingAnim.getDrawable()).stop();
                    imageHolder.resendImage.setVisibility(View.GONE);
                    imageHolder.sendingAnim.setVisibility(View.GONE);
                    bindReceiptStatus(imageHolder.receiptText, imageHolder.receiptIcon, chatMessage, with, true);
                } else {
                    imageHolder.resendImage.setVisibility(View.GONE);
                    imageHolder.sendingAnim.setVisibility(View.VISIBLE);
                    imageHolder.receiptText.setVisibility(View.GONE);
                    AnimationDrawable animationDrawable = (AnimationDrawable) imageHolder.sendingAnim.getDrawable();
                    if (!animationDrawable.isRunning()) {
                        animationDrawable.start();
                    }
                }
                if ("encryption".equals(chatMessage.getSecurity())) {
                    imageHolder.securityIcon.setVisibility(View.VISIBLE);
                } else {
                    imageHolder.securityIcon.setVisibility(View.GONE);
                }
                if ("attention".equals(chatMessage.getmAttention())) {
                    imageHolder.attentionIcon.setVisibility(View.VISIBLE);
                } else {
                    imageHolder.attentionIcon.setVisibility(View.GONE);
                }
                imageHolder.labelView.setVisibility(View.GONE);
                bindSentQuote(imageHolder, chatMessage);
                if (isSelectMode()) {
                    clearSentListeners(imageHolder.pictureImage, imageHolder.receiptText, imageHolder.resendImage);
                    clearSentListeners(imageHolder.imageContainer, imageHolder.receiptText, imageHolder.resendImage);
                } else {
                    if (cardClickListener2 != null) {
                        imageHolder.resendImage.setOnClickListener(cardClickListener2);
                        imageHolder.resendImage.setOnTouchListener(cardClickListener2);
                    }
                    if (imageClickListener2 != null) {
                        imageHolder.pictureImage.setOnClickListener(imageClickListener2);
                        imageHolder.pictureImage.setOnTouchListener(imageClickListener2);
                        imageHolder.imageContainer.setOnClickListener(imageClickListener2);
                        imageHolder.imageContainer.setOnTouchListener(imageClickListener2);
                    }
                    //长按监听
                    if (longClickListener3 != null) {
                        imageHolder.pictureImage.setOnLongClickListener(longClickListener3);
                        imageHolder.imageContainer.setOnLongClickListener(longClickListener3);
                    }
                    if (contentClickListener != null) {
                        imageHolder.receiptText.setOnClickListener(contentClickListener);
                        imageHolder.receiptText.setOnTouchListener(contentClickListener);
                    }
                }
                bindAvatar(imageHolder.avatarImage, UserManager.getInstance().getUserMe(), unstable, imageHolder);
                imageHolder.timeText.setText(ak.im.utils.TimeUtils.getHM(Long.parseLong(chatMessage.getTimestamp())));
                if (!"group".equals(chatMessage.getChatType())) {
                    imageHolder.avatarImage.setVisibility(View.GONE);
                } else {
                    imageHolder.avatarImage.setVisibility(View.VISIBLE);
                }
                //计算长宽比例
                int[] imageWidth = AkeyChatUtils.calculateScaledSize(chatMessage);
                AkeyChatUtils.loadBitmap(chatMessage, imageHolder.pictureImage, getPlaceHolderBitmap(), false, imageWidth);
                bindSmallRightImage(imageHolder, imageWidth, chatMessage);
                imageHolder.pictureImage.setTag(chatMessage);
                imageHolder.imageContainer.setTag(chatMessage);
                imageHolder.resendImage.setTag(chatMessage);
                setReadOnlyVisibility(imageHolder.readStatusText, chatMessage);
                imageHolder.pictureImage.setAlpha(1.0F);
                break;
            }
            case 34: {
                RightAudioHolder audioHolder = (RightAudioHolder) holder;
                ChatMessage chatMessage = (ChatMessage) item.getValue();
                if ("error".equals(chatMessage.getStatus())) {
                    //消息发送错误的时候隐藏加载动画图标
                    ((AnimationDrawable) audioHolder.sendingAnim.getDrawable()).stop();
                    audioHolder.sendingAnim.setVisibility(View.GONE);
                    audioHolder.resendImage.setVisibility(View.VISIBLE);
                    audioHolder.receiptText.setVisibility(View.GONE);
                } else if (!chatMessage.getStatus().equals("inprogress")) {
                    //隐藏加载动画图标
                    ((AnimationDrawable) audioHolder.sendingAnim.getDrawable()).stop();
                    audioHolder.resendImage.setVisibility(View.GONE);
                    audioHolder.sendingAnim.setVisibility(View.GONE);
                    bindReceiptStatus(audioHolder.receiptText, audioHolder.receiptIcon, chatMessage, with, false);
                } else {
                    audioHolder.resendImage.setVisibility(View.GONE);
                    audioHolder.sendingAnim.setVisibility(View.VISIBLE);
                    audioHolder.receiptText.setVisibility(View.GONE);
                    AnimationDrawable animationDrawable = (AnimationDrawable) audioHolder.sendingAnim.getDrawable();
                    if (!animationDrawable.isRunning()) {
                        animationDrawable.start();
                    }
                }
                if ("encryption".equals(chatMessage.getSecurity())) {
                    audioHolder.securityIcon.setVisibility(View.VISIBLE);
                } else {
                    audioHolder.securityIcon.setVisibility(View.GONE);
                }
                if ("attention".equals(chatMessage.getmAttention())) {
                    audioHolder.attentionIcon.setVisibility(View.VISIBLE);
                } else {
                    audioHolder.attentionIcon.setVisibility(View.GONE);
                }
                bindSentQuote(audioHolder, chatMessage);
                if (isSelectMode()) {
                    clearSentListeners(audioHolder.audioLayout, audioHolder.receiptText, audioHolder.resendImage);
                } else {
                    if (cardClickListener2 != null) {
                        audioHolder.resendImage.setOnClickListener(cardClickListener2);
                        audioHolder.resendImage.setOnTouchListener(cardClickListener2);
                    }
                    if (fileClickListener != null) {
                        audioHolder.audioLayout.setOnClickListener(fileClickListener);
                        audioHolder.audioLayout.setOnTouchListener(fileClickListener);
                    }
                    //长按监听
                    if (longClickListener3 != null) {
                        audioHolder.audioLayout.setOnLongClickListener(longClickListener3);
                    }
                    if (contentClickListener != null) {
                        audioHolder.receiptText.setOnClickListener(contentClickListener);
                        audioHolder.receiptText.setOnTouchListener(contentClickListener);
                    }
                }
                bindAvatar(audioHolder.avatarImage, UserManager.getInstance().getUserMe(), unstable, holder);
                audioHolder.timeText.setText(ak.im.utils.TimeUtils.getHM(Long.parseLong(chatMessage.getTimestamp())));
                audioHolder.durationText.setText(ak.im.utils.TimeUtils.getAudioDur(chatMessage.getAttachment()
                        .getAudioLength()));
                setSentAudioIcon(chatMessage.getUniqueId().equals(audioMessageId), audioHolder);
                if (!"group".equals(chatMessage.getChatType())) {
                    audioHolder.avatarImage.setVisibility(View.GONE);
                } else {
                    audioHolder.avatarImage.setVisibility(View.VISIBLE);
                }
                audioHolder.audioLayout.setTag(chatMessage);
                audioHolder.resendImage.setTag(chatMessage);
                break;
            }
            case 35: {
                RightVideoHolder videoHolder = (RightVideoHolder) holder;
                ChatMessage chatMessage = (ChatMessage) item.getValue();
                if ("error".equals(chatMessage.getStatus())) {
                    //消息发送错误的时候隐藏加载动画图标
                    ((AnimationDrawable) videoHolder.sendingAnim.getDrawable()).stop();
                    videoHolder.sendingAnim.setVisibility(View.GONE);
                    videoHolder.progressView.setVisibility(View.GONE);
                    videoHolder.resendImage.setVisibility(View.VISIBLE);
                    videoHolder.receiptText.setVisibility(View.GONE);
                } else if ("inprogress".equals(chatMessage.getStatus())) {
                    videoHolder.resendImage.setVisibility(View.GONE);
                    videoHolder.sendingAnim.setVisibility(View.VISIBLE);
                    videoHolder.receiptText.setVisibility(View.GONE);
                    AnimationDrawable animationDrawable = (AnimationDrawable) videoHolder.sendingAnim.getDrawable();
                    if (!animationDrawable.isRunning()) {
                        animationDrawable.start();
                    }
                } else {
                    //隐藏加载动画图标
                    ((AnimationDrawable) videoHolder.sendingAnim.getDrawable()).stop();
                    videoHolder.resendImage.setVisibility(View.GONE);
                    videoHolder.sendingAnim.setVisibility(View.GONE);
                    videoHolder.progressView.setVisibility(View.GONE);
                    bindReceiptStatus(videoHolder.receiptText, videoHolder.receiptIcon, chatMessage, with, true);
                }
                if ("encryption".equals(chatMessage.getSecurity())) {
                    videoHolder.securityIcon.setVisibility(View.VISIBLE);
                } else {
                    videoHolder.securityIcon.setVisibility(View.GONE);
                }
                if ("attention".equals(chatMessage.getmAttention())) {
                    videoHolder.attentionIcon.setVisibility(View.VISIBLE);
                } else {
                    videoHolder.attentionIcon.setVisibility(View.GONE);
                }
                bindSentQuote(videoHolder, chatMessage);
                if (isSelectMode()) {
                    clearSentListeners(videoHolder.videoImage, videoHolder.receiptText, videoHolder.resendImage);
                } else {
                    if (cardClickListener2 != null) {
                        videoHolder.resendImage.setOnClickListener(cardClickListener2);
                        videoHolder.resendImage.setOnTouchListener(cardClickListener2);
                    }
                    if (videoClickListener != null) {
                        videoHolder.videoImage.setOnClickListener(videoClickListener);
                        videoHolder.videoImage.setOnTouchListener(videoClickListener);
                    }
                    //长按监听
                    if (longClickListener3 != null) {
                        videoHolder.videoImage.setOnLongClickListener(longClickListener3);
                    }
                    if (contentClickListener != null) {
                        videoHolder.receiptText.setOnClickListener(contentClickListener);
                        videoHolder.receiptText.setOnTouchListener(contentClickListener);
                    }
                }
                int[] videoWidth = AkeyChatUtils.calculateScaledSize(chatMessage);
                ImageView videoImageView = videoHolder.videoImage;
                applyRightVideoBubble(videoHolder.contentView, videoHolder.layout, videoImageView, videoWidth);
                bindAvatar(videoHolder.avatarImage, UserManager.getInstance().getUserMe(), unstable, videoHolder);
                videoHolder.timeText.setText(ak.im.utils.TimeUtils.getHM(Long.parseLong(chatMessage.getTimestamp())));
                AkeyChatUtils.loadBitmap(chatMessage, videoImageView, getPlaceHolderBitmap(), false, videoWidth);
                if (!"group".equals(chatMessage.getChatType())) {
                    videoHolder.avatarImage.setVisibility(View.GONE);
                } else {
                    videoHolder.avatarImage.setVisibility(View.VISIBLE);
                }
                videoHolder.videoImage.setTag(chatMessage);
                videoHolder.resendImage.setTag(chatMessage);
                setReadOnlyVisibility(videoHolder.readStatusText, chatMessage);
                break;
            }
            case 36: {
                RightFileHolder fileHolder = (RightFileHolder) holder;
                ChatMessage chatMessage = (ChatMessage) item.getValue();
                if ("error".equals(chatMessage.getStatus())) {
                    //消息发送错误的时候隐藏加载动画图标
                    ((AnimationDrawable) fileHolder.sendingAnim.getDrawable()).stop();
                    fileHolder.sendingAnim.setVisibility(View.GONE);
                    fileHolder.resendImage.setVisibility(View.VISIBLE);
                    fileHolder.receiptText.setVisibility(View.GONE);
                } else if ("inprogress".equals(chatMessage.getStatus())) {
                    fileHolder.resendImage.setVisibility(View.GONE);
                    fileHolder.sendingAnim.setVisibility(View.VISIBLE);
                    fileHolder.receiptText.setVisibility(View.GONE);
                    AnimationDrawable animationDrawable = (AnimationDrawable) fileHolder.sendingAnim.getDrawable();
                    if (!animationDrawable.isRunning()) {
                        animationDrawable.start();
                    }
                } else {
                    //隐藏加载动画图标
                    ((AnimationDrawable) fileHolder.sendingAnim.getDrawable()).stop();
                    fileHolder.resendImage.setVisibility(View.GONE);
                    fileHolder.sendingAnim.setVisibility(View.GONE);
                    bindReceiptStatus(fileHolder.receiptText, fileHolder.receiptIcon, chatMessage, with, false);
                }
                if (chatMessage.getSecurity().equals("encryption")) {
                    fileHolder.securityIcon.setVisibility(View.VISIBLE);
                } else {
                    fileHolder.securityIcon.setVisibility(View.GONE);
                }
                if ("attention".equals(chatMessage.getmAttention())) {
                    fileHolder.attentionIcon.setVisibility(View.VISIBLE);
                } else {
                    fileHolder.attentionIcon.setVisibility(View.GONE);
                }
                //文件消息特殊处理
                Attachment attachment = chatMessage.getAttachment();
                if (attachment != null) {
                    if (chatMessage.isDirectory()) {
                        fileHolder.titleText.setText(attachment.getFolderName());
                    } else {
                        String filename = attachment.getFilename();
                        if (filename != null) {
                            fileHolder.titleText.setText(filename);
                        } else {
                            fileHolder.titleText.setText(ResourceUtils.getString(context, StringIds.cant_get_file_name));
                        }
                    }
                    if (chatMessage.getAttachment().getFileSize() != null) {
                        fileHolder.sizeText.setText(chatMessage.getAttachment().getFileSize());
                    } else {
                        fileHolder.sizeText.setText("");
                    }
                    loadFileIcon(chatMessage, fileHolder.statusIcon, false);
                }
                bindSentQuote(fileHolder, chatMessage);
                if (isSelectMode()) {
                    Log.debug("MessageListAdapter", "isSelectMode true");
                    if (AppFlavor.supportsThemeMode()) {
                        fileHolder.statusLayout.setOnClickListener(null);
                        fileHolder.progressLayout.setOnClickListener(null);
                        fileHolder.downloadButtonLayout.setOnClickListener(null);
                        //保证当前view可以不可点
                        fileHolder.statusLayout.setClickable(false);
                        fileHolder.progressLayout.setClickable(false);
                        fileHolder.downloadButtonLayout.setClickable(false);
                    }
                    clearSentListeners(fileHolder.contentLayout, fileHolder.receiptText, fileHolder.resendImage);
                } else {
                    Log.debug("MessageListAdapter", "isSelectMode false");
                    if (cardClickListener2 != null) {
                        fileHolder.resendImage.setOnClickListener(cardClickListener2);
                    }
                    //长按监听
                    if (longClickListener3 != null) {
                        fileHolder.contentLayout.setOnLongClickListener(longClickListener3);
                    }
                    if (cardClickListener != null) {
                        fileHolder.contentLayout.setOnClickListener(cardClickListener);
                        fileHolder.contentLayout.setOnTouchListener(cardClickListener);
                    }
                    if (contentClickListener != null) {
                        fileHolder.receiptText.setOnClickListener(contentClickListener);
                        fileHolder.receiptText.setOnTouchListener(contentClickListener);
                    }
                    if (AppFlavor.supportsThemeMode()) {
                        fileHolder.statusLayout.setOnClickListener(cardClickListener);
                        fileHolder.progressLayout.setOnClickListener(cardClickListener);
                        SaveAttachmentEvent saveEvent = new SaveAttachmentEvent(chatMessage);
                        fileHolder.downloadButtonLayout.setOnClickListener(view -> postSentEventForView(saveEvent, view));
                        fileHolder.statusLayout.setTag(chatMessage);
                        fileHolder.progressLayout.setTag(chatMessage);
                    }
                }
                bindAvatar(fileHolder.avatarImage, UserManager.getInstance().getUserMe(), unstable, fileHolder);
                String status = chatMessage.getAttachment().getFileStatus();
                if (AppFlavor.supportsThemeMode()) {
                    setDownloadState(fileHolder.progressBar, fileHolder.retryLayout, fileHolder.cancelLayout, fileHolder.statusLayout, fileHolder.progressLayout, fileHolder.fileStateText, status, null, null, true,
                            fileHolder.downloadButtonLayout);
                } else {
                    setFileDownloadState(fileHolder.progressBar, fileHolder.progressText, fileHolder.fileStateText, status, null, null);
                }
                if (!"group".equals(chatMessage.getChatType())) {
                    fileHolder.avatarImage.setVisibility(View.GONE);
                } else {
                    fileHolder.avatarImage.setVisibility(View.VISIBLE);
                }
                fileHolder.timeText.setText(ak.im.utils.TimeUtils.getHM(Long.parseLong(chatMessage.getTimestamp())));
                fileHolder.contentLayout.setTag(chatMessage);
                fileHolder.resendImage.setTag(chatMessage);
                setReadOnlyVisibility(fileHolder.readStatusText, chatMessage);
                break;
            }
            case 37: {
                BurnMessageViewHolder burnMessageHolder = (BurnMessageViewHolder) holder;
                ChatMessage chatMessage = (ChatMessage) item.getValue();
                if ("error".equals(chatMessage.getStatus())) {
                    //消息发送错误的时候隐藏加载动画图标
                    AnimationDrawable animationDrawable = (AnimationDrawable) burnMessageHolder.sendingAnim.getDrawable();
                    animationDrawable.stop();
                    burnMessageHolder.sendingAnim.setVisibility(View.GONE);
                    burnMessageHolder.receiptText.setVisibility(View.GONE);
                    burnMessageHolder.resendImage.setVisibility(View.VISIBLE);
                    if (chatMessage.getAttachment() != null && chatMessage.getAttachment().getAntiShot() == 1) {
                        burnMessageHolder.burnIcon.setImageResource(DrawableIds.ic_noshot_message);
                        burnMessageHolder.burnTitleText.setText(ResourceUtils.getString(context, StringIds.no_shot_msg_title));
                    } else {
                        burnMessageHolder.burnIcon.setImageResource(DrawableIds.ic_burn_message);
                        burnMessageHolder.burnTitleText.setText(ResourceUtils.getString(context, StringIds.burn_after_read_msg_title));
                    }
                } else if ("inprogress".equals(chatMessage.getStatus())) {
                    burnMessageHolder.resendImage.setVisibility(View.GONE);
                    burnMessageHolder.sendingAnim.setVisibility(View.VISIBLE);
                    burnMessageHolder.receiptText.setVisibility(View.GONE);
                    if (chatMessage.getAttachment() != null && chatMessage.getAttachment().getAntiShot() == 1) {
                        burnMessageHolder.burnIcon.setImageResource(DrawableIds.ic_noshot_message);
                        burnMessageHolder.burnTitleText.setText(ResourceUtils.getString(context, StringIds.no_shot_msg_title));
                    } else {
                        burnMessageHolder.burnIcon.setImageResource(DrawableIds.ic_burn_message);
                        burnMessageHolder.burnTitleText.setText(ResourceUtils.getString(context, StringIds.burn_after_read_msg_title));
                    }
                    AnimationDrawable animationDrawable = (AnimationDrawable) burnMessageHolder.sendingAnim.getDrawable();
                    if (!animationDrawable.isRunning()) {
                        animationDrawable.start();
                    }
                } else {
                    //隐藏加载动画图标
                    AnimationDrawable animationDrawable = (AnimationDrawable) burnMessageHolder.sendingAnim.getDrawable();
                    animationDrawable.stop();
                    burnMessageHolder.resendImage.setVisibility(View.GONE);
                    burnMessageHolder.sendingAnim.setVisibility(View.GONE);

                    if ("burn_after_read".equals(chatMessage.getDestroy())) {
                        if (AppConfigManager.getInstance().getPrivacyShowSwitch() && shouldShowReceipt(chatType, with)) {
                            burnMessageHolder.receiptText.setVisibility(View.VISIBLE);
                            if ("peer_received".equals(chatMessage.getReadStatus())) {
                                burnMessageHolder.receiptText.setText(ResourceUtils.getString(context, StringIds.recv_receipts));
                            } else if ("peer_read".equals(chatMessage.getReadStatus())) {
                                burnMessageHolder.receiptText.setText(ResourceUtils.getString(context, StringIds.read_receipts));
                            } else if ("peer_destroyed".equals(chatMessage.getReadStatus())) {
                                burnMessageHolder.receiptText.setText(ResourceUtils.getString(context, StringIds.destroy_receipts));
                            } else if ("remote_destory_status".equals(chatMessage.getReadStatus())) {
                                burnMessageHolder.receiptText.setText(ResourceUtils.getString(context, StringIds.remote_destroy_status));
                            } else {
                                burnMessageHolder.receiptText.setText(ResourceUtils.getString(context, StringIds.sent_receipts));
                            }
                            if (chatMessage.getAttachment() != null && chatMessage.getAttachment().getAntiShot() == 1) {
                                burnMessageHolder.burnIcon.setImageResource(DrawableIds.ic_noshot_message);
                                burnMessageHolder.burnTitleText.setText(ResourceUtils.getString(context, StringIds.no_shot_msg_title));
                            } else {
                                burnMessageHolder.burnIcon.setImageResource(DrawableIds.ic_burn_message);
                                burnMessageHolder.burnTitleText.setText(ResourceUtils.getString(context, StringIds.burn_after_read_msg_title));
                            }
                        } else if (GroupReceiptChecker.isShowGroupReceipt(chatType, with)) {
                            burnMessageHolder.receiptText.setVisibility(View.VISIBLE);
                            if ("on_destroy".equals(chatMessage.getStatus())) {
                                if ("someone_remote_destroyed".equals(chatMessage.getReadStatus())) {
                                    burnMessageHolder.receiptText.setText(ResourceUtils.getString(context, StringIds.someone_destroy));
                                } else if ("all_remote_destroyed".equals(chatMessage.getReadStatus())) {
                                    burnMessageHolder.receiptText.setText(ResourceUtils.getString(context, StringIds.all_destroy));
                                } else {
                                    burnMessageHolder.receiptText.setText(ResourceUtils.getString(context, StringIds.all_undestroy));
                                }
                            } else {
                                if ("read".equals(chatMessage.getReadStatus())) {
                                    burnMessageHolder.receiptText.setText(ResourceUtils.getString(context, StringIds.all_unburn));
                                } else if ("someone_destroyed".equals(chatMessage.getReadStatus())) {
                                    burnMessageHolder.receiptText.setText(ResourceUtils.getString(context, StringIds.someone_burn));
                                } else if ("all_destroyed".equals(chatMessage.getReadStatus())) {
                                    burnMessageHolder.receiptText.setText(ResourceUtils.getString(context, StringIds.all_burn));
                                } else {
                                    burnMessageHolder.receiptText.setText(ResourceUtils.getString(context, StringIds.someone_burn));
                                }
                                if (chatMessage.getAttachment() != null && chatMessage.getAttachment().getAntiShot() == 1) {
                                    burnMessageHolder.burnIcon.setImageResource(DrawableIds.ic_noshot_message);
                                    burnMessageHolder.burnTitleText.setText(ResourceUtils.getString(context, StringIds.no_shot_msg_title));
                                } else {
                                    burnMessageHolder.burnIcon.setImageResource(DrawableIds.ic_burn_message);
                                    burnMessageHolder.burnTitleText.setText(ResourceUtils.getString(context, StringIds.burn_after_read_msg_title));
                                }
                            }
                            burnMessageHolder.receiptText.setTag(chatMessage);
                        } else {
                            burnMessageHolder.receiptText.setVisibility(View.GONE);
                            if (chatMessage.getAttachment() != null && chatMessage.getAttachment().getAntiShot() == 1) {
                                burnMessageHolder.burnIcon.setImageResource(DrawableIds.ic_noshot_message);
                                burnMessageHolder.burnTitleText.setText(ResourceUtils.getString(context, StringIds.no_shot_msg_title));
                            } else {
                                burnMessageHolder.burnIcon.setImageResource(DrawableIds.ic_burn_message);
                                burnMessageHolder.burnTitleText.setText(ResourceUtils.getString(context, StringIds.burn_after_read_msg_title));
                            }
                        }
                    }
                }
                //更新安全与密聊图标
                updateSecurityIcons(chatMessage, burnMessageHolder.securityIcon, burnMessageHolder.secretIcon);

                if (isSelectMode()) {
                    updateSelectedIcon(burnMessageHolder, isSelected(chatMessage));
                    burnMessageHolder.selectButton.setOnClickListener(selectClickListener);
                    burnMessageHolder.selectButton.setTag(chatMessage);
                    //设置选中框为visible
                    burnMessageHolder.selectLayout.setVisibility(View.VISIBLE);
                    clearSentListeners(burnMessageHolder.contentLayout, burnMessageHolder.receiptText, burnMessageHolder.resendImage);
                } else {
                    burnMessageHolder.selectButton.setOnClickListener(null);
                    burnMessageHolder.selectButton.setClickable(false);
                    burnMessageHolder.selectLayout.setVisibility(View.GONE);
                    burnMessageHolder.selectIcon.setSelected(false);
                    if (cardClickListener2 != null) {
                        burnMessageHolder.resendImage.setOnClickListener(cardClickListener2);
                        burnMessageHolder.resendImage.setOnTouchListener(cardClickListener2);
                    }
                    if (burnTouchListener != null) {
                        burnMessageHolder.contentLayout.setOnClickListener(burnTouchListener);
                        burnMessageHolder.contentLayout.setOnTouchListener(burnTouchListener);
                    }
                    //长按监听
                    if (longClickListener3 != null) {
                        burnMessageHolder.contentLayout.setOnLongClickListener(longClickListener3);
                    }
                    if (contentClickListener != null) {
                        burnMessageHolder.receiptText.setOnClickListener(contentClickListener);
                        burnMessageHolder.receiptText.setOnTouchListener(contentClickListener);
                    }
                }
                bindAvatar(burnMessageHolder.icon, UserManager.getInstance().getUserMe(), unstable, holder);
                if (!"group".equals(chatMessage.getChatType())) {
                    burnMessageHolder.icon.setVisibility(View.GONE);
                } else {
                    burnMessageHolder.icon.setVisibility(View.VISIBLE);
                }
                burnMessageHolder.timeText.setText(ak.im.utils.TimeUtils.getHM(Long.parseLong(chatMessage.getTimestamp())));
                //对handler进行赋值
                burnMessageHolder.contentLayout.setTag(chatMessage);
                burnMessageHolder.resendImage.setTag(chatMessage);
                break;
            }
            case 39: {
                RightCardHolder cardHolder = (RightCardHolder) holder;
                ChatMessage chatMessage = (ChatMessage) item.getValue();
                bindRightCard(chatMessage, cardHolder, UserManager.getInstance().getUserMe());
                bindSentQuote(cardHolder, chatMessage);
                if (!"group".equals(chatMessage.getChatType())) {
                    cardHolder.avatarImage.setVisibility(View.GONE);
                } else {
                    cardHolder.avatarImage.setVisibility(View.VISIBLE);
                }
                break;
            }
            case 40: {
                CallMessageViewHolder callMessageHolder = (CallMessageViewHolder) holder;
                ChatMessage chatMessage = (ChatMessage) item.getValue();
                bindAvatar(callMessageHolder.icon, UserManager.getInstance().getUserMe(), unstable, callMessageHolder);
                callMessageHolder.callTitle.setSelected(false);
                if (chatMessage != null && chatMessage.getCallLog() != null) {

                    CallLog log = chatMessage.getCallLog();
                    callMessageHolder.callButton.setImageResource(DrawableIds.ic_audio_call);
                    if (log.getDuration() > 0 && log.isGoThrough()) {
                        callMessageHolder.callTitle.setText(ResourceUtils.getString(context, StringIds.call_duration_x, ak.im.utils.TimeUtils.getCallDurHms(log.getDuration())));

                    } else if (log.getStatusCode() == 3) {
                        callMessageHolder.callTitle.setText(ResourceUtils.getString(context, StringIds.passitive_refuse));
                    } else if (log.getStatusCode() == 6) {
                        callMessageHolder.callTitle.setText(ResourceUtils.getString(context, StringIds.initiative_cancel));
                    } else if (log.getStatusCode() == 8) {
                        callMessageHolder.callTitle.setText(ResourceUtils.getString(context, StringIds.call_stop));
                    } else {
                        callMessageHolder.callTitle.setText(ResourceUtils.getString(context, StringIds.void_cancle));
                    }
                } else if (chatMessage != null && chatMessage.getCallInfo() != null) {
                    boolean isVideo = "video_p2p".equals(chatMessage.getCallInfo().getCallType());
                    if (isVideo) {
                        callMessageHolder.callButton.setImageResource(DrawableIds.ic_video_call);
                    } else {
                        callMessageHolder.callButton.setImageResource(DrawableIds.ic_audio_call);
                    }
                    if ("accepted".equals(chatMessage.getCallInfo().getCallStatus())) {
                        callMessageHolder.callTitle.setText(ResourceUtils.getString(context, StringIds.call_duration_x, ak.im.utils.TimeUtils.getCallDurHms(chatMessage.getCallInfo().getLength())));

                    } else if ("cancel".equals(chatMessage.getCallInfo().getCallStatus())) {
                        callMessageHolder.callTitle.setText(ResourceUtils.getString(context, StringIds.initiative_cancel));
                    } else if ("reject".equals(chatMessage.getCallInfo().getCallStatus())) {
                        callMessageHolder.callTitle.setText(ResourceUtils.getString(context, StringIds.passitive_refuse));
                    } else if ("timeout".equals(chatMessage.getCallInfo().getCallStatus())) {
                        if (isVideo) {
                            callMessageHolder.callTitle.setText(ResourceUtils.getString(context, StringIds.video_call_not_accept));
                        } else {
                            callMessageHolder.callTitle.setText(ResourceUtils.getString(context, StringIds.initiative_cancel));
                        }
                    } else if ("mcu_audio_create".equals(chatMessage.getCallInfo().getCallStatus())) {
                        callMessageHolder.callTitle.setText(ResourceUtils.getString(context, StringIds.lng_sipmcu_created));
                    } else {
                        callMessageHolder.callTitle.setText(ResourceUtils.getString(context, StringIds.call_opposite));
                    }
                } else {
                    callMessageHolder.callButton.setImageResource(DrawableIds.ic_audio_call);
                    callMessageHolder.callTitle.setText(ResourceUtils.getString(context, StringIds.call_opposite));
                }
                if ("encryption".equals(chatMessage.getSecurity())) {
                    callMessageHolder.securityImg.setVisibility(View.VISIBLE);
                } else {
                    callMessageHolder.securityImg.setVisibility(View.GONE);
                }
                if (isSelectMode()) {
                    updateSelectedIcon(callMessageHolder, isSelected(chatMessage));
                    callMessageHolder.selectButton.setOnClickListener(selectClickListener);
                    callMessageHolder.selectButton.setTag(chatMessage);
                    //设置选中框为visible
                    callMessageHolder.selectLayout.setVisibility(View.VISIBLE);
                    callMessageHolder.callView.setOnClickListener(null);
                    callMessageHolder.callView.setClickable(false);

                    callMessageHolder.callView.setOnLongClickListener(null);
                    callMessageHolder.callView.setLongClickable(false);
                } else {
                    callMessageHolder.selectLayout.setVisibility(View.GONE);
                    callMessageHolder.selectIcon.setSelected(false);
                    callMessageHolder.selectButton.setOnClickListener(null);
                    callMessageHolder.selectButton.setLongClickable(false);
                    if (callClickListener2 != null) {
                        callMessageHolder.callView.setOnClickListener(callClickListener2);
                    }
                    //长按监听
                    if (longClickListener3 != null) {
                        callMessageHolder.callView.setOnLongClickListener(longClickListener3);
                    }
                }
                callMessageHolder.timeText.setText(ak.im.utils.TimeUtils.getHM(Long
                        .parseLong(chatMessage.getTimestamp())));
                if (!"group".equals(chatMessage.getChatType())) {
                    callMessageHolder.icon.setVisibility(View.GONE);
                } else {
                    callMessageHolder.icon.setVisibility(View.VISIBLE);
                }
                //对handler进行赋值
                callMessageHolder.callView.setTag(chatMessage);
                break;
            }
            case 41: {
                RightVoteHolder voteHolder = (RightVoteHolder) holder;
                ChatMessage chatMessage = (ChatMessage) item.getValue();
                bindRightVote(chatMessage, voteHolder, UserManager.getInstance().getUserMe());
                bindSentQuote(voteHolder, chatMessage);
                if (!"group".equals(chatMessage.getChatType())) {
                    voteHolder.avatarImage.setVisibility(View.GONE);
                } else {
                    voteHolder.avatarImage.setVisibility(View.VISIBLE);
                }
                voteHolder.voteLayout.setTag(chatMessage);
                break;
            }
            case 42: {
                RightArticleHolder articleHolder = (RightArticleHolder) holder;
                ChatMessage chatMessage = (ChatMessage) item.getValue();
                bindRightArticle(chatMessage, articleHolder, UserManager.getInstance().getUserMe());
                bindSentQuote(articleHolder, chatMessage);
                if (!"group".equals(chatMessage.getChatType())) {
                    articleHolder.avatarImage.setVisibility(View.GONE);
                } else {
                    articleHolder.avatarImage.setVisibility(View.VISIBLE);
                }
                break;
            }
            case 43: {
                RightWebPageHolder webPageHolder = (RightWebPageHolder) holder;
                ChatMessage chatMessage = (ChatMessage) item.getValue();
                bindRightWebPage(chatMessage, webPageHolder, UserManager.getInstance().getUserMe());
                bindSentQuote(webPageHolder, chatMessage);
                if (!"group".equals(chatMessage.getChatType())) {
                    webPageHolder.avatarImage.setVisibility(View.GONE);
                } else {
                    webPageHolder.avatarImage.setVisibility(View.VISIBLE);
                }
                break;
            }
            case 44: {
                RightReviewHolder reviewHolder = (RightReviewHolder) holder;
                ChatMessage chatMessage = (ChatMessage) item.getValue();
                bindRightReview(chatMessage, reviewHolder, UserManager.getInstance().getUserMe());
                bindSentQuote(reviewHolder, chatMessage);
                if (!"group".equals(chatMessage.getChatType())) {
                    reviewHolder.avatarImage.setVisibility(View.GONE);
                } else {
                    reviewHolder.avatarImage.setVisibility(View.VISIBLE);
                }
                break;
            }
            case 45: {
                RightRedPocketHolder redPocketHolder = (RightRedPocketHolder) holder;
                ChatMessage chatMessage = (ChatMessage) item.getValue();
                bindRightRedPocket(chatMessage, redPocketHolder, UserManager.getInstance().getUserMe());
                bindSentQuote(redPocketHolder, chatMessage);
                if (!"group".equals(chatMessage.getChatType())) {
                    redPocketHolder.avatarImage.setVisibility(View.GONE);
                } else {
                    redPocketHolder.avatarImage.setVisibility(View.VISIBLE);
                }
                redPocketHolder.redPocketLayout.setTag(chatMessage);
                break;
            }
            case 46: {
                BurnMessageViewHolder burnMessageHolder = (BurnMessageViewHolder) holder;
                ChatMessage chatMessage = (ChatMessage) item.getValue();
                if ("error".equals(chatMessage.getStatus())) {
                    //消息发送错误的时候隐藏加载动画图标
                    ((AnimationDrawable) burnMessageHolder.sendingAnim.getDrawable()).stop();
                    burnMessageHolder.sendingAnim.setVisibility(View.GONE);
                    burnMessageHolder.receiptText.setVisibility(View.GONE);
                    burnMessageHolder.resendImage.setVisibility(View.VISIBLE);
                    bindTypeIcon(burnMessageHolder.burnIcon, itemType, chatMessage);
                } else if ("inprogress".equals(chatMessage.getStatus())) {
                    burnMessageHolder.resendImage.setVisibility(View.GONE);
                    burnMessageHolder.sendingAnim.setVisibility(View.VISIBLE);
                    burnMessageHolder.receiptText.setVisibility(View.GONE);
                    bindTypeIcon(burnMessageHolder.burnIcon, itemType, chatMessage);
                    AnimationDrawable animationDrawable = (AnimationDrawable) burnMessageHolder.sendingAnim.getDrawable();
                    if (!animationDrawable.isRunning()) {
                        animationDrawable.start();
                    }
                } else {
                    //隐藏加载动画图标
                    ((AnimationDrawable) burnMessageHolder.sendingAnim.getDrawable()).stop();
                    burnMessageHolder.resendImage.setVisibility(View.GONE);
                    burnMessageHolder.sendingAnim.setVisibility(View.GONE);
                    if ("burn_after_read".equals(chatMessage.getDestroy())) {
                        if (AppConfigManager.getInstance().getPrivacyShowSwitch() && shouldShowReceipt(chatType, with)) {
                            burnMessageHolder.receiptText.setVisibility(View.VISIBLE);
                            if ("peer_received".equals(chatMessage.getReadStatus())) {
                                burnMessageHolder.receiptText.setText(ResourceUtils.getString(context, StringIds.recv_receipts));
                            } else if ("peer_read".equals(chatMessage.getReadStatus())) {
                                burnMessageHolder.receiptText.setText(ResourceUtils.getString(context, StringIds.read_receipts));
                            } else if ("peer_destroyed".equals(chatMessage.getReadStatus())) {
                                burnMessageHolder.receiptText.setText(ResourceUtils.getString(context, StringIds.destroy_receipts));
                            } else if ("remote_destory_status".equals(chatMessage.getReadStatus())) {
                                burnMessageHolder.receiptText.setText(ResourceUtils.getString(context, StringIds.remote_destroy_status));
                            } else {
                                burnMessageHolder.receiptText.setText(ResourceUtils.getString(context, StringIds.sent_receipts));
                            }
                            bindTypeIcon(burnMessageHolder.burnIcon, itemType, chatMessage);
                        } else if (GroupReceiptChecker.isShowGroupReceipt(chatType, with)) {
                            burnMessageHolder.receiptText.setVisibility(View.VISIBLE);
                            if ("on_destroy".equals(chatMessage.getStatus())) {
                                if ("someone_remote_destroyed".equals(chatMessage.getReadStatus())) {
                                    burnMessageHolder.receiptText.setText(ResourceUtils.getString(context, StringIds.someone_destroy));
                                } else if ("all_remote_destroyed".equals(chatMessage.getReadStatus())) {
                                    burnMessageHolder.receiptText.setText(ResourceUtils.getString(context, StringIds.all_destroy));
                                } else {
                                    burnMessageHolder.receiptText.setText(ResourceUtils.getString(context, StringIds.all_undestroy));
                                }
                            } else {
                                if ("read".equals(chatMessage.getReadStatus())) {
                                    burnMessageHolder.receiptText.setText(ResourceUtils.getString(context, StringIds.all_unburn));
                                } else if ("someone_destroyed".equals(chatMessage.getReadStatus())) {
                                    burnMessageHolder.receiptText.setText(ResourceUtils.getString(context, StringIds.someone_burn));
                                } else if ("all_destroyed".equals(chatMessage.getReadStatus())) {
                                    burnMessageHolder.receiptText.setText(ResourceUtils.getString(context, StringIds.all_burn));
                                } else {
                                    burnMessageHolder.receiptText.setText(ResourceUtils.getString(context, StringIds.someone_burn));
                                }
                                bindTypeIcon(burnMessageHolder.burnIcon, itemType, chatMessage);
                            }
                            burnMessageHolder.receiptText.setTag(chatMessage);
                        } else {
                            burnMessageHolder.receiptText.setVisibility(View.GONE);
                        }
                    } else {
                        if (AppConfigManager.getInstance().getPrivacyShowSwitch() && shouldShowReceipt(chatType, with)) {
                            burnMessageHolder.receiptText.setVisibility(View.VISIBLE);
                            if (chatMessage.getStatus().equals("on_destroy")
                                    && !chatMessage.getReadStatus().equals("remote_destory_status")) {
                                burnMessageHolder.receiptText.setText(ResourceUtils.getString(context, StringIds.on_remote_destroy));
                            } else if (chatMessage.getReadStatus().equals("peer_received")) {
                                if (!"unstable".equals(chatMessage.getChatType()) || !chatMessage.ispPrivacy()) {
                                    burnMessageHolder.receiptText.setText(ResourceUtils.getString(context, StringIds.recv_receipts));
                                }
                            } else if (chatMessage.getReadStatus().equals("peer_read")) {
                                burnMessageHolder.receiptText.setText(ResourceUtils.getString(context, StringIds.read_receipts));
                            } else if (chatMessage.getReadStatus().equals("peer_destroyed")) {
                                burnMessageHolder.receiptText.setText(ResourceUtils.getString(context, StringIds.destroy_receipts));
                            } else if (chatMessage.getReadStatus().equals("remote_destory_status")) {
                                burnMessageHolder.receiptText.setText(ResourceUtils.getString(context, StringIds.remote_destroy_status));
                            } else {
                                burnMessageHolder.receiptText.setText(ResourceUtils.getString(context, StringIds.sent_receipts));
                            }
                        } else if (GroupReceiptChecker.isShowGroupReceipt(chatType, with)) {
                            burnMessageHolder.receiptText.setVisibility(View.VISIBLE);
                            if (chatMessage.getStatus().equals("on_destroy")) {
                                if (chatMessage.getReadStatus().equals("someone_remote_destroyed")) {
                                    burnMessageHolder.receiptText.setText(ResourceUtils.getString(context, StringIds.someone_destroy));
                                } else if (chatMessage.getReadStatus().equals("all_remote_destroyed")) {
                                    burnMessageHolder.receiptText.setText(ResourceUtils.getString(context, StringIds.all_destroy));
                                } else {
                                    burnMessageHolder.receiptText.setText(ResourceUtils.getString(context, StringIds.all_undestroy));
                                }
                            } else if (chatMessage.getReadStatus().equals("read")) {
                                burnMessageHolder.receiptText.setText(ResourceUtils.getString(context, StringIds.all_unread));
                            } else if (chatMessage.getReadStatus().equals("someone_read")) {
                                burnMessageHolder.receiptText.setText(ResourceUtils.getString(context, StringIds.someone_read));
                            } else if (chatMessage.getReadStatus().equals("all_read")) {
                                burnMessageHolder.receiptText.setText(ResourceUtils.getString(context, StringIds.all_read));
                            } else {
                                burnMessageHolder.receiptText.setText(ResourceUtils.getString(context, StringIds.someone_read));
                            }
                            burnMessageHolder.receiptText.setTag(chatMessage);
                        } else {
                            burnMessageHolder.receiptText.setVisibility(View.GONE);
                        }
                    }
                }
                //更新安全与密聊图标
                updateSecurityIcons(chatMessage, burnMessageHolder.securityIcon, burnMessageHolder.secretIcon);
                if (isSelectMode()) {
                    updateSelectedIcon(burnMessageHolder, isSelected(chatMessage));
                    burnMessageHolder.selectButton.setOnClickListener(selectClickListener);
                    burnMessageHolder.selectButton.setTag(chatMessage);
                    //设置选中框为visible
                    burnMessageHolder.selectLayout.setVisibility(View.VISIBLE);
                    clearSentListeners(burnMessageHolder.contentLayout, burnMessageHolder.receiptText, burnMessageHolder.resendImage);
                } else {
                    burnMessageHolder.selectButton.setOnClickListener(null);
                    burnMessageHolder.selectButton.setClickable(false);
                    burnMessageHolder.selectLayout.setVisibility(View.GONE);
                    burnMessageHolder.selectIcon.setSelected(false);
                    if (contentClickListener != null) {
                        burnMessageHolder.receiptText.setOnClickListener(contentClickListener);
                        burnMessageHolder.receiptText.setOnTouchListener(contentClickListener);
                    }
                }
                bindAvatar(burnMessageHolder.icon, UserManager.getInstance().getUserMe(), unstable, holder);
                if (!"group".equals(chatMessage.getChatType())) {
                    burnMessageHolder.icon.setVisibility(View.GONE);
                } else {
                    burnMessageHolder.icon.setVisibility(View.VISIBLE);
                }
                burnMessageHolder.timeText.setText(ak.im.utils.TimeUtils.getHM(Long.parseLong(chatMessage.getTimestamp())));
                burnMessageHolder.contentLayout.setTag(chatMessage);
                burnMessageHolder.resendImage.setTag(chatMessage);
                break;
            }
            // === MiMo扩展开始 ===
            case 47: { // MiMo文本消息处理
                RightMiMoHolder rightMiMoHolder = (RightMiMoHolder) holder;
                ChatMessage chatMessage = (ChatMessage) item.getValue();
                User sendUser = getSenderUser(chatMessage);
                rightMiMoHolder.selectLayout.setVisibility(View.GONE);
                rightMiMoHolder.selectIcon.setSelected(false);
                rightMiMoHolder.descText.setText(chatMessage.getContent());
                rightMiMoHolder.descText.setTextColor(ContextCompat.getColor(context, ColorIds.gray_99));
                rightMiMoHolder.descText.setTag(chatMessage);
                bindAvatar(rightMiMoHolder.iconImage, sendUser, unstable, rightMiMoHolder);
                //长按监听
                if (longClickListener3 != null) {
                    rightMiMoHolder.descText.setOnLongClickListener(longClickListener3);
                }
                //长按监听
                if (avatarLongClickListener != null) {
                    rightMiMoHolder.iconImage.setOnLongClickListener(avatarLongClickListener);
                }
                // 加密图标
                if (chatMessage.getSecurity().equals("encryption")) {
                    rightMiMoHolder.securityBottomImage.setVisibility(View.VISIBLE);
                } else {
                    rightMiMoHolder.securityBottomImage.setVisibility(View.GONE);
                }
                // 显示时间
                rightMiMoHolder.sourceText.setText(ak.im.utils.TimeUtils.getHM(Long
                        .parseLong(chatMessage.getTimestamp())));
                break;
            }
            // === MiMo扩展结束 ===
            case 48: {
                DlpMessageHolder dlpMessageHolder = (DlpMessageHolder) holder;
                ChatMessage chatMessage = (ChatMessage) item.getValue();
                dlpMessageHolder.bindReceivedMsgDLP(unstable, chatMessage);
                bindQuote(dlpMessageHolder, chatMessage);
                break;
            }
            case 49: {
                RightNoticeHolder noticeHolder = (RightNoticeHolder) holder;
                ChatMessage chatMessage = (ChatMessage) item.getValue();
                bindRightNotice(chatMessage, noticeHolder, UserManager.getInstance().getUserMe());
                bindSentQuote(noticeHolder, chatMessage);
                if (!"group".equals(chatMessage.getChatType())) {
                    noticeHolder.avatarImage.setVisibility(View.GONE);
                } else {
                    noticeHolder.avatarImage.setVisibility(View.VISIBLE);
                }
                break;
            }
            case 50: {
                RightRichHolder richHolder = (RightRichHolder) holder;
                ChatMessage chatMessage = (ChatMessage) item.getValue();
                bindRightRich(chatMessage, richHolder, UserManager.getInstance().getUserMe());
                bindSenderName(chatMessage, getSenderUser(chatMessage), richHolder.nicknameText);
                bindSentQuote(richHolder, chatMessage);
                if (!"group".equals(chatMessage.getChatType())) {
                    richHolder.avatarImage.setVisibility(View.GONE);
                } else {
                    richHolder.avatarImage.setVisibility(View.VISIBLE);
                }
                break;
            }
            case 51: {
                GroupInfoHolder groupInfoHolder = (GroupInfoHolder) holder;
                ChatMessage groupInfoMessage = (ChatMessage) item.getValue();
                User userGroupInfo = getSenderUser(groupInfoMessage);
                groupInfoHolder.nameText5.setText(userGroupInfo.getNickName());
                groupInfoHolder.timeText.setText(ak.im.utils.TimeUtils.getHM(Long
                        .parseLong(groupInfoMessage.getTimestamp())));
                bindSignInHolder(groupInfoHolder, groupInfoMessage, userGroupInfo, unstable);
                break;
            }
            case 52: {
                AddGroupMemberHolder addGroupHolder = (AddGroupMemberHolder) holder;
                ChatMessage message = (ChatMessage) item.getValue();
                addGroupHolder.timeText.setText(ak.im.utils.TimeUtils.getHM(Long
                        .parseLong(message.getTimestamp())));
                bindSignInHolder(addGroupHolder, message, UserManager.getInstance().getUserMe(), unstable);
                break;
            }
            case 53: {
                NoticeHolder noticeHolder = (NoticeHolder) holder;
                noticeHolder.hintText.setText(ResourceUtils.getString(context, StringIds.lng_message_unread_banner_title));
                break;
            }
            default:
                break;
        }
    }
}
