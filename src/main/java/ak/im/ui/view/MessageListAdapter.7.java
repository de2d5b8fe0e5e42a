/*
 * Holds the state of a RecyclerView adapter for chat messages: handler fields for clicks and long
 * clicks, a selection helper, a set of selected ids, caches keyed by int or by object, and a group
 * of view holder classes. Every handler field starts as null, and so do the SparseArray and
 * HashMap caches, until code assigns them. The holders form a two-level chain under
 * MessageViewHolder. Each holder constructor passes its view and position straight up that chain
 * and leaves its own view fields unset.
 */
package ak.im.ui.view;

import app.im.DrawableIds;
import app.im.StringRes;
import app.im.ViewIds;
import ak.im.module.AKBot;
import ak.im.module.AKSessionBean;
import ak.im.module.Attachment;
import ak.im.module.ChatMessage;
import ak.im.module.Group;
import ak.im.module.GroupUser;
import ak.im.module.User;
import ak.im.modules.dlp.DlpUtils;
import ak.im.modules.redpacket.RedPacketManager;
import ak.im.sdk.manager.AppConfigManager;
import ak.im.sdk.manager.BotManager;
import ak.im.sdk.manager.GlideImageManager;
import ak.im.sdk.manager.SessionManager;
import ak.im.sdk.manager.UserManager;
import ak.im.ui.activity.NewUnStableChatActivity;
import ak.im.utils.AkeyChatUtils;
import ak.im.utils.Log;
import ak.im.utils.ResourceUtils;
import ak.im.utils.ExpressionUtils;
import ak.im.utils.ResourceUtils2;
import ak.im.utils.TimeUtils;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import listeners.ClickHandler;
import redpacket.RedPacketMessageBody;
import redpacket.RedPacketTheme;

/**
 * Extends the raw Adapter type, so holder parameters are typed as the base RecyclerView.ViewHolder
 * and the subclasses below are reached only through casts.
 */
public class MessageListAdapter extends RecyclerView.Adapter {

    /**
     * Like every handler field after it, this one starts null, so any code that reads it before it
     * is assigned gets null.
     */
    private View.OnLongClickListener longClickListener3 = null;

    private View.OnClickListener clickListener = null;

    private ClickHandler textClickListener = null;

    private ClickHandler imageClickListener3 = null;

    private ClickHandler burnTouchListener = null;

    private ClickHandler cardClickListener2 = null;

    private ClickHandler contentClickListener = null;

    private ClickHandler selectClickListener = null;

    private ClickHandler audioPlayClickListener = null;

    private ClickHandler callClickListener = null;

    private View.OnLongClickListener longClickListener = null;

    private ClickHandler articleClickListener2 = null;

    private ClickHandler redPacketClickListener = null;

    private ClickHandler audioClickListener = null;

    private ClickHandler articleBubbleStyle = null;

    private ClickHandler refVideoClickListener = null;

    private ClickHandler imageReplyClickListener = null;

    private ClickHandler audioBubbleStyle = null;

    /**
     * Package-private and null at first, so code in the same package can set or replace it.
     */
    Drawable defaultAudioIcon = null;

    /**
     * Created along with the adapter, so unlike the handler fields it is never null right after
     * construction.
     */
    SelectionState bubbleHelper = new SelectionState();

    /**
     * Public and mutable, starting at 0; any caller can overwrite it.
     */
    public int position = 0;

    private Group group;

    private Context context;

    /**
     * Declared but not created here; the three SparseArray fields stay null until assigned, and
     * each maps int keys to values without boxing them.
     */
    private SparseArray holderCache;

    private SparseArray deleteProhibitedIds;

    private SparseArray audioViewTypes;

    private HashMap cachedViews;

    /**
     * A raw HashSet created at once; adding an id that is already present leaves the set
     * unchanged.
     */
    private Set selectedIds = new HashSet();

    /**
     * A non-static inner class, so each holder keeps a reference to the adapter that created it
     * and can only be built through an adapter instance.
     */
    class BaseContentHolder extends MessageViewHolder {

        protected TextView contentText;
        protected TextView nameText;
        protected ImageView avatarView;
        protected View contentView;

        public BaseContentHolder(View view, int position) {
            super(view, position);
        }
    }

    /**
     * 红包消息
     */
    class LocationMessageHolder extends BaseContentHolder {

        /**
         * Background, foreground and title views for the packet card; they stay null until
         * assigned.
         */
        private ImageView redPackageBg;
        private ImageView redPackageForeground;
        private TextView redPackageTitle;

        private View redPackageLayout;
        private ImageView icon;

        private TextView receiptsText;

        /**
         * Two fields are declared on one line and share the ImageView type.
         */
        private ImageView sendingProgressIcon,securityIcon;

        private ImageView sentFailedIcon;
        private RelativeLayout greenBackground;

        public LocationMessageHolder(View view, int position) {
            super(view, position);
        }

    }

    /**
     * Receipt, timestamp, title and abstract views, plus the status and avatar images; none are
     * filled in by the constructor.
     */
    class ArticleViewHolder extends BaseContentHolder {
        private ImageView receiptStatusImage;
        private TextView receiptText, timestampText, articleTitleText, abstractText;
        private ImageView articleImage,
                errorImage, progressImage, securityImage,
                attentionImage, avatarImage;
        private View articleLayout;

        public ArticleViewHolder(View view, int position) {
            super(view, position);
        }
    }

    /**
     * Every field here is also left unset by the constructor, which only forwards its view and
     * position.
     */
    class AudioViewHolder extends BaseContentHolder {
        private TextView receiptsText, timestampText, titleText, abstractText, appNameText;
        private ImageView singleArticleImage, sentFailedIcon,
                sendingProgressIcon, appLogoImage, avatar, receiptsIcon, securityIcon, attenIcon;
        private View singleArticleLayout;

        public AudioViewHolder(View view, int position) {
            super(view, position);
        }
    }

    /**
     * Holds a subject text and two option texts inside voteView, along with the same status icons
     * as its sibling holders.
     */
    class FileMessageHolder2 extends BaseContentHolder {
        private TextView receiptsText, timestampText, voteSubjectText, voteOption1Text, voteOption2Text;
        private ImageView sendingProgressIcon, securityIcon, attenIcon, sentFailedIcon;
        private ImageView receiptsIcon, avatar;
        private View voteView;

        public FileMessageHolder2(View view, int position) {
            super(view, position);
        }
    }

    /**
     * Mirrors the previous holder field for field, with review-named texts inside reviewView in
     * place of the vote ones.
     */
    class ImageViewHolder extends BaseContentHolder {
        private TextView receiptsText, timestampText, reviewSubjectText, reviewOption1Text, reviewOption2Text;
        private ImageView sendingProgressIcon, securityIcon, attenIcon, sentFailedIcon;
        private ImageView receiptsIcon, avatar;
        private View reviewView;

        public ImageViewHolder(View view, int position) {
            super(view, position);
        }
    }
}
