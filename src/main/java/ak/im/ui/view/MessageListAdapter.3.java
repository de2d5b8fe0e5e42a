package ak.im.ui.view;

import app.im.DimenRes;
import app.im.DrawableIds;
import app.im.StringRes;
import app.im.ViewIds;
import ak.im.module.ChatMessage;
import ak.im.module.Group;
import ak.im.module.IMMessage;
import ak.im.module.User;
import ak.im.sdk.manager.UserManager;
import ak.im.utils.Log;
import ak.im.utils.ResourceUtils;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import config.AppFlavor;
import event.AttachProgressEvent;

public class MessageListAdapter extends RecyclerView.Adapter {

    private Group group;

    private String chatType;
    private View.OnLongClickListener longClickListener2 = null;
    private Context context;

    private RecyclerView recyclerView;

    Drawable defaultAudioIcon = null;


    class BurnMessageViewHolder extends MessageViewHolder {
        private ImageView sentFailedImg;
        private ImageView sendingProgressImg;
        private ImageView securityImg;


        private ImageView icon;
        private TextView receiptsText;

        private TextView burnTitle;
        private ImageView burnBtn;
        private LinearLayout burnLayout;

        private ImageView attenMsgImg;

        private TextView timeText;

        private ImageView receiptsIcon;


        private BurnMessageViewHolder(View itemView, int viewType) {
            super(itemView, viewType);

        }
    }

    class ImageMessageViewHolder extends BaseContentHolder {
        private ImageView avatarIcon;
        private TextView receiptsText;

        private View contentView4;
        private ImageView contentImage;
        private RelativeLayout contentLayout;
        private ImageView attenIcon;
        private TextView nameText2;
        private TextView timeText;

        private ImageView failedIcon;

        private TextView progressText;
        private LinearLayout actionLayout;
        private ImageView cancelIcon;
        private ImageView retryIcon;
        private ImageView receiptsIcon;

        private ImageMessageViewHolder(View itemView, int viewType) {
            super(itemView, viewType);

        }
    }


    class FilViewHolder2 extends BaseContentHolder {

        private View contentView5;
        private ImageView attenIcon;
        private TextView nameView;
        private TextView receiptsText;
        private ImageView failedIcon;
        private ImageView statusIcon;
        private TextView durationView;
        private TextView percentText;
        private ImageView playIcon;
        private ImageView cancelIcon;
        private ImageView avatarIcon;
        private ImageView receiptsIcon;

        private FilViewHolder2(View itemView, int viewType) {
            super(itemView, viewType);

        }
    }


    /**
     * The constructor is private, so only classes nested in MessageListAdapter can extend this
     * holder. The getters expose the state and percent views to outside code.
     */
    public abstract class FileMessageHolder extends BaseContentHolder {

        public TextView fileStateText;
        public ProgressBar progressBar;
        protected TextView progressText;

        public TextView getmFilestate() {
            return fileStateText;
        }

        public TextView getmProgressTextView() {
            return progressText;
        }

        private FileMessageHolder(View itemView, int viewType) {
            super(itemView, viewType);
        }
    }

    class DownloadingHolder extends FileMessageHolder {
        private ImageView avatar;
        private ImageView avatarView2;
        private TextView nickName;
        private TextView fileName;
        private TextView fileSize;
        private LinearLayout contentLayout;
        private TextView fileNameView;
        private ImageView closeIcon;
        private ImageView audioAnimIcon;
        private ImageView coverIcon;
        private ImageView attenMsgImg;
        private ImageView receiptsIcon;
        private TextView descText;
        private View downloadBtn;
        private View leftLayout;
        private View cancelLayout;
        private View bottomLayout;
        private View actionLayout;

        private DownloadingHolder(View itemView, int viewType) {
            super(itemView, viewType);
        }
    }

    class CallMessageViewHolder extends BaseContentHolder {
        private ImageView icon;
        private ImageView securityImg;
        private TextView timeText;
        private ImageView callBtn;
        private TextView callTitle;
        private View callView;

