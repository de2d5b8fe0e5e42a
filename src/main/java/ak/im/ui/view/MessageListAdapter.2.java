/*
 * Defines a RecyclerView adapter for chat message rows, holding a raw message list, a context, a
 * group, seven click listener slots and two drawables. Inner holder classes each keep references
 * to the child views of one row kind. Every holder constructor passes the row view and its view
 * type straight to a base holder, so the type chosen at creation stays with the holder. Holders
 * are inner, non-static classes, so each instance keeps a reference to the adapter that created it
 * and can read its fields.
 */
package ak.im.ui.view;

import app.im.DimenRes;
import app.im.DrawableIds;
import app.im.ViewIds;
import ak.im.module.ChatMessage;
import ak.im.module.ChatMessageItem;
import ak.im.module.Group;
import ak.im.module.User;
import ak.im.modules.dlp.DlpUtils;
import ak.im.sdk.manager.GlideImageManager;
import ak.im.utils.Log;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import flavor.AppFlavor;
import java.util.List;
import listener.MessageClickListener;
import user.UserDisplayNames;

/**
 * Extends the raw RecyclerView.Adapter without a holder type parameter, so holders reach this
 * class as the base type and must be cast to one of the inner classes before their fields are
 * used.
 */
public class MessageListAdapter extends RecyclerView.Adapter {

    /**
     * Each listener field starts null and nothing here assigns it, so any caller must check for
     * null before dispatching a click.
     */
    private MessageClickListener callClickListener2 = null;

    private MessageClickListener articleClickListener2 = null;

    private MessageClickListener audioClickListener = null;

    private MessageClickListener articleBubbleStyle = null;

    private MessageClickListener refVideoClickListener = null;

    private MessageClickListener imageReplyClickListener = null;

    private MessageClickListener audioBubbleStyle = null;

    /**
     * Package-private, unlike the listeners, so other classes in this package can read or replace
     * these drawables directly.
     */
    Drawable placeholderDrawable = null;

    Drawable audioIcon = null;

    /**
     * Raw List, so elements come back as Object and need a cast to the message type.
     */
    private List messages;

    private Context context;

    private Group group;

    /**
     * Besides the usual avatar, nickname, content and security views, this holder keeps separate
     * views for a translation block and its error state, plus two time fields, one at the bottom
     * and one on the right.
     */
    class LeftTextMessageHolder extends MessageViewHolder {
        private View translateLayout;
        private TextView translateText;
        private TextView translateRetryText;
        private View translateErrorLayout;
        private TextView translateErrorText;
        private ImageView avatar;
        private TextView nicknameText;
        private EmojiconTextView contentText;
        private ImageView securityImage;
        private TextView bottomTimeText;
        private ImageView bottomSecurityImage;
        private TextView rightTimeText;
        private ImageView attentionImage;
        private ImageView mimoTypeImage;
        private RelativeLayout textLongClickLayout;
        private ImageView waitingImage;

        /**
         * Passes viewType on unchanged, so the type given when the holder was created stays
         * attached to it.
         */
        public LeftTextMessageHolder(View itemView, int viewType) {
            super(itemView, viewType);
        }
    }

    /**
     * Keeps both the outer content view and a nested image layout, along with a read status label.
     */
    class ImageMessageHolder extends MessageViewHolder {
        private View contentView;
        private TextView nicknameText;
        private ImageView avatar;
        private ImageView pictureImage;
        private ImageView securityImage;
        private TextView timeText;
        private LinearLayout bottomLayout;
        private RelativeLayout imageLayout;
        private ImageView attentionImage;
        private TextView readStatusText;

        public ImageMessageHolder(View itemView, int viewType) {
            super(itemView, viewType);
        }
    }

    /**
     * Adds an unread image next to the read status text.
     */
    class LeftVideoMessageHolder extends MessageViewHolder {
        private View videoBgLayout;
        private TextView nicknameText;
        private ImageView avatar;
        private ImageView videoThumbImage;
        private ImageView securityImage;
        private TextView timeText;
        private TextView readStatusText;
        private ImageView attentionImage;
        private ImageView unreadImage;

        public LeftVideoMessageHolder(View itemView, int viewType) {
            super(itemView, viewType);
        }
    }

    /**
     * Same field set as ReviewMessageHolder except that the clickable container here is cardView.
     */
    class VoteMessageHolder extends MessageViewHolder {
        private ImageView avatar;
        private TextView nicknameText;
        private ImageView securityImage;
        private TextView timestampText;
        private TextView subjectText;
        private TextView firstOptionText;
        private TextView secondOptionText;
        private ImageView attentionImage;
        private View cardView;

        public VoteMessageHolder(View itemView, int viewType) {
            super(itemView, viewType);
        }
    }

    /**
     * Mirrors VoteMessageHolder, but its container is reviewView.
     */
    class ReviewMessageHolder extends MessageViewHolder {
        private ImageView avatar;
        private TextView nicknameText;
        private ImageView securityImage;
        private TextView timestampText;
        private TextView subjectText;
        private TextView firstOptionText;
        private TextView secondOptionText;
        private ImageView attentionImage;
        private View reviewView;

        public ReviewMessageHolder(View itemView, int viewType) {
            super(itemView, viewType);
        }
    }

    class ArticleMessageHolder extends MessageViewHolder {
        private ImageView avatar;
        private TextView nickName;
        private ImageView securityImage;
        private ImageView articleImage;
        private TextView timestamp;
        private TextView captionText;
        private TextView appNameText;
        private ImageView appLogoImage;
        private TextView abstractText;
        private ImageView attenIcon;
        private View articleLayout;

        public ArticleMessageHolder(View itemView, int viewType) {
            super(itemView, viewType);
        }
    }

    /**
     * The only holder that stores send state, with separate views for failure, progress, receipts
     * text and a receipts icon.
     */
    class RightAudioMessageHolder extends MessageViewHolder {
        private ImageView avatar;
        private TextView receiptsText;
        private TextView audioText;
        private ImageView sentFailedImage;
        private ImageView sendingProgressImage;
        private ImageView securityImage;
        private TextView timeText;
        private RelativeLayout audioLayout;
        private ImageView receiptsIcon;
        private ImageView attentionImage;

        /**
         * Private, yet still callable from the adapter, because Java lets a top-level class use
         * private members of its nested classes.
         */
        private RightAudioMessageHolder(View itemView, int viewType) {
            super(itemView, viewType);
        }
    }

    /**
     * The only holder built on SelectableMessageHolder instead of MessageViewHolder, and the
     * smallest, with just five views.
     */
    class LeftPlainTextHolder extends SelectableMessageHolder {
        private TextView nicknameText;
        private ImageView avatar;
        private ImageView securityImage;
        private TextView contentText;
        private TextView timeText;

        public LeftPlainTextHolder(View itemView, int viewType) {
            super(itemView, viewType);
        }
    }
}
