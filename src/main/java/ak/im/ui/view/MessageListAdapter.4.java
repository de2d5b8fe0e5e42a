/*
 * A RecyclerView adapter for a chat's message list, shown inside a BaseView screen. It keeps the
 * session, group and topic the list belongs to, the click and long-press listeners it can give to
 * rows, and fixed sizes set once per adapter. Its inner view-holder classes cover card, article
 * and text-tip rows, and each passes its view type up to its base holder.
 */
package ak.im.ui.view;

import app.im.DrawableIds;
import app.im.StringRes;
import app.im.ViewIds;
import app.im.ColorIds;
import ak.im.module.AKSessionBean;
import ak.im.module.AKTopic;
import ak.im.module.ChatMessage;
import ak.im.module.Group;
import ak.im.module.IMMessage;
import ak.im.module.User;
import ak.im.sdk.manager.AppConfigManager;
import ak.im.sdk.manager.MessageManager;
import ak.im.ui.activity.BaseView;
import ak.im.ui.activity.ChatActivity;
import ak.im.ui.activity.NewUnStableChatActivity;
import ak.im.utils.AkeyChatUtils;
import ak.im.utils.ResourceUtils;
import ak.im.utils.ResourceUtils2;
import ak.im.utils.TimeUtils;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import listener.ClickHandler;
import receipt.ReceiptHelper;

public class MessageListAdapter extends RecyclerView.Adapter {

    private BaseView activity;

    AKSessionBean sessionBean;                          //Session

    private Group group;                                //群组

    private AKTopic topic;                              //topic

    /**
     * Raw SparseArray keyed by int, so it reads back plain Object values that must be cast at each
     * use.
     */
    private SparseArray holderCache;

    private SparseArray holderCache2;

    /**
     * Every listener starts as null until it is set, so code that attaches one must allow for the
     * unset case.
     */
    private View.OnLongClickListener longClickListener = null;                  //长按

    private View.OnLongClickListener avatarLongClickListener = null;            //头像长按

    private ClickHandler textClickListener = null;

    private ClickHandler cardClickListener = null;                              //卡片单击

    private ClickHandler articleClickListener = null;                           //文章单击

    private ClickHandler selectClickListener = null;                            //选择模式下单击

    private ClickHandler imageReplyClickListener = null;

    private String chatType;                                                    //聊天类型

    private Context context;

    /**
     * Being final, this and the two fields below must be assigned exactly once in every
     * constructor and cannot change later.
     */
    private final int itemWidth;

    private final int avatarWidth;

    private final int layoutType;

    /**
     * Created with the adapter, so it is never null at first, even before anything is added to it.
     */
    private ArrayList changingDrawables = new ArrayList();

    Drawable placeholderDrawable = null;

    /**
     * Non-static inner class, so each holder keeps a reference to its adapter and can only be
     * built through an adapter instance.
     */
    class CardHolder extends BaseContentHolder {
        public CardHolder(View itemView, int viewType) {
            super(itemView, viewType);
        }

        private View cardView;
        private TextView nicknameText;
        private TextView nickNameText;
        private TextView akeyIdText;
        private TextView cardTypeText;
        private ImageView iconView;
        private ImageView avatarImg;
        private ImageView securityImg;
        private ImageView attenImg;
        private TextView timestampText;
    }

    /**
     * Unlike CardHolder, this extends MessageBaseViewHolder; its private constructor can still be
     * called from anywhere in the enclosing adapter.
     */
    class ArticleHolder extends MessageBaseViewHolder {
        ArticleMultiView articleView;

        private ArticleHolder(View itemView, int viewType) {
            super(itemView, viewType);
        }
    }

    class ArticleHolder2 extends MessageBaseViewHolder {
        ImageView articleImage;
        TextView titleText;
        TextView abstractText;
        TextView detailView;
        View dividerView;

        public ArticleHolder2(View itemView, int viewType) {
            super(itemView, viewType);
        }
    }

    /**
     * Holds a single TextView, so a tip row shows only text.
     */
    class TextTipHolder extends MessageBaseViewHolder {
        private TextView tipText;

        private TextTipHolder(View itemView, int viewType) {
            super(itemView, viewType);
        }
    }
}
