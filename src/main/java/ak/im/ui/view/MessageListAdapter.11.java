package ak.im.ui.view;

import app.im.LayoutIds;
import ak.im.module.AKTopic;
import ak.im.module.ChatMessage;
import ak.im.module.DownloadInfo;
import ak.im.utils.Log;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import java.util.HashMap;
import java.util.List;
import listener.MessageClickListener;
import app.drawable.EmptyStrings;

public class MessageListAdapter extends RecyclerView.Adapter {
    private static final String TAG = "MessageListAdapter";
    private LayoutInflater inflater;

    // payload that toggles the selected state of the clicked audio message
    public static class ReadStatusPayload{
        boolean selected;
    }

    // payload that carries the sending progress of a file message
    private static class ContentChangePayload {
        String value;
        int progress;
    }

    public void setSelectListener(MessageClickListener selectClickListener) {
        this.selectClickListener = selectClickListener;
    }

    public void setSentFailedClickListener(MessageClickListener cardClickListener2) {
        this.cardClickListener2 = cardClickListener2;
    }

    public void setShareWebListener(MessageClickListener audioPlayClickListener) {
        this.audioPlayClickListener = audioPlayClickListener;
    }

    public void setTopic(AKTopic topic) {
        this.topic = topic;
    }

    public void setTranslateRetryListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setVideoClickListener(MessageClickListener videoClickListener) {
        this.videoClickListener = videoClickListener;
    }

    public void setmArticleListener(MessageClickListener articleClickListener) {
        this.articleClickListener = articleClickListener;
    }

    public void setmCallClickListener(MessageClickListener callClickListener2) {
        this.callClickListener2 = callClickListener2;
    }

    public void setmCardListener(MessageClickListener cardClickListener3) {
        this.cardClickListener3 = cardClickListener3;
    }

    /**
     * Moves the audio selection highlight from the previously clicked message to audioMessageId.
     * Only rows that are visible right now get a payload, so each affected row does a partial
     * rebind instead of a full one.
     */
    public void setmClickAudioMessageId(String audioMessageId) {
        String oldId = this.audioMessageId;
        //清除旧的id
        if (!TextUtils.isEmpty(oldId)) {
            // The field is emptied before the lookup and notify, so the old id is no longer
            // recorded as selected even when its row is off-screen and gets no payload.
            this.audioMessageId = EmptyStrings.getEmptyString();
            // Returns null for rows that are not visible. Those rows receive no payload here.
            MessageViewHolder vh = findVisibleViewHolderByCompareVhId(oldId);
            if (vh != null) {
                ReadStatusPayload payload = new ReadStatusPayload();
                payload.selected = false;
                // Uses the holder's own position field with a count of 1. The ReadStatusPayload
                // makes this a partial rebind of that single row.
                notifyItemRangeChanged(vh.position, 1, payload);
                Log.i(TAG, "check p-handle-old:" + vh.position + ",total:" + getItemCount());
            }
        }
        // A null or empty id is stored as given. It only clears the selection, because the check
        // below skips it.
        this.audioMessageId = audioMessageId;
        //更新新的消息id
        if (!TextUtils.isEmpty(audioMessageId)) {
            MessageViewHolder vh = findVisibleViewHolderByCompareVhId(this.audioMessageId);
            if (vh != null) {
                ReadStatusPayload payload = new ReadStatusPayload();
                payload.selected = true;
                notifyItemRangeChanged(vh.position, 1, payload);
                Log.i(TAG, "check p-handle-new:" + vh.position + ",total:" + getItemCount());
            }
        }
    }

    public void setmReceiptClickListener(MessageClickListener contentClickListener) {
        this.contentClickListener = contentClickListener;
    }

