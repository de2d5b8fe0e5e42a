package ak.im.ui.view;

import app.im.ColorIds;
import app.im.DimenRes;
import app.im.StringRes;
import app.im.ViewIds;
import ak.im.module.AKSessionBean;
import ak.im.module.AKTopic;
import ak.im.module.ChatMessage;
import ak.im.module.ChatMessageItem;
import ak.im.module.DownloadInfo;
import ak.im.module.Group;
import ak.im.sdk.manager.GlideImageManager;
import ak.im.sdk.manager.MessageManager;
import ak.im.ui.activity.BaseView;
import ak.im.utils.Log;
import ak.im.utils.ResourceUtils;
import ak.im.utils.ScreenMetrics;
import ak.im.utils.ScreenUtil;
import callback.MessageClickListener;
import app.drawable.DisplayUtil;
import app.drawable.EmptyStrings;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.util.Linkify;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * RecyclerView adapter for the chat message list. Holders cache their child views and are stored
 * as the item view's tag; listener-clearing helpers exist because item views are reused across
 * messages.
 */
public class MessageListAdapter extends RecyclerView.Adapter {

    /**
     * Holds a single integer mode, 0 until set.
     */
    public static class SelectionState {
        private int mode = 0;

        public int getMode() {
            return mode;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }
    }

    private HashMap cachedViews;

    class ArticleViewHolder extends BaseMessageViewHolder {
        private ImageView receiptStatusImage;
        private ImageView avatarImage;
        private TextView receiptText;
        private ImageView errorImage;
        private ImageView progressImage;
        private ImageView securityImage;
        private ImageView articleImage;
        private TextView articleTitleText;
        private TextView abstractText;
        private TextView timestampText;
        private ImageView attentionImage;
        private View articleLayout;

        public ArticleViewHolder(View convertView, int position) {
            super(convertView, position);
        }
    }

    class ArticleMessageHolder extends BaseMessageViewHolder {
        private TextView nameText3;
        private ImageView avatar;
        private TextView quoteText;
        private TextView readText;
        private TextView detailText;
        private TextView timeText;
        private TextView progressText;
        private ImageView statusIcon;
        private View bubble;
        private ImageView imageView;
        private ImageView sentFailedIcon;

        public ArticleMessageHolder(View convertView, int position) {
            super(convertView, position);
        }
    }

    class BurnHolder extends MessageViewHolder {
        private TextView nicknameText;
        private ImageView iconView;
        private ImageView burnButton;
        private TextView burnTitle;
        private LinearLayout burnLayout;
        private ImageView securityImg;
        private TextView timeText;
        private ImageView attenImg;

        public BurnHolder(View convertView, int position) {
            super(convertView, position);
        }
    }

    class AudioViewHolder2 extends BaseMessageViewHolder {
        private View bubbleView;
        private TextView timeBottomText;
        private TextView nicknameText;
        private ImageView iconView;
        private ImageView pictureImage;
        private ImageView securityImage;
        private TextView timeText;
        private ImageView attentionImage;
        private LinearLayout contentLayout;
        private RelativeLayout imageLayout;

        public AudioViewHolder2(View convertView, int position) {
            super(convertView, position);
        }
    }

    class ImageDlpHolder extends BaseMessageViewHolder {
        private ImageView iconImage;
        private ImageView receiptsIcon;
        private TextView receiptsText;
        private TextView audioText;
        private ImageView securityImage;
        private TextView timeText;
        private RelativeLayout audioLayout;
        private ImageView attentionImage;
        private ImageView sentFailedImage;
        private ImageView sendingProgressImage;

        private ImageDlpHolder(View convertView, int position) {
            super(convertView, position);
        }
    }

    public class FileHolder extends RichMessageViewHolder {
        private TextView fileNameView;
        public TextView titleView;
        public TextView subtitleView;
        private TextView readStatusText;
        public ImageView statusIcon;
        public ImageView fileIcon;
        private ImageView attenImg;
        public ImageView thumbnailView;
        private View downloadBtn;
        private View saveBtn;
        private View openBtn;
        private View downloadLayout;
        private View btnLayout;
        public LinearLayout contentLayout;
        public TextView timeView;
        public ImageView securityImg;

