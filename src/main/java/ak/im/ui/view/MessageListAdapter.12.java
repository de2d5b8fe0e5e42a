/*
 * Declares a RecyclerView adapter and the state it uses to render a chat message list: the hosting
 * context and view, the chat type, a layout inflater, width values, one click or long-click
 * handler per kind of message interaction, shared drawables, per-file send progress and selection
 * state. The nested holder classes each keep widget references for one row layout: right-side rich
 * bubble, notice line, audio, left-side contact card and call. Each holder constructor passes the
 * view and view type to its base holder and does nothing else. Link detection is routed through
 * linkMatchFilter, which hands each candidate match to acceptLinkMatch.
 */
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

    /**
     * Final with no initializer, so every constructor must assign it exactly once, and it cannot
     * change for the adapter's lifetime.
     */
    private final int avatarWidth;

    private int screenWidth;

    /**
     * 记录当前正在播放录音的消息Id
     */
    private String audioMessageId = "";

    private View.OnLongClickListener longClickListener3 = null;

    private View.OnClickListener clickListener = null;

    private boolean enabled = true;

    private RecyclerView recyclerView;

    /**
     * Created eagerly, so it starts as an empty list rather than null when the adapter is built.
     */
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

    /**
     * Starts empty at construction and is never null before first use.
     */
    private ArrayList changingDrawables = new ArrayList<>();

    /**
     * These drawables are package-private and null until assigned, so code reading them must
     * handle the unassigned case.
     */
    Drawable placeholderDrawable = null;

    Drawable audioIcon = null;

    Drawable loadingDrawable = null;

    /**
     * Created with the adapter, so lookups before any upload is recorded find no entry instead of
     * failing on null.
     */
    HashMap sendingFileProgress = new HashMap<>();

    /**
     * Each adapter instance gets its own SelectionState, so selection does not carry across
     * adapters.
     */
    SelectionState bubbleHelper = new SelectionState();

    private List messages;

    /**
     * Public and mutable, so any code holding the adapter can overwrite it; it starts at 0.
     */
    public int position = 0;

    AKSessionBean sessionBean;

    /**
     * This field and the two below have no initializer, so they stay null until something assigns
     * them.
     */
    private SparseArray deleteProhibitedIds;

    private SparseArray holderCache;

    private HashMap cachedViews;

    /**
     * Linkify calls acceptMatch with the whole text and the matched range from start inclusive to
     * end exclusive. Returning false drops that candidate from linking, so which links appear
     * depends on acceptLinkMatch.
     */
    Linkify.MatchFilter linkMatchFilter = (sequence, start, end) -> acceptLinkMatch(sequence, start, end);

    /**
     * A non-static inner class, so each holder keeps an implicit reference to its adapter and must
     * be created from an adapter instance. Its widget fields stay null until they are bound.
     */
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

    /**
     * The constructor is private, but Java still lets the enclosing adapter call it, so only the
     * adapter's own code can create notice holders.
     */
    class NoticeHolder extends MessageViewHolder {
        private TextView hintText;
        private View itemLayout;

        private NoticeHolder(View view, int viewType) {
            super(view, viewType);
        }
    }

    /**
     * Its widget fields are declared without values, so they must be looked up from the row view
     * before binding uses them.
     */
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

    /**
     * Holds the avatar, nickname, time and security and attention icons, plus the contact card's
     * avatar, name, id and type fields and its container view.
     */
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

    /**
     * Holds the call row's icon, nickname, security icon, time, call button, unread marker, call
     * text and container view.
     */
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
}
