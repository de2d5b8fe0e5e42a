/*
 * Defines the view holders that a RecyclerView adapter for message rows uses. Each holder is built
 * from an item view and an integer view type, and every constructor passes both unchanged to its
 * superclass. Most holders extend BaseContentHolder, which adds content, avatar, name and text
 * fields on top of MessageViewHolder. ArticleHolder, ArticleItemHolder, LeftMimoHolder and
 * FileViewHolder extend MessageViewHolder directly. SelectableMessageHolder is the only holder
 * whose constructor looks up child views, and TextOnlyHolder and TimeHeaderViewHolder get those
 * lookups by calling it; three small static classes at the end carry an expanded flag, a
 * selection-mode flag and a code paired with text.
 */
package ak.im.ui.view;

import app.im.IdRes;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Extends the raw RecyclerView.Adapter type, so no holder type parameter is fixed here. The
 * holders below are non-static inner classes, so creating one needs an enclosing adapter instance.
 */
public class MessageListAdapter extends RecyclerView.Adapter {

    /**
     * Adds cover, icon, status, badge, flag, state and mark images plus info, time, status and
     * extra text to the base holder. Only the superclass constructor runs, so these fields hold
     * null until other code sets them.
     */
    class DetailedContentHolder extends BaseContentHolder {
        private View containerView;
        private ImageView coverImage;
        private ImageView iconImage;
        private TextView titleText;
        private ImageView statusImage;
        private ImageView badgeImage;
        private ImageView flagImage;
        private ImageView stateImage;
        private TextView infoText;
        private TextView timeText;
        private TextView statusText;
        private TextView extraText;
        private ImageView markImage;

        public DetailedContentHolder(View itemView, int viewType) {
            super(itemView, viewType);
        }
    }

    /**
     * Carries the same fields as DetailedContentHolder except the extra text view.
     */
    class MediaContentHolder extends BaseContentHolder {
        private ImageView coverImage;
        private ImageView iconImage;
        private TextView titleText;
        private ImageView statusImage;
        private ImageView badgeImage;
        private ImageView flagImage;
        private ImageView stateImage;
        private TextView infoText;
        private TextView timeText;
        private TextView statusText;
        private ImageView markImage;
        private View containerView;

        public MediaContentHolder(View itemView, int viewType) {
            super(itemView, viewType);
        }
    }

    /**
     * Differs from DetailedContentHolder only by having no state image.
     */
    class LabeledContentHolder extends BaseContentHolder {
        private ImageView coverImage;
        private ImageView iconImage;
        private TextView titleText;
        private ImageView statusImage;
        private ImageView badgeImage;
        private ImageView flagImage;
        private TextView infoText;
        private TextView timeText;
        private TextView statusText;
        private TextView extraText;
        private ImageView markImage;
        private View containerView;

        public LabeledContentHolder(View itemView, int viewType) {
            super(itemView, viewType);
        }
    }

    /**
     * Declares the same field set as LabeledContentHolder; only the class, and so the type checks
     * on it, differ.
     */
    class CaptionedContentHolder extends BaseContentHolder {
        private ImageView coverImage;
        private ImageView iconImage;
        private TextView titleText;
        private ImageView statusImage;
        private ImageView badgeImage;
        private ImageView flagImage;
        private TextView infoText;
        private TextView timeText;
        private TextView statusText;
        private TextView extraText;
        private ImageView markImage;
        private View containerView;

        public CaptionedContentHolder(View itemView, int viewType) {
            super(itemView, viewType);
        }
    }

    /**
     * Holds the smallest field set of the content holders: icon, status and badge images, title
     * and info text, and a container.
     */
    class CompactContentHolder extends BaseContentHolder {
        private ImageView iconImage;
        private ImageView statusImage;
        private TextView titleText;
        private ImageView badgeImage;
        private TextView infoText;
        private View containerView;

        public CompactContentHolder(View itemView, int viewType) {
            super(itemView, viewType);
        }
    }

    /**
     * Adds a hint text view and drops the mark image, compared with DetailedContentHolder.
     */
    class TextRichContentHolder extends BaseContentHolder {
        private ImageView coverImage;
        private View containerView;
        private ImageView iconImage;
        private TextView titleText;
        private ImageView statusImage;
        private ImageView badgeImage;
        private ImageView flagImage;
        private ImageView stateImage;
        private TextView infoText;
        private TextView timeText;
        private TextView statusText;
        private TextView extraText;
        private TextView hintText;

        public TextRichContentHolder(View itemView, int viewType) {
            super(itemView, viewType);
        }
    }

    /**
     * Has the DetailedContentHolder fields plus one more image view, extraImage.
     */
    class ExtendedContentHolder extends BaseContentHolder {
        private ImageView coverImage;
        private View containerView;
        private ImageView extraImage;
        private ImageView iconImage;
        private TextView titleText;
        private ImageView statusImage;
        private ImageView badgeImage;
        private ImageView flagImage;
        private ImageView stateImage;
        private TextView infoText;
        private TextView timeText;
        private TextView statusText;
        private TextView extraText;
        private ImageView markImage;

