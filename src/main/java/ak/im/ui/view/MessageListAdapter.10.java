/*
 * Declares the nested view holder types and the state fields of a RecyclerView adapter for a chat
 * message list. Each holder class extends MessageViewHolder or ExtendedViewHolder, passing its
 * root view and position straight to the parent constructor, and only declares view references for
 * one message layout. The adapter fields hold click and long-click listeners, selection flags, the
 * item list, several int-keyed SparseArray tables and the bound RecyclerView. In the shown code,
 * every field except a few collections and flags starts as null or a default, so these must be
 * assigned before anything reads them.
 */
package ak.im.ui.view;

import ak.im.module.ChatMessage;
import ak.im.module.ChatMessageItem;
import ak.im.module.IMMessage;
import ak.im.module.ThumbLoadFailed;
import ak.im.sdk.manager.AKeyManager;
import ak.im.sdk.manager.GlideImageManager;
import ak.im.sdk.manager.UserManager;
import ak.im.utils.AkeyChatUtils;
import ak.im.utils.Log;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import listener.MessageClickListener;

/**
 * chat message list adapter.
 */
public class MessageListAdapter extends RecyclerView.Adapter {

    /*
     * Content view holders
     */

    class BaseContentHolder extends MessageViewHolder {
        /**
         * These four references are shared by every holder that extends BaseContentHolder; the
         * constructor assigns none of them, so each stays null until it is bound to a view.
         */
        protected TextView contentText;
        protected View contentView;
        protected ImageView refImageView;
        protected TextView nameText;

        /**
         * Passes the root view and adapter position to MessageViewHolder unchanged, and sets up
         * nothing else.
         */
        public BaseContentHolder(View contentView, int position) {
            super(contentView, position);
        }
    }

    /**
     * Besides its own fields, this holder inherits contentText, contentView, refImageView and
     * nameText from BaseContentHolder.
     */
    class AudioViewHolder2 extends BaseContentHolder {
        private View bubbleView;
        private TextView timeBottomText;
        private TextView timeText;
        private ImageView securityImage;
        private ImageView attentionImage;
        private ImageView pictureImage;
        private TextView nicknameText;
        private ImageView securityBottomImage;
        private LinearLayout contentLayout;
        private RelativeLayout imageLayout;

        public AudioViewHolder2(View contentView, int position) {
            super(contentView, position);
        }
    }

    /**
     * nameText6 and contentText3 are separate from the inherited nameText and contentText, so code
     * that binds this holder must choose which of each pair it fills.
     */
    class TextMessageHolder extends BaseContentHolder {
        private View quoteLayout;
        private ImageView attentionImage;
        private RelativeLayout bubbleLayout;
        private ImageView progressIcon;
        private TextView timeBottomText;
        private TextView timeText;
        private TextView dateText;
        private ImageView avatar;
        private TextView nameText6;
        private TextView readText;
        private ImageView securityBottomImage;
        private View statusLayout;
        private TextView statusText;
        private ImageView bubbleIcon;
        private ImageView mimoTypeImage;

        private EmojiconTextView contentText3;

        public TextMessageHolder(View contentView, int position) {
            super(contentView, position);
        }
    }

    /**
     * Extends ExtendedViewHolder rather than BaseContentHolder, so it lacks the four shared
     * content fields; being a public non-static inner class, it can only be created through an
     * adapter instance.
     */
    public class FileHolder extends ExtendedViewHolder {
        public ImageView avatarView5;
        public TextView titleView;
        public TextView timeView;
        public TextView subtitleView;
        public LinearLayout contentLayout;
        public ImageView thumbnailView;
        public ImageView playIcon;
        public ImageView fileIcon;
        private ImageView statusIcon;
        private TextView fileSizeView;
        private TextView fileNameView;
        private View progressLayout;
        private View retryLayout;
        private View statusLayout;
        private View downloadButtonLayout;
        private View cancelLayout;
        private View openLayout;

        public FileHolder(View contentView, int position) {
            super(contentView, position);
        }
    }

    /**
     * Has two file-name views, fileName and fileNameView, and two avatar views, avatar and
     * avatarView2, all unassigned by its constructor.
     */
    class DownloadingHolder extends ExtendedViewHolder {
        private View actionLayout;
        private ImageView avatarView2;
        private TextView descText;
        private View downloadBtn;
        private TextView extraText;
        private ImageView avatar;
        private TextView nickName;
        private LinearLayout contentLayout;
        private ImageView attenMsgImg;
        private ImageView receiptsIcon;
        private View leftLayout;
        private ImageView closeIcon;
        private ImageView coverIcon;
        private TextView fileName;
        private TextView fileNameView;

        private ImageView audioAnimIcon;

        private View cancelLayout;
        private View bottomLayout;

        /**
         * The constructor is private, so only code inside MessageListAdapter can create this
         * holder.
         */
        private DownloadingHolder(View contentView, int position) {
            super(contentView, position);
        }
    }

