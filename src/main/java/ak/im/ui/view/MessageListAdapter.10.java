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
         * refImageView is the quoted-image target that loadThumbAfterDownloadIt uses for every
         * subclass when isRef is set.
         */
        protected TextView contentText;
        protected View contentView;
        protected ImageView refImageView;
        protected TextView nameText;

        public BaseContentHolder(View contentView, int position) {
            super(contentView, position);
        }
    }

    class AudioViewHolder2 extends BaseContentHolder {
        private View bubbleView;
        private TextView timeBottomText;
        private TextView timeText;
        private ImageView securityImage;
        private ImageView attentionImage;
        /**
         * Non-quoted thumbnail target for audio rows in loadThumbAfterDownloadIt.
         */
        private ImageView pictureImage;
        private TextView nicknameText;
        private ImageView securityBottomImage;
        private LinearLayout contentLayout;
        private RelativeLayout imageLayout;

        public AudioViewHolder2(View contentView, int position) {
            super(contentView, position);
        }
    }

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

    public class FileHolder extends ExtendedViewHolder {
        public ImageView avatarView5;
        public TextView titleView;
        public TextView timeView;
        public TextView subtitleView;
        public LinearLayout contentLayout;
        /**
         * Non-quoted thumbnail target for file rows in loadThumbAfterDownloadIt.
         */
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
        /**
         * Non-quoted thumbnail target for this holder in loadThumbAfterDownloadIt.
         */
        private ImageView coverIcon;
        private TextView fileName;
        private TextView fileNameView;

        private ImageView audioAnimIcon;

        private View cancelLayout;
        private View bottomLayout;

        private DownloadingHolder(View contentView, int position) {
            super(contentView, position);
        }
    }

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
        /**
         * Non-quoted thumbnail target for image rows in loadThumbAfterDownloadIt.
         */
        private ImageView contentImage;
        private ImageView failedIcon;

        private ImageMessageViewHolder(View contentView, int position) {
            super(contentView, position);
        }
    }

    class LeftVideoHolder extends BaseContentHolder {
        private TextView titleText;
        private ImageView foregroundView;
        /**
         * Non-quoted thumbnail target for video rows in loadThumbAfterDownloadIt.
         */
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
        /**
         * Non-quoted thumbnail target for this holder in loadThumbAfterDownloadIt.
         */
        private ImageView thumbIcon;
        private TextView percentText;


        private FileViewHolder2(View contentView, int position) {
            super(contentView, position);
        }

    }




    /* ----------------------------FIELDS---------------------------- */
    public static class SelectionState {
        /**
         * 0 is the normal list and 1 is multi-select; see enterSelectMode and exitSelectMode.
         */
        private int mode = 0;// 选择模式 // 消息列表的模式
        public int getMode() {
            return mode;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }
    }

    public static class ExpandState {
        /**
         * True when the row's message has just been selected, false when it has just been
         * deselected.
         */
        boolean expanded;
    }

    private String audioMessageId = "";// 语音消息id
    private View.OnLongClickListener longClickListener3 = null;
    private View.OnClickListener openTranslateSendListener = null;// 开启翻译
    SelectionState bubbleHelper = new SelectionState();

    public SelectionState getCurrentMode() {
        return bubbleHelper;
    }

    /* ----------------------------FIELDS---------------------------- */
    private boolean isSelectMode = false;
    private boolean enabled = true;
    private List unreadMessages = new ArrayList<>();
    private View.OnLongClickListener avatarLongClickListener = null;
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


    private ArrayList changingDrawables = new ArrayList<>();


    /**
     * save load image failed message set
     */
    private HashMap<String, ThumbLoadFailed> thumbLoadFailures = new HashMap<>();

    public String getClickAudioMessageId() {
        return audioMessageId;
    }

    private List items;

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every element of items must be a ChatMessageItem, or this cast throws.
        ChatMessageItem messageItem = (ChatMessageItem) items.get(position);
        int viewType = getMessageViewType(messageItem);
        if (messageItem.getValue() instanceof ChatMessage) {
            AKeyManager.isSecurity();
        }
        return viewType;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder this adapter creates must extend MessageViewHolder.
        onBindViewHolder((MessageViewHolder) holder, position);
    }

    public Object getItem(int pos) {
        return items.get(pos);
    }

    public List<ChatMessageItem> getItems() {
        return items;
    }


    public boolean isListInIdle() {
        return enabled;
    }

    public void setListInIdle(boolean enable) {
        enabled = enable;
    }

    public boolean isLoadImageWhenListInIdleMode() {
        return isSelectMode;
    }

    public void setLoadImageWhenListInIdleMode(boolean loadImageWhenListInIdleMode) {
        isSelectMode = loadImageWhenListInIdleMode;
    }

    private HashMap<String, ChatMessage> cachedViews = null;
    public int position = 0;

    private Set selectedIds = new HashSet<>();// 选中的发送失败的消息id

    public boolean hadSelectedSendFailedMsg() {
        return selectedIds.size() > 0;
    }

    /**
     * Returns true as soon as any one selected message is flagged by JudgeReadMsgCantSave. Returns
     * false when nothing has been selected.
     */
    public boolean hasOnlyReadMessageInSelectedList() {

        if (cachedViews != null) {
            for (Map.Entry<String, ChatMessage> entry : cachedViews.entrySet()) {
                ChatMessage msg = entry.getValue();
                if (UserManager.getInstance().JudgeReadMsgCantSave(msg)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * @param message String
     * @return boolean
     * @brief 判断消息id是否选中
     */
    public boolean isSelected(String message) {
        // A null or empty id is never selected.
        return !TextUtils.isEmpty(message) && cachedViews != null && cachedViews.size() != 0 && cachedViews.containsKey(message);
    }


    /**
     * 把选中的消息加入内存记录
     *
     * @param message
     */
    public void addASelectedMsgIntoRAM(ChatMessage message) {
        // Messages without a unique id are logged and ignored, because the id is the map key.
        // LinkedHashMap keeps the order in which messages were selected.
        if (message != null && !TextUtils.isEmpty(message.getUniqueId())) {
            if (cachedViews == null) {
                cachedViews = new LinkedHashMap<>();
            }
            cachedViews.put(message.getUniqueId(), message);
            // position counts selected messages that JudgeReadMsgCantSave flags.
            if (UserManager.getInstance().JudgeReadMsgCantSave(message)) {
                this.position++;
            }
            // Messages whose status is not normal are also tracked in selectedIds, which backs
            // hadSelectedSendFailedMsg.
            if (!IMMessage.isNormalStatus(message.getStatus())) {
                Log.i("MessageListAdapter", "tempSelectedFailedMsgSet is " + message.getUniqueId());
                this.selectedIds.add(message.getUniqueId());
            }
        } else {
            Log.w("MessageListAdapter", "illegal msg:" + message);
        }
    }

    /**
     * 把消息从内存余选中列表中移除
     *
     * @param message
     */
    public void removeASelectedMsgIntoRAM(ChatMessage message) {
        if (message != null && !TextUtils.isEmpty(message.getUniqueId())) {
            if (cachedViews == null)
                return;
            cachedViews.remove(message.getUniqueId());
            if (UserManager.getInstance().JudgeReadMsgCantSave(message)) {
                // Clamped so the counter never drops below zero.
                if (this.position > 0) {
                    this.position--;
                }
            }
            if (!IMMessage.isNormalStatus(message.getStatus())) {
                Log.i("MessageListAdapter", "tempSelectedFailedMsgSet is " + message.getUniqueId());
                this.selectedIds.remove(message.getUniqueId());
            }
        } else {
            Log.w("MessageListAdapter", "illegal msg:" + message);
        }
    }

    /**
     * 获取当前已选中的消息列表
     *
     * @return 已选中的消息列表
     */
    public List<ChatMessage> getSelectedMessage() {
        // Returns null until something has ever been selected. After exitSelectMode it returns an
        // empty list, because that method clears the map but keeps it.
        if (cachedViews == null)
            return null;
        List<ChatMessage> ret = new ArrayList<>(getSelectedCount());
        for (Map.Entry<String, ChatMessage> entry : cachedViews.entrySet()) {
            ret.add(entry.getValue());
        }

        return ret;
    }

    /**
     * 获取当前已选消息的个数
     *
     * @return selected data size
     */
    public int getSelectedCount() {
        if (this.cachedViews == null)
            return 0;
        return this.cachedViews.size();
    }

    public List<ChatMessage> getUnreadMsgs() {
        return unreadMessages;
    }

    /**
     * Toggles selection of message and rebinds its row with a partial payload. Returns true when
     * the message is now selected. The row is only notified when holder is a MessageViewHolder.
     */
    public boolean handleItemClickInSelectMode(ChatMessage message, RecyclerView.ViewHolder holder) {
        // passed to the bound holder as the change payload
        ExpandState state = new ExpandState();
        if (isSelected(message)) {
            removeASelectedMsgIntoRAM(message);
            state.expanded = false;
        } else {
            addASelectedMsgIntoRAM(message);
            state.expanded = true;
        }
        if (holder instanceof MessageViewHolder) {
            notifyItemChanged(((MessageViewHolder) holder).itemPosition, state);
        }
        return state.expanded;
    }

    public void setAvatarLongClickListener(View.OnLongClickListener listener) {
        avatarLongClickListener = listener;
    }

    public void setOpenTranslateSendListener(View.OnClickListener listener) {
        this.openTranslateSendListener = listener;
    }

    public void setMessageContentLongClickListener(View.OnLongClickListener listener) {
        longClickListener3 = listener;
    }


    public void setCopyOriginalContentListener(View.OnLongClickListener listener) {
        longClickListener2 = listener;
    }

    public void setLeftAvatarClickListener(MessageClickListener listener) {
        this.leftAvatarClickListener = listener;
    }

    public void setRightAvatarClickListener(MessageClickListener listener) {
        this.imageClickListener = listener;
    }

    public void setLeftAudioClickListener(MessageClickListener listener) {
        this.textClickListener = listener;
    }

    public void setRightAudioClickListener(MessageClickListener listener) {
        this.fileClickListener = listener;
    }

    public void setFileClickListener(MessageClickListener listener) {
        this.cardClickListener = listener;
    }

    public void setImageClickListener(MessageClickListener listener) {
        this.imageClickListener2 = listener;
    }

    public void setLeftBurnClickListener(MessageClickListener listener) {
        this.imageClickListener3 = listener;
    }

    public void setRightBurnClickListener(MessageClickListener listener) {
        this.burnTouchListener = listener;
    }

    public void setRedPacketClickListener(MessageClickListener listener) {
        redPacketClickListener = listener;
    }


    public void setRefFileCLickListener(MessageClickListener listener) {
        this.articleBubbleStyle = listener;
    }

    public void setRefVideoCLickListener(MessageClickListener listener) {
        this.refVideoClickListener = listener;
    }

    public void setRefImageClickListener(MessageClickListener listener) {
        this.imageReplyClickListener = listener;
    }

    public void setRefAudioCLickListener(MessageClickListener listener) {
        this.audioClickListener = listener;
    }

    public void setRefTextClickListener(MessageClickListener listener) {
        this.audioBubbleStyle = listener;
    }

    /**
     * 进入多选模式
     */
    public void enterSelectMode() {
        setMode(1);
    }

    /**
     * 退出选择模式
     */
    public void exitSelectMode() {
        // Leaving select mode drops every selection and all four prohibition sets. position and
        // selectedIds are reset only when a selection map exists.
        setMode(0);
        if (cachedViews != null) {
            this.position = 0;
            this.selectedIds.clear();
            this.cachedViews.clear();
        }
        if (deleteProhibitedIds != null) {
            deleteProhibitedIds.clear();
        }

        if (holderCache != null) {
            holderCache.clear();
        }

        if (audioViewTypes != null) {
            audioViewTypes.clear();
        }

        if (holderCache2 != null) {
            holderCache2.clear();
        }

    }

    public boolean isSelectMode() {
        return this.bubbleHelper.getMode() == 1;
    }

    public boolean isAllowDelete() {
        // Any single prohibited id blocks the action for the whole selection. A set that was never
        // created counts as empty.
        return deleteProhibitedIds == null || deleteProhibitedIds.size() <= 0;
    }

    public boolean isAllowCollect() {
        return audioViewTypes == null || audioViewTypes.size() <= 0;
    }

    public void addDeleteProhibitedId(String uniqueID) {
        if (TextUtils.isEmpty(uniqueID)) {
            return;
        }
        if (deleteProhibitedIds == null) {
            deleteProhibitedIds = new SparseArray<>();
        }
        // Entries are keyed by the id's hashCode. Removal therefore matches by hash value, not by
        // comparing the strings.
        deleteProhibitedIds.put(uniqueID.hashCode(), uniqueID);
    }

    public void removeDeleteProhibitedId(String uniqueID) {
        if (TextUtils.isEmpty(uniqueID)) {
            return;
        }
        if (deleteProhibitedIds == null) {
            return;
        }
        deleteProhibitedIds.remove(uniqueID.hashCode());
    }

    public void addCollectProhibitedId(String uniqueID) {
        if (TextUtils.isEmpty(uniqueID)) {
            return;
        }
        if (audioViewTypes == null) {
            audioViewTypes = new SparseArray<>();
        }
        audioViewTypes.put(uniqueID.hashCode(), uniqueID);
    }

    public void removeCollectProhibitedId(String uniqueID) {
        if (TextUtils.isEmpty(uniqueID)) {
            return;
        }
        if (audioViewTypes == null) {
            return;
        }
        audioViewTypes.remove(uniqueID.hashCode());
    }

    public boolean isAllowRemoteDestroy() {
        return holderCache2 == null || holderCache2.size() <= 0;
    }
    public boolean isAllowTransmit() {
        // 禁止转发ID队列
        return holderCache == null || holderCache.size() <= 0;
    }

    public void addRemoteDestroyProhibitedId(String uniqueID) {
        if (TextUtils.isEmpty(uniqueID)) {
            return;
        }
        if (holderCache2 == null) {
            holderCache2 = new SparseArray<>();
        }
        holderCache2.put(uniqueID.hashCode(), uniqueID);
    }
    public void addTransmitProhibitedId(String uniqueID) {
        if (TextUtils.isEmpty(uniqueID)) {
            return;
        }
        if (holderCache == null) {
            holderCache = new SparseArray<>();
        }
        holderCache.put(uniqueID.hashCode(), uniqueID);
    }
    public void removeRemoteDestroyProhibitedId(String uniqueID) {
        if (TextUtils.isEmpty(uniqueID)) {
            return;
        }
        if (holderCache2 == null) {
            return;
        }
        holderCache2.remove(uniqueID.hashCode());
    }

    public void removeTransmitProhibitedId(String uniqueID) {
        if (TextUtils.isEmpty(uniqueID)) {
            return;
        }
        if (holderCache == null) {
            return;
        }
        holderCache.remove(uniqueID.hashCode());
    }

    /**
     * Each prohibition set is created lazily on first add and stays null until then.
     */
    private SparseArray deleteProhibitedIds;// 禁止删除队列
    private SparseArray audioViewTypes;// 禁止收藏队列
    private SparseArray holderCache;// 禁止转发队列
    private SparseArray holderCache2;// 禁止远程销毁队列


    public ArrayList<ChangingDrawable> getChangingDrawables() {
        return changingDrawables;
    }

    /**
     * Refreshes the visible text row whose viewHolderId equals str, then every visible row that
     * quotes it (attachment refUid equals str). Rows off screen are not touched here; they rebind
     * when scrolled in.
     */
    public void changeTranslateMessageStatus(String str) {
        MessageViewHolder holder = findVisibleRcvTextViewByCompareVhId(str);
        if (holder != null) {
            notifyItemRangeChanged(holder.itemPosition, 1, null);
            Log.i("MessageListAdapter", "check p-handle-old:" + holder.itemPosition + ",total:" + getItemCount());
        }

        if (recyclerView == null || TextUtils.isEmpty(str)){
            return;
        }
        // Scans only children currently attached to the RecyclerView.
        int len = recyclerView.getChildCount();
        for ( int i = 0; i < len; i ++ ){
            View v = recyclerView.getChildAt(i);
            if ( v != null ){
                RecyclerView.ViewHolder vh4 = recyclerView.getChildViewHolder(v);
                if ( vh4 instanceof BaseContentHolder ){
                    BaseContentHolder vh3 = (BaseContentHolder)vh4;
                    if ( vh3.message != null && vh3.message.getAttachment() != null ){
                        if ( str.equals(vh3.message.getAttachment().getRefUid())){
                            // Skip the row already refreshed above so it is not notified twice.
                            if (holder == null || holder.itemPosition != vh3.itemPosition) {
                                notifyItemRangeChanged(vh3.itemPosition, 1, null);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the first attached TextMessageHolder whose viewHolderId equals id, or null. Views
     * that are not attached are never found.
     */
    public TextMessageHolder findVisibleRcvTextViewByCompareVhId(String id) {
        int len = recyclerView.getChildCount();
        for (int i = 0; i < len; i++) {
            View v = recyclerView.getChildAt(i);
            if (v == null) {
                Log.w("MessageListAdapter", "want find but view is null for:" + id);
            } else {
                RecyclerView.ViewHolder vh0 = recyclerView.getChildViewHolder(v);
                if (vh0 instanceof TextMessageHolder) {
                    TextMessageHolder tmp1 = (TextMessageHolder) vh0;
                    if (id.equals(tmp1.viewHolderId)) {
                        return tmp1;
                    }
                }
            }
        }

        return null;
    }


    /**
     * Same search as above but accepts any MessageViewHolder.
     */
    public MessageViewHolder findVisibleViewHolderByCompareVhId(String id) {
        int len = recyclerView.getChildCount();
        for (int i = 0; i < len; i++) {
            View v = recyclerView.getChildAt(i);
            if (v == null) {
                Log.w("MessageListAdapter", "want find but view is null for:" + id);
            } else {
                RecyclerView.ViewHolder vh0 = recyclerView.getChildViewHolder(v);
                if (vh0 instanceof MessageViewHolder) {
                    MessageViewHolder tmp1 = (MessageViewHolder) vh0;
                    if (id.equals(tmp1.viewHolderId)) {
                        return tmp1;
                    }
                }
            }
        }

        return null;
    }

    private RecyclerView recyclerView;

    public void handleLoadFailed() {
        Log.i("MessageListAdapter", "start handle load failed data:" + thumbLoadFailures.size());
        ArrayList<ThumbLoadFailed> tmp = new ArrayList<>();
        for (Map.Entry<String, ThumbLoadFailed> entry : thumbLoadFailures.entrySet()) {
            ThumbLoadFailed obj = entry.getValue();
            tmp.add(obj);
        }
        // Snapshot the pending failures first: each retry below may put into or remove from
        // thumbLoadFailures, and changing a HashMap while iterating its entry set would throw
        // ConcurrentModificationException.
        for (ThumbLoadFailed i : tmp) {

            // isResend is true here, so a retry that still finds no holder only re-records the
            // failure and never posts another delayed attempt.
            loadThumbAfterDownloadIt(i.getMsg(), i.isRef(), i.getDoNotScale(), i
                    .getWh(), true);
        }
    }

    /**
     * Puts a downloaded thumbnail into the visible row of msg. isRef selects the quoted-image view
     * instead of the message's own image view. doNotScale and wh are passed through to the loader
     * unchanged.
     */
    public void loadThumbAfterDownloadIt(ChatMessage msg,
                                         boolean isRef, boolean doNotScale, int[] wh, boolean isResend) {
        RecyclerView.ViewHolder vh = findVisibleViewHolderByCompareVhId
                (msg.getUniqueId());
        ImageView iv = null;
        ChatMessageItem chatMessageItem = findMessageItemByUniqueId(msg.getUniqueId());
        // The lookup by viewHolderId covers attached children only. Fall back to the row's adapter
        // position. A message no longer in items is dropped without being recorded.
        if (vh == null) {
            Log.w("MessageListAdapter", "find by compare failed and find it again:" + msg
                    .getmSeqNO());
            int index = items.indexOf(chatMessageItem);
            if (index < 0) {
                Log.w("MessageListAdapter", "illegal index:" + index);
                return;
            }

            Log.i("MessageListAdapter", "check fp:" + getFirstVisiblePosition() + ",lp:" +
                    getLastVisiblePosition() + ",index:" + index);
            vh = recyclerView.findViewHolderForAdapterPosition(index);
        }
        if (vh instanceof ImageMessageViewHolder) {
            ImageMessageViewHolder holder = (ImageMessageViewHolder) vh;
            iv = isRef ? holder.refImageView : holder.contentImage;
        } else if (vh instanceof AudioViewHolder2) {
            AudioViewHolder2 holder = (AudioViewHolder2) vh;
            iv = isRef ? holder.refImageView : holder.pictureImage;
        } else if (vh instanceof LeftVideoHolder) {
            LeftVideoHolder holder = (LeftVideoHolder) vh;
            iv = isRef ? holder.refImageView : holder.bgView;
        } else if (vh instanceof FileViewHolder2) {
            FileViewHolder2 holder = (FileViewHolder2) vh;
            iv = isRef ? holder.refImageView
                    : holder.thumbIcon;
        } else if (vh instanceof DownloadingHolder) {
            DownloadingHolder holder = (DownloadingHolder) vh;
            iv = isRef ? holder.refImageView :
                    holder.coverIcon;
        } else if (vh instanceof FileHolder) {
            FileHolder holder = (FileHolder) vh;
            iv = isRef ? holder.refImageView : holder.thumbnailView;
        } else if ( vh instanceof BaseContentHolder ){
            if ( isRef ){
                BaseContentHolder holder = (BaseContentHolder)vh;
                iv = holder.refImageView;
            } else {
                Log.w("MessageListAdapter", "illegal state");
                return;
            }
        } else {
            // No usable holder, either because the row is not laid out or because its type has no
            // thumbnail view. Record the request by unique id so handleLoadFailed can replay it; a
            // later failure for the same id replaces the earlier record.
            thumbLoadFailures.put(msg.getUniqueId(), new ThumbLoadFailed(msg,
                    isRef, doNotScale, wh));
            Log.w("MessageListAdapter", "return other:" + vh + ",id:" + msg.getUniqueId() +
                    ",att:" + msg.getmSeqNO() + ",is resend:" + isResend + ",is " +
                    "ref:" + isRef);
            // Only a first attempt schedules a follow-up after 200 ms; retries from
            // handleLoadFailed pass isResend = true, which stops retries from endlessly
            // rescheduling themselves.
            if (!isResend) {
                recyclerView.postDelayed(() -> postSelectEvent(msg, isRef, doNotScale, wh), 200L);
            }
            return;
        }
        // The image view was found, so any earlier failure record for this message is no longer
        // needed.
        if (thumbLoadFailures.containsKey(msg.getUniqueId())) {
            Log.w("MessageListAdapter", "we remove failed task:" + msg.getmSeqNO());
            thumbLoadFailures.remove(msg.getUniqueId());

        }
        // File messages refresh their file icon rather than decoding a bitmap.
        if ("file".equals(msg.getType())) {
            GlideImageManager.getInstance().refreshFileIcon(msg, iv, isRef);
        } else {
            AkeyChatUtils.loadChatMessageBitmap(msg, iv,
                    getPlaceHolderBitmap(), isRef, doNotScale, wh);
        }
    }
}