        public CallMessageViewHolder(View itemView, int viewType) {
            super(itemView, viewType);
        }

    }


    /**
     * value holds an AttachProgressEvent kind, compared with UPLOAD and ENCRYPT. progress is a
     * percentage where 100 means done.
     */
    private static class ContentChangePayload {
        String value;
        int progress;
    }

    /**
     * The payload must be a ContentChangePayload or the cast throws. Progress 100 counts as
     * finished and any other value as in progress. Each branch sets visibility both ways so a
     * recycled view drops the state of its last bind.
     */
    private void updateUploadProgress(Object payloads, MessageViewHolder holder) {
        ContentChangePayload value = (ContentChangePayload) payloads;
        if (holder instanceof ImageMessageViewHolder) {
            // Image holders react only to upload events. Encrypt and other events leave the view
            // as it is.
            if (!AttachProgressEvent.UPLOAD.equals(value.value)) {
                return;
            }
            if (value.progress == 100) {
                //finished
                ((ImageMessageViewHolder) holder).progressText.setVisibility(View.GONE);
                ((ImageMessageViewHolder) holder).contentImage.setAlpha(1.0f);
            } else {
                ((ImageMessageViewHolder) holder).progressText.setVisibility(View.VISIBLE);
                ((ImageMessageViewHolder) holder).contentImage.setAlpha(0.2f);
                ((ImageMessageViewHolder) holder).progressText.setText(ResourceUtils.getString(context, StringRes.default_percent, value.progress));
            }

        } else if (holder instanceof FilViewHolder2) {
            // As with images, only upload events change the percent text.
            if (!AttachProgressEvent.UPLOAD.equals(value.value)) {
                return;
            }
            if (value.progress == 100) {
                ((FilViewHolder2) holder).percentText.setVisibility(View.GONE);
            } else {
                ((FilViewHolder2) holder).percentText.setVisibility(View.VISIBLE);
                ((FilViewHolder2) holder).percentText.setText(ResourceUtils.getString(context, StringRes.default_percent, value.progress));
            }
        } else if (holder instanceof MessageListAdapter.DownloadingHolder) {
            // In theme mode only upload events are handled. Outside it, upload and encrypt events
            // both drive the state text.
            if (AppFlavor.supportsThemeMode()) {
                if (AttachProgressEvent.UPLOAD.equals(value.value)) {
                    DownloadingHolder fileHolder = (DownloadingHolder) holder;
                    // The icon must hold an AnimationDrawable, or the cast throws. The animation
                    // is stopped and hidden on every upload event, and the percent text is hidden,
                    // so the bar is the only progress shown.
                    AnimationDrawable animationDrawable = (AnimationDrawable) fileHolder.audioAnimIcon.getDrawable();
                    animationDrawable.stop();
                    fileHolder.audioAnimIcon.setVisibility(View.GONE);
                    fileHolder.progressText.setVisibility(View.GONE);
                    // At 100 the progress area and the left layout are hidden and the action
                    // layout is shown in their place.
                    if (value.progress == 100) {
                        fileHolder.bottomLayout.setVisibility(View.GONE);
                        fileHolder.leftLayout.setVisibility(View.GONE);
                        fileHolder.actionLayout.setVisibility(View.VISIBLE);
                    } else {
                        fileHolder.bottomLayout.setVisibility(View.VISIBLE);
                        fileHolder.actionLayout.setVisibility(View.GONE);
                        fileHolder.progressBar.setProgress(value.progress);
                    }
                }
            } else {
                if (value.progress == 100) {
                    DownloadingHolder fileHolder = (DownloadingHolder) holder;
                    fileHolder.progressBar.setVisibility(View.GONE);
                    fileHolder.progressText.setVisibility(View.GONE);
                    // Any event other than upload or encrypt leaves an empty state text.
                    String val = "";
                    if (AttachProgressEvent.UPLOAD.equals(value.value)) {
                        val = ResourceUtils.getString(context, StringRes.upload_finish_wait_send);
                    } else if (AttachProgressEvent.ENCRYPT.equals(value.value)) {
                        val = ResourceUtils.getString(context, StringRes.encrypt_finish_wait_upload);
                    }
                    fileHolder.fileStateText.setText(val);
                } else {
                    String val = "";
                    if (AttachProgressEvent.UPLOAD.equals(value.value)) {
                        val = ResourceUtils.getString(context, StringRes.uploading);
                    } else if (AttachProgressEvent.ENCRYPT.equals(value.value)) {
                        val = ResourceUtils.getString(context, StringRes.encrypting);
                    }
                    DownloadingHolder fileHolder = (DownloadingHolder) holder;
                    fileHolder.fileStateText.setVisibility(View.VISIBLE);
                    fileHolder.fileStateText.setText(val);
                    fileHolder.progressBar.setVisibility(View.VISIBLE);
                    fileHolder.progressText.setVisibility(View.VISIBLE);
                    fileHolder.progressBar.setProgress(value.progress);
                    // The progress value is formatted into the shared percent string, as in the
                    // other holders.
                    fileHolder.progressText.setText(ResourceUtils.getString(context, StringRes.default_percent, value.progress));
                }
            }


        }
    }