    /**
     * Holds contentView4 alongside the inherited contentView; they are distinct fields.
     */
    class ImageMessageViewHolder extends BaseContentHolder {
        private TextView timeText;
        private TextView timeView;
        private TextView nameText2;
        private ImageView attenIcon;
        private RelativeLayout contentLayout;
        private ImageView retryIcon;
        private ImageView avatarView3;
        private ImageView cancelIcon;
        private View contentView4;
        private ImageView avatarIcon;
        private LinearLayout actionLayout;
        private TextView progressText;
        private ImageView contentImage;
        private ImageView failedIcon;

        /**
         * The constructor is private, so only MessageListAdapter can create this holder.
         */
        private ImageMessageViewHolder(View contentView, int position) {
            super(contentView, position);
        }
    }

    class LeftVideoHolder extends BaseContentHolder {
        private TextView titleText;
        private ImageView foregroundView;
        private ImageView bgView;
        private View layout;
        private ImageView iconImage;
        private TextView amountText;
        private ImageView checkIcon;
        private ImageView attentionImage;
        private TextView readStatusText;

        public LeftVideoHolder(View contentView, int position) {
            super(contentView, position);
        }
    }

    class FileViewHolder2 extends BaseContentHolder {
        private TextView durationView;
        private ImageView playIcon;
        private ImageView cancelIcon;
        private TextView receiptsText;
        private TextView nameView;
        private View contentView5;
        private ImageView attenIcon;

        private ImageView receiptsIcon;
        private ImageView failedIcon;
        private ImageView avatarIcon;
        private ImageView thumbIcon;
        private TextView percentText;


        /**
         * The constructor is private, so only MessageListAdapter can create this holder.
         */
        private FileViewHolder2(View contentView, int position) {
            super(contentView, position);
        }

    }

    /**
     * Starts as a non-null string, so methods can be called on it before it is first reassigned.
     */
    private String audioMessageId = "";// 语音消息id

    private View.OnLongClickListener longClickListener3 = null;

    private View.OnClickListener openTranslateSendListener = null;// 开启翻译

    /**
     * Package-private and created with each adapter, so it exists from construction.
     */
    SelectionState bubbleHelper = new SelectionState();

    /* ----------------------------FIELDS---------------------------- */
    private boolean isSelectMode = false;

    private boolean enabled = true;

    /**
     * Raw List, so element types are not checked at compile time; it starts as an empty list, not
     * null.
     */
    private List unreadMessages = new ArrayList<>();

    private View.OnLongClickListener avatarLongClickListener = null;

    /**
     * This listener and the other MessageClickListener fields below all start null until a setter
     * or other code assigns them.
     */
    private MessageClickListener leftAvatarClickListener = null;// 左边的头像

    private MessageClickListener imageClickListener = null;

    private MessageClickListener textClickListener = null;

    private MessageClickListener fileClickListener = null;// 右边音频的点击事件

    private MessageClickListener imageClickListener2 = null;

    private MessageClickListener cardClickListener = null;

    private MessageClickListener imageClickListener3 = null;// 左边的阅后即焚点击事件

    private MessageClickListener burnTouchListener = null;// 右边的阅后即焚点击

    private MessageClickListener audioPlayClickListener = null;

    private MessageClickListener callClickListener = null;

    private MessageClickListener callClickListener2 = null;

    private MessageClickListener redPacketClickListener = null;// 红包的点击事件

    private MessageClickListener audioClickListener = null;

    private MessageClickListener articleBubbleStyle = null;

    private MessageClickListener refVideoClickListener = null;// 视频的点击事件

    private MessageClickListener imageReplyClickListener = null;

    private MessageClickListener audioBubbleStyle = null;

    private View.OnLongClickListener longClickListener2 = null;

    /**
     * Raw ArrayList that starts empty, with no element type declared.
     */
    private ArrayList changingDrawables = new ArrayList<>();

    /**
     * Not initialized, so it is null until assigned, and any read before then must allow for null.
     */
    private List items;

    /**
     * Public and mutable, so code outside the adapter can change it; it starts at 0.
     */
    public int position = 0;

    /**
     * A HashSet, so adding an id that is already present leaves it unchanged; it is raw and starts
     * empty.
     */
    private Set selectedIds = new HashSet<>();// 选中的发送失败的消息id

    /**
     * This and the next three SparseArray fields are int-keyed and uninitialized, so each is null
     * until created elsewhere.
     */
    private SparseArray deleteProhibitedIds;// 禁止删除队列

    private SparseArray audioViewTypes;// 禁止收藏队列

    private SparseArray holderCache;// 禁止转发队列

    private SparseArray holderCache2;// 禁止远程销毁队列

    /**
     * Null until assigned.
     */
    private RecyclerView recyclerView;
}
