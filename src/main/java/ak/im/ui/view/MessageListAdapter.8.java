/*
 * Declares a RecyclerView adapter for chat message rows that holds the context, chat type, click
 * and long-click handlers, integer-keyed SparseArray caches, a selection state object and a
 * Linkify match filter. Its nested holder classes form a chain: a base holder keeps the avatar,
 * name and content views that each row shares, and two subclasses add the views for card-style and
 * red-packet-style bubbles. Each holder constructor only passes the item view and view type up to
 * MessageViewHolder.
 */
package ak.im.ui.view;

import app.im.ColorIds;
import app.im.DimenRes;
import app.im.DrawableIds;
import app.im.StringRes;
import app.im.ViewIds;
import ak.im.module.ChatMessage;
import ak.im.module.IMMessage;
import ak.im.module.User;
import ak.im.sdk.manager.AppConfigManager;
import ak.im.sdk.manager.GlideImageManager;
import ak.im.sdk.manager.UserManager;
import ak.im.ui.activity.ChatActivity;
import ak.im.ui.activity.NewUnStableChatActivity;
import ak.im.utils.DensityUtils;
import ak.im.utils.EventBus2;
import ak.im.utils.ExpressionUtils;
import ak.im.utils.Log;
import ak.im.utils.ResourceUtils;
import ak.im.utils.ResourceUtils2;
import ak.im.utils.TimeUtils;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.asim.protobuf.Akeychat;
import common.DensityUtil;
import app.drawable.EmptyStrings;
import event.SaveAttachmentEvent;
import event.ThumbDownloadEvent;
import listener.ClickHandler;
import receipt.ReceiptHelper;
import redpacket.RedPacketMessageBody;
import redpacket.RedPacketTheme;

import java.util.ArrayList;
import java.util.List;

public class MessageListAdapter extends RecyclerView.Adapter {

    private String chatType;

    private Context context;

    /**
     * Every listener and ClickHandler field below starts as null, so code that uses one needs it
     * assigned first.
     */
    private View.OnLongClickListener longClickListener3 = null;

    private View.OnClickListener clickListener = null;

    private View.OnLongClickListener avatarLongClickListener = null;

    /**
     * Both caches are raw SparseArrays, so their keys are ints and their values come back as plain
     * Object that callers must cast.
     */
    private SparseArray holderCache, holderCache2;

    private ClickHandler audioBubbleStyle = null;

    private ClickHandler contentClickListener = null;

    private ClickHandler articleClickListener = null;

    private ClickHandler selectClickListener = null;

    private ClickHandler redPacketClickListener = null;

    private ClickHandler cardClickListener2 = null;

    private ClickHandler imageClickListener3 = null;

    SelectionState bubbleHelper = new SelectionState();

    private SparseArray audioViewTypes;

    /**
     * Linkify asks a MatchFilter about each candidate link and drops the match when it returns
     * false, so this lambda leaves that choice to acceptLinkMatch with the same text and bounds.
     */
    Linkify.MatchFilter linkFilter = (s, start, end) -> acceptLinkMatch(s, start, end);

    /**
     * Shared by the card holders below, which inherit the avatar, name and content views rather
     * than declaring their own.
     */
    class BaseContentHolder extends MessageViewHolder {
        protected ImageView avatarView;
        protected TextView nameText;
        protected TextView contentText;
        protected View contentView;

        public BaseContentHolder(View itemView, int type) {
            super(itemView, type);
        }
    }

    /**
     * Adds the views for an article card: image, title, abstract, timestamp, nickname, second
     * avatar and icon views.
     */
    class CardMessageHolder extends BaseContentHolder {
        private ImageView singleArticleImage;
        private ImageView avatarView4;
        private TextView nicknameText;
        private TextView titleText;
        private TextView abstractText;
        private ImageView securityImage;
        private ImageView attentionImage;
        private TextView timestampText;
        private View singleArticleLayout;

        public CardMessageHolder(View convertView, int type) {
            super(convertView, type);
        }
    }

    /**
     * Adds the views for a red-packet bubble: logo, packet image, title, label, receipts text,
     * sending-progress icon and the bubble layout.
     */
    class CardHolder2 extends BaseContentHolder {
        private ImageView securityIcon, sendingProgressIcon, avatarView6;
        private ImageView attentionIcon, logoImage, packetImage;
        private TextView receiptsText, labelText, redPackageTitle;
        private View bubbleView;
        private RelativeLayout bubbleLayout;

        public CardHolder2(View itemView, int type) {
            super(itemView, type);
        }
    }
}