        private View stopDownloadIcon;

        public FileHolder(View convertView, int position) {
            super(convertView, position);
        }
    }

    private BaseView activity;
    AKSessionBean sessionBean;
    private List messages;
    private Context context;
    private String chatType;
    private LayoutInflater inflater;
    private AKTopic topic;
    private String audioMessageId = "";
    private final int minWidth;
    private final int layoutType;
    private final int itemWidth;
    private final int avatarWidth;
    private int screenWidth;
    private Group group;
    private RecyclerView recyclerView;
    private View.OnLongClickListener longClickListener3 = null;

    private View.OnClickListener clickListener = null;
    private View.OnClickListener openTranslateSendListener = null;
    private boolean isSelectMode = false;
    private boolean enabled = true;
    private List unreadMessages = new ArrayList();
    private SparseArray holderCache;
    private SparseArray holderCache2;
    private SparseArray audioViewTypes;

    private View.OnLongClickListener avatarLongClickListener = null;
    private MessageClickListener leftAvatarClickListener = null;
    private MessageClickListener imageClickListener = null;

    private MessageClickListener textClickListener = null;

    private MessageClickListener fileClickListener = null;


    private MessageClickListener videoClickListener = null;


    private MessageClickListener imageClickListener2 = null;
    private MessageClickListener cardClickListener = null;


    private MessageClickListener imageClickListener3 = null;

    private MessageClickListener burnTouchListener = null;


    private MessageClickListener cardClickListener2 = null;

    private MessageClickListener contentClickListener = null;

    private MessageClickListener cardClickListener3 = null;

    private MessageClickListener articleClickListener = null;
    private MessageClickListener selectClickListener = null;
    private MessageClickListener audioPlayClickListener = null;
    private MessageClickListener callClickListener = null;
    private View.OnLongClickListener longClickListener = null;
    private SparseArray deleteProhibitedIds;
    private MessageClickListener callClickListener2 = null;

    private MessageClickListener articleClickListener2 = null;
    private MessageClickListener redPacketClickListener = null;

    private MessageClickListener audioClickListener = null;
    private MessageClickListener articleBubbleStyle = null;
    private MessageClickListener refVideoClickListener = null;

    private MessageClickListener imageReplyClickListener = null;

    private MessageClickListener audioBubbleStyle = null;

    private View.OnLongClickListener longClickListener2 = null;
    private ArrayList changingDrawables = new ArrayList();
    Drawable placeholderDrawable = null;
    Drawable audioIcon = null;
    Drawable loadingDrawable = null;
    Drawable defaultAudioIcon = null;

    HashMap sendingFileProgress = new HashMap();
    private HashMap thumbLoadFailures = new HashMap();
    SelectionState bubbleHelper = new SelectionState();
    public int position = 0;

    private Set selectedIds = new HashSet();
    /**
     * Linkify consults this filter for each match; acceptLinkMatch decides whether it becomes a
     * link.
     */
    Linkify.MatchFilter linkFilter = (sequence, start, end) -> acceptLinkMatch(sequence, start, end);


    /**
     * object is read only for "group" chats, where it must be a Group; for other chat types it is
     * ignored and group stays null.
     */
    public MessageListAdapter(BaseView activity, List<ChatMessageItem> messages, String chatType, Object object
            , PullDownList listView) {
        this.messages = messages;
        this.activity = activity;
        this.context = activity.getContext();

        this.chatType = chatType;
        if ("group".equals(chatType)) {
            this.group = (Group) object;
        }
        // minWidth is 50dp and layoutType 30dp, converted to pixels once for this context.
        minWidth = DisplayUtil.dipToPx(context, 50.0F); // dip
        layoutType = DisplayUtil.dipToPx(context, 30.0F); // dip
        itemWidth = DisplayUtil.dipToPx(context, 0.0F);
        avatarWidth = DisplayUtil.dipToPx(context, 0.0F);

        inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        // Screen width is read once, at construction.
        screenWidth = ScreenUtil.screenWidth();
        // The PullDownList is kept as the RecyclerView that the visible-position helpers query.
        recyclerView = listView;
    }

