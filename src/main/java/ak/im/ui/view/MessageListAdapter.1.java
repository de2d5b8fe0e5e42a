/*
 * Declares the chat message list's adapter as a set of holder classes, each a bag of child-view
 * fields for one kind of row, together with a mode holder and two raw maps. Every holder
 * constructor hands the item view and its position to its base holder and sets no field, so the
 * fields stay null until other code finds the child views and fills them. The holders are inner
 * classes, so each one belongs to an adapter instance.
 */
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
        /**
         * Starts at 0; setMode stores any int without checking it.
         */
        private int mode = 0;

        public int getMode() {
            return mode;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }
    }

    /**
     * Raw map with no initialiser, so it is null until something assigns it, unlike
     * thumbLoadFailures.
     */
    private HashMap cachedViews;

    /**
     * Article row: the article's picture, title, abstract and time, plus the avatar, receipt,
     * error, progress, security and attention views around them.
     */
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

    /**
     * Unlike the other holders here this one extends MessageViewHolder directly, not
     * BaseMessageViewHolder.
     */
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

    /**
     * Keeps both a top and a bottom time text besides the nickname, icon and picture views, and
     * its bubble, content and image layouts as separate fields.
     */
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

    /**
     * Public, with several public fields, so code outside the adapter can set a file row's title,
     * subtitle, icons, thumbnail and time directly.
     */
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

    /**
     * Starts empty; the raw types leave its keys and values unchecked Objects.
     */
    private HashMap thumbLoadFailures = new HashMap();
}