    /**
     * Built once and cached for the adapter, so every caller gets the same instance and shares its
     * bounds and state.
     */
    private Drawable getRightAudioDrawable2() {
        if (defaultAudioIcon != null) {
            return defaultAudioIcon;
        }
        Drawable d = context.getResources().getDrawable(DrawableIds.audio_animation_list_right_3);
        // Bounds are set to the minimum size so the drawable has a size even where no layout pass
        // sets one.
        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
        defaultAudioIcon = d;

        return d;
    }


    /**
     * Fills every view field of the burn holder, including receiptsIcon.
     */
    private BurnMessageViewHolder createReceiptBurnViewHolder(View inflateView, int viewType) {
        BurnMessageViewHolder holder = new BurnMessageViewHolder(inflateView, viewType);
        holder.icon = inflateView.findViewById(ViewIds.iv_icon);
        holder.receiptsText = inflateView.findViewById(ViewIds.receipts_txt);
        holder.burnBtn = inflateView.findViewById(ViewIds.btn_right_burn);
        holder.burnTitle = inflateView.findViewById(ViewIds.right_burn_title);
        holder.burnLayout = inflateView.findViewById(ViewIds.new_burn_right_view);
        holder.sentFailedImg = inflateView.findViewById(ViewIds.sent_failed_img);
        holder.sendingProgressImg = inflateView.findViewById(ViewIds.sending_progress_img);
        holder.securityImg = inflateView.findViewById(ViewIds.security_img);
        holder.attenMsgImg = inflateView.findViewById(ViewIds.atten_msg_img);
        holder.timeText = inflateView.findViewById(ViewIds.btn_right_time);
        holder.receiptsIcon = inflateView.findViewById(ViewIds.receipts_icon);
        inflateView.setTag(holder);
        return holder;
    }

    private void layoutImageTime(ImageMessageViewHolder chatHolder, int[] params2, ChatMessage msg) {

        ImageView contentView = chatHolder.contentImage;
        View contentView2222 = chatHolder.contentView;
        View contentView2 = chatHolder.contentView4;
        RelativeLayout contentLayout = chatHolder.contentLayout;
        LinearLayout timeLayout = chatHolder.actionLayout;
        //图片消息是否有气泡
        boolean withBubble = contentView2222.getVisibility() == View.VISIBLE;
        //图片太小了。
        boolean isSmallImgMsg = isImageTooSmall(msg);
        // Non-short-circuit or. A small image is laid out as if it had a bubble even when the
        // bubble view is hidden.
        boolean containsBubble = withBubble | isSmallImgMsg;
        layoutMediaView(contentView2222, contentView2, contentLayout, contentView, timeLayout, params2, containsBubble, true, isSmallImgMsg);
    }