    private void clearBubbleListeners(View view, ImageView securityImg) {
        // setOnClickListener switches a view back to clickable even when given null, and
        // setOnLongClickListener does the same for long-clickable, so the setClickable(false) and
        // setLongClickable(false) calls must stay after them or a reused bubble stays clickable.
        view.setOnClickListener(null);
        view.setOnTouchListener(null);
        view.setClickable(false);
        view.setOnLongClickListener(null);
        view.setLongClickable(false);

        securityImg.setOnLongClickListener(null);
        securityImg.setLongClickable(false);
    }

    /**
     * Looks up each child once and stores it on the holder; setTag lets the reused view hand back
     * this holder. An id absent from the inflated layout leaves its field null.
     */
    private TextMessageHolder bindTextHolder(View parent, int position) {
        TextMessageHolder holder = new TextMessageHolder(parent, position);
        holder.refHead = parent.findViewById(ViewIds.ref_head);
        holder.replyPic = (ImageView) parent.findViewById(ViewIds.reply_pic);
        holder.replyName = (TextView) parent.findViewById(ViewIds.reply_name);
        holder.expandableText = (TextView) parent
                .findViewById(ViewIds.et_expandable_text);
        holder.nicknameBurn = (TextView) parent
                .findViewById(ViewIds.msg_nickname_burn);
        holder.iconView = (ImageView) parent.findViewById(ViewIds.iv_icon);
        holder.burnButton = (ImageView) parent.findViewById(ViewIds.btn_left_burn);
        holder.burnTitle = (TextView) parent.findViewById(ViewIds.left_burn_title);
        // new_burn_left_view is cast to RelativeLayout here but to LinearLayout in bindBurnHolder,
        // so each method must be used with a layout where that id has the matching type.
        holder.burnLayout = (RelativeLayout) parent
                .findViewById(ViewIds.new_burn_left_view);
        holder.securityImg = (ImageView) parent
                .findViewById(ViewIds.security_img);
        holder.timeText = (TextView) parent.findViewById(ViewIds.btn_left_time);
        holder.attenImg = (ImageView) parent.findViewById(ViewIds.atten_msg_img);
        parent.setTag(holder);
        return holder;
    }

    /**
     * The playing drawable must be an AnimationDrawable or the cast throws. setCompoundDrawables
     * uses each drawable's current bounds, so both need bounds already set. The idle branch swaps
     * the drawable without stopping the running animation.
     */
    private void updateVoiceAnimation(boolean isPlaying, ImageDlpHolder holder) {
        if (isPlaying) {
            Drawable startDrawable = getRightAudioDrawable();
            holder.audioText.setCompoundDrawables(null, null, startDrawable, null);
            AnimationDrawable startAnimation = (AnimationDrawable) startDrawable;
            startAnimation.start();
        } else {
            Drawable startDrawable = getRightAudioDrawable2();
            holder.audioText
                    .setCompoundDrawables(null, null, startDrawable, null);
        }
    }

    private void clearViewListeners(View textView, View linkTextView, View messageView) {
        // Same order rule as clearBubbleListeners: each setClickable or setLongClickable(false)
        // must come after the listener calls, which turn clickable back on. Parameters are
        // textView, linkTextView, messageView, in that order.
        messageView.setOnClickListener(null);
        messageView.setOnTouchListener(null);
        messageView.setClickable(false);

        textView.setOnTouchListener(null);
        textView.setOnClickListener(null);
        textView.setClickable(false);
        textView.setOnLongClickListener(null);
        textView.setLongClickable(false);

        linkTextView.setOnClickListener(null);
        linkTextView.setOnTouchListener(null);
        linkTextView.setClickable(false);
    }

    private BurnHolder bindBurnHolder(View parent, int position) {
        BurnHolder holder = new BurnHolder(parent, position);
        holder.nicknameText = (TextView) parent
                .findViewById(ViewIds.msg_nickname_burn);
        holder.iconView = (ImageView) parent.findViewById(ViewIds.iv_icon);
        holder.burnButton = (ImageView) parent.findViewById(ViewIds.btn_left_burn);
        holder.burnTitle = (TextView) parent.findViewById(ViewIds.left_burn_title);
        holder.burnLayout = (LinearLayout) parent
                .findViewById(ViewIds.new_burn_left_view);
        holder.securityImg = (ImageView) parent
                .findViewById(ViewIds.security_img);
        holder.timeText = (TextView) parent.findViewById(ViewIds.btn_left_time);
        holder.attenImg = (ImageView) parent.findViewById(ViewIds.atten_msg_img);
        parent.setTag(holder);
        return holder;
    }