    public void setmRefHeadLongClickListener(View.OnLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public void setmReviewClickListener(MessageClickListener articleClickListener2) {
        this.articleClickListener2 = articleClickListener2;
    }

    public void setmVoteListener(MessageClickListener callClickListener) {
        this.callClickListener = callClickListener;
    }

    /**
     * Pushes download progress to the row whose holder id matches downloadInfo.getUniID().
     * downloadInfo must not be null. Only FileHolder and DownloadingHolder rows take the
     * DownloadInfo payload.
     */
    public void updateItemWhenDownloadingFile(DownloadInfo downloadInfo){
        int index;
        MessageViewHolder vh = findVisibleViewHolderByCompareVhId(downloadInfo.getUniID());
        // Holder types are checked in this order. Any other holder type, and a null result for a
        // row that is not visible, fall through to the warning.
        if (vh instanceof FileHolder) {
            index = ((FileHolder) vh).position;
            notifyItemRangeChanged(index, 1, downloadInfo);
        } else if (vh instanceof DownloadingHolder) {
            index = ((DownloadingHolder) vh).position;
            notifyItemRangeChanged(index, 1, downloadInfo);
        } else
            Log.w(TAG, "not found item:" + downloadInfo);
    }

    /**
     * Pushes send progress and the thumbnail name to the row for chatMessage. Progress is recorded
     * per unique id before the row is looked up.
     */
    public void updateItemWhenSendingFile(int progress, ChatMessage chatMessage, String thumName){
        int index;
        // The map is raw, so its values are cast back. Anything other than an Integer stored under
        // this key would throw here.
        Integer lastProgress = (Integer) sendingFileProgress.get(chatMessage.getUniqueId());
        // skip repeated updates with the same positive progress
        if (lastProgress != null && progress == lastProgress && progress > 0)
            return;
        // The progress is recorded even when the row is not visible, so a repeat is still skipped
        // later. For example, 40 then 40 notifies once. 0 then 0 notifies twice, because
        // non-positive values are never deduplicated. The first update for an id always goes
        // through.
        sendingFileProgress.put(chatMessage.getUniqueId(), progress);
        MessageViewHolder vh = findVisibleViewHolderByCompareVhId(chatMessage.getUniqueId());
        // thumName travels in the payload's value field.
        ContentChangePayload payload = new ContentChangePayload();
        payload.progress = progress;
        payload.value = thumName;
        // Only image, downloading and FileViewHolder2 rows react to this payload. Any other
        // holder, or null, is only logged.
        if (vh instanceof ImageMessageViewHolder) {
            index = ((ImageMessageViewHolder) vh).position;
            notifyItemRangeChanged(index, 1, payload);
        } else if (vh instanceof DownloadingHolder) {
            index = ((DownloadingHolder) vh).position;
            notifyItemRangeChanged(index, 1, payload);
        } else if (vh instanceof FileViewHolder2) {
            index = ((FileViewHolder2) vh).position;
            Log.i(TAG, "check right video:" + payload.value + "," + payload.progress);
            notifyItemRangeChanged(index, 1, payload);
        } else
            Log.w(TAG, "not found item:" + payload.progress);
    }

    /**
     * idx is taken from the caller unchecked. The message itself is passed as the payload, so the
     * bind sees a ChatMessage rather than a custom payload type.
     */
    public void updateMessageReadStatus(int idx, ChatMessage msg) {
        notifyItemRangeChanged(idx, 1, msg);
    }

    /**
     * A target of updateItemWhenDownloadingFile. It reads its row index from the inherited
     * position field.
     */
    public class FileHolder extends RichMessageViewHolder {
        public TextView timeView;
        public ImageView avatarView5;
        public TextView subtitleView;
        public TextView titleView;
        public LinearLayout contentLayout;
        public ImageView fileIcon;
        public ImageView thumbnailView;
        public ImageView statusIcon;
        private TextView fileSizeView;
        private TextView fileNameView;
        private ImageView playIcon;
        private View progressLayout;
        private View openLayout;
        private View retryLayout;
        private View cancelLayout;
        private View downloadButtonLayout;
        private View statusLayout;

        public FileHolder(View itemView, int viewType) {
            super(itemView, viewType);
        }
    }

    /**
     * The only holder type that both download and send updates notify.
     */
    class DownloadingHolder extends RichMessageViewHolder {

        private ImageView receiptsIcon;
        private TextView fileNameView;
        private TextView descText;
        private ImageView coverIcon;
        private View leftLayout;
        private View connectingLayout;
        private View cancelLayout;
        private ImageView avatarIcon;
        private ImageView statusIcon;
        private ImageView failedIcon;
        private ImageView playIcon;
        private ImageView thumbnailIcon;
        private TextView timeView;
        private TextView nameView;
        private TextView sizeText;
        private LinearLayout contentLayout;
        private View progressLayout;
        private View openLayout;

        private DownloadingHolder(View itemView, int viewType) {
            super(itemView, viewType);
        }
    }

    /**
     * Receives send progress only. Download updates skip this type.
     */
    class FileViewHolder2 extends BaseContentHolder {
        private ImageView avatarIcon;
        private TextView receiptsText;
        private ImageView receiptsIcon;
        private TextView nameView;
        private TextView durationView;
        private View contentView5;
        private TextView percentText;
        private ImageView attenIcon;
        private ImageView failedIcon;
        private ImageView cancelIcon;
        private ImageView statusIcon;
        private ImageView playIcon;

        private FileViewHolder2(View itemView, int viewType) {
            super(itemView, viewType);
        }
    }

    /**
     * Receives send progress only. Download updates skip this type.
     */
    class ImageMessageViewHolder extends BaseContentHolder {

        private ImageView avatarIcon;
        private ImageView contentImage;
        private TextView timeText;
        private TextView nameText2;
        private ImageView failedIcon;
        private View contentView4;
        private TextView progressText;
        private LinearLayout actionLayout;
        private ImageView retryIcon;
        private ImageView cancelIcon;
        private TextView timeView;
        private ImageView attenIcon;
        private RelativeLayout contentLayout;
        private ImageView avatarView3;

        private ImageMessageViewHolder(View itemView, int viewType) {
            super(itemView, viewType);
        }
    }

    private AKTopic topic;
    /**
     * Starts as "" rather than null, so the first call to setmClickAudioMessageId has no old row
     * to clear.
     */
    private String audioMessageId = "";

    private View.OnClickListener clickListener = null;
    private MessageClickListener textClickListener = null;
    private MessageClickListener videoClickListener = null;
    private MessageClickListener cardClickListener2 = null;
    private MessageClickListener contentClickListener = null;
    private MessageClickListener cardClickListener3 = null;
    private MessageClickListener articleClickListener = null;
    private MessageClickListener selectClickListener = null;
    private MessageClickListener audioPlayClickListener = null;
    private MessageClickListener callClickListener = null;
    private MessageClickListener callClickListener2 = null;
    private View.OnLongClickListener longClickListener = null;
    private MessageClickListener articleClickListener2 = null;
    /**
     * Last sent progress per message unique id, with Integer values. It is written by
     * updateItemWhenSendingFile and used to drop repeated positive updates.
     */
    HashMap sendingFileProgress = new HashMap<>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        onBindViewHolder((MessageViewHolder) holder, position, payloads);
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup root = null;
        // Type 1 is handled before the switch and uses its own timestamp layout with no base.
        if (viewType == 1)
            return createTimeTipViewHolder(inflater.inflate(LayoutIds.chat_msg_timestamp, parent, false), viewType);
        switch (viewType) {
            // Types 4 and 5 share one tips layout. The viewType is still passed on so the holder
            // can tell them apart.
            case 4:
            case 5:
                return createTipsHolder(inflater.inflate(LayoutIds.chat_msg_tips, parent, false), viewType);
            case 38:
                return createTipsViewHolder(inflater.inflate(LayoutIds.chat_msg_history_msg_hint, parent, false), viewType);
            case 53:
                return createTipsViewHolder(inflater.inflate(LayoutIds.chat_msg_unread_tips, parent, false), viewType);
            case 7:
                // attachToRoot is false for the base because RecyclerView attaches the item view
                // itself. The inner layouts use true so that they become children of root.
                root = (ViewGroup) inflater.inflate(LayoutIds.chat_msg_base, parent, false);
                inflater.inflate(LayoutIds.channel_article_multi_layout, root, true);
                return createMultiArticleHolder(root, viewType);
            case 6:
                root = (ViewGroup) inflater.inflate(LayoutIds.chat_msg_base, parent, false);
                inflater.inflate(LayoutIds.channel_article_single_layout, root, true);
                return createArticleHolder(root, viewType);
            // For received types the head is added before the content. Swapping the two calls
            // changes the child order inside the base layout.
            case 16:
                root = (ViewGroup) inflater.inflate(LayoutIds.chat_msg_base, parent, false);
                inflater.inflate(LayoutIds.chat_msg_head, root, true);
                inflater.inflate(LayoutIds.chat_msg_recv_text, root, true);
                return createLeftTextHolder(root, viewType);
            case 17:
                root = (ViewGroup) inflater.inflate(LayoutIds.chat_msg_base, parent, false);
                inflater.inflate(LayoutIds.chat_msg_head, root, true);
                inflater.inflate(LayoutIds.chat_msg_recv_image, root, true);
                return bindImageHolder(root, viewType);
            case 18:
                root = (ViewGroup) inflater.inflate(LayoutIds.chat_msg_base, parent, false);
                inflater.inflate(LayoutIds.chat_msg_head, root, true);
                inflater.inflate(LayoutIds.chat_msg_recv_audio, root, true);
                return createReplyAudioHolder(root, viewType);
            case 19:
                root = (ViewGroup) inflater.inflate(LayoutIds.chat_msg_base, parent, false);
                inflater.inflate(LayoutIds.chat_msg_head, root, true);
                inflater.inflate(LayoutIds.chat_msg_recv_video, root, true);
                return createLeftVideoHolder(root, viewType);
            case 21:
                root = (ViewGroup) inflater.inflate(LayoutIds.chat_msg_base, parent, false);
                inflater.inflate(LayoutIds.chat_msg_head, root, true);
                inflater.inflate(LayoutIds.chat_msg_recv_burn, root, true);
                return createBurnHolder(root, viewType);
            case 20:
                root = (ViewGroup) inflater.inflate(LayoutIds.chat_msg_base, parent, false);
                inflater.inflate(LayoutIds.chat_msg_head, root, true);
                inflater.inflate(LayoutIds.chat_msg_recv_file, root, true);
                return bindFileHolder(root, viewType);
            case 25:
                root = (ViewGroup) inflater.inflate(LayoutIds.chat_msg_base, parent, false);
                inflater.inflate(LayoutIds.chat_msg_head, root, true);
                inflater.inflate(LayoutIds.chat_msg_recv_pure_link, root, true);
                return createLeftPureLinkHolder(root, viewType);
            case 26:
                root = (ViewGroup) inflater.inflate(LayoutIds.chat_msg_base, parent, false);
                inflater.inflate(LayoutIds.chat_msg_head, root, true);
                inflater.inflate(LayoutIds.chat_msg_recv_vote, root, true);
                return createLeftVoteHolder(root, viewType);
            case 27:
                root = (ViewGroup) inflater.inflate(LayoutIds.chat_msg_base, parent, false);
                inflater.inflate(LayoutIds.chat_msg_head, root, true);
                inflater.inflate(LayoutIds.chat_msg_recv_review, root, true);
                return createLeftReviewHolder(root, viewType);
            case 28:
                root = (ViewGroup) inflater.inflate(LayoutIds.chat_msg_base, parent, false);
                inflater.inflate(LayoutIds.chat_msg_head, root, true);
                inflater.inflate(LayoutIds.chat_msg_recv_single_article, root, true);
                return createReplyViewHolder(root, viewType);
            case 29:
                root = (ViewGroup) inflater.inflate(LayoutIds.chat_msg_base, parent, false);
                inflater.inflate(LayoutIds.chat_msg_head, root, true);
                inflater.inflate(LayoutIds.chat_msg_recv_share_web, root, true);
                return createLeftArticleHolder(root, viewType);
            case 24:
                root = (ViewGroup) inflater.inflate(LayoutIds.chat_msg_base, parent, false);
                inflater.inflate(LayoutIds.chat_msg_head, root, true);
                inflater.inflate(LayoutIds.chat_msg_recv_call, root, true);
                return createCallHolder(root, viewType);
            case 23:
                root = (ViewGroup) inflater.inflate(LayoutIds.chat_msg_base, parent, false);
                inflater.inflate(LayoutIds.chat_msg_head, root, true);
                inflater.inflate(LayoutIds.chat_msg_recv_card, root, true);
                return createCardHolder(root, viewType);
            case 30:
                root = (ViewGroup) inflater.inflate(LayoutIds.chat_msg_base, parent, false);
                inflater.inflate(LayoutIds.chat_msg_head, root, true);
                inflater.inflate(LayoutIds.chat_msg_recv_encrypted, root, true);
                return bindBurnHolder(root, viewType);
            case 31:
                root = (ViewGroup) inflater.inflate(LayoutIds.chat_msg_base, parent, false);
                inflater.inflate(LayoutIds.chat_msg_head, root, true);
                inflater.inflate(LayoutIds.chat_msg_recv_unknown, root, true);
                return createLeftMimoHolder(root, viewType);
            case 32:
                // For sent types the content is added before the head, the reverse of the received
                // types. Keep this order when adding new sent types.
                root = (ViewGroup) inflater.inflate(LayoutIds.chat_msg_base, parent, false);
                inflater.inflate(LayoutIds.chat_msg_send_text, root, true);
                inflater.inflate(LayoutIds.chat_msg_head, root, true);
                return createRightTextViewHolder(root, viewType);
            case 33:
                root = (ViewGroup) inflater.inflate(LayoutIds.chat_msg_base, parent, false);
                inflater.inflate(LayoutIds.chat_msg_send_image, root, true);
                inflater.inflate(LayoutIds.chat_msg_head, root, true);
                return createRightImageViewHolder(root, viewType);
            case 34:
                root = (ViewGroup) inflater.inflate(LayoutIds.chat_msg_base, parent, false);
                inflater.inflate(LayoutIds.chat_msg_send_audio, root, true);
                inflater.inflate(LayoutIds.chat_msg_head, root, true);
                return createRightAudioHolder(root, viewType);
            case 35:
                root = (ViewGroup) inflater.inflate(LayoutIds.chat_msg_base, parent, false);
                inflater.inflate(LayoutIds.chat_msg_send_video, root, true);
                inflater.inflate(LayoutIds.chat_msg_head, root, true);
                return createRightVideoViewHolder(root, viewType);
            case 36:
                root = (ViewGroup) inflater.inflate(LayoutIds.chat_msg_base, parent, false);
                inflater.inflate(LayoutIds.chat_msg_send_file, root, true);
                inflater.inflate(LayoutIds.chat_msg_head, root, true);
                return createFileViewHolder(root, viewType);
            case 46:
                root = (ViewGroup) inflater.inflate(LayoutIds.chat_msg_base, parent, false);
                inflater.inflate(LayoutIds.chat_msg_send_encrypted, root, true);
                inflater.inflate(LayoutIds.chat_msg_head, root, true);
                return createBurnViewHolder(root, viewType);
            case 44:
                root = (ViewGroup) inflater.inflate(LayoutIds.chat_msg_base, parent, false);
                inflater.inflate(LayoutIds.chat_msg_send_single_article, root, true);
                inflater.inflate(LayoutIds.chat_msg_head, root, true);
                return createArticleViewHolder2(root, viewType);
            case 45:
                root = (ViewGroup) inflater.inflate(LayoutIds.chat_msg_base, parent, false);
                inflater.inflate(LayoutIds.chat_msg_send_share_web, root, true);
                inflater.inflate(LayoutIds.chat_msg_head, root, true);
                return createSingleArticleViewHolder(root, viewType);
            case 41:
                root = (ViewGroup) inflater.inflate(LayoutIds.chat_msg_base, parent, false);
                inflater.inflate(LayoutIds.chat_msg_send_pure_link, root, true);
                inflater.inflate(LayoutIds.chat_msg_head, root, true);
                return createArticleViewHolder(root, viewType);
            case 37:
                root = (ViewGroup) inflater.inflate(LayoutIds.chat_msg_base, parent, false);
                inflater.inflate(LayoutIds.chat_msg_send_burn, root, true);
                inflater.inflate(LayoutIds.chat_msg_head, root, true);
                return createReceiptBurnViewHolder(root, viewType);
            case 40:
                root = (ViewGroup) inflater.inflate(LayoutIds.chat_msg_base, parent, false);
                inflater.inflate(LayoutIds.chat_msg_send_call, root, true);
                inflater.inflate(LayoutIds.chat_msg_head, root, true);
                return createCallViewHolder(root, viewType);
            case 39:
                root = (ViewGroup) inflater.inflate(LayoutIds.chat_msg_base, parent, false);
                inflater.inflate(LayoutIds.chat_msg_send_card, root, true);
                inflater.inflate(LayoutIds.chat_msg_head, root, true);
                return createCardViewHolder(root, viewType);
            case 42:
                root = (ViewGroup) inflater.inflate(LayoutIds.chat_msg_base, parent, false);
                inflater.inflate(LayoutIds.chat_msg_send_vote, root, true);
                inflater.inflate(LayoutIds.chat_msg_head, root, true);
                return createVoteViewHolder(root, viewType);
            case 43:
                root = (ViewGroup) inflater.inflate(LayoutIds.chat_msg_base, parent, false);
                inflater.inflate(LayoutIds.chat_msg_send_review, root, true);
                inflater.inflate(LayoutIds.chat_msg_head, root, true);
                return createReviewViewHolder(root, viewType);
            case 47:
                root = (ViewGroup) inflater.inflate(LayoutIds.chat_msg_base, parent, false);
                inflater.inflate(LayoutIds.chat_msg_send_unknown, root, true);
                inflater.inflate(LayoutIds.chat_msg_head, root, true);
                return createFileViewHolder2(root, viewType);
            case 48:
                root = (ViewGroup) inflater.inflate(LayoutIds.chat_msg_base, parent, false);
                inflater.inflate(LayoutIds.chat_msg_head, root, true);
                inflater.inflate(LayoutIds.chat_msg_recv_dlp, root, true);
                return bindTextHolder(root, viewType);
            // Type 48 is a received layout, so the head comes first like the other received types.
            case 49:
                root = (ViewGroup) inflater.inflate(LayoutIds.chat_msg_base, parent, false);
                inflater.inflate(LayoutIds.chat_msg_send_red_packet, root, true);
                inflater.inflate(LayoutIds.chat_msg_head, root, true);
                return createSendRedPacketHolder(root, viewType);
            case 50:
                root = (ViewGroup) inflater.inflate(LayoutIds.chat_msg_base, parent, false);
                inflater.inflate(LayoutIds.chat_msg_head, root, true);
                inflater.inflate(LayoutIds.chat_msg_recv_red_packet, root, true);
                return createReceiveRedPacketHolder(root, viewType);
            case 52:
                root = (ViewGroup) inflater.inflate(LayoutIds.chat_msg_base, parent, false);
                inflater.inflate(LayoutIds.chat_msg_send_sign, root, true);
                inflater.inflate(LayoutIds.chat_msg_head, root, true);
                return createTimeViewHolder(root, viewType);
            case 51:
                root = (ViewGroup) inflater.inflate(LayoutIds.chat_msg_base, parent, false);
                inflater.inflate(LayoutIds.chat_msg_head, root, true);
                inflater.inflate(LayoutIds.chat_msg_recv_sign, root, true);
                return createTimeHeaderHolder(root, viewType);
            default:
                Log.w(TAG, "should not be here:" + viewType);
                break;
        }
        return null;
    }

    /**
     * A null message counts as not selected. Otherwise the check is made by its unique id.
     */
    public boolean isSelected(ChatMessage message) {
        if (message == null) {
            return false;
        }
        return isSelected(message.getUniqueId());
    }
}