        public ExtendedContentHolder(View itemView, int viewType) {
            super(itemView, viewType);
        }
    }

    /**
     * Keeps a RelativeLayout reference for the row and has no cover image or time text.
     */
    class LayoutContentHolder extends BaseContentHolder {
        private View containerView;
        private TextView titleText;
        private ImageView iconImage;
        private ImageView statusImage;
        private ImageView badgeImage;
        private ImageView flagImage;
        private ImageView stateImage;
        private ImageView markImage;
        private TextView infoText;
        private RelativeLayout itemLayout;

        public LayoutContentHolder(View itemView, int viewType) {
            super(itemView, viewType);
        }
    }

    /**
     * Its fields are protected, so every nested holder that extends it shares the content, avatar,
     * name and text references.
     */
    class BaseContentHolder extends MessageViewHolder {

        protected View contentView;
        protected ImageView avatarView;
        protected TextView nameText;
        protected TextView contentText;

        public BaseContentHolder(View itemView, int viewType) {
            super(itemView, viewType);
        }

    }

    class SelectableMessageHolder extends BaseContentHolder {
        View selectView;
        View signRoot;
        ImageView iconView;
        TextView  passMessage;
        TextView  signTimes;

        /**
         * Runs the superclass constructor first, so the base setup with itemView and viewType is
         * done before any lookups.
         */
        public SelectableMessageHolder(View itemView, int viewType) {
            super(itemView, viewType);
            // the selection marker starts hidden
            selectView = itemView.findViewById(IdRes.iv_msg_select);
            // GONE also removes the marker from layout, unlike INVISIBLE. The inflated layout must
            // contain iv_msg_select, because setVisibility is called directly on the lookup
            // result.
            selectView.setVisibility(View.GONE);
            signRoot = itemView.findViewById(IdRes.sign_root);
            // These casts throw ClassCastException if a layout gives these ids to views of another
            // type.
            iconView = (ImageView) itemView.findViewById(IdRes.iv_icon);
            passMessage = (TextView) itemView.findViewById(IdRes.passMessage);
            signTimes = (TextView) itemView.findViewById(IdRes.signTimes);
        }
    }

    /**
     * Gets the selection marker and sign views through the superclass constructor, so its layout
     * needs those ids as well.
     */
    class TextOnlyHolder extends SelectableMessageHolder {

        private TextView textView;

        public TextOnlyHolder(View itemView, int viewType) {
            super(itemView, viewType);
        }

    }

    /**
     * Like TextOnlyHolder, it inherits the view lookups from SelectableMessageHolder's
     * constructor.
     */
    class TimeHeaderViewHolder extends SelectableMessageHolder {

        private TextView timeText;
        private TextView noticeText;

        public TimeHeaderViewHolder(View itemView, int viewType) {
            super(itemView, viewType);
        }

    }

    class ArticleHolder extends MessageViewHolder {

        ArticleMultiView articleView;

        /**
         * Private, so only code inside MessageListAdapter can create this holder.
         */
        private ArticleHolder(View itemView, int viewType) {
            super(itemView, viewType);
        }

    }

    class ArticleItemHolder extends MessageViewHolder {

        ImageView   articleImage;
        TextView    titleText;
        TextView    abstractText;
        TextView    detailView;
        View        dividerView;

        public ArticleItemHolder(View itemView, int viewType) {
            super(itemView, viewType);
        }

    }

    class LeftMimoHolder extends MessageViewHolder {

        private TextView nicknameText;
        private ImageView iconImage;
        private ImageView securityBottomImage;
        private TextView descText;
        private TextView sourceText;

        public LeftMimoHolder(View itemView, int viewType) {
            super(itemView, viewType);
        }

    }

    class FileViewHolder extends MessageViewHolder {

        private ImageView iconImage;
        private ImageView statusImage;
        private TextView titleText;
        private TextView subtitleText;

        public FileViewHolder(View itemView, int viewType) {
            super(itemView, viewType);
        }

    }

    /**
     * Abstract with a private constructor, so only classes nested in MessageListAdapter can
     * subclass it.
     */
    public abstract class FileMessageHolder extends BaseContentHolder {

        /**
         * Getter for the public file state field.
         */
        public TextView getmFilestate() {
            return fileStateText;
        }

        /**
         * Exposes the protected progress text to code outside the package and its subclasses.
         */
        public TextView getmProgressTextView() {
            return progressText;
        }

        public TextView fileStateText;

        public ProgressBar progressBar;

        protected TextView progressText;

        private FileMessageHolder(View itemView, int viewType) {
            super(itemView, viewType);
        }

    }

    /**
     * Carries one mutable expanded flag that starts false.
     */
    public static class ExpandState {
        boolean expanded;
    }

    /**
     * Carries one mutable mode flag that starts false.
     */
    public static class SelectionState {
        boolean mode;
    }

    /**
     * Pairs an integer code with text. Both fields are package-private and start at 0 and null.
     */
    private static class ResultInfo {
        int code;
        String text;
    }
}