    /**
     * Set the state of the downloaded
     */
    private void setDownloadState(ProgressBar progressBar, View progressLayout, View downloadLayout,
                                  View openLayout, View btnLayout, TextView statusText, String state, DownloadInfo info, ImageView fileIcon, boolean hasStopIcon, View stopDownloadIcon) {
        // The status colour is reset for every state, but its text changes only in the no-info and
        // unknown-state branches, so other states keep whatever text the view already had.
        statusText.setTextColor(ContextCompat.getColor(context, ColorIds.red));
        if ("download".equals(state)) {// 文件已下载
            Log.i("MessageListAdapter", "set download");
            progressBar.setProgress(0);
            progressLayout.setVisibility(View.GONE);
            downloadLayout.setVisibility(View.VISIBLE);
            openLayout.setVisibility(View.VISIBLE);
            btnLayout.setVisibility(View.GONE);
            // fileIcon may be null. Only this branch hides it, and no branch here shows it again.
            if (fileIcon != null) {
                fileIcon.setVisibility(View.GONE);
            }
            // stopDownloadIcon is touched only when hasStopIcon is true, so callers without one
            // may pass null.
            if (hasStopIcon) {
                stopDownloadIcon.setVisibility(View.GONE);
            }

        } else if ("undownload".equals(state)) {// 文件未下载
            Log.i("MessageListAdapter", "set un-download");
            progressBar.setProgress(0);
            progressLayout.setVisibility(View.GONE);
            downloadLayout.setVisibility(View.VISIBLE);
            openLayout.setVisibility(View.GONE);
            btnLayout.setVisibility(View.VISIBLE);
            if (hasStopIcon) {
                stopDownloadIcon.setVisibility(View.VISIBLE);
            }
        } else if ("file_decryping".equals(state)) {// 文件解密中
            Log.i("MessageListAdapter", "set dec-file");
            // Decrypting hides the progress and download layouts but leaves the open and button
            // layouts untouched.
            progressBar.setProgress(0);
            progressLayout.setVisibility(View.GONE);
            downloadLayout.setVisibility(View.GONE);
        } else if ("inprogress".equals(state)) {// 文件正在下载
            // Without a DownloadInfo the row falls back to the not-downloaded look, showing the
            // download buttons again.
            if (info != null) {
                // With info, openLayout, btnLayout and the stop icon keep their previous
                // visibility.
                progressLayout.setVisibility(View.VISIBLE);
                downloadLayout.setVisibility(View.GONE);
                progressBar.setProgress(info.progress);
            } else {
                Log.i("MessageListAdapter", "set downloading-file-2");
                statusText.setText(ResourceUtils.getString(context, StringRes.file_undownload));
                progressBar.setProgress(0);
                progressLayout.setVisibility(View.GONE);
                downloadLayout.setVisibility(View.VISIBLE);
                openLayout.setVisibility(View.GONE);
                btnLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // Any other state, including null, lands here, since equals on the literal tolerates
            // null.
            Log.i("MessageListAdapter", "set empty");
            statusText.setText(EmptyStrings.getEmptyString());
            progressBar.setProgress(0);
            progressLayout.setVisibility(View.GONE);
            downloadLayout.setVisibility(View.VISIBLE);
            openLayout.setVisibility(View.GONE);
            btnLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Assumes the attached layout manager is a LinearLayoutManager, or the cast throws. With none
     * attached it returns -1, the same value the manager gives when nothing is visible.
     */
    private int getFirstVisiblePosition() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager != null) {
            return layoutManager.findFirstVisibleItemPosition();
        } else {
            return -1;
        }
    }

    /**
     * Binds every file-row child, including the download, save and open buttons and the stop icon
     * that the download-state helpers toggle.
     */
    private FileHolder bindFileHolder(View parent, int position) {
        FileHolder holder = new FileHolder(parent, position);
        holder.refHead = parent.findViewById(ViewIds.ref_head);
        holder.replyPic = (ImageView) parent.findViewById(ViewIds.reply_pic);
        holder.replyName = (TextView) parent.findViewById(ViewIds.reply_name);
        holder.expandableText = (TextView) parent
                .findViewById(ViewIds.et_expandable_text);
        holder.contentLayout = (LinearLayout) parent
                .findViewById(ViewIds.btn_left_file);
        holder.fileIcon = (ImageView) parent.findViewById(ViewIds.iv_icon);
        // File rows read left_security_img, not the security_img id the other holders use.
        holder.securityImg = (ImageView) parent
                .findViewById(ViewIds.left_security_img);
        holder.attenImg = (ImageView) parent
                .findViewById(ViewIds.atten_msg_img);

        holder.timeView = (TextView) parent.findViewById(ViewIds.btn_left_time);
        holder.statusIcon = (ImageView) parent
                .findViewById(ViewIds.left_file_icon);
        holder.titleView = (TextView) parent
                .findViewById(ViewIds.left_filename);
        holder.subtitleView = (TextView) parent
                .findViewById(ViewIds.left_filesize);
        holder.fileNameView = (TextView) parent
                .findViewById(ViewIds.left_msg_nickname_file);

        holder.fileStateText = (TextView) parent
                .findViewById(ViewIds.left_filestate);
        holder.thumbnailView = (ImageView) parent
                .findViewById(ViewIds.unread_file_img);
        holder.progressBar = (ProgressBar) parent
                .findViewById(ViewIds.download_progress);
        holder.progressText = (TextView) parent
                .findViewById(ViewIds.download_progress_txt);
        holder.readStatusText = (TextView) parent
                .findViewById(ViewIds.only_read_status);

        holder.downloadBtn = parent
                .findViewById(ViewIds.file_download_btn);
        holder.saveBtn = parent
                .findViewById(ViewIds.file_save_btn);
        holder.openBtn = parent
                .findViewById(ViewIds.file_open_btn);
        holder.downloadLayout = parent
                .findViewById(ViewIds.file_download_layout);
        holder.btnLayout = parent.findViewById(ViewIds.file_btn_layout);
        holder.stopDownloadIcon = parent.findViewById(ViewIds.file_stop_download_icon);

        parent.setTag(holder);
        return holder;
    }

    private void setFileDownloadState(ProgressBar progressBar, TextView sizeText, TextView statusText, String state, DownloadInfo info, ImageView thumbImage) {
        // Red is the default colour for every state; only "download" overrides it with green.
        statusText.setTextColor(ContextCompat.getColor(context, ColorIds.red));
        if ("download".equals(state)) {// 文件已下载
            Log.i("MessageListAdapter", "set download");
            progressBar.setProgress(0);
            progressBar.setVisibility(View.GONE);
            sizeText.setVisibility(View.GONE);
            statusText.setText(ResourceUtils.getString(context, StringRes.file_downloaded));
            statusText.setTextColor(ContextCompat
                    .getColor(context, ColorIds.main_green));

        } else if ("undownload".equals(state)) {// 文件未下载
            Log.i("MessageListAdapter", "set un-download");
            progressBar.setProgress(0);
            progressBar.setVisibility(View.GONE);
            sizeText.setVisibility(View.GONE);
            statusText.setText(ResourceUtils.getString(context, StringRes.file_undownload));
        } else if ("file_decryping".equals(state)) {// 文件解密中
            Log.i("MessageListAdapter", "set dec-file");
            progressBar.setProgress(0);
            progressBar.setVisibility(View.GONE);
            sizeText.setVisibility(View.GONE);
            statusText.setText(ResourceUtils.getString(context, StringRes.decrypting));
        } else if ("inprogress".equals(state)) {// 文件正在下载
            if (info != null) {
                progressBar.setVisibility(View.VISIBLE);
                sizeText.setVisibility(View.VISIBLE);
                statusText.setText(ResourceUtils.getString(context, StringRes.downloading));
                progressBar.setProgress(info.progress);
                // The percent label is capped at 100 while the bar gets the raw value, so progress
                // 130 shows 100%. Negative values are not clamped.
                sizeText.setText(ResourceUtils.getString(context, StringRes.default_percent, Math.min(100, info.progress)));
            } else {
                Log.i("MessageListAdapter", "set downloading-file-2");
                statusText.setText(ResourceUtils.getString(context, StringRes.file_undownload));
                progressBar.setProgress(0);
                progressBar.setVisibility(View.GONE);
                sizeText.setVisibility(View.GONE);
            }
        } else {
            // Any other state, including null, clears the status text and hides the bar and size.
            Log.i("MessageListAdapter", "set empty");
            statusText.setText(EmptyStrings.getEmptyString());
            progressBar.setProgress(0);
            progressBar.setVisibility(View.GONE);
            sizeText.setVisibility(View.GONE);
        }
    }

    /**
     * Same cast assumption and -1 result as getFirstVisiblePosition.
     */
    private int getLastVisiblePosition() {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (linearLayoutManager != null) {
            return linearLayoutManager.findLastVisibleItemPosition();
        } else {
            return -1;
        }
    }

    private AudioViewHolder2 bindImageHolder(View parent, int position) {
        AudioViewHolder2 holder = new AudioViewHolder2(parent, position);
        holder.refHead = parent.findViewById(ViewIds.ref_head);
        holder.replyPic = (ImageView) parent.findViewById(ViewIds.reply_pic);
        holder.replyName = (TextView) parent.findViewById(ViewIds.reply_name);
        holder.expandableText = (TextView) parent
                .findViewById(ViewIds.et_expandable_text);
        holder.bubbleView = parent.findViewById(ViewIds.layout_left_image_bg);
        holder.nicknameText = (TextView) parent.findViewById(ViewIds.msg_nickname_image);
        holder.iconView = (ImageView) parent.findViewById(ViewIds.iv_icon);
        holder.pictureImage = (ImageView) parent
                .findViewById(ViewIds.iv_left_image_thumb);
        holder.securityImage = (ImageView) parent.findViewById(ViewIds.security_img);
        holder.timeText = (TextView) parent.findViewById(ViewIds.btn_left_time);
        holder.attentionImage = (ImageView) parent
                .findViewById(ViewIds.atten_msg_img);
        holder.contentLayout = (LinearLayout) parent.findViewById(ViewIds.ll_msg_time);
        holder.imageLayout = (RelativeLayout) parent.findViewById(ViewIds.rl_img_root);
        holder.timeBottomText = (TextView) parent.findViewById(ViewIds.only_read_status);
        parent.setTag(holder);
        return holder;
    }

    private void loadFileIcon(ChatMessage message, ImageView imageView, boolean isWords) {
        GlideImageManager.getInstance().refreshFileIcon(message, imageView, isWords);
    }

    /**
     * Prefers the item held in this adapter's list, so the object on screen is the one returned.
     * No match, or an item whose value is not a ChatMessage, falls back to MessageManager.
     */
    private ChatMessage getMessageById(String cid) {
        ChatMessageItem chatMessageItem = findMessageItemByUniqueId(cid);
        if (chatMessageItem != null && chatMessageItem.getValue() instanceof ChatMessage) {
            return ((ChatMessage) chatMessageItem.getValue());
        }
        return MessageManager.getInstance().getOneMessageByUniqueId(cid);
    }

    private ArticleMessageHolder bindArticleHolder(View parent, int position) {
        ArticleMessageHolder holder = new ArticleMessageHolder(parent,
                position);
        holder.refHead = parent.findViewById(ViewIds.ref_head);
        holder.replyPic = (ImageView) parent.findViewById(ViewIds.reply_pic);
        holder.replyName = (TextView) parent.findViewById(ViewIds.reply_name);
        holder.expandableText = (TextView) parent
                .findViewById(ViewIds.et_expandable_text);
        holder.avatar = (ImageView) parent.findViewById(ViewIds.iv_icon);
        holder.nameText3 = (TextView) parent.findViewById(ViewIds.msg_nickname_txt);
        holder.quoteText = (TextView) parent.findViewById(ViewIds.article_title);
        holder.readText = (TextView) parent.findViewById(ViewIds.article_desc);
        // Fields are bound as shown: sentFailedIcon holds the article_img view, imageView the
        // atten_msg_img view and statusIcon the security_img view.
        holder.sentFailedIcon = (ImageView) parent.findViewById(ViewIds.article_img);
        holder.imageView = (ImageView) parent.findViewById(ViewIds.atten_msg_img);
        holder.detailText = (TextView) parent.findViewById(ViewIds.article_from);
        holder.progressText = (TextView) parent.findViewById(ViewIds.article_url);
        holder.statusIcon = (ImageView) parent.findViewById(ViewIds.security_img);
        holder.timeText = (TextView) parent.findViewById(ViewIds.timestamp_txt);
        holder.bubble = parent.findViewById(ViewIds.article_view);

        parent.setTag(holder);
        return holder;
    }

    /**
     * Sizes a media message: computes the display box from imgSize (width, height), applies it to
     * videoLayout, then lets one helper size the picture by side (isRight) and kind (isImage).
     * imgSize needs at least two entries.
     */
    private void layoutMediaView(View bubbleView, View imageLayout, View videoLayout, ImageView pictureImage, View textView, int[] imgSize,
                                 boolean isRight, boolean isImage, boolean hasLayout) {
        int[] localsize = new int[2];
        if (hasLayout) {
            // enlarge the size by the timestamp offset, keeping the aspect ratio
            if (isFirstAtLeastSecond(imgSize)) {
                int offset = context.getResources().getDimensionPixelSize(DimenRes.chat_item_timestamp_offsetX);
                localsize[0] = itemWidth + offset + imgSize[0];
                // A zero side keeps the ratio at 1.0 instead of dividing by zero. Example with
                // itemWidth 0 and a 40px offset: a 200x100 image becomes 240 wide and 1.2 x 100 =
                // 120 high.
                double ractio = imgSize[0] > 0 ? (double) localsize[0] / imgSize[0] : 1.0;
                localsize[1] = (int) (ractio * imgSize[1]);
            } else {
                // Otherwise the height is the extended side, grown by the minimum timestamp
                // height, and the width follows with the same ratio.
                int offset = context.getResources().getDimensionPixelSize(DimenRes.chat_item_timestamp_min_h);
                localsize[1] = itemWidth + offset + imgSize[1];
                double ractio = imgSize[1] > 0 ? (double) localsize[1] / imgSize[1] : 1.0;
                localsize[0] = (int) (ractio * imgSize[0]);
            }
        } else {
            localsize[0] = imgSize[0];
            localsize[1] = imgSize[1];
        }
        // at most a third of the screen height
        int height = ScreenMetrics.getScreenHeight(context);
        // Only the height is clamped; the width computed above is kept, so the box can change
        // shape. Example: on a 1800px screen the limit is 600, and any height of 600 or more
        // becomes exactly 600.
        if (localsize[1] >= height / 3) {
            int maxHeight = height / 3;
            localsize[1] = maxHeight;
        }

        // set size
        videoLayout.getLayoutParams().width = localsize[0];
        // The computed size goes on videoLayout only; the four bubble helpers below still receive
        // the unscaled imgSize.
        videoLayout.getLayoutParams().height = localsize[1];


        if (isRight) {
            if (isImage) {
                applyRightImageBubble(
                        pictureImage, imageLayout,
                        imgSize, textView, hasLayout);
            } else {
                applyRightBubbleNoPadding(pictureImage,
                        imageLayout, imgSize, textView, hasLayout);
            }
        } else {
            if (isImage) {
                applyLeftImageBubble(pictureImage, imageLayout, imgSize,
                        textView, hasLayout);
            } else {
                applyLeftBubbleNoPadding(pictureImage, imageLayout,
                        imgSize, textView, hasLayout);
            }

        }
        // A bubble that is not visible keeps its old width; it is resized only while visible.
        if (bubbleView.getVisibility() == View.VISIBLE) {

            setViewWidth(bubbleView, localsize);
        }
    }


}