    /**
     * Returns null, with a warning, for a null message. When both the sender and the chat partner
     * are the current user, the private cloud user stands in for the sender.
     */
    private User getSenderUser(ChatMessage msg) {
        if (msg == null) {
            Log.w("MessageListAdapter", "msg is null,return null:u");
            return null;
        }
        String jid = UserManager.getInstance().getUserNameByJid(msg.getFrom());
        User u = null;
        if (UserManager.getInstance().isUserMebyJID(jid) && UserManager.getInstance().isUserMebyJID(msg.getWith())) {
            u = UserManager.getInstance().getPrivateCloud();                            //个人云
        } else {
            u = UserManager.getInstance().getUserInfoByName(jid, false, true);
        }
        return u;
    }


    private CallMessageViewHolder createCallViewHolder(View inflateView, int viewType) {
        CallMessageViewHolder holder = new CallMessageViewHolder(inflateView, viewType);
        holder.icon = inflateView.findViewById(ViewIds.iv_icon);
        holder.callBtn = inflateView.findViewById(ViewIds.btn_right_call);
        holder.callTitle = inflateView.findViewById(ViewIds.right_call_title);
        holder.securityImg = inflateView.findViewById(ViewIds.security_img);
        holder.timeText = inflateView.findViewById(ViewIds.btn_right_time);
        holder.callView = inflateView.findViewById(ViewIds.right_call_view);
        inflateView.setTag(holder);
        return holder;
    }

    /**
     * Switches the image between its bubble and no-bubble styles. Left, top and bottom padding are
     * kept; only the right padding changes.
     */
    private void setBubbleBackground(View view, View contentLayout2, ImageView contentImgView, int[] params) {
        ViewGroup.LayoutParams params2 = contentLayout2.getLayoutParams();
        if (view.getVisibility() == View.VISIBLE) {
            setViewWidth(view, params);
            if (contentImgView instanceof RoundImageView) {
                ((RoundImageView) contentImgView).setMCornerType(1);
            }
            // With a bubble, the right padding makes room for the bubble background.
            contentLayout2.setPadding(
                    contentLayout2.getPaddingLeft(),
                    contentLayout2.getPaddingTop(),
                    context.getResources().getDimensionPixelOffset(DimenRes.send_bubble_padding_right2),
                    contentLayout2.getPaddingBottom());
            // The top margin is only applied when the parent is a LinearLayout.
            contentLayout2.setBackgroundResource(DrawableIds.message_right_green_bg);
            if (params2 instanceof LinearLayout.LayoutParams) {
                ((LinearLayout.LayoutParams) params2).topMargin = context.getResources().getDimensionPixelOffset(DimenRes.send_bubble_margin_top);
            }
        } else {

            // Without a bubble, the right padding is dropped and the background is cleared,
            // because resource id 0 removes it.
            contentLayout2.setPadding(
                    contentLayout2.getPaddingLeft(),
                    contentLayout2.getPaddingTop(),
                    0,
                    contentLayout2.getPaddingBottom());

            if (contentImgView instanceof RoundImageView) {
                ((RoundImageView) contentImgView).setMCornerType(AppFlavor.supportsThemeMode() ? 1 : 3);
            }
            contentLayout2.setBackgroundResource(0);
            if (params2 instanceof LinearLayout.LayoutParams) {
                ((LinearLayout.LayoutParams) params2).topMargin = context.getResources().getDimensionPixelOffset(DimenRes.send_bubble_margin_top2);
            }
        }

    }


