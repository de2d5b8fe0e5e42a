/*
 * Declares the state of a RecyclerView adapter for chat messages: a layout inflater, the current
 * topic, the id of an audio message, a raw map for file-send progress, and click listeners that
 * all start null. Four inner holder classes keep view references for file, downloading, file-like
 * and image rows, and each constructor only passes the row view and view type to its superclass.
 */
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

/**
 * The adapter extends RecyclerView.Adapter with no type argument, so the holder type is raw and
 * calls that take a holder are not type-checked.
 */
public class MessageListAdapter extends RecyclerView.Adapter {

    private static final String TAG = "MessageListAdapter";

    /**
     * No value is assigned here, so the inflater is null until some other code sets it.
     */
    private LayoutInflater inflater;

    /**
     * This holder is public while its siblings are package-private, and it mixes public and
     * private fields; the adapter can still reach the private ones because they are members of a
     * nested class.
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
     * The holder is an inner class, not static, so each instance needs an enclosing adapter, and
     * its private constructor lets only code inside the adapter create it.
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
     * This holder extends BaseContentHolder, not RichMessageViewHolder, so it gets that
     * superclass's setup for the view type.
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

        /**
         * The constructor only forwards the row view and view type; none of the view fields are
         * filled in here, so they stay null until something assigns them.
         */
        private ImageMessageViewHolder(View itemView, int viewType) {
            super(itemView, viewType);
        }
    }

    private AKTopic topic;

    /**
     * Starting with a non-null value means the id can be compared with equals without a null
     * check.
     */
    private String audioMessageId = "";

    /**
     * The explicit null matches Java's default field value, so every listener starts absent until
     * set.
     */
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
     * This raw, package-private HashMap can be changed by any class in ak.im.ui.view, and since
     * HashMap is not synchronized, access from more than one thread needs outside locking.
     */
    HashMap sendingFileProgress = new HashMap<>();
}