    /**
     * The share ID is hidden first so a recycled view never shows the last card's ID. An unknown
     * card type leaves the title text untouched and the ID hidden.
     */
    private void bindCardInfo(IMMessage.CardInfo cardInfo, TextView circleContent, TextView txtShareID) {
        String cardType = cardInfo.cardType;
        txtShareID.setVisibility(View.GONE);
        // -1 marks "no known card type".
        int stringId = -1;
        if ("single".equals(cardType)) {
            stringId = StringRes.user_card;
        } else if ("group".equals(cardType)) {
            stringId = StringRes.group_card;
        } else if ("channel".equals(cardType)) {
            stringId = StringRes.channel_card;
        } else if ("bot".equals(cardType)) {
            stringId = StringRes.bot_card;
        }


        if (stringId != -1) {
            circleContent.setText(ResourceUtils.getString(context, stringId));
            // The ID is shown only for a known card type with a non-empty akeyId.
            if (!TextUtils.isEmpty(cardInfo.akeyId)) {

                txtShareID.setText(cardInfo.akeyId);
                txtShareID.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Same as createReceiptBurnViewHolder except that receiptsIcon is never looked up, so it stays
     * null for holders made here.
     */
    private BurnMessageViewHolder createBurnViewHolder(View inflateView, int viewType) {
        BurnMessageViewHolder holder = new BurnMessageViewHolder(inflateView, viewType);
        holder.icon = inflateView.findViewById(ViewIds.iv_icon);
        holder.receiptsText = inflateView.findViewById(ViewIds.receipts_txt);
        holder.burnBtn = inflateView.findViewById(ViewIds.btn_right_burn);
        holder.burnTitle = inflateView.findViewById(ViewIds.right_burn_title);
        holder.burnLayout = inflateView.findViewById(ViewIds.new_burn_right_view);
        holder.sentFailedImg = inflateView.findViewById(ViewIds.sent_failed_img);
        holder.sendingProgressImg = inflateView.findViewById(ViewIds.sending_progress_img);
        holder.securityImg = inflateView.findViewById(ViewIds.security_img);
        holder.attenMsgImg = inflateView.findViewById(ViewIds.atten_msg_img);
        holder.timeText = inflateView.findViewById(ViewIds.btn_right_time);
        // The holder is stored as the view's tag so the view can be mapped back to its holder.
        inflateView.setTag(holder);
        return holder;
    }

    /**
     * 在RelativeLayout内，计算TimeLayout的位置。
     *
     * @param timeLayout        消息时间等信息的layout
     * @param params            长宽参量
     * @param bubbleNonZeroSize 气泡是否有内容
     * @param contentLayout2    部分消息类型有多布局的情况
     */
    private void layoutTimeRelative(View timeLayout, int[] params, boolean bubbleNonZeroSize, View contentLayout2, boolean isText, boolean defaultTimeLayout) {
        // The names are crossed: contentLayout2Params belongs to timeLayout, and
        // contentLayoutParams belongs to contentLayout2. Both views must sit in a RelativeLayout,
        // or the casts throw.
        RelativeLayout.LayoutParams contentLayout2Params = (RelativeLayout.LayoutParams) timeLayout.getLayoutParams();
        RelativeLayout.LayoutParams contentLayoutParams = (RelativeLayout.LayoutParams) contentLayout2.getLayoutParams();
        // Every rule that this path does not want is cleared with addRule(verb, 0).
        // RelativeLayout.LayoutParams keep their rules across binds of a recycled view, so a rule
        // from an earlier layout would otherwise stay.
        if (bubbleNonZeroSize) {
            contentLayout2Params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            contentLayout2Params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);

            // Text in a bubble puts the time beside the content when isFirstAtLeastSecond(params)
            // holds, and below it otherwise.
            if (isText) {
                if (isFirstAtLeastSecond(params)) {
                    // RIGHT_OF and BELOW anchor to contentLayout2's id, so that view needs an id.
                    contentLayout2Params.addRule(RelativeLayout.RIGHT_OF, contentLayout2.getId());
                    contentLayout2Params.addRule(RelativeLayout.BELOW, 0);
                    contentLayout2Params.addRule(RelativeLayout.CENTER_VERTICAL);      //在RelativeLayout/border下，居中。
                    contentLayout2Params.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
                    // defaultTimeLayout chooses the send_ dimensions over the rcv_ ones throughout
                    // this method.
                    contentLayout2Params.leftMargin = defaultTimeLayout ? context.getResources().getDimensionPixelSize(DimenRes.send_img_time_layout_mr_with_bg_small) : context.getResources().getDimensionPixelSize(DimenRes.rcv_img_time_layout_mr_with_bg_small);
                    contentLayout2Params.topMargin = 0;
                    contentLayout2Params.rightMargin = 0;
                    contentLayout2Params.bottomMargin = 0;
                    contentLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    contentLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
                } else {

                    contentLayout2Params.addRule(RelativeLayout.RIGHT_OF, 0);
                    contentLayout2Params.addRule(RelativeLayout.BELOW, contentLayout2.getId());
                    contentLayout2Params.addRule(RelativeLayout.CENTER_VERTICAL, 0);
                    contentLayout2Params.addRule(RelativeLayout.CENTER_HORIZONTAL);

                    contentLayout2Params.leftMargin = 0;
                    contentLayout2Params.topMargin = defaultTimeLayout ? context.getResources().getDimensionPixelSize(DimenRes.send_img_time_layout_mb_with_bg) : context.getResources().getDimensionPixelSize(DimenRes.rcv_img_time_layout_mb_with_bg);
                    contentLayout2Params.rightMargin = 0;
                    contentLayout2Params.bottomMargin = 0;
                    contentLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    contentLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
                }

                contentLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
                contentLayout2Params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                contentLayout2Params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            } else {
                // A bubble without text centers the content and pins the time to the bottom-right
                // corner, using the with_bg margins.
                contentLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);      //在RelativeLayout/border下，居中。
                contentLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
                contentLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
                contentLayout2Params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                contentLayout2Params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                contentLayout2Params.addRule(RelativeLayout.RIGHT_OF, 0);
                contentLayout2Params.addRule(RelativeLayout.BELOW, 0);
                contentLayout2Params.addRule(RelativeLayout.CENTER_VERTICAL, 0);
                contentLayout2Params.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);

                contentLayout2Params.leftMargin = 0;
                contentLayout2Params.topMargin = 0;
                int bottomMargin = defaultTimeLayout ? context.getResources().getDimensionPixelSize(DimenRes.send_img_time_layout_mb_with_bg) : context.getResources().getDimensionPixelSize(DimenRes.rcv_img_time_layout_mb_with_bg);
                int rightMargin = defaultTimeLayout ? context.getResources().getDimensionPixelSize(DimenRes.send_img_time_layout_mr_with_bg_normal) : context.getResources().getDimensionPixelSize(DimenRes.rcv_img_time_layout_mr_with_bg_normal);
                contentLayout2Params.rightMargin = rightMargin;
                contentLayout2Params.bottomMargin = bottomMargin;
            }
        } else {
            // With no bubble, the content is centered and the time is pinned to the bottom-right
            // corner with the without_bg margins.
            contentLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);      //在RelativeLayout/border下，居中。
            contentLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
            contentLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);

            contentLayout2Params.leftMargin = 0;
            contentLayout2Params.topMargin = 0;
            int bottomMargin = defaultTimeLayout ? context.getResources().getDimensionPixelSize(DimenRes.send_img_time_layout_mb_without_bg) : context.getResources().getDimensionPixelSize(DimenRes.rcv_img_time_layout_mb_without_bg);
            int rightMargin = defaultTimeLayout ? context.getResources().getDimensionPixelSize(DimenRes.send_img_time_layout_mr_without_bg) : context.getResources().getDimensionPixelSize(DimenRes.rcv_img_time_layout_mr_without_bg);
            contentLayout2Params.rightMargin = rightMargin;
            contentLayout2Params.bottomMargin = bottomMargin;
            contentLayout2Params.addRule(RelativeLayout.RIGHT_OF, 0);
            contentLayout2Params.addRule(RelativeLayout.BELOW, 0);
            contentLayout2Params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            contentLayout2Params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            contentLayout2Params.addRule(RelativeLayout.CENTER_VERTICAL, 0);
            contentLayout2Params.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);

        }
    }


    /**
     * Burn-after-read takes precedence over the attachment type. A null attachment, or antiShot
     * other than 1, gives the plain burn icon. An unknown or null type falls back to the text
     * icon.
     */
    private void setEncryptedIcon(ImageView contentImgView, String attachmentType, ChatMessage msg) {
        if ("burn_after_read".equals(msg.getDestroy())) {
            if (msg.getAttachment() != null && msg.getAttachment().getAntiShot() == 1) {
                contentImgView.setImageResource(DrawableIds.ic_encrypted_noshot);
            } else
                contentImgView.setImageResource(DrawableIds.ic_encrypted_burn);
        } else if ("video".equals(attachmentType))
            contentImgView.setImageResource(DrawableIds.ic_encrypted_video);
        else if ("audio".equals(attachmentType))
            contentImgView.setImageResource(DrawableIds.ic_encrypted_audio);
        else if ("file".equals(attachmentType))
            contentImgView.setImageResource(DrawableIds.ic_encrypted_file);
        else if ("image".equals(attachmentType))
            contentImgView.setImageResource(DrawableIds.ic_encrypted_img);
        else
            contentImgView.setImageResource(DrawableIds.ic_encrypted_txt);
    }

    /**
     * Also fills the inherited content fields. progressText and fileStateText set here are the
     * views that updateUploadProgress changes later.
     */
    private DownloadingHolder createFileViewHolder(View inflateView, int viewType) {
        DownloadingHolder fileHolder = new DownloadingHolder(inflateView, viewType);
        fileHolder.contentView = inflateView.findViewById(ViewIds.ref_head);
        fileHolder.avatarView = inflateView.findViewById(ViewIds.reply_pic);
        fileHolder.nameText = inflateView.findViewById(ViewIds.reply_name);
        fileHolder.contentText = inflateView.findViewById(ViewIds.et_expandable_text);
        fileHolder.avatar = inflateView.findViewById(ViewIds.iv_icon);
        fileHolder.avatarView2 = inflateView.findViewById(ViewIds.right_file_icon);
        fileHolder.nickName = inflateView.findViewById(ViewIds.rightfile_receipts_txt);
        fileHolder.fileName = inflateView.findViewById(ViewIds.right_filename);
        fileHolder.fileSize = inflateView.findViewById(ViewIds.right_filesize);
        fileHolder.contentLayout = inflateView.findViewById(ViewIds.btn_right_file);
        fileHolder.fileNameView = inflateView.findViewById(ViewIds.btn_right_time);
        fileHolder.closeIcon = inflateView.findViewById(ViewIds.rightfile_sent_failed_img);
        fileHolder.audioAnimIcon = inflateView.findViewById(ViewIds.rightfile_sending_progress_img);
        fileHolder.coverIcon = inflateView.findViewById(ViewIds.rightfile_security_img);
        fileHolder.attenMsgImg = inflateView.findViewById(ViewIds.atten_msg_img);
        fileHolder.fileStateText = inflateView.findViewById(ViewIds.right_filestate);
        fileHolder.progressBar = inflateView.findViewById(ViewIds.right_download_progress);
        fileHolder.progressText = inflateView.findViewById(ViewIds.right_download_progress_txt);
        fileHolder.descText = inflateView.findViewById(ViewIds.only_read_status);
        fileHolder.receiptsIcon = inflateView.findViewById(ViewIds.receipts_icon);
        fileHolder.downloadBtn = inflateView.findViewById(ViewIds.file_download_btn);
        fileHolder.leftLayout = inflateView.findViewById(ViewIds.file_save_btn);
        fileHolder.cancelLayout = inflateView.findViewById(ViewIds.file_open_btn);
        fileHolder.bottomLayout = inflateView.findViewById(ViewIds.file_download_layout);
        fileHolder.actionLayout = inflateView.findViewById(ViewIds.file_btn_layout);
        inflateView.setTag(fileHolder);
        return fileHolder;
    }


    /**
     * Returns the same array it was given. A width of zero or less leaves the view's width as it
     * is.
     */
    private int[] setViewWidth(View view, int[] params) {
        // params[0] holds the width to apply, if positive
        if (params[0] > 0) {
            ViewGroup.LayoutParams params0 = view.getLayoutParams();
            params0.width = params[0];
            view.setLayoutParams(params0);
        }
        return params;
    }

}
