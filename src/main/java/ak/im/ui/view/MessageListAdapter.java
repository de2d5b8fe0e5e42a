package ak.im.ui.view;

import ak.im.module.AKBot;
import ak.im.module.AKSessionBean;
import ak.im.module.AKTopic;
import ak.im.module.Attachment;
import ak.im.module.ChatMessage;
import ak.im.module.ChatMessageItem;
import ak.im.module.ChatTimeStamp;
import ak.im.module.DownloadInfo;
import ak.im.module.Group;
import ak.im.module.GroupUser;
import ak.im.module.IMMessage;
import ak.im.module.Role;
import ak.im.module.ThumbLoadFailed;
import ak.im.module.TranslateConfigData;
import ak.im.module.User;
import ak.im.modules.dlp.DlpUtils;
import ak.im.modules.redpacket.RedPacketHelper;
import ak.im.modules.redpacket.RedPacketManager;
import ak.im.sdk.manager.AKeyManager;
import ak.im.sdk.manager.AppConfigManager;
import ak.im.sdk.manager.BotManager;
import ak.im.sdk.manager.GlideImageManager;
import ak.im.sdk.manager.MessageManager;
import ak.im.sdk.manager.RoleManager;
import ak.im.sdk.manager.SessionManager;
import ak.im.sdk.manager.UserManager;
import ak.im.ui.activity.BaseChatActivity;
import ak.im.ui.activity.BaseView;
import ak.im.ui.activity.ChatActivity;
import ak.im.ui.activity.NewUnStableChatActivity;
import ak.im.utils.AkeyChatUtils;
import ak.im.utils.DensityUtils;
import ak.im.utils.EventBus2;
import ak.im.utils.ExpressionUtils;
import ak.im.utils.Log;
import ak.im.utils.PatternUtils;
import ak.im.utils.ResourceUtils2;
import ak.im.utils.ResourceUtils;
import ak.im.utils.ScreenMetrics;
import ak.im.utils.ScreenUtil;
import ak.im.utils.TimeUtils;

import app.drawable.DisplayUtil;
import app.drawable.EmptyStrings;
import app.im.AppContextHolder;
import app.im.ColorIds;
import app.im.DimenRes;
import app.im.DrawableIds;
import app.im.LayoutIds;
import app.im.StringRes;
import app.im.ViewIds;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.util.Linkify;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.asim.protobuf.Akeychat;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.pjsip.pjsua2.app.CallLog;

import me.jessyan.autosize.AutoSize;
import me.jessyan.autosize.utils.AutoSizeUtils;

import async.RxTransformers;
import base.ApiResponse;
import event.AttachProgressEvent;
import event.ThumbDownloadEvent;
import events.MessageReadEvent;
import events.SaveAttachmentEvent;
import flavor.AppFlavor;
import listener.MessageClickListener;
import receipt.ReceiptHelper;
import redpacket.RedPacketMessageBody;
import redpacket.RedPacketTheme;
import config.CaptchaConfig;
import translate.TranslateStatusUtils;
import user.UserDisplayNames;
import wallet.PocketThemeData;
import wealedger.ThemeCallback;
import wealedger.WealedgerProvider;

public class MessageListAdapter extends RecyclerView.Adapter {

    private HashMap<String, ChatMessage> cachedViews = null;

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

    /**
     * save load image failed message set
     */
    private HashMap<String, ThumbLoadFailed> thumbLoadFailures = new HashMap<>();

    SelectionState bubbleHelper = new SelectionState();

    public int position = 0;

    private Set selectedIds = new HashSet();

    /**
     * Linkify consults this filter for each match; acceptLinkMatch decides whether it becomes a
     * link.
     */
    Linkify.MatchFilter linkFilter = (sequence, start, end) -> acceptLinkMatch(sequence, start, end);

    private final int maxWidth;

    private static final String TAG = "MessageListAdapter";

    private MessageClickListener refAudioClickListener = null;

    private MessageClickListener refFileClickListener = null;

    private MessageClickListener refImageClickListener = null;

    private MessageClickListener refTextClickListener = null;

    private final int minDisplayImgWidth;

    private final int minDisplayImgHeight;

    private final int avatarHeight;

    private Set checkedItems = new HashSet<>();

	private MessageClickListener messageClickListener = null;

	private int displayMode;

    /* ----------------------------FIELDS---------------------------- */
    public static class SelectionState {
        /**
         * 0 is the normal list and 1 is multi-select; see enterSelectMode and exitSelectMode.
         */
        private int mode = 0;// 选择模式 // 消息列表的模式
        public int getMode() {
            return mode;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }
    }

    class ArticleViewHolder extends BaseContentHolder {
        private ImageView articleImage;
        private ImageView avatarImage;
        private ImageView securityImage;
        private ImageView attentionImage;
        private ImageView receiptStatusImage;
        private ImageView errorImage;
        private ImageView progressImage;
        private TextView timestampText;

        private TextView articleTitleText;
        private TextView abstractText;
        private TextView receiptText;
        private View articleLayout;

        public ArticleViewHolder(View convertView, int type) {
            super(convertView, type);
        }
    }

    class ArticleMessageHolder extends BaseContentHolder {
        private TextView senderNameText;
        private ImageView avatar;
        private TextView quoteText;
        private TextView abstractText;
        private TextView detailText;
        private TextView timeText;
        private TextView titleText;
        private ImageView securityIcon;
        private View bubble;
        private ImageView imageView;
        private ImageView sentFailedIcon;

        public ArticleMessageHolder(View convertView, int position) {
            super(convertView, position);
        }
    }

    class BurnHolder extends MessageViewHolder {
        private TextView nicknameText;
        private ImageView avatarImage;
        private ImageView burnIcon;
        private ImageView securityIcon;
        private TextView timeText;
        private TextView titleText;
        private LinearLayout contentLayout;
        private ImageView attentionIcon;

        public BurnHolder(View view, int viewType) {
            super(view, viewType);
        }
    }

    class AudioViewHolder2 extends BaseContentHolder {
        private View rootView;
        private TextView nickView;
        private ImageView avatar;
        private ImageView pictureImage;
        private ImageView securityBottomImage;
        private TextView timeText;
        private LinearLayout imageLayout;
        private RelativeLayout imageContainer;
        private ImageView attentionImage;
        private TextView readStatusText;

        public AudioViewHolder2(View view, int viewType) {
            super(view, viewType);
        }
    }

    class ImageDlpHolder extends BaseContentHolder {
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

    public class FileHolder extends FileMessageHolder {
        public ImageView thumbnailView;
        private ImageView playIcon;
        private TextView nicknameText;
        private TextView fileSizeView;
        private View progressLayout;
        private View downloadButtonLayout;
        private View statusLayout;
        private View retryLayout;
        private View cancelLayout;
        private View moreLayout;
        public TextView titleView;
        public TextView subtitleView;
        public ImageView statusIcon;
        public ImageView fileIcon;
        public LinearLayout contentLayout;
        public ImageView avatarView5;
        public TextView timeView;

        public FileHolder(View view, int viewType) {
            super(view, viewType);
        }
    }

    class TextMessageHolder extends BaseContentHolder {
        private View translateLayout;
        private TextView translateText;
        private TextView retryTranslateText;
        private View translateFailLayout;
        private TextView translateFailText;
        private ImageView avatarImage;
        private TextView nicknameText;
        private EmojiconTextView contentText3;
        private ImageView securityIcon;
        private TextView timeTextBottom;
        private ImageView securityIconBottom;
        private TextView timeTextInline;
        private ImageView attentionIcon;
        private ImageView markIcon;
        private RelativeLayout bubbleLayout;
        private ImageView botLoadingImage;

        public TextMessageHolder(View view, int viewType) {
            super(view, viewType);
        }
    }

    class LeftVideoHolder extends BaseContentHolder {
        private View layout;
        private TextView titleText;
        private ImageView iconImage;
        private ImageView bgView;
        private ImageView foregroundView;
        private TextView amountText;
        private TextView readStatusText;
        private ImageView attentionImage;
        private ImageView checkIcon;

        public LeftVideoHolder(View view, int viewType) {
            super(view, viewType);
        }
    }

  /**
   * Holds the views read by bindTextMessage.
   */
  class VoteMessageHolder extends BaseContentHolder {

    private View cardView;

    private TextView nickName;

    private TextView timestamp;

    private ImageView securityImage;

    private ImageView avatar;

    private ImageView attentionImage;

    private TextView contentText2;

    private TextView extraText;

    private TextView subText;

    public VoteMessageHolder(View view, int type) {
      super(view, type);
    }
  }

    class ReviewMessageHolder extends BaseContentHolder {
        private ImageView avatar;
        private TextView senderNameText;
        private ImageView sentFailedIcon;
        private TextView timeText;
        private TextView reviewOption1Text;
        private TextView reviewSubjectText;
        private TextView descText;
        private ImageView securityIcon;
        private View cardLayout;

        public ReviewMessageHolder(View rootView, int type) {
            super(rootView, type);
        }
    }

  /**
   * Holds the shared-item layout views read by bindImageMessage.
   */
  class ImageMessageViewHolder2 extends BaseContentHolder {
    public ImageMessageViewHolder2(View view, int type) {
      super(view, type);
    }

    private View articleLayout;
    private ImageView avatar;

    private TextView nickName;

    private TextView abstractText;

    private ImageView attenIcon;

    private TextView captionText;

    private TextView appNameText;

    private ImageView appLogoImage;

    private TextView timestamp;

    private ImageView articleImage;

    private ImageView securityImage;

  }

    class TimeHeaderViewHolder extends SelectableMessageHolder {
        private TextView timeText;
        private TextView nameText5;

        public TimeHeaderViewHolder(View itemView, int viewType) {
            super(itemView, viewType);
        }
    }

    class LeftMimoHolder extends MessageViewHolder {
        private TextView descText;
        private ImageView securityBottomImage;
        private ImageView iconImage;
        private TextView sourceText;
        private TextView nicknameText;

        public LeftMimoHolder(View rootView, int viewType) {
            super(rootView, viewType);
        }
    }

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
        private ImageMessageViewHolder(View itemView, int viewType) {
            super(itemView, viewType);
        }

        private View imageBgView;
        private RelativeLayout contentLayout;
        private LinearLayout actionLayout;
        private ImageView contentImage;
        private ImageView retryIcon;
        private ImageView cancelIcon;
        private ImageView failedIcon;
        private ImageView avatarIcon;
        private ImageView receiptsIcon;
        private ImageView attenIcon;
        private TextView progressText;
        private TextView timeText;
        private TextView timeView;
        private TextView receiptsText;
    }

    class VideoMessageViewHolder extends BaseContentHolder {
        private VideoMessageViewHolder(View itemView, int viewType) {
            super(itemView, viewType);
        }

        private ImageView receiptsIcon;
        private View videoBgView;
        private ImageView avatarIcon;
        private TextView receiptsText;
        private ImageView videoThumbImage;
        private ImageView sentFailedImage;
        private ImageView sendingProgressImage;
        private TextView progressText;
        private ImageView securityImage;
        private TextView timeText;
        private ImageView attenIcon;
        private TextView readStatusText;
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

    // payload that carries the sending progress of a file message
    private static class ContentChangePayload {
        String value;
        int progress;
    }

    /*************************** ViewHolder ****************************/
    class TextOnlyHolder extends SelectableMessageHolder {
        /**
         * Holds only timeText, which createTimeViewHolder fills from ViewIds.time.
         */
        public TextOnlyHolder(View itemView, int viewType) {
            super(itemView, viewType);
        }

        private TextView timeText;
    }

    /**
     * Built by createRightTextViewHolder; every field is looked up there by id.
     */
    class GroupNoticeHolder extends BaseContentHolder {
        private GroupNoticeHolder(View itemView, int viewType) {
            super(itemView, viewType);
        }

        private TextView receiptsText;
        private EmojiconTextView rightText;
        private TextView mimoSenderText;
        private ImageView sentFailedImage;
        private ImageView sendingProgressImage;
        private ImageView securityBottomImage;
        private RelativeLayout longClickLayout;
        private ImageView mimoTypeImage;
        private TextView rightTimeText;
        private TextView bottomTimeText;
        private ImageView securityImage;
        private ImageView attentionImage;
        private LinearLayout aiTagLayout;
        private ImageView receiptsIconRight;
        private ImageView receiptsIconBottom;
        private TextView translateText;
        private View translateLayout;
        private ImageView iconView;
    }

    class FileViewHolder extends MessageViewHolder {

        public FileViewHolder(View itemView, int viewType) {
            super(itemView, viewType);
        }

        private TextView rightText;
        private TextView bottomTimeText;
        private ImageView securityBottomImage;
        private ImageView iconImage;
    }

    class CardHolder extends BaseContentHolder {
        private ImageView iconView, securityImg,attenImg, avatarImg;
        private View cardView;
        private TextView nicknameText, nickNameText, cardTypeText, akeyIdText, timestampText;


        public CardHolder(View itemView,int layoutType) {
            super(itemView,layoutType);
        }
    }

    class CardMessageHolder extends BaseContentHolder {
        public CardMessageHolder(View itemView, int viewType) {
            super(itemView, viewType);
        }

        private TextView nicknameText;
        private TextView abstractText;
        private TextView titleText;
        private ImageView securityImage;
        private ImageView attentionImage;
        private ImageView singleArticleImage;
        private ImageView avatarIcon;
        private View singleArticleLayout;
        private TextView timestampText;
    }

    class MultiArticleHolder extends MessageViewHolder {
        ArticleMultiView articleView;

        private MultiArticleHolder(View rootView, int type) {
            super(rootView, type);
        }
    }

    //单条图文
    class SingleArticleHolder extends MessageViewHolder {
        ImageView articleImage;
        TextView titleText;
        TextView abstractText;
        TextView viewAllText;
        View itemLayout;

        public SingleArticleHolder(View rootView, int type) {
            super(rootView, type);
        }
    }

    class TextTipHolder extends MessageViewHolder {
        private TextView timeText;

        private TextTipHolder(View view, int viewType) {
            super(view, viewType);
        }
    }

    class ReceivedRedPacketHolder extends BaseContentHolder {
        private View redPackageLayout;
        private TextView receiptsText;
        private ImageView sentFailedIcon;
        private ImageView sendingProgressIcon;
        private ImageView securityIcon;
        private ImageView icon;
        private ImageView redPackageBg;
        private ImageView redPackageForeground;
        private TextView redPackageTitle;
        private TextView nicknameText;
        private RelativeLayout whiteBackground;

        public ReceivedRedPacketHolder(View rootView, int type) {
            super(rootView, type);
        }
    }

    class NoticeHolder extends MessageViewHolder {

        private View itemLayout;
        private TextView hintText;

        private NoticeHolder(View itemView, int type) {
            super(itemView, type);
        }
    }

    class SentRedPacketHolder extends BaseContentHolder {
        private View redPackageLayout;
        private TextView receiptsText;
        private ImageView sentFailedIcon;
        private ImageView sendingProgressIcon;
        private ImageView securityIcon;
        private ImageView icon;
        private ImageView redPackageBg;
        private ImageView redPackageForeground;
        private TextView redPackageTitle;
        private RelativeLayout greenBackground;

        public SentRedPacketHolder(View rootView, int type) {
            super(rootView, type);
        }
    }

    /**
     * The quote-header fields stay null unless a factory fills them. updateTranslateView checks
     * contentView before use.
     */
    class BaseContentHolder extends MessageViewHolder{
        protected View contentView;
        protected ImageView avatarView;
        protected TextView nameText;
        protected TextView contentText;


        public BaseContentHolder(View itemView,int layoutType) {
            super(itemView,layoutType);
        }
    }

  /**
   * Filled by createArticleViewHolder and read by bindArticleMessage.
   */
  class ArticleMessageViewHolder extends BaseContentHolder {

    private View articleView;

    private ImageView sentFailedIcon;

    private ImageView sendingProgressIcon;

    private ImageView avatar;

    private ImageView securityIcon;

    private ImageView attenIcon;

    private TextView receiptsText;

    private ImageView articleImage;

    private TextView articleTitleText;

    private TextView articleDescText;

    private TextView articleFromText;

    private TextView articleUrlText;

    private TextView timestampText;

    public ArticleMessageViewHolder(View view, int type) {
      super(view, type);
    }
  }

  /**
   * Holds the single-article layout views filled by createSingleArticleViewHolder.
   */
  class AudioViewHolder extends BaseContentHolder {

    private View singleArticleLayout;
    private ImageView avatar;

    private TextView titleText;
    private TextView abstractText;
    private TextView appNameText;
    private ImageView appLogoImage;
    private TextView timestampText;
    private ImageView singleArticleImage;
    private TextView receiptsText;
    private ImageView receiptsIcon;
    private ImageView sendingProgressIcon;
    private ImageView sentFailedIcon;
    private ImageView attenIcon;
    private ImageView securityIcon;

    public AudioViewHolder(View view,
        int type) {
      super(view, type);
    }
  }

  /**
   * Filled by createCardViewHolder and read by bindCardMessage.
   */
  class CardMessageViewHolder extends BaseContentHolder {

    private View cardView;

    private ImageView receiptsIcon;

    private ImageView sentFailedIcon;

    private ImageView sendingProgressIcon;

    private ImageView avatarIcon;

    private ImageView securityIcon;

    private ImageView attenIcon;

    private TextView receiptsText;

    private ImageView avatarImage;

    private TextView nickNameText;

    private TextView cardTypeText;

    private TextView akeyIdText;

    private TextView timestampText;

    public CardMessageViewHolder(View view, int type) {
      super(view, type);
    }
  }

  /**
   * Holds the review layout views filled by createReviewViewHolder.
   */
  class ImageViewHolder extends BaseContentHolder {

    private View reviewView;

    private ImageView sentFailedIcon;

    private ImageView sendingProgressIcon;

    private ImageView avatar;

    private ImageView securityIcon;

    private TextView receiptsText;

    private ImageView attenIcon;

    private TextView timestampText;

    private TextView reviewSubjectText;

    private TextView reviewOption1Text;

    private TextView reviewOption2Text;

    private ImageView receiptsIcon;

    public ImageViewHolder(View view,
        int type) {
      super(view, type);
    }
  }

  /**
   * Holds the vote layout views filled by createVoteViewHolder.
   */
  class FileMessageHolder2 extends BaseContentHolder {
    private View voteView;

    private ImageView sentFailedIcon;

    private ImageView sendingProgressIcon;

    private ImageView avatar;

    private ImageView securityIcon;

    private TextView receiptsText;

    private ImageView attenIcon;

    private TextView timestampText;

    private TextView voteSubjectText;

    private TextView voteOption1Text;

    private TextView voteOption2Text;

    private ImageView receiptsIcon;

    public FileMessageHolder2(View view, int type) {
      super(view, type);
    }
  }

    class CallHolder extends BaseContentHolder {
        private ImageView iconView,callButton,securityImg,unreadImg;
        private TextView nicknameText,callText,timeText;
        private View callLayout;

        public CallHolder(View itemView,int layoutType) {
            super(itemView,layoutType);
        }
    }

    class AudioHolder extends BaseContentHolder {
        private ImageView iconView, securityImg, attenImg,unreadImg;
        private RelativeLayout audioLayout;
        private TextView nicknameText, audioButton, timeText;

        public AudioHolder(View itemView,int layoutType) {
            super(itemView,layoutType);
        }
    }

    class SelectableMessageHolder extends BaseContentHolder{
        View selectView;
        View signRoot;
        ImageView iconView;
        TextView passMessage;
        TextView signTimes;
        public SelectableMessageHolder(View itemView,int layoutType) {
            super(itemView,layoutType);
            selectView = itemView.findViewById(ViewIds.iv_msg_select);
            // The selection mark starts hidden for every new holder.
            selectView.setVisibility(View.GONE);
            signRoot = itemView.findViewById(ViewIds.sign_root);
            iconView = itemView.findViewById(ViewIds.iv_icon);
            passMessage = itemView.findViewById(ViewIds.passMessage);
            signTimes = itemView.findViewById(ViewIds.signTimes);


        }
    }

    public static class ExpandState {
        /**
         * True when the row's message has just been selected, false when it has just been
         * deselected.
         */
        boolean expanded;
    }

    // payload that toggles the selected state of the clicked audio message
    public static class ReadStatusPayload{
        boolean selected;
    }

	public abstract class MessageViewHolder extends RecyclerView.ViewHolder {
		protected ImageView selectIcon;
		protected ImageView identificationIcon;
		TextView userIdentification;
		protected View itemView;
		protected View rootLayout;
		// select mode: the check area shown beside the row, and the tappable button in it
		protected View selectLayout;
		protected View selectButton;
		int viewType;
		public String uniqueId;
		public int position;
		public ChatMessage message;
		int bubbleType;

		public MessageViewHolder(View itemView,int viewType) {
			super(itemView);
			this.itemView = itemView;
			selectIcon=itemView.findViewById(ViewIds.iv_msg_select);
			this.viewType = viewType;
			identificationIcon = itemView.findViewById(ViewIds.identification_icon);
			userIdentification = itemView.findViewById(ViewIds.user_identification);
			// The head layout is only shown in group chats
			View headLayout = itemView.findViewById(ViewIds.head_layout);
			// chatType is read when the holder is created, not on each bind. A holder built before
			// chatType is set, or while it is null or empty, keeps the head layout hidden.
			if(headLayout != null){
				if(!TextUtils.isEmpty(chatType)){
					if(chatType.equals("group")){
						headLayout.setVisibility(View.VISIBLE);
					}else{
						headLayout.setVisibility(View.GONE);
					}
				}else{
					headLayout.setVisibility(View.GONE);
				}
			}
			// Both identification views are hidden only when the layout has both of them; a layout
			// with just one leaves it as inflated.
			if(identificationIcon != null && userIdentification != null) {
				identificationIcon.setVisibility(View.GONE);
				userIdentification.setVisibility(View.GONE);
			}

			selectLayout = itemView.findViewById(ViewIds.select_layout);
			selectButton = itemView.findViewById(ViewIds.select_button);
			rootLayout = itemView.findViewById(ViewIds.root_layout);
			// New holders start unselected; the select-mode bind decides selection afterwards.
			if(rootLayout != null)
				rootLayout.setSelected(false);
		}

		@Override
		public String toString() {
			return super.toString()+",class:"+getClass().getCanonicalName();
		}


	}

	class TipsHolder extends MessageViewHolder {
		private TextView hintText;

		private TipsHolder(View itemView, int viewType) {
			super(itemView,viewType);
		}

		//Insert a sentence like "you have received ... 's screenshot on ..."
		private void bindScreenshotTip(ChatMessage message){
			// The timestamp must be a decimal string of a long. A null or non-numeric value throws
			// here, before the hint text is touched.
			String timeString = TimeUtils.getMDHM(Long.parseLong(message.getTimestamp()));

			// Cleared on every bind because recycled holders may still carry the listener set by a
			// translate tip. Only the translate branch sets it again.
			hintText.setOnClickListener(null);
			// The red packet check comes first and ignores content and direction. A null type
			// throws here.
			if(message.getType().equals("tips_redpocket")) {
				hintText.setText(RedPacketHelper.newInstance().getTipsContent(message, group, hintText.getContext()));
			}else if(message.getContent() != null && "send_message".equals(message.getDir())){
				String hint = ResourceUtils.getString(context,
								   StringRes.new_screenshot_hint,
								   ResourceUtils.getString(context, StringRes.you),
								   timeString);
				hintText.setText(hint);
			}else if(message.getContent() != null &&  "recv_message".equals(message.getDir())){
				User user = null;
				GroupUser member = null;
				// Sender lookup depends on chat type. single and unstable use the contact list,
				// group uses the current group's members. Any other type leaves both user and
				// member null.
				if("single".equals(message.getChatType())|| "unstable".equals(message.getChatType())){
					user = UserManager.getInstance().getUserIncontacters(message.getFrom());
				}else if("group".equals(message.getChatType())){
					member = group.getMemberByJID(message.getFrom());
				}
				// Content is compared with the strings of the current locale. Content stored in
				// another language matches none of these and is shown verbatim by the last branch.
				if(ResourceUtils.getString(context,StringRes.you_recv_a_screenshot_single).equals(message.getContent())
                        || ResourceUtils.getString(context,StringRes.you_recv_a_screenshot_unstable).equals(message.getContent())){
                    if(user != null){
						try {
							String hint = ResourceUtils.getString(context,
											   StringRes.new_screenshot_hint,
											   user.getDisplayName(),
											   timeString);
							hintText.setText(hint);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}else if(ResourceUtils.getString(context,StringRes.you_recv_a_screenshot_burn).equals(message.getContent())){//收到了一个用户的阅后即焚截屏
					if(user != null){
						String hint = ResourceUtils.getString(context,
								StringRes.screenshot_burn,
								user.getDisplayName(), timeString);
						hintText.setText(hint);
					}else if(member != null){
						String hint = ResourceUtils.getString(context,
								StringRes.screenshot_burn,
								member.getDisplayName(), timeString);
						hintText.setText(hint);
					}
				}
				else if(ResourceUtils.getString(context,StringRes.you_recv_a_screenshot_group).equals(message.getContent())) {
					if(member != null) {
						String memberName = member.getDisplayName();
						String hint = ResourceUtils.getString(context,
										   StringRes.new_screenshot_hint,
										   memberName,
										   timeString);
						hintText.setText(hint);
					}else{
						// With no group member found, the name is taken from the part of from
						// after the last '/'; with no '/' the whole string is used. Any failure
						// here, such as no local user for that name, leaves the hint empty.
						try {
							String[] fromList = message.getFrom().split("/");
							String from = fromList[fromList.length - 1];
							user = UserManager.getInstance().getUserByNameFromLoacl(ResourceUtils2.getUserNameByJid(from));
							String hint = ResourceUtils.getString(context,
											   StringRes.new_screenshot_hint,
											   user.getDisplayName(),
											   timeString);
							hintText.setText(hint);
						} catch (Exception e) {
							e.printStackTrace();
							hintText.setText("");
						}
					}
				}else{
					// Received content that matches none of the known screenshot strings is
					// displayed as is.
					hintText.setText(message.getContent());
				}
			}else if(message.getContent()!=null&&"translate_tips".equals(message.getDir())){
				String tips = ResourceUtils.getString(context, StringRes.lng_aitranslate_state_fail_1);
				String goSetting =  ResourceUtils.getString(context, StringRes.lng_setting_general_aitranslate_start);
				SpannableString hintSpan = new SpannableString(tips+" "+goSetting);
				ForegroundColorSpan blueSpan = new ForegroundColorSpan(activity.getContext().getResources().getColor(ColorIds.blue_bonchat));
				// Only the trailing setting link is colored. For example, tips of length 10 and
				// goSetting of length 4 give a 15-character string, and the span covers 11 to 15.
				hintSpan.setSpan(blueSpan,hintSpan.length()-goSetting.length(),hintSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				// This is the only branch that makes the tip clickable.
				hintText.setOnClickListener(openTranslateSendListener);
				hintText.setText(hintSpan);
			}
		}
	}

	class DlpMessageHolder extends BaseContentHolder {
		private RelativeLayout bubbleLayout;
		private ImageView avatarImage;
		private TextView contentText;
		private ImageView securityImage;
		private TextView senderNameText;
		private ImageView iconImage;
		private TextView timeText;
		private ImageView attentionImage;

		public DlpMessageHolder(View itemView, int viewType) {
			super(itemView,viewType);
		}
		public void bindReceivedMsgDLP(boolean isSingle, ChatMessage individual){
			User user = getSenderUser(individual);
			bindSenderName(individual,user,senderNameText);
			// The avatar is shown only for group chats, but it is bound in every case.
			if (!"group".equals(individual.getChatType())) {
				avatarImage.setVisibility(View.GONE);
			}else{
				avatarImage.setVisibility(View.VISIBLE);
			}
			bindAvatar(avatarImage,user,isSingle,this);
			timeText.setText(TimeUtils.getHM(Long.parseLong(individual.getTimestamp())));
			// In select mode the item view carries the message as its tag. Outside it, the root
			// layout is forced unselected so a recycled holder shows no stale selection.
			if(isSelectMode()){
				updateSelectIcon(this,isSelected(individual));
				selectIcon.setVisibility(View.VISIBLE);
				itemView.setTag(individual);
			}else{
				selectIcon.setVisibility(View.GONE);
				rootLayout.setSelected(false);
			}

			// A null security value throws here; only "encryption" shows the lock image.
			if(individual.getSecurity().equals("encryption")) {
				securityImage.setVisibility(View.VISIBLE);
			}else{
				securityImage.setVisibility(View.GONE);
			}
			if("attention".equals(individual.getmAttention())){
				attentionImage.setVisibility(View.VISIBLE);
			}else{
				attentionImage.setVisibility(View.GONE);
			}
			// Select mode binds the select-mode click handling instead of the long-click
			// listeners, and each long-click listener is attached only when one has been set.
			if(isSelectMode()){
				clearBubbleListeners(bubbleLayout, avatarImage);
			}else {
				if (longClickListener3 != null)
					bubbleLayout.setOnLongClickListener(longClickListener3);
				if (avatarLongClickListener != null)
					avatarImage.setOnLongClickListener(avatarLongClickListener);
			}

			// The bubble is tagged with the message in both modes.
			bubbleLayout.setTag(individual);
		}

	}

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
        maxWidth = avatarHeight = DisplayUtil.dipToPx(context, 0.0F);
        // images under 50dp on a side count as small (isImageTooSmall)
        minDisplayImgWidth = minDisplayImgHeight = minWidth;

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
    private DlpMessageHolder bindTextHolder(View parent, int position) {
        DlpMessageHolder holder = new DlpMessageHolder(parent, position);
        holder.contentView = parent.findViewById(ViewIds.ref_head);
        holder.avatarView = (ImageView) parent.findViewById(ViewIds.reply_pic);
        holder.nameText = (TextView) parent.findViewById(ViewIds.reply_name);
        ((BaseContentHolder) holder).contentText = (TextView) parent
                .findViewById(ViewIds.et_expandable_text);
        holder.senderNameText = (TextView) parent
                .findViewById(ViewIds.msg_nickname_burn);
        holder.avatarImage = (ImageView) parent.findViewById(ViewIds.iv_icon);
        holder.iconImage = (ImageView) parent.findViewById(ViewIds.btn_left_burn);
        holder.contentText = (TextView) parent.findViewById(ViewIds.left_burn_title);
        // new_burn_left_view is cast to RelativeLayout here but to LinearLayout in bindBurnHolder,
        // so each method must be used with a layout where that id has the matching type.
        holder.bubbleLayout = (RelativeLayout) parent
                .findViewById(ViewIds.new_burn_left_view);
        holder.securityImage = (ImageView) parent
                .findViewById(ViewIds.security_img);
        holder.timeText = (TextView) parent.findViewById(ViewIds.btn_left_time);
        holder.attentionImage = (ImageView) parent.findViewById(ViewIds.atten_msg_img);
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
        holder.avatarImage = (ImageView) parent.findViewById(ViewIds.iv_icon);
        holder.burnIcon = (ImageView) parent.findViewById(ViewIds.btn_left_burn);
        holder.titleText = (TextView) parent.findViewById(ViewIds.left_burn_title);
        holder.contentLayout = (LinearLayout) parent
                .findViewById(ViewIds.new_burn_left_view);
        holder.securityIcon = (ImageView) parent
                .findViewById(ViewIds.security_img);
        holder.timeText = (TextView) parent.findViewById(ViewIds.btn_left_time);
        holder.attentionIcon = (ImageView) parent.findViewById(ViewIds.atten_msg_img);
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
        holder.contentView = parent.findViewById(ViewIds.ref_head);
        holder.avatarView = (ImageView) parent.findViewById(ViewIds.reply_pic);
        holder.nameText = (TextView) parent.findViewById(ViewIds.reply_name);
        holder.contentText = (TextView) parent
                .findViewById(ViewIds.et_expandable_text);
        holder.contentLayout = (LinearLayout) parent
                .findViewById(ViewIds.btn_left_file);
        holder.fileIcon = (ImageView) parent.findViewById(ViewIds.iv_icon);
        // File rows read left_security_img, not the security_img id the other holders use.
        holder.avatarView5 = (ImageView) parent
                .findViewById(ViewIds.left_security_img);
        holder.playIcon = (ImageView) parent
                .findViewById(ViewIds.atten_msg_img);

        holder.timeView = (TextView) parent.findViewById(ViewIds.btn_left_time);
        holder.statusIcon = (ImageView) parent
                .findViewById(ViewIds.left_file_icon);
        holder.titleView = (TextView) parent
                .findViewById(ViewIds.left_filename);
        holder.subtitleView = (TextView) parent
                .findViewById(ViewIds.left_filesize);
        holder.nicknameText = (TextView) parent
                .findViewById(ViewIds.left_msg_nickname_file);

        holder.fileStateText = (TextView) parent
                .findViewById(ViewIds.left_filestate);
        holder.thumbnailView = (ImageView) parent
                .findViewById(ViewIds.unread_file_img);
        holder.progressBar = (ProgressBar) parent
                .findViewById(ViewIds.download_progress);
        holder.progressText = (TextView) parent
                .findViewById(ViewIds.download_progress_txt);
        holder.fileSizeView = (TextView) parent
                .findViewById(ViewIds.only_read_status);

        holder.statusLayout = parent
                .findViewById(ViewIds.file_download_btn);
        holder.downloadButtonLayout = parent
                .findViewById(ViewIds.file_save_btn);
        holder.cancelLayout = parent
                .findViewById(ViewIds.file_open_btn);
        holder.progressLayout = parent
                .findViewById(ViewIds.file_download_layout);
        holder.retryLayout = parent.findViewById(ViewIds.file_btn_layout);
        holder.moreLayout = parent.findViewById(ViewIds.file_stop_download_icon);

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
        holder.contentView = parent.findViewById(ViewIds.ref_head);
        holder.avatarView = (ImageView) parent.findViewById(ViewIds.reply_pic);
        holder.nameText = (TextView) parent.findViewById(ViewIds.reply_name);
        holder.contentText = (TextView) parent
                .findViewById(ViewIds.et_expandable_text);
        holder.rootView = parent.findViewById(ViewIds.layout_left_image_bg);
        holder.nickView = (TextView) parent.findViewById(ViewIds.msg_nickname_image);
        holder.avatar = (ImageView) parent.findViewById(ViewIds.iv_icon);
        holder.pictureImage = (ImageView) parent
                .findViewById(ViewIds.iv_left_image_thumb);
        holder.securityBottomImage = (ImageView) parent.findViewById(ViewIds.security_img);
        holder.timeText = (TextView) parent.findViewById(ViewIds.btn_left_time);
        holder.attentionImage = (ImageView) parent
                .findViewById(ViewIds.atten_msg_img);
        holder.imageLayout = (LinearLayout) parent.findViewById(ViewIds.ll_msg_time);
        holder.imageContainer = (RelativeLayout) parent.findViewById(ViewIds.rl_img_root);
        holder.readStatusText = (TextView) parent.findViewById(ViewIds.only_read_status);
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
        holder.contentView = parent.findViewById(ViewIds.ref_head);
        holder.avatarView = (ImageView) parent.findViewById(ViewIds.reply_pic);
        holder.nameText = (TextView) parent.findViewById(ViewIds.reply_name);
        holder.contentText = (TextView) parent
                .findViewById(ViewIds.et_expandable_text);
        holder.avatar = (ImageView) parent.findViewById(ViewIds.iv_icon);
        holder.senderNameText = (TextView) parent.findViewById(ViewIds.msg_nickname_txt);
        holder.detailText = (TextView) parent.findViewById(ViewIds.article_title);
        holder.quoteText = (TextView) parent.findViewById(ViewIds.article_desc);
        holder.imageView = (ImageView) parent.findViewById(ViewIds.article_img);
        holder.securityIcon = (ImageView) parent.findViewById(ViewIds.atten_msg_img);
        holder.titleText = (TextView) parent.findViewById(ViewIds.article_from);
        holder.abstractText = (TextView) parent.findViewById(ViewIds.article_url);
        holder.sentFailedIcon = (ImageView) parent.findViewById(ViewIds.security_img);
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
                applyRightBubbleBackground(
                        pictureImage, imageLayout,
                        imgSize, textView, hasLayout);
            } else {
                clearRightBubbleBackground(pictureImage,
                        imageLayout, imgSize, textView, hasLayout);
            }
        } else {
            if (isImage) {
                applyLeftBubbleBackground(pictureImage, imageLayout, imgSize,
                        textView, hasLayout);
            } else {
                clearLeftBubbleBackground(pictureImage, imageLayout,
                        imgSize, textView, hasLayout);
            }

        }
        // A bubble that is not visible keeps its old width; it is resized only while visible.
        if (bubbleView.getVisibility() == View.VISIBLE) {

            setViewWidth(bubbleView, localsize);
        }
    }

    /**
     * Returns the first item whose value is a ChatMessage with the given unique id. A null list,
     * an empty list or a null id returns null without logging. A miss on a non-empty list logs a
     * warning and then returns null.
     */
    private ChatMessageItem findMessageItemByUniqueId(String uid) {
        if (messages != null && !messages.isEmpty() && uid != null) {
            // Every element is cast to ChatMessageItem, so any other element type throws here.
            for (ChatMessageItem i : (List<ChatMessageItem>) messages) {
                // Items holding other value types are skipped rather than failing. When ids are
                // duplicated, the earliest item in the list wins.
                if (i.getValue() instanceof ChatMessage && uid.equals(((ChatMessage) i.getValue()).getUniqueId())) {
                    return i;
                }
            }
            Log.w("MessageListAdapter", "not found:" + uid);
        }
        return null;
    }

    /**
     * Each lookup must match the layout inflated for this view type. A missing id leaves the field
     * null, and a widget of another type throws ClassCastException at the cast. Review and vote
     * holders share field names but read different ids.
     */
    private ReviewMessageHolder createReviewHolder(View view, int viewType) {
        ReviewMessageHolder holder = new ReviewMessageHolder(view, viewType);
        holder.contentView = view.findViewById(ViewIds.ref_head);
        holder.avatarView = (ImageView) view.findViewById(ViewIds.reply_pic);
        holder.nameText = (TextView) view.findViewById(ViewIds.reply_name);
        holder.contentText = (TextView) view.findViewById(ViewIds.et_expandable_text);
        holder.avatar = (ImageView) view.findViewById(ViewIds.iv_icon);
        holder.sentFailedIcon = (ImageView) view.findViewById(ViewIds.security_img);
        holder.securityIcon = (ImageView) view.findViewById(ViewIds.atten_msg_img);
        holder.senderNameText = (TextView) view.findViewById(ViewIds.msg_nickname_txt);
        holder.reviewOption1Text = (TextView) view.findViewById(ViewIds.tv_review_subject);
        holder.reviewSubjectText = (TextView) view.findViewById(ViewIds.tv_review_op1);
        holder.descText = (TextView) view.findViewById(ViewIds.tv_review_op2);
        holder.timeText = (TextView) view.findViewById(ViewIds.timestamp_txt);
        holder.cardLayout = view.findViewById(ViewIds.review_view);
        view.setTag(holder);
        return holder;
    }

    /**
     * Shows the received bubble: left padding comes from recv_bubble_padding_left2, the other
     * three paddings are kept, and corner type is 1. The background drawable is only set when
     * theme mode is unsupported; in theme mode the current background is left as it is.
     */
    private void applyLeftBubbleBackground(ImageView imageView, View bubbleView, int[] size, View timeView, boolean showTime) {
        if (!AppFlavor.supportsThemeMode()) {
            bubbleView.setBackgroundResource(DrawableIds.message_left_white_bg);
        }
        bubbleView.setPadding(context.getResources().getDimensionPixelOffset(DimenRes.recv_bubble_padding_left2),
                bubbleView.getPaddingTop(), bubbleView.getPaddingRight(), bubbleView.getPaddingBottom());
        if (imageView instanceof RoundImageView) {
            ((RoundImageView) imageView).setMCornerType(1);
        }
        // The third argument says whether a bubble is drawn, and the last is true only in the
        // right-side variants.
        layoutTimeRelative(timeView, size, true, imageView, showTime, false);
    }

    // Messages whose DLP source file is hidden use view type 48 instead of the given one
    private int resolveDlpViewType(int viewType, ChatMessage message) {
        if (DlpUtils.showDLPSourceFile(message)) {
            return viewType;
        }
        return 48;
    }

    private ImageMessageViewHolder2 createArticleHolder(View view, int viewType) {
        ImageMessageViewHolder2 holder = new ImageMessageViewHolder2(view, viewType);
        holder.contentView = view.findViewById(ViewIds.ref_head);
        holder.avatarView = (ImageView) view.findViewById(ViewIds.reply_pic);
        holder.nameText = (TextView) view.findViewById(ViewIds.reply_name);
        holder.contentText = (TextView) view.findViewById(ViewIds.et_expandable_text);
        holder.avatar = (ImageView) view.findViewById(ViewIds.iv_icon);
        holder.securityImage = (ImageView) view.findViewById(ViewIds.security_img);
        holder.attenIcon = (ImageView) view.findViewById(ViewIds.atten_msg_img);
        holder.articleImage = (ImageView) view.findViewById(ViewIds.iv_single_article_img);
        holder.nickName = (TextView) view.findViewById(ViewIds.msg_nickname_txt);
        holder.captionText = (TextView) view.findViewById(ViewIds.tv_title);
        holder.abstractText = (TextView) view.findViewById(ViewIds.tv_abstract);
        holder.timestamp = (TextView) view.findViewById(ViewIds.timestamp_txt);
        holder.appNameText = (TextView) view.findViewById(ViewIds.tv_app_name);
        holder.appLogoImage = (ImageView) view.findViewById(ViewIds.iv_app_logo);
        holder.articleLayout = view.findViewById(ViewIds.single_article_layout);
        view.setTag(holder);
        return holder;
    }

    /**
     * Counterpart of applyLeftBubbleBackground. The background is removed in every flavor and left
     * padding drops to zero. Corner type becomes 2, except in theme mode where it stays 1.
     * showTime is boxed here, unlike in the other three variants.
     */
    private void clearLeftBubbleBackground(ImageView imageView, View bubbleView, int[] size, View timeView, Boolean showTime) {
        bubbleView.setBackgroundResource(0);
        bubbleView.setPadding(0, bubbleView.getPaddingTop(), bubbleView.getPaddingRight(), bubbleView.getPaddingBottom());
        if (imageView instanceof RoundImageView) {
            ((RoundImageView) imageView).setMCornerType(AppFlavor.supportsThemeMode() ? 1 : 2);
        }
        layoutTimeRelative(timeView, size, false, imageView, showTime, false);
    }

    /**
     * nameText5 is bound to the generic name id and timeText to time; no reference header views
     * are looked up.
     */
    private TimeHeaderViewHolder createTimeHeaderHolder(View view, int viewType) {
        TimeHeaderViewHolder holder = new TimeHeaderViewHolder(view, viewType);
        holder.timeText = (TextView) view.findViewById(ViewIds.time);
        holder.nameText5 = (TextView) view.findViewById(ViewIds.name);
        view.setTag(holder);
        return holder;
    }

    private void layoutImageHolder(AudioViewHolder2 holder, int[] size, ChatMessage message) {
        ImageView pictureImage = holder.pictureImage;
        View refHeadView = holder.contentView;
        View contentView = holder.rootView;
        RelativeLayout imageLayout = holder.imageContainer;
        LinearLayout bottomLayout = holder.imageLayout;
        boolean refVisible = refHeadView.getVisibility() == View.VISIBLE;
        boolean isSmall = isImageTooSmall(message);
        Log.i("lwxpng", "isSmall is " + isSmall);
        // The combined flag is true when the reference header is visible or the image is too
        // small; isSmall is also passed on by itself. refHeadView is read without a check, so
        // image holders must have a ref_head view.
        layoutMediaView(refHeadView, contentView, imageLayout, pictureImage, bottomLayout, size, false, refVisible | isSmall, isSmall);
    }

    // Left audio drawable, created once and cached
    private Drawable getLeftAudioDrawable() {
        Drawable drawable = audioIcon;
        if (drawable != null) {
            return drawable;
        }
        Drawable created = context.getResources().getDrawable(DrawableIds.audio_animation_list_left_3);
        // The cached instance is shared by every caller, so its bounds are fixed once here. Any
        // later change to its state, such as animation frames, shows in every row that uses it.
        created.setBounds(0, 0, created.getMinimumWidth(), created.getMinimumHeight());
        audioIcon = created;
        return created;
    }

    private TextMessageHolder createLeftTextHolder(View view, int viewType) {
        TextMessageHolder holder = new TextMessageHolder(view, viewType);
        holder.contentView = view.findViewById(ViewIds.ref_head);
        holder.avatarView = (ImageView) view.findViewById(ViewIds.reply_pic);
        holder.nameText = (TextView) view.findViewById(ViewIds.reply_name);
        holder.contentText = (TextView) view.findViewById(ViewIds.et_expandable_text);
        holder.avatarImage = (ImageView) view.findViewById(ViewIds.iv_icon);
        holder.nicknameText = (TextView) view.findViewById(ViewIds.msg_nickname_txt);
        holder.contentText3 = (EmojiconTextView) view.findViewById(ViewIds.btn_left_text);
        holder.timeTextBottom = (TextView) view.findViewById(ViewIds.btn_left_time_bottom);
        holder.timeTextInline = (TextView) view.findViewById(ViewIds.btn_left_time_right);
        holder.securityIcon = (ImageView) view.findViewById(ViewIds.security_img);
        holder.securityIconBottom = (ImageView) view.findViewById(ViewIds.security_img_bottom);
        holder.attentionIcon = (ImageView) view.findViewById(ViewIds.atten_msg_img);
        holder.markIcon = (ImageView) view.findViewById(ViewIds.mimoTypeIV);
        holder.bubbleLayout = (RelativeLayout) view.findViewById(ViewIds.btn_left_text_long_click_id);
        holder.botLoadingImage = (ImageView) view.findViewById(ViewIds.waiting_img);
        holder.translateText = (TextView) view.findViewById(ViewIds.content_translate_txt);
        holder.translateLayout = view.findViewById(ViewIds.content_translate_layout);
        holder.retryTranslateText = (TextView) view.findViewById(ViewIds.translate_retry);
        holder.translateFailText = (TextView) view.findViewById(ViewIds.content_translate_error_txt);
        holder.translateFailLayout = view.findViewById(ViewIds.content_translate_error_layout);
        view.setTag(holder);
        return holder;
    }

    // Shows the bubble background only while the reference header is visible
    private void updateLeftBubbleForReference(View refHeadView, View bubbleView, ImageView imageView, int[] size) {
        // Applies the same settings as applyLeftBubbleBackground and also sizes the reference
        // header, but never lays out the time view.
        if (refHeadView.getVisibility() == View.VISIBLE) {
            setViewWidth(refHeadView, size);
            if (!AppFlavor.supportsThemeMode()) {
                bubbleView.setBackgroundResource(DrawableIds.message_left_white_bg);
            }
            bubbleView.setPadding(context.getResources().getDimensionPixelOffset(DimenRes.recv_bubble_padding_left2),
                    bubbleView.getPaddingTop(), bubbleView.getPaddingRight(), bubbleView.getPaddingBottom());
            if (imageView instanceof RoundImageView) {
                ((RoundImageView) imageView).setMCornerType(1);
            }
        } else {
            // setBackgroundColor(0) leaves a transparent color background in place, whereas
            // clearLeftBubbleBackground removes the background entirely.
            bubbleView.setBackgroundColor(0);
            bubbleView.setPadding(0, bubbleView.getPaddingTop(), bubbleView.getPaddingRight(), bubbleView.getPaddingBottom());
            if (imageView instanceof RoundImageView) {
                ((RoundImageView) imageView).setMCornerType(AppFlavor.supportsThemeMode() ? 1 : 2);
            }
        }
    }

    // Icon of the mimo talk channel, -1 when the channel is unknown
    private int getMimoTalkIconRes(ChatMessage message) {
        // A null chat type also yields -1, because the constant strings are the receivers of
        // equals. -1 is not a resource id, so it has to be tested before being used as one.
        String mimoTalkChatType = message.getMimoTalkChatType();
        if ("mimo_wechat".equals(mimoTalkChatType)) {
            return DrawableIds.ic_msg_wechat;
        }
        if ("mimo_sms".equals(mimoTalkChatType)) {
            return DrawableIds.ic_msg_sms;
        }
        if ("mimo_email".equals(mimoTalkChatType)) {
            return DrawableIds.ic_msg_email;
        }
        if ("mimo_thuraya".equals(mimoTalkChatType)) {
            return DrawableIds.ic_msg__thuraya;
        }
        if ("mimo_bd".equals(mimoTalkChatType)) {
            return DrawableIds.ic_msg_big_dipper;
        }
        if ("mimo_whatsapp".equals(mimoTalkChatType)) {
            return DrawableIds.ic_msg_whatsapp;
        }
        return -1;
    }

    /**
     * Plain text rows take time and security icon from the bottom variants (btn_left_time_bottom,
     * security_img_bottom) and bind no reference header, unlike the left text holder.
     */
    private LeftMimoHolder createLeftPlainTextHolder(View view, int viewType) {
        LeftMimoHolder holder = new LeftMimoHolder(view, viewType);
        holder.iconImage = (ImageView) view.findViewById(ViewIds.iv_icon);
        holder.nicknameText = (TextView) view.findViewById(ViewIds.msg_nickname_txt);
        holder.descText = (TextView) view.findViewById(ViewIds.btn_left_text);
        holder.sourceText = (TextView) view.findViewById(ViewIds.btn_left_time_bottom);
        holder.securityBottomImage = (ImageView) view.findViewById(ViewIds.security_img_bottom);
        view.setTag(holder);
        return holder;
    }

    /**
     * A null holder is ignored silently, and a holder without a select icon logs and is ignored.
     * In theme mode the icon's parent also carries the selected state, which relies on that parent
     * being a View. The unselected drawable is the same in both flavors; only the selected one
     * differs.
     */
    private void updateSelectIcon(MessageViewHolder holder, boolean selected) {
        if (holder == null) {
            return;
        }
        if (holder.selectIcon == null) {
            Log.w("MessageListAdapter", "mvh select icon is null:" + holder);
            return;
        }
        if (selected) {
            if (AppFlavor.supportsThemeMode()) {
                ((View) holder.selectIcon.getParent()).setSelected(true);
            }
            holder.selectIcon.setImageResource(AppFlavor.supportsThemeMode() ? DrawableIds.content_checkbox_focused : DrawableIds.ic_user_selected);
        } else {
            if (AppFlavor.supportsThemeMode()) {
                ((View) holder.selectIcon.getParent()).setSelected(false);
            }
            holder.selectIcon.setImageResource(DrawableIds.ic_user_unselect);
        }
    }

    private Bitmap getPlaceholderBitmap() {
        return GlideImageManager.getInstance().getPlaceHolderImg(context);
    }

    /**
     * The nickname comes from msg_nickname_video, not the msg_nickname_txt that the other holders
     * use.
     */
    private LeftVideoHolder createLeftVideoHolder(View view, int viewType) {
        LeftVideoHolder holder = new LeftVideoHolder(view, viewType);
        holder.contentView = view.findViewById(ViewIds.ref_head);
        holder.avatarView = (ImageView) view.findViewById(ViewIds.reply_pic);
        holder.nameText = (TextView) view.findViewById(ViewIds.reply_name);
        holder.contentText = (TextView) view.findViewById(ViewIds.et_expandable_text);
        holder.layout = view.findViewById(ViewIds.layout_left_video_bg);
        holder.titleText = (TextView) view.findViewById(ViewIds.msg_nickname_video);
        holder.iconImage = (ImageView) view.findViewById(ViewIds.iv_icon);
        holder.bgView = (ImageView) view.findViewById(ViewIds.iv_left_video_thumb);
        holder.foregroundView = (ImageView) view.findViewById(ViewIds.security_img);
        holder.attentionImage = (ImageView) view.findViewById(ViewIds.atten_msg_img);
        holder.amountText = (TextView) view.findViewById(ViewIds.btn_left_time);
        holder.checkIcon = (ImageView) view.findViewById(ViewIds.unread_videomsg_img);
        holder.readStatusText = (TextView) view.findViewById(ViewIds.only_read_status);
        view.setTag(holder);
        return holder;
    }

    /**
     * Right-side bubble: padding changes on the right edge instead of the left, corner type is 1,
     * and the top margin switches to send_bubble_margin_top. The margin is only applied when the
     * bubble sits in a LinearLayout; under any other parent it keeps its current margin.
     */
    private void applyRightBubbleBackground(ImageView imageView, View bubbleView, int[] size, View timeView, boolean showTime) {
        if (imageView instanceof RoundImageView) {
            ((RoundImageView) imageView).setMCornerType(1);
        }
        bubbleView.setPadding(bubbleView.getPaddingLeft(), bubbleView.getPaddingTop(),
                context.getResources().getDimensionPixelOffset(DimenRes.send_bubble_padding_right2), bubbleView.getPaddingBottom());
        if (!AppFlavor.supportsThemeMode()) {
            bubbleView.setBackgroundResource(DrawableIds.message_right_green_bg);
        }
        ViewGroup.LayoutParams layoutParams = bubbleView.getLayoutParams();
        if (layoutParams instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) layoutParams).topMargin = context.getResources()
                    .getDimensionPixelOffset(DimenRes.send_bubble_margin_top);
        }
        layoutTimeRelative(timeView, size, true, imageView, showTime, true);
    }

    /**
     * With a group set, the name is resolved through the group member whose name matches the
     * user's. With no group, or a null user, it falls back to getUserDisplayNameWithOrg, which
     * receives the user as is, null included.
     */
    private SpannableString getUserDisplayName(User user) {
        if (group != null && user != null) {
            return SpannableString.valueOf(UserDisplayNames.getUserDisplayNameWithGroupProhibit(group.getMemberByName(user.getName()),
                    group));
        }
        return UserDisplayNames.getUserDisplayNameWithOrg(user);
    }

    private VoteMessageHolder createVoteHolder(View view, int viewType) {
        VoteMessageHolder holder = new VoteMessageHolder(view, viewType);
        holder.contentView = view.findViewById(ViewIds.ref_head);
        holder.avatarView = (ImageView) view.findViewById(ViewIds.reply_pic);
        holder.nameText = (TextView) view.findViewById(ViewIds.reply_name);
        holder.contentText = (TextView) view.findViewById(ViewIds.et_expandable_text);
        holder.avatar = (ImageView) view.findViewById(ViewIds.iv_icon);
        holder.securityImage = (ImageView) view.findViewById(ViewIds.security_img);
        holder.attentionImage = (ImageView) view.findViewById(ViewIds.atten_msg_img);
        holder.nickName = (TextView) view.findViewById(ViewIds.msg_nickname_txt);
        holder.contentText2 = (TextView) view.findViewById(ViewIds.tv_vote_subject);
        holder.subText = (TextView) view.findViewById(ViewIds.tv_vote_op1);
        holder.extraText = (TextView) view.findViewById(ViewIds.tv_vote_op2);
        holder.timestamp = (TextView) view.findViewById(ViewIds.timestamp_txt);
        holder.cardView = view.findViewById(ViewIds.card_view);
        view.setTag(holder);
        return holder;
    }

    /**
     * Cleared right bubble: corner type is 3 outside theme mode (the left side uses 2), right
     * padding is zero, there is no background, and the margin is send_bubble_margin_top2. Again
     * the margin only applies under LinearLayout params.
     */
    private void clearRightBubbleBackground(ImageView imageView, View bubbleView, int[] size, View timeView, boolean showTime) {
        if (imageView instanceof RoundImageView) {
            ((RoundImageView) imageView).setMCornerType(AppFlavor.supportsThemeMode() ? 1 : 3);
        }
        bubbleView.setPadding(bubbleView.getPaddingLeft(), bubbleView.getPaddingTop(), 0, bubbleView.getPaddingBottom());
        bubbleView.setBackgroundResource(0);
        ViewGroup.LayoutParams layoutParams = bubbleView.getLayoutParams();
        if (layoutParams instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) layoutParams).topMargin = context.getResources()
                    .getDimensionPixelOffset(DimenRes.send_bubble_margin_top2);
        }
        layoutTimeRelative(timeView, size, false, imageView, showTime, true);
    }

    /**
     * Unlike the left audio drawable, this loads a new instance on every call, and
     * placeholderDrawable keeps only the most recent one. Bounds are set to the minimum size so
     * the drawable can be drawn without further sizing.
     */
    private Drawable getRightAudioDrawable() {
        Drawable drawable = context.getResources().getDrawable(DrawableIds.audio_play_anim_right);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        placeholderDrawable = drawable;
        return drawable;
    }

    private ImageDlpHolder createRightAudioHolder(View view, int viewType) {
        ImageDlpHolder holder = new ImageDlpHolder(view, viewType);
        holder.contentView = view.findViewById(ViewIds.ref_head);
        holder.avatarView = (ImageView) view.findViewById(ViewIds.reply_pic);
        holder.nameText = (TextView) view.findViewById(ViewIds.reply_name);
        holder.contentText = (TextView) view.findViewById(ViewIds.et_expandable_text);
        holder.audioLayout = (RelativeLayout) view.findViewById(ViewIds.rl_right_audio);
        holder.iconImage = (ImageView) view.findViewById(ViewIds.iv_icon);
        holder.receiptsText = (TextView) view.findViewById(ViewIds.receipts_txt);
        holder.audioText = (TextView) view.findViewById(ViewIds.btn_right_audio);
        holder.sentFailedImage = (ImageView) view.findViewById(ViewIds.sent_failed_img);
        holder.sendingProgressImage = (ImageView) view.findViewById(ViewIds.sending_progress_img);
        holder.securityImage = (ImageView) view.findViewById(ViewIds.security_img);
        holder.attentionImage = (ImageView) view.findViewById(ViewIds.atten_msg_img);
        holder.timeText = (TextView) view.findViewById(ViewIds.btn_right_time);
        holder.receiptsIcon = (ImageView) view.findViewById(ViewIds.receipts_icon);
        view.setTag(holder);
        return holder;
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

        } else if (holder instanceof VideoMessageViewHolder) {
            // As with images, only upload events change the percent text.
            if (!AttachProgressEvent.UPLOAD.equals(value.value)) {
                return;
            }
            if (value.progress == 100) {
                ((VideoMessageViewHolder) holder).progressText.setVisibility(View.GONE);
            } else {
                ((VideoMessageViewHolder) holder).progressText.setVisibility(View.VISIBLE);
                ((VideoMessageViewHolder) holder).progressText.setText(ResourceUtils.getString(context, StringRes.default_percent, value.progress));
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
        View contentView2 = chatHolder.imageBgView;
        RelativeLayout contentLayout = chatHolder.contentLayout;
        LinearLayout timeLayout = chatHolder.actionLayout;
        //图片消息是否有气泡
        boolean withBubble = contentView2222.getVisibility() == View.VISIBLE;
        //图片太小了。
        boolean isSmallImgMsg = isImageTooSmall(msg);
        // Non-short-circuit or. A small image is laid out as if it had a bubble even when the
        // bubble view is hidden.
        boolean containsBubble = withBubble | isSmallImgMsg;
        layoutMediaView(contentView2222, contentView2, contentLayout, contentView, timeLayout, params2, true, containsBubble, isSmallImgMsg);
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
    private void bindCardType(IMMessage.CardInfo cardInfo, TextView circleContent, TextView txtShareID) {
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

    private void bindSenderName(ChatMessage data, User user, TextView titleText) {
        // getFrom() must be non-null. The name is hidden when the sender equals the conversation
        // target or the chat is "unstable"; otherwise the user's display name is shown.
        if (data.getFrom().equals(data.getWith()) || "unstable".equals(data.getChatType())) {
            titleText.setVisibility(View.GONE);
        } else {
            titleText.setText(getUserDisplayName(user));
            titleText.setVisibility(View.VISIBLE);
        }
    }

    private void applyTopicSpans(SpannableString spannableString, TextView textView, ChatMessage data) {
        String chatType = data.getChatType();
        // && binds tighter than ||, so the assistant check only narrows "single" chats. Channel,
        // bot and unstable chats never get topic highlighting, whoever the peer is.
        if ("channel".equals(chatType) || "bot".equals(chatType) || "unstable".equals(chatType) || "single".equals(chatType) && AkeyChatUtils.isAKeyAssistant(data.getWith())) {
            //不需要高亮topic
        } else {
            // In selection mode no span is added, so the topic shows neither its color nor its tap
            // handling while messages are being picked.
            if (isSelectMode()) {
                return;
            }
            String topic = AKTopic.findTopic(data.getContent());
            if (topic != null) {
                final AKTopic ktopic = MessageManager.getInstance().getTopic(topic, data.getWith());
                if (ktopic != null) {
                    // this.topic is the adapter's AKTopic field, not the local String of the same
                    // name. The tap span is added only when the adapter has no topic set; the
                    // color span is added either way.
                    if (this.topic == null) {
                        TopicClickSpan topicOnTouch = new TopicClickSpan(ktopic, activity, data.getChatType());
                        // Both spans run from index 0 to topic.length(), so they cover the leading
                        // characters of the string. For example, a 4-character topic covers
                        // indices 0 to 3.
                        spannableString.setSpan(topicOnTouch, 0, topic.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//拦截click事件
                    }
                    int color;
                    // The Resources.getColor overload that takes a Theme exists only from API 23;
                    // older devices need the single-argument form.
                    if (Build.VERSION.SDK_INT >= 23) {
                        color = activity.getContext().getResources().getColor(ColorIds.topic_color, null);
                    } else {
                        color = activity.getContext().getResources().getColor(ColorIds.topic_color);
                    }
                    spannableString.setSpan(new ForegroundColorSpan(color), 0, topic.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//显示颜色
                    // A TextView passes taps to clickable spans only when a movement method like
                    // this one is set. It is set whenever a topic is found, even if no tap span
                    // was added.
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                }
            }
        }
    }

    /**
     * Each branch resets what the other one sets, because holders are reused across messages and
     * across selection mode changes.
     */
    private void bindArticleMessage(ChatMessage data, MultiArticleHolder holder) {
        holder.articleView.inflateArticles(data);
        if (isSelectMode()) {
            holder.articleView.setOnLongClickListener(null);
            holder.articleView.setLongClickable(false);
            updateSelectIcon(holder, isSelected(data));
            // The message goes on the same view that receives selectClickListener.
            holder.rootLayout.setTag(data);
            holder.articleView.clearListener();
            holder.selectLayout.setVisibility(View.VISIBLE);
            holder.rootLayout.setOnClickListener(selectClickListener);
        } else {
            holder.rootLayout.setOnClickListener(null);
            holder.rootLayout.setClickable(false);
            holder.selectLayout.setVisibility(View.GONE);
            holder.rootLayout.setSelected(false);
            // With no long-click listener set, the article view keeps whatever listener an earlier
            // bind gave it. Only selection mode explicitly clears it.
            if (this.longClickListener3 != null) {
                holder.articleView.setOnLongClickListener(longClickListener3);
            }
            holder.articleView.setListener();
        }
    }

    private void bindCardInfoMessage(ChatMessage data, CardHolder holder) {
        final User sender = getSenderUser(data);
        bindSenderName(data, sender, holder.nicknameText);
        updateSecurityIcons(data, holder.securityImg, holder.attenImg);
        bindCardInfo(data, holder.cardTypeText, holder.avatarImg, holder.nickNameText, holder.akeyIdText);
        // The avatar flag is true only when the context is a ChatActivity or a
        // NewUnStableChatActivity.
        bindAvatar(holder.iconView, sender, ChatActivity.class.isInstance(context) || NewUnStableChatActivity.class.isInstance(context), holder);
        // Long.parseLong throws NumberFormatException when the timestamp is null or not a plain
        // decimal number, and that aborts the whole bind.
        holder.timestampText.setText(TimeUtils.getHM(Long.parseLong(data.getTimestamp())));
        holder.cardView.setTag(data);
        if (isSelectMode()) {
            clearBubbleListeners(holder.cardView, holder.iconView);
        } else {
            if (this.longClickListener3 != null) {
                holder.cardView.setOnLongClickListener(this.longClickListener3);
            }
            if (this.cardClickListener3 != null) {
                holder.cardView.setOnClickListener(this.cardClickListener3);
                // The same MessageClickListener serves as both the click listener and the touch listener
                // on the card view.
                holder.cardView.setOnTouchListener(this.cardClickListener3);
            }
            if (this.avatarLongClickListener != null) {
                holder.iconView.setOnLongClickListener(avatarLongClickListener);
            }
        }
    }

    private void bindCardInfo(ChatMessage data, TextView cardType, ImageView avatarImg, TextView nickname, TextView akeyIdView) {
        final IMMessage.CardInfo cardinfo = data.getCardInfo();
        // INVISIBLE keeps the id's space in the layout; bindCardType may show it again.
        akeyIdView.setVisibility(View.INVISIBLE);
        if (cardinfo != null) {
            // An empty nickname leaves the text as it was, so a reused view can keep the previous
            // card's name.
            if (!ResourceUtils2.isEmptyString(cardinfo.nickname)) {
                nickname.setText(cardinfo.nickname);
            }
            bindCardType(cardinfo, cardType, akeyIdView);
        }
        // This is called even when the card info is null, so bindCardAvatar must accept null.
        bindCardAvatar(cardinfo, avatarImg);
    }

    /**
     * dividerView is the clickable part in normal mode. In selection mode its listeners are
     * cleared and the root layout takes clicks instead.
     */
    private void bindLinkMessage(ChatMessage data, SingleArticleHolder holder) {
        bindArticleInfo(data, holder.titleText, holder.articleImage, holder.abstractText);
        holder.itemLayout.setTag(data);
        if (isSelectMode()) {
            updateSelectIcon(holder, isSelected(data));
            holder.itemLayout.setOnLongClickListener(null);
            holder.itemLayout.setLongClickable(false);
            holder.itemLayout.setOnClickListener(null);
            holder.itemLayout.setClickable(false);
            holder.rootLayout.setOnClickListener(selectClickListener);
            holder.rootLayout.setTag(data);
            holder.selectLayout.setVisibility(View.VISIBLE);
        } else {
            holder.selectLayout.setVisibility(View.GONE);
            holder.rootLayout.setSelected(false);
            holder.rootLayout.setOnClickListener(null);
            holder.rootLayout.setClickable(false);
            if (this.longClickListener3 != null) {
                holder.itemLayout.setOnLongClickListener(longClickListener3);
            }
            if (articleClickListener != null) {
                holder.itemLayout.setOnClickListener(articleClickListener);
            }
        }
    }

    private void bindSingleArticleMessage(ChatMessage data, CardMessageHolder holder) {
        final User sender = getSenderUser(data);
        bindSenderName(data, sender, holder.nicknameText);
        updateSecurityIcons(data, holder.securityImage, holder.attentionImage);
        bindArticleInfo(data, holder.titleText, holder.singleArticleImage, holder.abstractText);
        bindAvatar(holder.avatarIcon, sender, ChatActivity.class.isInstance(context) || NewUnStableChatActivity.class.isInstance(context), holder);
        holder.timestampText.setText(TimeUtils.getHM(Long.parseLong(data.getTimestamp())));
        holder.singleArticleLayout.setTag(data);
        // In selection mode clearBubbleListeners takes over the layout and the avatar, and none of
        // the normal listeners are attached.
        if (isSelectMode()) {
            clearBubbleListeners(holder.singleArticleLayout, holder.avatarIcon);
        } else {
            if (this.longClickListener3 != null) {
                holder.singleArticleLayout.setOnLongClickListener(this.longClickListener3);
            }
            if (articleClickListener != null) {
                holder.singleArticleLayout.setOnClickListener(articleClickListener);
                holder.singleArticleLayout.setOnTouchListener(articleClickListener);
            }
            if (this.avatarLongClickListener != null) {
                holder.avatarIcon.setOnLongClickListener(avatarLongClickListener);
            }
        }
    }

    /**
     * The same icon is passed as both the normal and the white target. The white call runs second,
     * so isWhite decides which image the icon ends up with. The conversation target comes from the
     * caller, not the message.
     */
    private void setReceiptStatusForSelfAndUpdate(TextView receiptsText, ImageView receiptIcon, ChatMessage data, String with, boolean isWhite) {
        updateReceiptStatus(receiptsText, receiptIcon, receiptIcon, data, with, isWhite);
    }

    /**
     * The read-only text shows only for an attachment marked read-only. A missing attachment hides
     * it.
     */
    private void setReadOnlyVisibility(TextView receiptsText, ChatMessage data) {
        if (data.getAttachment() != null && data.getAttachment().isReadOnly()) {
            receiptsText.setVisibility(View.VISIBLE);
        } else {
            receiptsText.setVisibility(View.GONE);
        }
    }

    /**
     * Any of the views may be null and is then skipped. mimoType is emptied rather than hidden,
     * and mimoTypeText also loses its click listener.
     */
    private void hideViews(View securityImg, View iconImg, TextView mimoType, TextView mimoTypeText) {
        if (securityImg != null)
            securityImg.setVisibility(View.GONE);
        if (iconImg != null)
            iconImg.setVisibility(View.GONE);
        if (mimoTypeText != null) {
            mimoTypeText.setVisibility(View.GONE);
            mimoTypeText.setOnClickListener(null);
        }
        if (mimoType != null)
            mimoType.setText("");
    }

    /**
     * Same as above, but the message's own getWith() is the conversation target.
     */
    private void setReceiptStatusForSelf(TextView receiptsText, ImageView receiptsIcon, ChatMessage data, boolean isWhite) {
        updateReceiptStatus(receiptsText, receiptsIcon, receiptsIcon, data, data.getWith(), isWhite);
    }

    /**
     * Checked in order: single-chat receipts when the privacy switch is on, then group receipts,
     * otherwise the text is hidden. Icons here only get images or are set GONE; this method never
     * makes them VISIBLE.
     */
    private void updateReceiptStatus(TextView receiptsText, ImageView receiptIcon, ImageView receiptIconWhite, ChatMessage data, String with, boolean isWhite) {
        ChatMessage cm = data;
        if (AppConfigManager.getInstance().getPrivacyShowSwitch() && isSingleMessageVisible(chatType, with)) {
            receiptsText.setVisibility(View.VISIBLE);
            // A destroyed message shows the remote-destroy text unless its read status is already
            // "remote_destory_status", which has its own branch below.
            if (("on_destroy".equals(cm.getStatus()) && !"remote_destory_status".equals(cm.getReadStatus()))) {
                receiptsText.setText(ResourceUtils.getString(context, StringRes.on_remote_destroy));
            } else if (("peer_received".equals(cm.getReadStatus()))) {
                // For a private message in an "unstable" chat nothing changes, so a reused view
                // keeps the text and icons it showed before.
                if (!"unstable".equals(cm.getChatType()) || !cm.ispPrivacy()) {
                    receiptsText.setText(ResourceUtils.getString(context, StringRes.recv_receipts));
                    receiptIcon.setImageResource(DrawableIds.unread_single);
                    receiptIconWhite.setImageResource(isWhite ? DrawableIds.unread_single_white : DrawableIds.unread_single);
                }
            } else if ("peer_read".equals(cm.getReadStatus())) {
                receiptsText.setText(ResourceUtils.getString(context, StringRes.read_receipts));
                receiptIcon.setImageResource(DrawableIds.read_single);
                receiptIconWhite.setImageResource(isWhite ? DrawableIds.read_single_white : DrawableIds.read_single);
            } else if ("peer_destroyed".equals(cm.getReadStatus())) {
                receiptsText.setText(ResourceUtils.getString(context, StringRes.destroy_receipts));
            } else if ("remote_destory_status".equals(cm.getReadStatus())) {
                receiptsText.setText(ResourceUtils.getString(context, StringRes.remote_destroy_status));
            } else {
                receiptsText.setText(ResourceUtils.getString(context, StringRes.sent_receipts));
                receiptIcon.setVisibility(View.GONE);
                receiptIconWhite.setVisibility(View.GONE);
            }
        } else if (ReceiptHelper.isShowGroupReceipt(chatType, with)) {
            receiptsText.setVisibility(View.VISIBLE);
            String readStatus = cm.getReadStatus();
            if ("on_destroy".equals(cm.getStatus())) {
                if ("someone_remote_destroyed".equals(readStatus)) {
                    receiptsText.setText(ResourceUtils.getString(context, StringRes.someone_destroy));
                } else if ("all_remote_destroyed".equals(readStatus)) {
                    receiptsText.setText(ResourceUtils.getString(context, StringRes.all_destroy));
                } else {
                    receiptsText.setText(ResourceUtils.getString(context, StringRes.all_undestroy));
                }
            } else if ("read".equals(readStatus) || "unread".equals(readStatus)) {
                receiptsText.setText(ResourceUtils.getString(context, StringRes.all_unread));
                receiptIcon.setImageResource(DrawableIds.unread_group);
                receiptIconWhite.setImageResource(isWhite ? DrawableIds.unread_group_white : DrawableIds.unread_group);
            } else if ("someone_read".equals(readStatus)) {
                receiptsText.setText(ResourceUtils.getString(context, StringRes.someone_read));
                receiptIcon.setImageResource(DrawableIds.some_read_group);
                receiptIconWhite.setImageResource(isWhite ? DrawableIds.some_read_group_white : DrawableIds.some_read_group);
            } else if ("all_read".equals(readStatus)) {
                receiptsText.setText(ResourceUtils.getString(context, StringRes.all_read));
                receiptIcon.setImageResource(DrawableIds.all_read_group);
                receiptIconWhite.setImageResource(isWhite ? DrawableIds.all_read_group_white : DrawableIds.all_read_group);
            } else {
                receiptsText.setText(ResourceUtils.getString(context, StringRes.someone_read));
                receiptIcon.setImageResource(DrawableIds.some_read_group);
                receiptIconWhite.setImageResource(isWhite ? DrawableIds.some_read_group_white : DrawableIds.some_read_group);
            }
            // The message is stored as the tag only in the group-receipt case.
            receiptsText.setTag(cm);
        } else {
            receiptsText.setVisibility(View.GONE);
        }
    }

    /**
     * Each create method looks up views by id and stores the holder as the view's tag. An id
     * missing from the inflated layout leaves that field null.
     */
    private FileViewHolder createFileViewHolder2(View convertView, int layoutType) {
        FileViewHolder holder = new FileViewHolder(convertView, layoutType);
        holder.iconImage = (ImageView) convertView.findViewById(ViewIds.iv_icon);
        holder.rightText = (TextView) convertView.findViewById(ViewIds.btn_right_text);
        holder.bottomTimeText = (TextView)convertView.findViewById(ViewIds.btn_right_time_bottom);
        holder.securityBottomImage = (ImageView)convertView.findViewById(ViewIds.security_img_bottom);
        convertView.setTag(holder);
        return holder;
    }

    private GroupNoticeHolder createRightTextViewHolder(View convertView, int layoutType) {
        GroupNoticeHolder holder = new GroupNoticeHolder(convertView, layoutType);
        holder.contentView = convertView.findViewById(ViewIds.ref_head);
        holder.avatarView = (ImageView) convertView.findViewById(ViewIds.reply_pic);
        holder.nameText = (TextView) convertView.findViewById(ViewIds.reply_name);
        holder.contentText = (TextView) convertView.findViewById(ViewIds.et_expandable_text);
        holder.iconView = (ImageView) convertView.findViewById(ViewIds.iv_icon);
        holder.receiptsText = (TextView) convertView.findViewById(ViewIds.receipts_txt);
        holder.mimoSenderText = (TextView) convertView.findViewById(ViewIds.mimoSenderTV);
        // This cast throws ClassCastException unless the layout's view with this id is an
        // EmojiconTextView.
        holder.rightText = (EmojiconTextView) convertView.findViewById(ViewIds.btn_right_text);
        holder.sentFailedImage = (ImageView) convertView.findViewById(ViewIds.sent_failed_img);
        holder.sendingProgressImage = (ImageView) convertView.findViewById(ViewIds.sending_progress_img);
        holder.securityBottomImage = (ImageView) convertView.findViewById(ViewIds.security_img_bottom);
        holder.securityImage = (ImageView) convertView.findViewById(ViewIds.security_img);
        holder.attentionImage = (ImageView) convertView.findViewById(ViewIds.atten_msg_img);
        holder.mimoTypeImage = (ImageView) convertView.findViewById(ViewIds.mimoTypeIV);
        holder.rightTimeText = (TextView) convertView.findViewById(ViewIds.btn_right_time_right);
        holder.bottomTimeText = (TextView) convertView.findViewById(ViewIds.btn_right_time_bottom);
        holder.longClickLayout = (RelativeLayout) convertView.findViewById(ViewIds.btn_right_text_long_click_id);
        holder.aiTagLayout = (LinearLayout) convertView.findViewById(ViewIds.ai_tag);
        holder.receiptsIconRight = convertView.findViewById(ViewIds.receipts_icon_right);
        holder.receiptsIconBottom = convertView.findViewById(ViewIds.receipts_icon_bottom);
        holder.translateText = convertView.findViewById(ViewIds.content_translate_txt);
        holder.translateLayout = convertView.findViewById(ViewIds.content_translate_layout);
        convertView.setTag(holder);
        return holder;
    }

    private TextOnlyHolder createTimeViewHolder(View convertView, int layoutType) {
        TextOnlyHolder holder = new TextOnlyHolder(convertView, layoutType);
        holder.timeText = (TextView) convertView.findViewById(ViewIds.time);
        convertView.setTag(holder);
        return holder;
    }

    private TextTipHolder createTimeTipViewHolder(View convertView, int layoutType) {
        TextTipHolder holder = new TextTipHolder(convertView, layoutType);
        holder.timeText = (TextView) convertView.findViewById(ViewIds.tv_time_tip);
        convertView.setTag(holder);
        return holder;
    }

    private VideoMessageViewHolder createRightVideoViewHolder(View convertView, int layoutType) {
        VideoMessageViewHolder holder = new VideoMessageViewHolder(convertView, layoutType);
        holder.contentView = convertView.findViewById(ViewIds.ref_head);
        holder.avatarView = (ImageView) convertView.findViewById(ViewIds.reply_pic);
        holder.nameText = (TextView) convertView.findViewById(ViewIds.reply_name);
        holder.contentText = (TextView) convertView.findViewById(ViewIds.et_expandable_text);
        holder.videoBgView = convertView.findViewById(ViewIds.layout_right_video_bg);
        holder.avatarIcon = (ImageView) convertView.findViewById(ViewIds.iv_icon);
        holder.receiptsText = (TextView) convertView.findViewById(ViewIds.receipts_txt);
        holder.videoThumbImage = (ImageView) convertView.findViewById(ViewIds.iv_right_video_thumb);
        holder.sentFailedImage = (ImageView) convertView.findViewById(ViewIds.sent_failed_img);
        holder.sendingProgressImage = (ImageView) convertView.findViewById(ViewIds.sending_progress_img);
        holder.progressText = (TextView) convertView.findViewById(ViewIds.progress_txt);
        holder.securityImage = (ImageView) convertView.findViewById(ViewIds.security_img);
        holder.attenIcon = (ImageView) convertView.findViewById(ViewIds.atten_msg_img);
        holder.timeText = (TextView) convertView.findViewById(ViewIds.btn_right_time);
        holder.readStatusText = (TextView) convertView.findViewById(ViewIds.only_read_status);
        holder.receiptsIcon = (ImageView) convertView.findViewById(ViewIds.receipts_icon);
        convertView.setTag(holder);
        return holder;
    }

    private ImageMessageViewHolder createRightImageViewHolder(View convertView, int layoutType) {
        ImageMessageViewHolder holder = new ImageMessageViewHolder(convertView, layoutType);
        holder.contentView = convertView.findViewById(ViewIds.ref_head);
        holder.avatarView = (ImageView) convertView.findViewById(ViewIds.reply_pic);
        holder.nameText = (TextView) convertView.findViewById(ViewIds.reply_name);
        holder.contentText = (TextView) convertView.findViewById(ViewIds.et_expandable_text);
        holder.imageBgView = convertView.findViewById(ViewIds.layout_right_image_bg);
        holder.avatarIcon = (ImageView) convertView.findViewById(ViewIds.iv_icon);
        holder.receiptsText = (TextView) convertView.findViewById(ViewIds.receipts_txt);
        holder.contentImage = (ImageView) convertView.findViewById(ViewIds.iv_right_image_thumb);
        // Field names and ids differ here: retryIcon holds sent_failed_img, cancelIcon holds
        // sending_progress_img and failedIcon holds security_img. Any code using these fields gets
        // those views.
        holder.retryIcon = (ImageView) convertView.findViewById(ViewIds.sent_failed_img);
        holder.cancelIcon = (ImageView) convertView.findViewById(ViewIds.sending_progress_img);
        holder.failedIcon = (ImageView) convertView.findViewById(ViewIds.security_img);
        holder.progressText = (TextView) convertView.findViewById(ViewIds.progress_txt);
        holder.timeText = (TextView) convertView.findViewById(ViewIds.btn_right_time);
        holder.attenIcon = (ImageView) convertView.findViewById(ViewIds.atten_msg_img);
        holder.actionLayout = (LinearLayout) convertView.findViewById(ViewIds.ll_msg_time);
        holder.contentLayout = (RelativeLayout) convertView.findViewById(ViewIds.rl_img_root);
        // timeView holds only_read_status; the message time is in timeText (btn_right_time).
        holder.timeView = (TextView) convertView.findViewById(ViewIds.only_read_status);
        holder.receiptsIcon = (ImageView) convertView.findViewById(ViewIds.receipts_icon);
        convertView.setTag(holder);
        return holder;
    }

    private TipsHolder createTipsHolder(View itemView, int viewType) {
        TipsHolder holder = new TipsHolder(itemView, viewType);
        holder.hintText = (TextView) itemView.findViewById(ViewIds.tv_tips);
        if (AppFlavor.supportsThemeMode()) {
            holder.hintText.setBackgroundResource(DrawableIds.bonchat_tips_bg);
        }
        // post runs the layout adjustment later on the UI thread, not during holder creation,
        // after the tips text has had a chance to be laid out.
        holder.hintText.post(() -> adjustTipsBackground(holder));
        itemView.setTag(holder);
        return holder;
    }

    private void bindCardMessage(ChatMessage message, ReviewMessageHolder holder) {
        User user = getSenderUser(message);
        bindSenderName(message, user, holder.senderNameText);
        updateSecurityIcons(message, holder.sentFailedIcon, holder.securityIcon);
        bindReviewInfo(message, holder.reviewOption1Text,
                holder.reviewSubjectText,
                holder.descText);
        // The avatar flag is true only when the adapter's context is one of the two chat
        // activities.
        bindAvatar(holder.avatar, user, NewUnStableChatActivity.class.isInstance(context) ||
                ChatActivity.class.isInstance(context), holder);
        // The timestamp must be a decimal string. Long.parseLong throws NumberFormatException on
        // null or non-numeric text.
        holder.timeText.setText(TimeUtils.getHM(Long.parseLong(message.getTimestamp())));
        holder.cardLayout.setTag(message);
        // In select mode the card and avatar go to clearBubbleListeners instead of getting their normal
        // listeners.
        if (isSelectMode()) {
            clearBubbleListeners(holder.cardLayout, holder.avatar);
        } else {
            if (longClickListener3 != null) {
                holder.cardLayout.setOnLongClickListener(longClickListener3);
            }
            if (articleClickListener2 != null) {
                // One handler serves as both the click and the touch listener on the card.
                holder.cardLayout.setOnClickListener(articleClickListener2);
                holder.cardLayout.setOnTouchListener(articleClickListener2);
            }
            if (avatarLongClickListener != null)
                holder.avatar.setOnLongClickListener(avatarLongClickListener);
        }
    }

    private void bindReplyView(BaseContentHolder holder, ChatMessage entity) {
        //用这个方法清除drawable，内部其实调用的setDrawable,不会采用AttributeSet
        holder.contentText.setCompoundDrawablesRelative(null, null, null, null);
        MessageClickListener listener = null;
        if (entity.getAttachment() != null) {
            String uid = entity.getAttachment().getRefUid();
            String refFrom = entity.getAttachment().getRefSrc();
            String refBody = entity.getAttachment().getRefBody();
            String refType = entity.getAttachment().getRefMsgType();

            // isHide is computed before the emptiness check because updateTranslateView needs it
            // even when the quote block stays hidden.
            boolean isHide = !isRefShowable(entity);

            // The quote block is shown only when uid, source and body are all non-empty; otherwise
            // it is hidden and the translation view is still updated.
            if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(refFrom) && !TextUtils.isEmpty(refBody)) {
                Log.i("MessageListAdapter", "this is reply msg, start show reply view. refUid is:" + uid + "refMsgType is:" + refType + ",needHide:" + isHide);
                holder.contentView.setVisibility(View.VISIBLE);

                // Text quotes keep refBody as plain text; every other type parses it as an
                // Attachment. If that parse returns null, the else branch runs and only card, text
                // and redpocket set a label.
                Attachment attach = "text".equals(refType) ? null : Attachment.loads(refBody);

                if (isHide) {
                    holder.avatarView.setVisibility(View.GONE);
                    // A non-showable quote shows a fixed label and no picture, and listener stays
                    // null so the block gets no click handler below.
                    holder.contentText.setText(ResourceUtils.getString(context, StringRes.lng_replay_quoted_recalled));
                } else {
                    if (attach != null) {
                        if ("video".equals(refType) || "image".equals(refType)) {
                            Log.i("MessageListAdapter", "refMsgType is video or image, show pic.");
                            holder.avatarView.setVisibility(View.VISIBLE);
                            // When the DLP info forbids the source, a placeholder icon and label
                            // replace the thumbnail, but the tap listener is still chosen
                            // afterwards.
                            if (!DlpUtils.showDLPSourceByAttachment(attach.getDLPInfo())) {
                                GlideImageManager.getInstance().displayResourceImage(holder.avatarView, DrawableIds.ic_dlp_message);
                                holder.contentText.setText(ResourceUtils.getString(context, StringRes.dlp_message));
                            } else {
                                AkeyChatUtils.loadChatMessageBitmap(entity, holder.avatarView, getPlaceholderBitmap(), true, true, null);
                                if ("video".equals(refType)) {
                                    holder.contentText.setText(ResourceUtils.getString(context, StringRes.ref_get_a_video));
                                } else if ("image".equals(refType)) {
                                    holder.contentText.setText(ResourceUtils.getString(context, StringRes.ref_get_a_picture));
                                }
                            }
                            if ("video".equals(refType)) {
                                listener = refVideoClickListener;
                            } else {
                                listener = imageReplyClickListener;
                            }

                        } else if ("audio".equals(refType)) {
                            // The audio icon is added at the start of the text; the clearing call
                            // at the top of this method removes it when the holder is rebound for
                            // another type.
                            holder.contentText.setCompoundDrawablesRelative(getLeftAudioDrawable(), null, null, null);
                            holder.contentText.setText(String.format("%s %s", TimeUtils.getAudioDur(attach.getAudioLength()), ResourceUtils.getString(context, StringRes.lng_replay_quoted_audio)));
                            holder.avatarView.setVisibility(View.GONE);
                            listener = audioClickListener;
                        } else if ("file".equals(refType)) {
                            holder.avatarView.setVisibility(View.VISIBLE);
                            if (!DlpUtils.showDLPSourceByAttachment(attach.getDLPInfo())) {
                                GlideImageManager.getInstance().displayResourceImage(holder.avatarView, DrawableIds.ic_dlp_message);
                                holder.contentText.setText(ResourceUtils.getString(context, StringRes.dlp_message));
                            } else {
                                GlideImageManager.getInstance().refreshFileIcon(entity, holder.avatarView, true);
                                holder.contentText.setText(attach.getFilename());
                            }
                            listener = articleBubbleStyle;
                        }
                    } else {
                        Log.i("MessageListAdapter", "refMsgType is card or nickname, not show pic.");
                        holder.avatarView.setVisibility(View.GONE);
                        if ("card".equals(refType)) {
                            holder.contentText.setText(ResourceUtils.getString(context, StringRes.ref_get_a_card));
                        } else if ("muc_vote".equals(refType)) {
                            holder.contentText.setText(ResourceUtils.getString(context, StringRes.ref_get_a_vote));
                        } else if ("text".equals(refType)) {
                            SpannableString span = ExpressionUtils.getExpressionString(context, refBody, 40);
                            holder.contentText.setText(span);
                            // Among quotes without an attachment, only text ones get a click
                            // listener.
                            listener = audioBubbleStyle;
                        } else if ("redpocket".equals(refType)) {
                            holder.contentText.setText(ResourceUtils.getString(context, StringRes.ref_get_red_packet));
                        }
                    }
                }

                if ("single".equals(entity.getChatType())) {
                    String username = AppConfigManager.getInstance().getUsername();
                    Log.debug("MessageListAdapter", "devu is " + username + ",ref " + refFrom);
                    User user;
                    // A quote from this account resolves to getUserMe; otherwise only contacts are
                    // looked up, and for an unknown sender nameText is not set here.
                    if (username.equals(UserManager.getInstance().getUserNameByJid(refFrom))) {
                        user = UserManager.getInstance().getUserMe();
                    } else {
                        user = UserManager.getInstance().getUserIncontacters(refFrom);
                    }
                    if (null != user) {
                        holder.nameText.setText(user.getDisplayName());
                    } else {
                        Log.debug("MessageListAdapter", "devu is null," + refFrom);
                    }
                } else if ("group".equals(entity.getChatType())) {
                    // Group chats read the member from the group field, so it must be set before
                    // binding a group message.
                    if (group.getMemberByJID(refFrom) != null) {
                        GroupUser groupUser = group.getMemberByJID(refFrom);
                        if (groupUser != null) {
                            holder.nameText.setText(groupUser.getDisplayName());
                        }
                    }
                } else if ("feedback".equals(entity.getChatType())) {
                    String username = AppConfigManager.getInstance().getUsername();
                    Log.debug("MessageListAdapter", "devu is " + username + ",ref " + refFrom);
                    User user = null;
                    String name = "";
                    if (username.equals(UserManager.getInstance().getUserNameByJid(refFrom))) {
                        user = UserManager.getInstance().getUserMe();
                    } else if (refFrom.startsWith("operator")) {
                        user = UserManager.getInstance().loadFeedBackUser();
                    }
                    if (null != user) {
                        name = user.getDisplayName();
                    } else {
                        AKSessionBean session = SessionManager.getInstance().getFeedbackSessionMap().get(UserManager.getFeedBackWithByJid(refFrom));
                        if (session != null && session.getFeedbackSession() != null) {
                            name = session.getFeedbackSession().getNickName();
                        }
                    }
                    // The name is applied when a user was found, even with an empty display name,
                    // or when the session nickname is non-empty.
                    if (null != user || !TextUtils.isEmpty(name)) {
                        holder.nameText.setText(name);
                    } else {
                        Log.debug("MessageListAdapter", "devu is null," + refFrom);
                    }
                } else {
                    // Unknown chat types clear the name so a recycled holder shows no stale
                    // sender.
                    holder.nameText.setText(null);
                    Log.w("MessageListAdapter", "ChatTape is error!");
                }
            } else {
                holder.contentView.setVisibility(View.GONE);
            }
            updateTranslateView(holder, isHide, uid, refType, entity);
        } else {
            holder.contentView.setVisibility(View.GONE);
            updateTranslateView(holder, true, null, null, null);
        }

        // In select mode the quote block loses its handlers and the check area carries the message
        // for selectClickListener; the translate listener is bound with null.
        if (isSelectMode()) {
            holder.contentView.setOnLongClickListener(null);
            holder.contentView.setLongClickable(false);
            holder.contentView.setOnClickListener(null);
            holder.selectButton.setOnClickListener(selectClickListener);
            holder.selectLayout.setVisibility(View.VISIBLE);
            holder.selectButton.setTag(entity);
            updateSelectIcon(holder, isSelected(entity));
            bindTranslateListener(holder, entity, null);
        } else {
            holder.selectLayout.setVisibility(View.GONE);
            // Outside select mode the check state is reset, since the holder may come from a row
            // that was selected.
            holder.rootLayout.setSelected(false);
            holder.selectButton.setOnClickListener(null);
            holder.selectButton.setClickable(false);
            if (longClickListener != null) {
                // The tag is set next to each listener because the handler reads the message from
                // the view it was attached to.
                holder.contentView.setTag(entity);
                holder.contentView.setOnLongClickListener(longClickListener);
            }
            if (listener != null) {
                holder.contentView.setTag(entity);
                holder.contentView.setOnClickListener(listener);
            } else {
                // Cleared explicitly so a recycled holder does not keep the previous quote's
                // handler.
                holder.contentView.setOnClickListener(null);
            }
            bindTranslateListener(holder, entity, listener);
        }
    }

    private void bindArticleMessage(ChatMessage message, final ArticleMessageHolder holder) {
        User user = getSenderUser(message);
        bindSenderName(message, user, holder.senderNameText);
        updateSecurityIcons(message, holder.sentFailedIcon, holder.securityIcon);
        bindArticleContent(
                message, holder.detailText,
                holder.imageView, holder.quoteText,
                holder.abstractText, holder.titleText);
        bindAvatar(holder.avatar, user, NewUnStableChatActivity.class.isInstance(context)
                || ChatActivity.class.isInstance(context), holder);
        // The same timestamp rule applies as in bindCardMessage.
        holder.timeText.setText(TimeUtils.getHM(Long.parseLong(message.getTimestamp())));
        holder.bubble.setTag(message);
        // In select mode, long presses on the bubble and avatar are removed. Normal mode
        // reattaches them only when the listener fields are set.
        if (isSelectMode()) {
            holder.bubble.setOnLongClickListener(null);
            holder.bubble.setLongClickable(false);
            holder.avatar.setOnLongClickListener(null);
            holder.avatar.setLongClickable(false);
        } else {
            holder.abstractText.setEnabled(true);
            holder.abstractText.setClickable(true);
            if (longClickListener3 != null) {
                holder.bubble.setOnLongClickListener(longClickListener3);
            }

            if (avatarLongClickListener != null) {
                holder.avatar.setOnLongClickListener(avatarLongClickListener);
            }
        }
    }

    private MultiArticleHolder createMultiArticleHolder(View itemView, int viewType) {
        MultiArticleHolder holder = new MultiArticleHolder(itemView, viewType);
        holder.articleView = (ArticleMultiView) itemView.findViewById(ViewIds.amv_id);
        // The listeners are read once, when the holder is created. Assigning the fields later does
        // not reach holders that already exist.
        holder.articleView.setArticleClickListener(articleClickListener);
        holder.articleView.setArticleLongClickListener(longClickListener3);
        itemView.setTag(holder);
        return holder;
    }

    private void bindRedPacketMessage(final ChatMessage message, ReceivedRedPacketHolder holder, User sender){

        // The default background is set before anything else. This keeps a recycled row from
        // showing a previous theme, and rows with a null body or a failed theme fetch keep the
        // default.
        GlideImageManager.getInstance().displayImage("", DrawableIds.ic_default_red_packet_message, holder.redPackageBg);
        User sendUser = getSenderUser(message);
        RedPacketMessageBody redPacketMessageBody = message.getRedPacketMessageBody();
        if (redPacketMessageBody == null)
            return;
        holder.redPackageTitle.setText(redPacketMessageBody.getTitle());

        // Theme ids are converted to strings because the message carries its theme id as a String.
        // An empty theme list means every message triggers a fetch.
        List<RedPacketTheme> list = RedPacketManager.getRedPackageThemeList();
        List<String> themeIdList = new ArrayList<>();
        for (RedPacketTheme item:
             list) {
            themeIdList.add(item.getId()+"");
        }
        // 本地没有该主题时先拉取最新的主题列表再绑定
        if (!themeIdList.contains(redPacketMessageBody.getThemeid())){
            // The theme list is fetched asynchronously and binding happens in the callback. On
            // error, nothing beyond the default background and the title is bound.
            WealedgerProvider.getWealedgerAPI().getPocketTheme()
                    .compose(RxTransformers.applyObservableAsync())
                    .subscribe(new ThemeCallback() {
                        @Override
                        protected void onHandleError(String resultMessage) {
                            super.onHandleError(resultMessage);
                            Log.i(TAG,"wealeder load theme failed msg is "+resultMessage);
                        }

                        protected void handleThemeData(PocketThemeData model) {
                            List<RedPacketTheme> list = RedPacketManager.getRedPackageThemeList();
                            // The list returned by getRedPackageThemeList is cleared and refilled
                            // in place with the fetched themes before binding.
                            list.clear();
                            list.addAll(model.getData());
                            bindRedPacket(message,holder,"","",sendUser,redPacketMessageBody,list);
                            Log.i(TAG,"wealeder load new theme  success");
                        }

                        @Override
                        protected void onHandleSuccess(ApiResponse response) {
                            // The success response is cast to PocketThemeData. Any other response
                            // type throws ClassCastException.
                            handleThemeData((PocketThemeData) response);
                        }
                    });
        }else {
            bindRedPacket(message,holder,"","",sendUser,redPacketMessageBody,list);
        }
    }

    private SingleArticleHolder createSingleArticleHolder(View itemView, int viewType) {
        SingleArticleHolder holder = new SingleArticleHolder(itemView, viewType);
        holder.articleImage = (ImageView) itemView.findViewById(ViewIds.iv_single_article_img);
        holder.titleText = (TextView) itemView.findViewById(ViewIds.tv_single_title);
        holder.viewAllText = (TextView) itemView.findViewById(ViewIds.tv_view_all);
        holder.abstractText = (TextView) itemView.findViewById(ViewIds.tv_single_abstract);
        holder.itemLayout = itemView;
        itemView.setTag(holder);
        return holder;
    }

    private ReceivedRedPacketHolder createReceivedRedPacketHolder(View itemView, int viewType) {
        ReceivedRedPacketHolder holder = new ReceivedRedPacketHolder(itemView, viewType);
        holder.icon = (ImageView) itemView.findViewById(ViewIds.iv_icon);
        holder.redPackageBg = (ImageView) itemView.findViewById(ViewIds.iv_receive_red_package_bg);
        holder.redPackageForeground = (ImageView) itemView.findViewById(ViewIds.iv_receive_red_package_foreground);
        holder.redPackageTitle = (TextView) itemView.findViewById(ViewIds.tv_red_package_title);
        // The ref fields inherited from BaseContentHolder are filled here so the holder can be
        // passed to bindReplyView, which uses them without null checks.
        holder.contentView = itemView.findViewById(ViewIds.ref_head);
        holder.avatarView = (ImageView) itemView.findViewById(ViewIds.reply_pic);
        holder.nameText = (TextView) itemView.findViewById(ViewIds.reply_name);
        holder.contentText = (TextView) itemView.findViewById(ViewIds.et_expandable_text);
        holder.icon = (ImageView) itemView.findViewById(ViewIds.iv_icon);
        holder.receiptsText = (TextView) itemView.findViewById(ViewIds.receipts_txt);
        holder.sentFailedIcon = (ImageView) itemView.findViewById(ViewIds.sent_failed_img);
        holder.sendingProgressIcon = (ImageView) itemView.findViewById(ViewIds.sending_progress_img);
        holder.securityIcon = (ImageView) itemView.findViewById(ViewIds.security_img);
        holder.redPackageLayout = itemView.findViewById(ViewIds.ll_red_package);
        holder.nicknameText = (TextView) itemView.findViewById(ViewIds.msg_nickname);
        holder.whiteBackground = (RelativeLayout) itemView.findViewById(ViewIds.rl_white_bg);
        itemView.setTag(holder);
        return holder;
    }

    private SentRedPacketHolder createSentRedPacketHolder(View itemView, int viewType) {
        SentRedPacketHolder holder = new SentRedPacketHolder(itemView, viewType);
        holder.icon = (ImageView) itemView.findViewById(ViewIds.iv_icon);
        holder.redPackageBg = (ImageView) itemView.findViewById(ViewIds.iv_send_red_package_bg);
        holder.redPackageForeground = (ImageView) itemView.findViewById(ViewIds.iv_send_red_package_foreground);
        holder.redPackageTitle = (TextView) itemView.findViewById(ViewIds.tv_red_package_title);
        holder.contentView = itemView.findViewById(ViewIds.ref_head);
        holder.avatarView = (ImageView) itemView.findViewById(ViewIds.reply_pic);
        holder.nameText = (TextView) itemView.findViewById(ViewIds.reply_name);
        holder.contentText = (TextView) itemView.findViewById(ViewIds.et_expandable_text);
        holder.icon = (ImageView) itemView.findViewById(ViewIds.iv_icon);
        holder.receiptsText = (TextView) itemView.findViewById(ViewIds.receipts_txt);
        holder.sentFailedIcon = (ImageView) itemView.findViewById(ViewIds.sent_failed_img);
        holder.sendingProgressIcon = (ImageView) itemView.findViewById(ViewIds.sending_progress_img);
        holder.securityIcon = (ImageView) itemView.findViewById(ViewIds.security_img);
        holder.redPackageLayout = itemView.findViewById(ViewIds.ll_red_package);
        // Unlike the received holder, the sent one has no nickname view and uses the green
        // background view.
        holder.greenBackground = (RelativeLayout) itemView.findViewById(ViewIds.rl_green_bg);
        itemView.setTag(holder);
        return holder;
    }

  /**
   * Binds a shared-item message: sender name, share preview, avatar and time, then the click
   * listeners unless select mode is on.
   */
  private void bindImageMessage(ChatMessage message, ImageMessageViewHolder2 holder) {
    User sender = getSenderUser(message);
    bindSenderName(message, sender, holder.nickName);
    // The tag is set before the select-mode return, so the message is attached to the layout in
    // both modes.
    holder.articleLayout.setTag(message);
    updateSecurityIcons(message, holder.securityImage, holder.attenIcon);
    bindShareInfo(message, holder.captionText, holder.articleImage, holder.abstractText, holder.appNameText,
        holder.appLogoImage);
    // The avatar flag is true when the adapter's context is either chat activity.
    bindAvatar(holder.avatar, sender,
        NewUnStableChatActivity.class.isInstance(this.context) || ChatActivity.class.isInstance(this.context), holder);
    // The timestamp must be a decimal string of milliseconds. A null or non-numeric value makes
    // Long.parseLong throw NumberFormatException.
    holder.timestamp.setText(TimeUtils.getHM(Long.parseLong(message.getTimestamp())));
    // In select mode only the selection look is applied, and the listeners below are not attached
    // for this bind.
    if (isSelectMode()) {
      clearBubbleListeners(holder.articleLayout, holder.avatar);
      return;
    }
    if (this.longClickListener3 != null) {
      holder.articleLayout.setOnLongClickListener(this.longClickListener3);
    }
    if (this.audioPlayClickListener != null) {
      holder.articleLayout.setOnClickListener(this.audioPlayClickListener);
      holder.articleLayout.setOnTouchListener(this.audioPlayClickListener);
    }
    if (this.avatarLongClickListener != null) {
      holder.avatar.setOnLongClickListener(this.avatarLongClickListener);
    }
  }

  /**
   * Looks up the article layout's child views once and keeps them in the holder. The holder is
   * stored as the view's tag so it can be found from the view.
   */
  private ArticleMessageViewHolder createArticleViewHolder(View view,
      int type) {
    ArticleMessageViewHolder vh = new ArticleMessageViewHolder(view, type);

    vh.contentView = view.findViewById(ViewIds.ref_head);
    vh.avatarView = (ImageView) view.findViewById(ViewIds.reply_pic);
    vh.nameText = (TextView) view.findViewById(ViewIds.reply_name);

    vh.contentText = (TextView) view.findViewById(ViewIds.et_expandable_text);

    vh.avatar = (ImageView) view.findViewById(ViewIds.iv_icon);
    vh.receiptsText = (TextView) view.findViewById(ViewIds.receipts_txt);
    vh.sentFailedIcon = (ImageView) view.findViewById(ViewIds.sent_failed_img);
    vh.sendingProgressIcon = (ImageView) view.findViewById(ViewIds.sending_progress_img);
    vh.securityIcon = (ImageView) view.findViewById(ViewIds.security_img);
    vh.attenIcon = (ImageView) view.findViewById(ViewIds.atten_msg_img);
    vh.articleImage = (ImageView) view.findViewById(ViewIds.article_img);
    vh.articleTitleText = (TextView) view.findViewById(ViewIds.article_title);
    vh.articleUrlText = (TextView) view.findViewById(ViewIds.article_url);
    vh.articleFromText = (TextView) view.findViewById(ViewIds.article_from);
    vh.articleDescText = (TextView) view.findViewById(ViewIds.article_desc);
    vh.timestampText = (TextView) view.findViewById(ViewIds.timestamp_txt);
    vh.articleView = view.findViewById(ViewIds.article_view);

    view.setTag(vh);
    return vh;
  }

  /**
   * Binds a message whose body is filled by bindVoteInfo into three text views, then the listeners
   * unless select mode is on.
   */
  private void bindTextMessage(ChatMessage message, VoteMessageHolder holder) {
    User sender = getSenderUser(message);
    bindSenderName(message, sender, holder.nickName);
    updateSecurityIcons(message, holder.securityImage, holder.attentionImage);
    bindVoteInfo(message, holder.contentText2, holder.subText, holder.extraText);
    bindAvatar(holder.avatar, sender,
        NewUnStableChatActivity.class.isInstance(this.context) || ChatActivity.class.isInstance(this.context), holder);
    // The timestamp must be a decimal string of milliseconds. A null or non-numeric value makes
    // Long.parseLong throw NumberFormatException.
    holder.timestamp.setText(TimeUtils.getHM(Long.parseLong(message.getTimestamp())));
    // The tag is set before the select-mode return, so the message is attached to the card in both
    // modes.
    holder.cardView.setTag(message);
    // In select mode only the selection look is applied, and the listeners below are not attached
    // for this bind.
    if (isSelectMode()) {
      clearBubbleListeners(holder.cardView, holder.avatar);
      return;
    }
    if (this.longClickListener3 != null) {
      holder.cardView.setOnLongClickListener(this.longClickListener3);
    }
    if (this.callClickListener != null) {
      holder.cardView.setOnClickListener(this.callClickListener);
      holder.cardView.setOnTouchListener(this.callClickListener);
    }
    if (this.avatarLongClickListener != null) {
      holder.avatar.setOnLongClickListener(this.avatarLongClickListener);
    }
  }

  /**
   * Looks up the card layout's child views once and keeps them in the holder. The holder is stored
   * as the view's tag.
   */
  private CardMessageViewHolder createCardViewHolder(View view, int type) {
    CardMessageViewHolder vh = new CardMessageViewHolder(view, type);

    vh.contentView = view.findViewById(ViewIds.ref_head);
    vh.avatarView = (ImageView) view.findViewById(ViewIds.reply_pic);
    vh.nameText = (TextView) view.findViewById(ViewIds.reply_name);

    vh.contentText = (TextView) view.findViewById(ViewIds.et_expandable_text);

    vh.avatarIcon = (ImageView) view.findViewById(ViewIds.iv_icon);
    vh.receiptsText = (TextView) view.findViewById(ViewIds.receipts_txt);
    vh.sentFailedIcon = (ImageView) view.findViewById(ViewIds.sent_failed_img);
    vh.sendingProgressIcon = (ImageView) view.findViewById(ViewIds.sending_progress_img);
    vh.securityIcon = (ImageView) view.findViewById(ViewIds.security_img);
    vh.attenIcon = (ImageView) view.findViewById(ViewIds.atten_msg_img);
    vh.avatarImage = (ImageView) view.findViewById(ViewIds.avatar_imgview);
    vh.nickNameText = (TextView) view.findViewById(ViewIds.nick_name_txt);
    vh.cardTypeText = (TextView) view.findViewById(ViewIds.card_type_txt);
    vh.akeyIdText = (TextView) view.findViewById(ViewIds.akey_id_txt);
    vh.timestampText = (TextView) view.findViewById(ViewIds.timestamp_txt);
    vh.cardView = view.findViewById(ViewIds.card_view);
    vh.receiptsIcon = (ImageView) view.findViewById(ViewIds.receipts_icon);

    view.setTag(vh);
    return vh;
  }

  /**
   * Fills the article preview. Without an attachment it returns at once and leaves every view as
   * an earlier bind set it.
   */
  private void bindArticleContent(ChatMessage message, TextView titleText, ImageView imgView, TextView descriptionText, TextView urlText, TextView sourceText) {
    Attachment attachment = message.getAttachment();
    if (attachment == null) {
      return;
    }
    String url = attachment.getArticleContentUrl();
    // With an article URL, the URL and its source label are shown. Otherwise the message content
    // goes in the URL view and the source view is not touched.
    if (!ResourceUtils2.isEmptyString(url)) {
      urlText.setText(url);
      sourceText.setText(getSourceLabel(url));
    } else {
      urlText.setText(message.getContent());
    }
    if (!isSelectMode()) {
      // Mask 1 is Linkify.WEB_URLS, so only web addresses become links, and only outside select
      // mode.
      Linkify.addLinks(urlText, 1);
      urlText.setClickable(true);
      urlText.setLongClickable(true);
      urlText.setEnabled(true);
    } else {
      urlText.setOnClickListener(null);
      urlText.setClickable(false);
      urlText.setOnLongClickListener(null);
      urlText.setLongClickable(false);
      urlText.setEnabled(false);
    }
    String title = attachment.getArticleTitle();
    if (!ResourceUtils2.isEmptyString(title)) {
      titleText.setText(title);
      titleText.setVisibility(View.VISIBLE);
    } else {
      titleText.setVisibility(View.GONE);
    }
    // An empty description leaves the view's current text in place.
    if (!ResourceUtils2.isEmptyString(attachment.getArticleDescription())) {
      descriptionText.setText(attachment.getArticleDescription());
    }
    // The title image is loaded through Glide with the application context, so the request follows
    // the application lifecycle, not the activity's. The same resource serves as placeholder and
    // error image.
    if (!ResourceUtils2.isEmptyString(attachment.getArticleTitleImg())) {
      imgView.setVisibility(View.VISIBLE);
      RequestOptions options = new RequestOptions();
      options.diskCacheStrategy(DiskCacheStrategy.ALL);
      options.error(ColorIds.image_loading);
      options.placeholder(ColorIds.image_loading);
      RequestManager request = Glide.with(AppContextHolder.get());
      request.load(attachment.getArticleTitleImg()).apply(options).into(imgView);
    } else {
      imgView.setVisibility(View.GONE);
    }
  }

  /**
   * Looks up the review layout's child views, subject and two options included, and stores the
   * holder as the view's tag.
   */
  private ImageViewHolder createReviewViewHolder(View view, int type) {
    ImageViewHolder vh = new ImageViewHolder(view, type);

    vh.contentView = view.findViewById(ViewIds.ref_head);
    vh.avatarView = (ImageView) view.findViewById(ViewIds.reply_pic);
    vh.nameText = (TextView) view.findViewById(ViewIds.reply_name);

    vh.contentText = (TextView) view.findViewById(ViewIds.et_expandable_text);

    vh.avatar = (ImageView) view.findViewById(ViewIds.iv_icon);
    vh.receiptsText = (TextView) view.findViewById(ViewIds.receipts_txt);
    vh.sentFailedIcon = (ImageView) view.findViewById(ViewIds.sent_failed_img);
    vh.sendingProgressIcon = (ImageView) view.findViewById(ViewIds.sending_progress_img);
    vh.securityIcon = (ImageView) view.findViewById(ViewIds.security_img);
    vh.attenIcon = (ImageView) view.findViewById(ViewIds.atten_msg_img);
    vh.reviewSubjectText = (TextView) view.findViewById(ViewIds.tv_review_subject);
    vh.reviewOption1Text = (TextView) view.findViewById(ViewIds.tv_review_op1);
    vh.reviewOption2Text = (TextView) view.findViewById(ViewIds.tv_review_op2);
    vh.timestampText = (TextView) view.findViewById(ViewIds.timestamp_txt);
    vh.reviewView = view.findViewById(ViewIds.review_view);
    vh.receiptsIcon = (ImageView) view.findViewById(ViewIds.receipts_icon);

    view.setTag(vh);
    return vh;
  }

  /**
   * Fills the review subject and up to two option names. Nothing is changed when the message has
   * no review info.
   */
  private void bindReviewInfo(ChatMessage message, TextView subjectText, TextView option1Text, TextView option2Text) {
    Akeychat.MucReviewMessageInfo reviewMessage = message.getmReviewInfo();
    if (reviewMessage != null) {
      subjectText.setText(reviewMessage.getSubject());
      float textWidth = subjectText.getPaint().measureText(reviewMessage.getSubject());
      // The available width is the body width for the message direction minus 90dp converted to
      // pixels. Only a dir equal to "recv_message" uses the receive width; any other value, null
      // included, uses the send width.
      float maxContentWidth = "recv_message".equals(message.getDir())
          ? context.getResources().getDimension(DimenRes.recv_review_vote_body_width) - DensityUtils.dip2px(90.0f)
          : context.getResources().getDimension(DimenRes.send_review_vote_body_width) - DensityUtils.dip2px(90.0f);
      // number of lines the subject takes; fewer lines leave room for more options
      int lineNum = (int) Math.ceil((textWidth + 0.5f) / maxContentWidth);
      if (reviewMessage.getAttachmentListCount() > 0) {
        int i = 0;
        for (Akeychat.AttachmentInfo opInfo : reviewMessage.getAttachmentListList()) {
          // Only the first two attachments are used, in list order. The loop breaks once both
          // option views have been filled.
          if (i < 2) {
            if (i == 0) {
              option1Text.setText(opInfo.getAttachmentName());
            } else {
              option2Text.setText(opInfo.getAttachmentName());
            }
            i++;
          } else {
            break;
          }
        }
      }
      // One line leaves room for both options, two lines for one, and three or more for none.
      if (lineNum <= 1) {
        option1Text.setVisibility(View.VISIBLE);
        option2Text.setVisibility(View.VISIBLE);
      } else if (lineNum <= 2) {
        option1Text.setVisibility(View.VISIBLE);
        option2Text.setVisibility(View.GONE);
      } else {
        option1Text.setVisibility(View.GONE);
        option2Text.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Looks up the single-article layout's child views and stores the AudioViewHolder as the view's
   * tag.
   */
  private AudioViewHolder createSingleArticleViewHolder(View view, int type) {
    AudioViewHolder vh = new AudioViewHolder(view, type);

    vh.contentView = view.findViewById(ViewIds.ref_head);
    vh.avatarView = (ImageView) view.findViewById(ViewIds.reply_pic);
    vh.nameText = (TextView) view.findViewById(ViewIds.reply_name);

    vh.contentText = (TextView) view.findViewById(ViewIds.et_expandable_text);

    vh.avatar = (ImageView) view.findViewById(ViewIds.iv_icon);
    vh.receiptsText = (TextView) view.findViewById(ViewIds.receipts_txt);
    vh.sentFailedIcon = (ImageView) view.findViewById(ViewIds.sent_failed_img);
    vh.sendingProgressIcon = (ImageView) view.findViewById(ViewIds.sending_progress_img);
    vh.securityIcon = (ImageView) view.findViewById(ViewIds.security_img);
    vh.attenIcon = (ImageView) view.findViewById(ViewIds.atten_msg_img);

    vh.singleArticleImage = (ImageView) view.findViewById(ViewIds.iv_single_article_img);
    vh.titleText = (TextView) view.findViewById(ViewIds.tv_title);
    vh.abstractText = (TextView) view.findViewById(ViewIds.tv_abstract);
    vh.timestampText = (TextView) view.findViewById(ViewIds.timestamp_txt);
    vh.appNameText = (TextView) view.findViewById(ViewIds.tv_app_name);
    vh.appLogoImage = (ImageView) view.findViewById(ViewIds.iv_app_logo);
    vh.singleArticleLayout = view.findViewById(ViewIds.single_article_layout);
    vh.receiptsIcon = (ImageView) view.findViewById(ViewIds.receipts_icon);

    view.setTag(vh);
    return vh;
  }

  /**
   * Binds an article message: group delivery status, security icons, avatar, preview and time,
   * then the listeners unless select mode is on.
   */
  private void bindArticleMessage(ChatMessage message, ArticleMessageViewHolder holder, User sender) {

    // Article messages use the group delivery status. Card messages use bindSingleStatus, which
    // also takes the receipts icon.
    bindGroupStatus(message, holder.sendingProgressIcon, holder.sentFailedIcon, holder.receiptsText);

    updateSecurityIcons(message, holder.securityIcon, holder.attenIcon);

    // Here the avatar flag is true only when the context is a NewUnStableChatActivity.
    bindAvatar(holder.avatar, sender, NewUnStableChatActivity.class.isInstance(this.context), holder);

    bindArticleContent(message, holder.articleTitleText, holder.articleImage,
        holder.articleDescText, holder.articleUrlText, holder.articleFromText);
    // The timestamp must be a decimal string of milliseconds. A null or non-numeric value makes
    // Long.parseLong throw NumberFormatException.
    holder.timestampText.setText(TimeUtils.getHM(Long.parseLong(message.getTimestamp())));
    holder.receiptsText.setTag(message);
    holder.sentFailedIcon.setTag(message);
    holder.articleView.setTag(message);

    // Select mode hands the three tagged views to clearViewListeners instead of attaching the
    // click listeners below.
    if (isSelectMode()) {
      clearViewListeners(holder.articleView, holder.receiptsText, holder.sentFailedIcon);
    } else {
      // Each MessageClickListener is registered as both the click and the touch listener of the same view.
      if (this.contentClickListener != null) {
        holder.receiptsText.setOnClickListener(this.contentClickListener);
        holder.receiptsText.setOnTouchListener(this.contentClickListener);
      }
      if (this.longClickListener3 != null) {
        holder.articleView.setOnLongClickListener(this.longClickListener3);
      }
    }
  }

  /**
   * Looks up the vote layout's child views, subject and two options included, and stores the
   * holder as the view's tag.
   */
  private FileMessageHolder2 createVoteViewHolder(View view, int type) {
    FileMessageHolder2 vh = new FileMessageHolder2(view, type);

    vh.contentView = view.findViewById(ViewIds.ref_head);
    vh.avatarView = (ImageView) view.findViewById(ViewIds.reply_pic);
    vh.nameText = (TextView) view.findViewById(ViewIds.reply_name);

    vh.contentText = (TextView) view.findViewById(ViewIds.et_expandable_text);

    vh.avatar = (ImageView) view.findViewById(ViewIds.iv_icon);
    vh.receiptsText = (TextView) view.findViewById(ViewIds.receipts_txt);
    vh.sentFailedIcon = (ImageView) view.findViewById(ViewIds.sent_failed_img);
    vh.sendingProgressIcon = (ImageView) view.findViewById(ViewIds.sending_progress_img);
    vh.securityIcon = (ImageView) view.findViewById(ViewIds.security_img);
    vh.attenIcon = (ImageView) view.findViewById(ViewIds.atten_msg_img);
    vh.voteSubjectText = (TextView) view.findViewById(ViewIds.tv_vote_subject);
    vh.voteOption1Text = (TextView) view.findViewById(ViewIds.tv_vote_op1);
    vh.voteOption2Text = (TextView) view.findViewById(ViewIds.tv_vote_op2);
    vh.timestampText = (TextView) view.findViewById(ViewIds.timestamp_txt);
    vh.voteView = view.findViewById(ViewIds.vote_view);
    vh.receiptsIcon = (ImageView) view.findViewById(ViewIds.receipts_icon);

    view.setTag(vh);
    return vh;
  }

  /**
   * Binds a card message: delivery status, security icons, avatar, card details and time, then the
   * listeners unless select mode is on.
   */
  private void bindCardMessage(ChatMessage message, CardMessageViewHolder holder, User sender) {

    bindSingleStatus(message, holder.sendingProgressIcon, holder.sentFailedIcon, holder.receiptsText,
        holder.receiptsIcon);

    updateSecurityIcons(message, holder.securityIcon, holder.attenIcon);

    // Here the avatar flag is true only when the context is a NewUnStableChatActivity.
    bindAvatar(holder.avatarIcon, sender, NewUnStableChatActivity.class.isInstance(this.context), holder);

    bindCardInfo(message, holder.cardTypeText, holder.avatarImage,
            holder.nickNameText, holder.akeyIdText);
    holder.timestampText.setText(TimeUtils.getHM(Long.parseLong(message.getTimestamp())));
    holder.receiptsText.setTag(message);
    holder.sentFailedIcon.setTag(message);
    holder.cardView.setTag(message);

    // Select mode hands the three tagged views to clearViewListeners instead of attaching the
    // click listeners below.
    if (isSelectMode()) {
      clearViewListeners(holder.cardView, holder.receiptsText, holder.sentFailedIcon);
    } else {
      if (this.cardClickListener2 != null) {
        holder.sentFailedIcon.setOnClickListener(this.cardClickListener2);
        holder.sentFailedIcon.setOnTouchListener(this.cardClickListener2);
      }
      if (this.longClickListener3 != null) {
        holder.cardView.setOnLongClickListener(this.longClickListener3);
      }
      if (this.cardClickListener3 != null) {
        holder.cardView.setOnClickListener(this.cardClickListener3);
        holder.cardView.setOnTouchListener(this.cardClickListener3);
      }
      if (this.contentClickListener != null) {
        holder.receiptsText.setOnClickListener(this.contentClickListener);
        holder.receiptsText.setOnTouchListener(this.contentClickListener);
      }
    }
  }

    /**
     * Looks up every child view once and keeps the references in the holder.
     */
    private ArticleViewHolder createArticleViewHolder2(View view, int position) {

        ArticleViewHolder holder = new ArticleViewHolder(view, position);
        //base layout
        holder.contentView = view.findViewById(ViewIds.ref_head);
        holder.avatarView = view.findViewById(ViewIds.reply_pic);
        holder.nameText = view.findViewById(ViewIds.reply_name);
        holder.contentText = view.findViewById(ViewIds.et_expandable_text);

        holder.avatarImage = view.findViewById(ViewIds.iv_icon);
        holder.receiptText = view.findViewById(ViewIds.receipts_txt);
        holder.errorImage = view.findViewById(ViewIds.sent_failed_img);
        holder.progressImage = view.findViewById(ViewIds.sending_progress_img);
        holder.securityImage = view.findViewById(ViewIds.security_img);
        holder.attentionImage = view.findViewById(ViewIds.atten_msg_img);
        holder.articleImage = view.findViewById(ViewIds.iv_single_article_img);
        holder.articleTitleText = view.findViewById(ViewIds.tv_title);
        holder.abstractText = view.findViewById(ViewIds.tv_abstract);
        holder.timestampText = view.findViewById(ViewIds.timestamp_txt);
        holder.articleLayout = view.findViewById(ViewIds.single_article_layout);
        holder.receiptStatusImage = (ImageView) view.findViewById(ViewIds.receipts_icon);

        // The holder is stored as the view's tag so later code can get it back from the view.
        view.setTag(holder);
        return holder;

    }

    /**
     * The theme images and title are bound only when a red-packet body exists; status, avatar,
     * tags and listeners are bound either way.
     */
    private void bindRedPacketMessage(ChatMessage entity, SentRedPacketHolder holder, User fromuser) {

        RedPacketMessageBody body = entity.getRedPacketMessageBody();
        if (body != null) {

            List<RedPacketTheme> themes = RedPacketManager.getRedPackageThemeList();

            String themeId = body.getThemeid();

            String url5 = "";
            String url6 = "";
            // The loop never breaks, so if several themes share the id the last match wins; if
            // none match, both URLs stay as the empty strings set above.
            for (RedPacketTheme theme : themes) {
                // Theme ids are compared as text by prefixing "" to the numeric id, so themeId
                // must be in that decimal string form; a null themeId never matches.
                if (TextUtils.equals("" + theme.getId(), themeId)) {
                    // Status "aparted" or "expried" picks the X6/X7 image pair; any other status,
                    // including null, picks X4/X5.
                    if ("aparted".equals(body.getStatus()) || "expried".equals(body.getStatus())) {
                        url5 = theme.getUrl().getX6();
                        url6 = theme.getUrl().getX7();

                    } else {
                        url5 = theme.getUrl().getX4();
                        url6 = theme.getUrl().getX5();
                    }
                }
            }

            GlideImageManager.getInstance().displayImage(url5,DrawableIds.ic_default_red_packet_message,holder.redPackageBg);
            GlideImageManager.getInstance().displayImage(url6,-1,holder.redPackageForeground);
            holder.redPackageTitle.setText(body.getTitle());
        }

        bindGroupStatus(entity, holder.sendingProgressIcon, holder.sentFailedIcon, holder.receiptsText);

        bindAvatar(holder.icon, fromuser, context instanceof NewUnStableChatActivity, holder);

        // Tags are set before the listeners because the handlers read the message back from the
        // clicked view.
        holder.receiptsText.setTag(entity);
        holder.sentFailedIcon.setTag(entity);

        holder.redPackageLayout.setTag(entity);
        holder.redPackageBg.setTag(entity);
        holder.itemView.setTag(entity);

        // Null listeners are skipped rather than cleared, so in normal mode a view keeps whatever
        // was attached on an earlier bind of the same holder.
        if (isSelectMode()) {
            clearViewListeners(holder.itemView, holder.receiptsText, holder.sentFailedIcon);
        } else {
            if (cardClickListener2 != null) {
                holder.sentFailedIcon.setOnClickListener(cardClickListener2);
                holder.sentFailedIcon.setOnTouchListener(cardClickListener2);
            }

            if (longClickListener3 != null) {
                holder.redPackageLayout.setOnLongClickListener(longClickListener3);
                holder.redPackageBg.setOnLongClickListener(longClickListener3);
            }

            if (redPacketClickListener != null) {
                holder.redPackageLayout.setOnClickListener(redPacketClickListener);
                // Each MessageClickListener is registered as both click and touch listener, so it must
                // implement both interfaces.
                holder.redPackageLayout.setOnTouchListener(redPacketClickListener);
                holder.redPackageBg.setOnClickListener(redPacketClickListener);
                holder.redPackageBg.setOnTouchListener(redPacketClickListener);
                // The whole row also gets the red-packet handler, so a tap anywhere in the item
                // acts on the red packet.
                holder.itemView.setOnClickListener(redPacketClickListener);
                holder.itemView.setOnTouchListener(redPacketClickListener);
            }

            if (contentClickListener != null) {


                holder.receiptsText.setOnClickListener(contentClickListener);
                holder.receiptsText.setOnTouchListener(contentClickListener);
            }

        }

        // The background is set in both branches because holders are recycled; without the
        // explicit null a message with no attachment would keep a previous green bubble.
        if (entity.getAttachment()==null){
            holder.greenBackground.setBackground(null);
        }else {
            Drawable drawable = ContextCompat.getDrawable(context, DrawableIds.message_right_green_bg);
            holder.greenBackground.setBackground(drawable);
        }

    }

    /**
     * Custom bots, found through the user part of from, and feedback messages on a client that is
     * not the feedback master are never treated as single messages; other types defer to
     * isGeneralizedSingleMessage.
     */
    private boolean isSingleMessageVisible(String msgType, String from) {
        if ("bot".equals(msgType)) {
            //判断是否为aiBot，aibot聊天界面不显示
            AKBot bot = BotManager.getSingleton().getBotByName(ResourceUtils2.getUserNameByJid(from));
            Log.debug("MessageListAdapter", "isSingleMessageNotAiBot with is " + from + "," + bot);
            if (null != bot && bot.isCustom) {
                Log.debug("MessageListAdapter", "isSingleMessageNotAiBot false");
                return false;
            }
        } else if ("feedback".equals(msgType) && !AppConfigManager.getInstance().isFeedBackMaster()) {
            return false;
        }
        return ChatMessage.isGeneralizedSingleMessage(msgType);
    }

    /**
     * Too small when either side is below its minimum, e.g. minimums 100x100 and an image of
     * 300x80 gives true. The attachment must be non-null.
     */
    private boolean isImageTooSmall(ChatMessage entity) {
        Log.i("devpng", "MIN_DISPLAY_IMG_WIDTH is " + minDisplayImgWidth + ",MIN_DISPLAY_IMG_HEIGHT is" + minDisplayImgHeight + ",msg width is " + entity.getAttachment().getWidth() + ",msg height is " + entity.getAttachment().getHeight());
        if (minDisplayImgWidth > entity.getAttachment().getWidth()
                || minDisplayImgHeight > entity.getAttachment().getHeight()) {
            return true;
        }
        return false;
    }

    /**
     * Binds status, security icons, avatar and review texts, then the same tag and listener
     * pattern as the other binders.
     */
    private void bindImageMessage(ChatMessage entity, ImageViewHolder holder, User fromuser) {
        bindSingleStatus(entity,
                holder.sendingProgressIcon, holder.sentFailedIcon,
                holder.receiptsText, holder.receiptsIcon);
        updateSecurityIcons(entity, holder.securityIcon, holder.attenIcon);

        bindAvatar(holder.avatar, fromuser, context instanceof NewUnStableChatActivity, holder);
        bindReviewInfo(entity, holder.reviewSubjectText, holder.reviewOption1Text, holder.reviewOption2Text);

        // Long.parseLong throws NumberFormatException when the timestamp is null or not a plain
        // integer string.
        holder.timestampText.setText(TimeUtils.getHM(Long.parseLong(entity.getTimestamp())));

        holder.receiptsText.setTag(entity);
        holder.sentFailedIcon.setTag(entity);
        holder.reviewView.setTag(entity);

        if (isSelectMode()) {
            clearViewListeners(holder.reviewView, holder.receiptsText, holder.sentFailedIcon);
        } else {
            if (cardClickListener2 != null) {
                holder.sentFailedIcon.setOnClickListener(cardClickListener2);
                holder.sentFailedIcon.setOnTouchListener(cardClickListener2);
            }

            if (longClickListener3 != null) {
                holder.reviewView.setOnLongClickListener(longClickListener3);
            }
            if (articleClickListener2 != null) {
                holder.reviewView.setOnClickListener(articleClickListener2);
                holder.reviewView.setOnTouchListener(articleClickListener2);
            }
            if (contentClickListener != null) {

                holder.receiptsText.setOnClickListener(contentClickListener);
                holder.receiptsText.setOnTouchListener(contentClickListener);
            }
        }
    }

    /**
     * Compares index 0 with index 1, so the array needs at least two entries; equal values count,
     * e.g. {200, 200} gives true.
     */
    private boolean isFirstAtLeastSecond(int[] wideAndHeight) {
        return wideAndHeight[0] >= wideAndHeight[1];
    }

    /**
     * Binds share info; a click on the article layout goes to audioPlayClickListener.
     */
    private void bindAudioMessage(ChatMessage entity, AudioViewHolder audioViewHolder, User fromuser) {
        bindSingleStatus(entity,
                audioViewHolder.sendingProgressIcon, audioViewHolder.sentFailedIcon,
                audioViewHolder.receiptsText, audioViewHolder.receiptsIcon);
        updateSecurityIcons(entity, audioViewHolder.securityIcon, audioViewHolder.attenIcon);

        bindAvatar(audioViewHolder.avatar, fromuser, context instanceof NewUnStableChatActivity, audioViewHolder);
        bindShareInfo(entity, audioViewHolder.titleText,
                audioViewHolder.singleArticleImage, audioViewHolder.abstractText, audioViewHolder.appNameText, audioViewHolder.appLogoImage);
        audioViewHolder.timestampText.setText(TimeUtils.getHM(Long.parseLong(entity.getTimestamp())));

        audioViewHolder.receiptsText.setTag(entity);
        audioViewHolder.sentFailedIcon.setTag(entity);
        audioViewHolder.singleArticleLayout.setTag(entity);

        if (isSelectMode()) {
            clearViewListeners(audioViewHolder.singleArticleLayout, audioViewHolder.receiptsText, audioViewHolder.sentFailedIcon);
        } else {
            if (cardClickListener2 != null) {
                audioViewHolder.sentFailedIcon.setOnClickListener(cardClickListener2);
                audioViewHolder.sentFailedIcon.setOnTouchListener(cardClickListener2);
            }

            if (longClickListener3 != null) {
                audioViewHolder.singleArticleLayout.setOnLongClickListener(longClickListener3);
            }

            if (audioPlayClickListener != null) {

                audioViewHolder.singleArticleLayout.setOnClickListener(audioPlayClickListener);
                audioViewHolder.singleArticleLayout.setOnTouchListener(audioPlayClickListener);
            }

            if (contentClickListener != null) {

                audioViewHolder.receiptsText.setOnClickListener(contentClickListener);
                audioViewHolder.receiptsText.setOnTouchListener(contentClickListener);
            }
        }
    }

    /**
     * The position is stored under the message_position tag key so the shared clickListener can
     * read it from the view; nothing happens when no listener is set.
     */
    private void notifyItemClicked(BaseContentHolder holder, View v) {
        if (clickListener != null) {
            v.setTag(ViewIds.message_position, holder.position);
            clickListener.onClick(v);
        }
    }

    /**
     * Binds vote texts; a click on the vote view goes to callClickListener.
     */
    private void bindTextMessage(ChatMessage entity, FileMessageHolder2 messageHolder, User fromUser) {

        bindSingleStatus(entity,
                messageHolder.sendingProgressIcon, messageHolder.sentFailedIcon,
                messageHolder.receiptsText, messageHolder.receiptsIcon);
        updateSecurityIcons(entity, messageHolder.securityIcon, messageHolder.attenIcon);

        bindAvatar(messageHolder.avatar, fromUser, context instanceof NewUnStableChatActivity, messageHolder);
        bindVoteInfo(entity, messageHolder.voteSubjectText, messageHolder.voteOption1Text, messageHolder.voteOption2Text);
        messageHolder.timestampText.setText(TimeUtils.getHM(Long.parseLong(entity.getTimestamp())));

        messageHolder.receiptsText.setTag(entity);
        messageHolder.sentFailedIcon.setTag(entity);
        messageHolder.voteView.setTag(entity);

        if (isSelectMode()) {
            clearViewListeners(messageHolder.voteView, messageHolder.receiptsText, messageHolder.sentFailedIcon);
        } else {
            if (cardClickListener2 != null) {
                messageHolder.sentFailedIcon.setOnClickListener(cardClickListener2);
                messageHolder.sentFailedIcon.setOnTouchListener(cardClickListener2);
            }

            if (longClickListener3 != null) {
                messageHolder.voteView.setOnLongClickListener(longClickListener3);
            }
            if (callClickListener != null) {
                messageHolder.voteView.setOnClickListener(callClickListener);
                messageHolder.voteView.setOnTouchListener(callClickListener);
            }
            if (contentClickListener != null) {

                messageHolder.receiptsText.setOnClickListener(contentClickListener);
                messageHolder.receiptsText.setOnTouchListener(contentClickListener);
            }
        }
    }

    private void updateSecurityIcons(ChatMessage message, ImageView securityImage, ImageView attentionImage) {
        // A null message hides both icons instead of throwing; otherwise each icon follows an
        // exact string match.
        if (message == null) {
            securityImage.setVisibility(View.GONE);
            attentionImage.setVisibility(View.GONE);
            Log.w("MessageListAdapter", "msg is null some err happed,pls fix-br-inflate-s-a");
            return;
        }
        if ("encryption".equals(message.getSecurity())) {
            securityImage.setVisibility(View.VISIBLE);
        } else securityImage.setVisibility(View.GONE);
        if ("attention".equals(message.getmAttention())) {
            attentionImage.setVisibility(View.VISIBLE);
        } else attentionImage.setVisibility(View.GONE);
    }

    private void bindArticleViewHolder(final ChatMessage message, final ArticleViewHolder holder,
                                       final User user) {
        bindSingleStatus(message, holder.progressImage, holder.errorImage, holder.receiptText,
                holder.receiptStatusImage);
        updateSecurityIcons(message, holder.securityImage, holder.attentionImage);
        bindAvatar(holder.avatarImage, user,
                NewUnStableChatActivity.class.isInstance(context), holder);
        bindArticleInfo(message, holder.articleTitleText, holder.articleImage, holder.abstractText);
        // The timestamp must be a numeric string of milliseconds, or parseLong throws and the row
        // fails to bind.
        holder.timestampText.setText(TimeUtils.getHM(Long.parseLong(message.getTimestamp())));
        // Tags are set before the listeners so that a handler can read the message from the
        // clicked view.
        holder.receiptText.setTag(message);
        holder.errorImage.setTag(message);
        holder.articleLayout.setTag(message);
        // In select mode the row's own listeners are removed so taps go to selection instead of
        // opening the article.
        if (isSelectMode()) {
            clearViewListeners(holder.articleLayout, holder.receiptText, holder.errorImage);
        } else {
            if (cardClickListener2 != null) {
                // MessageClickListener is registered as both click and touch listener on the same view.
                holder.errorImage.setOnClickListener(cardClickListener2);
                holder.errorImage.setOnTouchListener(cardClickListener2);
            }
            if (longClickListener3 != null) {
                holder.articleLayout.setOnLongClickListener(longClickListener3);
            }
            if (articleClickListener != null) {
                holder.articleLayout.setOnClickListener(articleClickListener);
                holder.articleLayout.setOnTouchListener(articleClickListener);
            }
            if (selectClickListener != null) {
                holder.receiptText.setOnClickListener(selectClickListener);
                holder.receiptText.setOnTouchListener(selectClickListener);
            }
        }
    }

    private void bindShareInfo(ChatMessage message, TextView giftNameText,
                               ImageView giftIconImage, TextView giftSubTitleText, TextView giftName, ImageView giftIcon) {
        Akeychat.AKWebShare shareInfo;
        shareInfo = message.getShareInfo();
        if (shareInfo != null) {
            giftNameText.setText(shareInfo.getTitle());
            giftSubTitleText.setText(shareInfo.getDescription());
            giftName.setText(shareInfo.getAppName());
            // giftIcon receives the app's small icon and giftIconImage the web logo; a null share
            // info leaves all views unchanged.
            GlideImageManager.getInstance().displayImage(shareInfo.getAppSmallIcon()
                    , ColorIds.image_loading, giftIcon);
            GlideImageManager.getInstance().displayImage(shareInfo.getWebLogoUrl()
                    , ColorIds.image_loading, giftIconImage);
        }
    }

    private void bindArticleInfo(ChatMessage message, TextView articleTitleText, ImageView singleArticleImage,
                                 TextView articleNoteText) {
        // Only the first article is shown. A null or empty list logs and leaves the recycled views
        // as they were.
        ArrayList<IMMessage.ArticleMsgInfo> articleMsgInfos = message.getArticlesInfo();
        if (articleMsgInfos != null && articleMsgInfos.size() >= 1) {
            IMMessage.ArticleMsgInfo articleMsgInfo = articleMsgInfos.get(0);
            if (articleMsgInfo != null) {
                String articleTitle = articleMsgInfo.articleTitle;
                if (!ResourceUtils2.isEmptyString(articleTitle)) {
                    articleTitleText.setText(articleTitle);
                    Paint paint = articleTitleText.getPaint();
                    Rect rect = new Rect();
                    articleTitleText.getLayoutParams();
                    paint.getTextBounds(articleTitle, 0, articleTitle.length(), rect);
                } else {
                    // Empty titles and abstracts are set to "" so text from a recycled row does
                    // not remain.
                    articleTitleText.setText("");
                }
                GlideImageManager.getInstance().displayImage(articleMsgInfo.articleImgKey, ColorIds.image_loading, singleArticleImage);
                String articleNote = articleMsgInfo.articleAbstract;
                if (!ResourceUtils2.isEmptyString(articleNote)) {
                    articleNoteText.setText(articleNote);
                    Paint paint = articleNoteText.getPaint();
                    Rect rect = new Rect();
                    articleNoteText.getLayoutParams();
                    paint.getTextBounds(articleNote, 0, articleNote.length(), rect);
                } else {
                    articleNoteText.setText("");
                }
            }
        } else {
            Log.w("MessageListAdapter", "illegal article msg");
        }
    }

    private static void postEventForView(SaveAttachmentEvent tp, View view) {
        EventBus2.sendEvent(tp);
    }

    private static boolean acceptLinkMatch(CharSequence s, int start, int end) {
        if (start > 3) { // avoid matching xxx://yyy/
            String before = s.toString().substring(0, start);
            if (before.endsWith("://")) {
                return false;
            }
        }
        return true;
    }

    private static void postEventForTouch(SaveAttachmentEvent event, View view) {
        EventBus2.sendEvent(event);
    }

    private boolean onMessageLongPress(int pos, View view) {
        // The position is stored under message_position before the listener runs so it can tell
        // which row was pressed. longClickListener3 must be set here.
        view.setTag(ViewIds.message_position, pos);
        longClickListener3.onLongClick(view);
        // Returning false leaves the long press unconsumed.
        return false;
    }

    private void translateSingleMessage(int pos, View view) {
        Log.i("MessageListAdapter", "translateSingleMsg");
        // The position tag is set before the shared click listener runs. clickListener must be
        // non-null here.
        view.setTag(ViewIds.message_position, pos);
        clickListener.onClick(view);
    }

    private void setMessageText(BaseContentHolder holder, String text) {
        if (holder != null && holder.contentText != null) {
            // Null or empty text clears the view instead of passing to ExpressionUtils.
            if (TextUtils.isEmpty(text)) {
                holder.contentText.setText("");
            } else holder.contentText.setText(ExpressionUtils.getExpressionString(context, text, 40));
        }
    }

    private void bindTranslateListener(BaseContentHolder holder, ChatMessage msg, View.OnClickListener listener) {
        if (holder != null && holder.contentView != null) {
            View translateLayout = holder.contentView.findViewById(ViewIds.replay_content_translate_layout);
            TextView translateTxt = holder.contentView.findViewById(ViewIds.content_translate_txt_view);
            if (translateLayout != null) {
                //当控件被enable时
                if (listener != null && listener == audioBubbleStyle && msg != null) {
                    translateLayout.setTag(msg);
                    translateLayout.setOnClickListener(listener);
                    if (translateTxt != null) {
                        // A selectable TextView handles taps itself, so selection is turned off
                        // here to let the click listener receive them.
                        translateTxt.setTextIsSelectable(false);
                        translateTxt.setTag(msg);
                        translateTxt.setOnClickListener(listener);
                    }
                } else {
                    //当控件不能用时置空所有的点击事件
                    translateLayout.setOnClickListener(null);
                    // Clearing the listener alone does not stop a recycled view from reacting, so
                    // clickable is also reset.
                    translateLayout.setClickable(false);
                    if (translateTxt != null) {
                        translateTxt.setOnClickListener(null);
                        translateTxt.setClickable(false);
                    }
                }
            }
        }
    }

    private void bindVoteInfo(ChatMessage message, TextView review_content_txt, TextView option1, TextView option2) {
        Akeychat.MucVoteMessageInfo voteMessageInfo;
        voteMessageInfo = message.getmVoteInfo();
        if (voteMessageInfo != null) {
            int optionCount = voteMessageInfo.getOptionListCount();
            // The option texts are set only when the vote has that many options, but visibility
            // below depends only on the subject's row count.
            if (optionCount > 0) {
                option1.setText(voteMessageInfo.getOptionList(0));
            }
            if (optionCount > 1) {
                option2.setText(voteMessageInfo.getOptionList(1));
            }
            review_content_txt.setText(voteMessageInfo.getSubject());
            Paint paint = review_content_txt.getPaint();
            float wSubject = paint.measureText(voteMessageInfo.getSubject());
            float recvReviewVoteBodyWidth, sendReviewVoteBodyWidth;
            // Received and sent votes differ only in the body width dimension; the row thresholds
            // are the same for both.
            if ("recv_message".equals(message.getDir())) {
                recvReviewVoteBodyWidth = context.getResources().getDimension(DimenRes.recv_review_vote_body_width);
                int estimateOptionLength = DensityUtils.dip2px(90.0F);
                // rowCount estimates how many lines the subject takes beside the options, with
                // 90dp reserved for an option. At density 3, reserved = 270px. With a 600px body,
                // 330px is left, so a 500px subject gives ceil(500.5 / 330) = 2 rows and only the
                // first option stays visible.
                int rowCount = (int) Math.ceil((wSubject + 0.5f) / (recvReviewVoteBodyWidth - estimateOptionLength));
                if (rowCount <= 1) {
                    option1.setVisibility(View.VISIBLE);
                    option2.setVisibility(View.VISIBLE);
                } else if (rowCount <= 2) {
                    option1.setVisibility(View.VISIBLE);
                    option2.setVisibility(View.GONE);
                } else {
                    option1.setVisibility(View.GONE);
                    option2.setVisibility(View.GONE);
                }
            } else {
                sendReviewVoteBodyWidth = context.getResources().getDimension(DimenRes.send_review_vote_body_width);
                int estimateOptionLength = DensityUtils.dip2px(90.0F);
                int rowCount = (int) Math.ceil((wSubject + 0.5f) / (sendReviewVoteBodyWidth - estimateOptionLength));
                if (rowCount <= 1) {
                    option1.setVisibility(View.VISIBLE);
                    option2.setVisibility(View.VISIBLE);
                } else if (rowCount <= 2) {
                    option1.setVisibility(View.VISIBLE);
                    option2.setVisibility(View.GONE);
                } else {
                    option1.setVisibility(View.GONE);
                    option2.setVisibility(View.GONE);
                }
            }
        }
    }

    private void bindCardAvatar(IMMessage.CardInfo card, ImageView avatarView) {
        if (avatarView != null && card != null) {
            // Default icons are used only when the card has no avatar URL. Single, channel and bot
            // cards return here. A group card gets the default icon and still falls through to
            // displayAvatar, as do unknown card types.
            if (ResourceUtils2.isEmptyString(card.avatarUrl)) {
                if ("single".equals(card.cardType)) {
                    // A missing user or a gender other than "Female" or "Male" picks a default
                    // icon instead of failing.
                    User u = UserManager.getInstance().getUserInfoByName(card.name, false, false);
                    if (u == null) avatarView.setImageResource(GlideImageManager.getInstance().getMaleDefaultIcon());
                    else if ("Female".equals(u.getGender())) avatarView.setImageResource(GlideImageManager.getInstance().getFemaleDefaultIcon());
                    else if ("Male".equals(u.getGender())) avatarView.setImageResource(GlideImageManager.getInstance().getMaleDefaultIcon());
                    else avatarView.setImageResource(GlideImageManager.getInstance().getUserDefaultIcon());
                    return;
                } else if ("group".equals(card.cardType)) {
                    avatarView.setImageResource(GlideImageManager.getInstance().getGroupDefaultIcon());
                } else if ("channel".equals(card.cardType)) {
                    avatarView.setImageResource(DrawableIds.ic_default_channel);
                    return;
                } else if ("bot".equals(card.cardType)) {
                    avatarView.setImageResource(DrawableIds.ic_default_bot);
                    return;
                }
            }
            GlideImageManager.getInstance().displayAvatar(card.cardType, card.avatarUrl, avatarView, card.name);
        } else {
            Log.w("MessageListAdapter", "some var is null set card avatarUrl failed,card:" + card);
        }
    }

    private void bindGroupStatus(final ChatMessage msg, ImageView progressImg,
                                 ImageView failedImg, TextView sendStatusTxt) {
        if (msg == null) {
            progressImg.setVisibility(View.GONE);
            failedImg.setVisibility(View.GONE);
            Log.w("MessageListAdapter", "msg is null some err happed,pls fix-br-inflate-m-v-c");
            return;
        }
        // getStatus() must not be null, and the progress image must hold an AnimationDrawable, or
        // these casts throw.
        if (msg.getStatus().equals("error")) {
            // The animation is stopped before hiding so a hidden view keeps no running animation.
            AnimationDrawable animationDrawable = (AnimationDrawable) progressImg.getDrawable();
            animationDrawable.stop();
            progressImg.setVisibility(View.GONE);
            failedImg.setVisibility(View.VISIBLE);
            sendStatusTxt.setVisibility(View.GONE);
        } else if (msg.getStatus().equals("inprogress")) {
            progressImg.setVisibility(View.VISIBLE);
            failedImg.setVisibility(View.GONE);
            sendStatusTxt.setVisibility(View.GONE);
            AnimationDrawable animationDrawable = (AnimationDrawable) progressImg.getDrawable();
            // Starting only when not running avoids restarting the animation on every rebind of an
            // in-progress message.
            if (!animationDrawable.isRunning()) {
                animationDrawable.start();
            }
        } else {
            AnimationDrawable animationDrawable = (AnimationDrawable) progressImg.getDrawable();
            animationDrawable.stop();
            progressImg.setVisibility(View.GONE);
            failedImg.setVisibility(View.GONE);
            //判断聊天显示权限的开关
            boolean switchValue = AppConfigManager.getInstance().getPrivacyShowSwitch();
            if (switchValue && isSingleMessageVisible(chatType, msg.getWith())) {
                sendStatusTxt.setVisibility(View.VISIBLE);
                // On destroy, the remote destroyed text is shown unless the read status already
                // says remote destroyed, which is handled below.
                if ("on_destroy".equals(msg.getStatus()) && !"remote_destory_status".equals(msg.getReadStatus())) {
                    sendStatusTxt.setText(ResourceUtils.getString(context, StringRes.on_remote_destroy));
                } else {
                    if ("peer_received".equals(msg.getReadStatus())) {
                        if ("unstable".equals(msg.getChatType()) && msg.ispPrivacy()) {
                        } else {
                            sendStatusTxt.setText(ResourceUtils.getString(context, StringRes.recv_receipts));
                        }
                    } else if ("peer_read".equals(msg.getReadStatus())) {
                        sendStatusTxt.setText(ResourceUtils.getString(context, StringRes.read_receipts));
                    } else if ("peer_destroyed".equals(msg.getReadStatus())) {
                        sendStatusTxt.setText(ResourceUtils.getString(context, StringRes.destroy_receipts));
                    } else if ("remote_destory_status".equals(msg.getReadStatus())) {
                        sendStatusTxt.setText(ResourceUtils.getString(context, StringRes.remote_destroy_status));
                    } else sendStatusTxt.setText(ResourceUtils.getString(context, StringRes.sent_receipts));
                }
            } else if (ReceiptHelper.isShowGroupReceipt(chatType, msg.getWith())) {
                sendStatusTxt.setVisibility(View.VISIBLE);
                if ("on_destroy".equals(msg.getStatus())) {
                    if ("someone_remote_destroyed".equals(msg.getReadStatus())) {
                        sendStatusTxt.setText(ResourceUtils.getString(context, StringRes.someone_destroy));
                    } else if ("all_remote_destroyed".equals(msg.getReadStatus())) {
                        sendStatusTxt.setText(ResourceUtils.getString(context, StringRes.all_destroy));
                    } else sendStatusTxt.setText(ResourceUtils.getString(context, StringRes.all_undestroy));
                } else {
                    if ("read".equals(msg.getReadStatus())) {
                        sendStatusTxt.setText(ResourceUtils.getString(context, StringRes.all_unread));
                    } else if ("unread".equals(msg.getReadStatus())) {
                        sendStatusTxt.setText(ResourceUtils.getString(context, StringRes.all_unread));
                    } else if ("someone_read".equals(msg.getReadStatus())) {
                        sendStatusTxt.setText(ResourceUtils.getString(context, StringRes.someone_read));
                    } else if ("all_read".equals(msg.getReadStatus())) {
                        sendStatusTxt.setText(ResourceUtils.getString(context, StringRes.all_read));
                    } else {
                        sendStatusTxt.setText(ResourceUtils.getString(context, StringRes.someone_read));
                    }
                }
                // The message is tagged only in the group receipt branch, for a listener on the
                // status text.
                sendStatusTxt.setTag(msg);
            } else {
                sendStatusTxt.setVisibility(View.GONE);
            }
        }
    }

    private void bindSingleStatus(ChatMessage msg, ImageView progressImg,
                                  ImageView failedImg, TextView sendStatusTxt, ImageView receiptStatusImage) {
        if (msg == null) {
            progressImg.setVisibility(View.GONE);
            failedImg.setVisibility(View.GONE);
            Log.w("MessageListAdapter", "msg is null some err happed,pls fix-br-inflate-m-v-c");
            return;
        }
        if (msg.getStatus().equals("error")) {
            AnimationDrawable animationDrawable = (AnimationDrawable) progressImg.getDrawable();
            animationDrawable.stop();
            progressImg.setVisibility(View.GONE);
            failedImg.setVisibility(View.VISIBLE);
            sendStatusTxt.setVisibility(View.GONE);
        } else if (msg.getStatus().equals("inprogress")) {
            progressImg.setVisibility(View.VISIBLE);
            failedImg.setVisibility(View.GONE);
            sendStatusTxt.setVisibility(View.GONE);
            AnimationDrawable animationDrawable = (AnimationDrawable) progressImg.getDrawable();
            if (!animationDrawable.isRunning()) {
                animationDrawable.start();
            }
        } else {
            // Sent messages stop the progress animation and hide both icons before the receipt
            // text is set by setReceiptStatusForSelf.
            AnimationDrawable animationDrawable = (AnimationDrawable) progressImg.getDrawable();
            animationDrawable.stop();
            progressImg.setVisibility(View.GONE);
            failedImg.setVisibility(View.GONE);
            setReceiptStatusForSelf(sendStatusTxt, receiptStatusImage, msg, false);
        }
    }

    private NoticeHolder createTipsViewHolder(View convertView, int type) {
        NoticeHolder holder = new NoticeHolder(convertView, type);
        //noinspection ConstantConditions
        holder.hintText = convertView.findViewById(ViewIds.history_msg_hint);
        holder.itemLayout = convertView.findViewById(ViewIds.item_view);
        // The holder is stored as the view's tag so the row view can be mapped back to it.
        convertView.setTag(holder);
        return holder;
    }

    private void setMode(int mode) {
        this.bubbleHelper.setMode(mode);
        // Every row is rebound because the select mode changes which listeners each row gets.
        this.notifyDataSetChanged();
    }

    private void bindRedPacket(ChatMessage chatMessage, ReceivedRedPacketHolder packageHolder, String xurl4, String xurl5, User user, RedPacketMessageBody body, List<RedPacketTheme> redPacketThemeList) {
        // The loop does not break, so the last theme whose id matches the body's theme id decides
        // the URLs. If none matches, the URLs passed in are used unchanged.
        for (RedPacketTheme packetTheme : redPacketThemeList) {
            if (TextUtils.equals(packetTheme.getId() + "", body.getThemeid())) {
                // Parted or expired packets take the x6/x7 pair, every other status takes x4/x5.
                if ("aparted".equals(body.getStatus()) || "expried".equals(body.getStatus())) {
                    xurl4 = packetTheme.getUrl().getX6();
                    xurl5 = packetTheme.getUrl().getX7();
                } else {
                    xurl4 = packetTheme.getUrl().getX4();
                    xurl5 = packetTheme.getUrl().getX5();
                }
            }
        }
        GlideImageManager.getInstance().displayImage(xurl4, DrawableIds.ic_default_red_packet_message, packageHolder.redPackageBg);
        // The logo gets -1 instead of a placeholder resource, unlike the packet image above.
        GlideImageManager.getInstance().displayImage(xurl5, -1, packageHolder.redPackageForeground);
        // Here the avatar flag is true in either chat activity, while article rows check only
        // NewUnStableChatActivity.
        bindAvatar(packageHolder.icon, user, NewUnStableChatActivity.class.isInstance(context)||ChatActivity.class.isInstance(context), packageHolder);
        packageHolder.redPackageBg.setTag(chatMessage);
        packageHolder.redPackageLayout.setTag(chatMessage);
        packageHolder.itemView.setTag(chatMessage);
        if (isSelectMode()) {
            clearBubbleListeners(packageHolder.itemView, packageHolder.icon);
        } else {
            if (longClickListener3 != null) {
                packageHolder.redPackageLayout.setOnLongClickListener(longClickListener3);
                packageHolder.redPackageBg.setOnLongClickListener(longClickListener3);
            }
            if (redPacketClickListener != null) {
                packageHolder.redPackageLayout.setOnClickListener(redPacketClickListener);
                packageHolder.redPackageLayout.setOnTouchListener(redPacketClickListener);
                packageHolder.redPackageBg.setOnClickListener(redPacketClickListener);
                packageHolder.redPackageBg.setOnTouchListener(redPacketClickListener);
                packageHolder.itemView.setOnClickListener(redPacketClickListener);
                packageHolder.itemView.setOnTouchListener(redPacketClickListener);
            }
            if (avatarLongClickListener != null) {
                packageHolder.icon.setOnLongClickListener(avatarLongClickListener);
            }
        }
        //设置气泡背景
        if (chatMessage.getAttachment() == null) {
            packageHolder.whiteBackground.setBackground(null);
        } else {
            Drawable drawable = ContextCompat.getDrawable(context, DrawableIds.message_left_white_bg);
            packageHolder.whiteBackground.setBackground(drawable);
        }
    }

    private static void postSelectEvent(ChatMessage m, boolean isSelect, boolean isUp, int[] pos) {
        EventBus2.sendEvent(new ThumbDownloadEvent(m, isSelect, isUp, pos, true));
    }

    private void adjustTipsBackground(final TipsHolder holder) {
        // Heights above 30dp get the larger background. Before layout the height is 0, so the
        // normal background is used.
        if (holder.hintText.getHeight() > DisplayUtil.dipToPx(context, 30.0F)) {
            holder.hintText.setBackgroundResource(DrawableIds.bonchat_tips_bg_bigger);
        } else {
            holder.hintText.setBackgroundResource(DrawableIds.bonchat_tips_bg);
        }
    }

    private CardMessageHolder createReplyViewHolder(View convertView, int type) {
        CardMessageHolder holder = new CardMessageHolder(convertView, type);
        //noinspection ConstantConditions
        holder.contentView = convertView.findViewById(ViewIds.ref_head);
        holder.avatarView = convertView.findViewById(ViewIds.reply_pic);
        holder.nameText = convertView.findViewById(ViewIds.reply_name);
        holder.contentText = convertView.findViewById(ViewIds.et_expandable_text);
        holder.avatarIcon = convertView.findViewById(ViewIds.iv_icon);
        holder.securityImage = convertView.findViewById(ViewIds.security_img);
        holder.attentionImage = convertView.findViewById(ViewIds.atten_msg_img);
        holder.singleArticleImage = convertView.findViewById(ViewIds.iv_single_article_img);
        holder.nicknameText = convertView.findViewById(ViewIds.msg_nickname_txt);
        holder.titleText = convertView.findViewById(ViewIds.tv_title);
        holder.abstractText = convertView.findViewById(ViewIds.tv_abstract);
        holder.timestampText = convertView.findViewById(ViewIds.timestamp_txt);
        holder.singleArticleLayout = convertView.findViewById(ViewIds.single_article_layout);
        // All lookups depend on the inflated layout; a missing id leaves that field null.
        convertView.setTag(holder);
        return holder;
    }

    private String getSourceLabel(String url) {
        // The URL must not be null. Substring checks run in this order and the first hit wins; no
        // hit gives the empty label.
        if (url.contains("sina")) {
            return ResourceUtils.getString(context, StringRes.xinlang);
        } else if (url.contains("weixin")) {
            return ResourceUtils.getString(context, StringRes.weixin);
        } else if (url.contains("github.com")) {
            return ResourceUtils.getString(context, StringRes.github);
        } else return EmptyStrings.getEmptyString();
    }

    /**
     * Draws the translation strip under a quoted message. The four views are hidden first, so a
     * recycled holder never keeps a strip from an earlier binding, and every early return leaves
     * the strip hidden. It is shown only for a visible text quote that has an id, with AI
     * translate supported, a config from a chat activity, a findable quote that is not hidden or
     * destroyed, and a strategy that allows it.
     */
    private void updateTranslateView(MessageListAdapter.BaseContentHolder baseContentHolder, boolean isAudio, String refFormId, String refMimeType, ChatMessage current) {
        if (baseContentHolder == null || baseContentHolder.contentView == null) return;

        View translateView = baseContentHolder.contentView.findViewById(ViewIds.replay_content_translate_layout);
        View lineView = baseContentHolder.contentView.findViewById(ViewIds.replay_line_view);
        TextView txtView = baseContentHolder.contentView.findViewById(ViewIds.content_translate_txt_view);
        TextView retry = baseContentHolder.contentView.findViewById(ViewIds.replay_translate_retry_view);
        if (translateView == null || lineView == null || txtView == null || retry == null) return;
        hideViews(translateView, lineView, txtView, retry);
        if (isAudio || current == null) {
            return;
        }
        if (baseContentHolder.contentView.getVisibility() != View.VISIBLE || TextUtils.isEmpty(refFormId) || !"text".equals(refMimeType)) {
            return;
        }
        if (!UserManager.getInstance().isSupportAiTranslate()) {
            return;
        }
        TranslateConfigData translateConfig = getTranslateConfig();
        if (translateConfig == null) {
            return;
        }
        ChatMessage quote = getMessageById(refFormId);
        if (quote == null) {
            return;
        }
        String quoteStatus = quote.getStatus();
        // Hidden or destroyed quoted messages never show a translation.
        if ("hide".equals(quoteStatus)
                || "on_destroy".equals(quoteStatus)
                || "remote_destory_status".equals(quoteStatus)) {
            return;
        }
        if (!canShowTranslate(translateConfig, current, quote)) {
            return;
        }
        // For a quote this user sent, the header shows getContent() and the strip shows
        // getOriginal_content(). Both must be non-empty, otherwise the strip stays hidden. This
        // branch never offers retry.
        boolean isAnswerSender = "send_message".equals(quote.getDir());
        if (isAnswerSender) {
            String originalContent = quote.getOriginal_content();
            String translatedContent = quote.getContent();
            if (!TextUtils.isEmpty(originalContent)
                    && !TextUtils.isEmpty(translatedContent)) {
                setMessageText(baseContentHolder, quote.getContent());
                lineView.setVisibility(View.VISIBLE);
                translateView.setVisibility(View.VISIBLE);
                retry.setVisibility(View.GONE);
                txtView.setTextColor(0xFF141517);
                txtView.setTextIsSelectable(true);
                txtView.setText(quote.getOriginal_content());
            }
            return;
        }

        // For received quotes the translate status picks one of three states: in progress, failed
        // with retry, or done. Some statuses hide the strip entirely.
        int translateState = quote.getTranslateStatus();
        if (TranslateStatusUtils.shouldHideReceiveTranslateUi(translateState)) {
            return;
        }
        setMessageText(baseContentHolder, quote.getContent());
        String translateContent = quote.getContent_translate();
        lineView.setVisibility(View.VISIBLE);
        translateView.setVisibility(View.VISIBLE);
        retry.setVisibility(View.GONE);
        txtView.setTextIsSelectable(false);
        if (TranslateStatusUtils.isTranslateInProgress(translateState)) {
            txtView.setTextColor(0xFF141517);
            txtView.setText(ResourceUtils.getString(context, StringRes.lng_aitranslate_state_translating));
        } else if (TranslateStatusUtils.isTranslateFailWithRetry(translateState)) {
            txtView.setTextColor(ContextCompat.getColor(context, ColorIds.gray_ref));
            txtView.setText(ResourceUtils.getString(context, TranslateStatusUtils.useFailNoRetryCopy(translateState) ? StringRes.lng_aitranslate_state_fail_2 : StringRes.lng_aitranslate_state_fail_3));
            retry.setVisibility(View.VISIBLE);
            // The quote is stored as the retry view's tag, and the listener is reassigned on every
            // bind, so a recycled row retries the message it currently shows.
            retry.setTag(quote);
            retry.setOnClickListener(v -> notifyItemClicked(baseContentHolder, v));
        } else {
            // A finished translation with empty text would leave an empty bar. The views made
            // visible just above are hidden again.
            if (TextUtils.isEmpty(translateContent)) {
                hideViews(translateView, lineView, txtView, retry);
                return;
            }
            txtView.setTextColor(0xFF141517);
            txtView.setTextIsSelectable(translateState != 5);
            txtView.setText(translateContent);
        }
    }

    /**
     * Returns false if any argument is null. Otherwise the strategy decides from the reply-quote
     * mode, the sent/received switches, and whether the current message and the quote were each
     * sent by this user. The order of the two direction flags matters.
     */
    private boolean canShowTranslate(TranslateConfigData translateConfig,
                                     ChatMessage current,
                                     ChatMessage quote) {
        if (translateConfig == null || current == null || quote == null) {
            return false;
        }
        return TranslateStatusUtils.canShowByStrategy(
                CaptchaConfig.translateModeKeys.AITranslateReplyQuoteMode(),
                translateConfig.getOpenSent(),
                translateConfig.getOpenRcv(),
                "send_message".equals(current.getDir()),
                "send_message".equals(quote.getDir()));
    }

    /**
     * Fills the quote-header fields of BaseContentHolder, so updateTranslateView can find the
     * translate views inside contentView. The holder is kept as the item view's tag.
     */
    private AudioHolder createReplyAudioHolder(View itemView,int layoutType) {

        AudioHolder holder = new AudioHolder(itemView,layoutType);
        holder.contentView = itemView.findViewById(ViewIds.ref_head);
        holder.avatarView = itemView.findViewById(ViewIds.reply_pic);
        holder.nameText = itemView.findViewById(ViewIds.reply_name);
        holder.contentText = itemView.findViewById(ViewIds.et_expandable_text);
        holder.audioLayout = itemView.findViewById(ViewIds.rl_left_audio);
        holder.nicknameText = itemView.findViewById(ViewIds.msg_nickname_audio);
        holder.iconView = itemView.findViewById(ViewIds.iv_icon);
        holder.audioButton = itemView.findViewById(ViewIds.btn_left_audio);
        holder.securityImg = itemView.findViewById(ViewIds.security_img);
        holder.timeText = itemView.findViewById(ViewIds.btn_left_time);
        holder.attenImg = itemView.findViewById(ViewIds.atten_msg_img);
        holder.unreadImg = itemView.findViewById(ViewIds.unread_msg_img);
        itemView.setTag(holder);
        return holder;
    }

    /**
     * Maps a list item to a numeric view type. Non-message rows (time, unread_tips, screenshot,
     * tips, history_msg_hint, tips_redpocket) return before getValue() is cast, so every other
     * type must carry a non-null ChatMessage or the cast or cm.getDir() throws. Types that return
     * the same number share a row layout, e.g. text and mimo_text are both 32 when sent and 16
     * when received.
     */
    private int getMessageViewType(ChatMessageItem it) {
        String tp = it.getType();
        if ("time".equals(tp)) {
            return 1;
        }
        if ("unread_tips".equals(tp)) {
            return 53;
        }
        if ("screenshot".equals(tp)) {
            return 4;
        }
        if ("tips".equals(tp)) {
            return 5;
        }
        if ("history_msg_hint".equals(tp)) {
            return 38;
        }
        boolean isArtilce = false;
        if ("articles".equals(tp) ) {
            isArtilce = true;

        }
        if ("tips_redpocket".equals(tp)){
            return 5;
        }
        ChatMessage cm = (ChatMessage) it.getValue();
        // "articles" gets its own 6/7 only in channel or bot chats. In any other chat it falls
        // through to the direction branch and becomes 44 (sent) or 28 (received).
        if (isArtilce&&("channel".equals(cm.getChatType()) || "bot".equals(cm.getChatType()))) {
            if (cm.isMultipleArticleMsg()) {
                return 7;
            } else {
                return 6;
            }
        }

        // Burn-after-read is checked before the content type, so it overrides everything: sent
        // gives 37, received gives resolveDlpViewType(21). Unknown sent types fall back to 47 and
        // unknown received types to 31.
        if ("send_message".equals(cm.getDir())) {
            if ("burn_after_read".equals(cm.getDestroy())) {
                return 37;
            }
            Log.debug("查询", "1 " + it.getType());
            if ("text".equals(it.getType())) {
                ChatMessage msg = (ChatMessage) it.getValue();
                ResourceUtils2.ifWebAddress(msg.getContent());
                return 32;
            } else if ("mimo_text".equals(it.getType())) {
                return 32;
            } else if ("image".equals(it.getType())) {
                return 33;
            } else if ("audio".equals(it.getType())) {
                return 34;
            } else if ("video".equals(it.getType())) {
                return 35;
            } else if ("file".equals(it.getType())) {
                return 36;
            }else if ("card".equals(it.getType())) {
                return 39;
            }else if ("muc_vote".equals(it.getType())) {
                return 42;
            }else if ("call".equals(it.getType())
                    || "sip_call".equals(it.getType())
                    || "ak_call".equals(it.getType())
                    || "ak_mcu_call".equals(it.getType())
                    || "voip_call".equals(it.getType())){
                return 40;
            }else if ("muc_review".equals(it.getType())) {
                return 43;

            }else if ("articles".equals(it.getType())) {
                return 44;
            }else if ("webpage".equals(it.getType())) {
                return 45;
            }else if ("redpocket".equals(it.getType())) {
                return 49;
            } else if ("sign_in".equals(it.getType())){
                return 52;
            }else {
                return 47;
            }
        } else {
            ChatMessage cMessage = (ChatMessage) it.getValue();


            if ("burn_after_read".equals(cm.getDestroy())) {
                return resolveDlpViewType(21,cMessage);
            } else if ("text".equals(it.getType())) {
                ChatMessage msg = (ChatMessage) it.getValue();
                ResourceUtils2.ifWebAddress(msg.getContent());
                return 16;
            } else if ("mimo_text".equals(it.getType())) {

                return 16;

            } else if ("image".equals(it.getType())) {
                return resolveDlpViewType(17,cMessage);
            } else if ("audio".equals(it.getType())) {
                return 18;
            } else if ("video".equals(it.getType())) {
                return resolveDlpViewType(19,cMessage);
            } else if ("file".equals(it.getType())) {
                return resolveDlpViewType(20,cMessage);
            }else if ("card".equals(it.getType())) {
                return 23;
            }else if ("muc_vote".equals(it.getType())) {
                return 26;
            }else if ("call".equals(it.getType())
                    || "sip_call".equals(it.getType())
                    || "ak_call".equals(it.getType())
                    || "ak_mcu_call".equals(it.getType())
                    || "voip_call".equals(it.getType())){
                return 24;
            }else if ("muc_review".equals(it.getType())) {
                return 27;

            }else if ("articles".equals(it.getType())) {
                return 28;
            }else if ("webpage".equals(it.getType())) {
                return 29;
            }else if ("redpocket".equals(it.getType())) {
                return 50;
            }else if ("sign_in".equals(it.getType())){
                return 51;
            }

            return 31;
        }
    }

    private  BurnHolder createBurnHolder(View itemView,int layoutType) {
        BurnHolder holder = new BurnHolder(itemView,layoutType);
        holder.nicknameText = itemView.findViewById(ViewIds.msg_nickname_burn);
        holder.avatarImage = itemView.findViewById(ViewIds.iv_icon);
        holder.burnIcon = itemView.findViewById(ViewIds.btn_left_burn);
        holder.titleText=itemView.findViewById(ViewIds.left_burn_title);
        holder.contentLayout = itemView.findViewById(ViewIds.new_burn_left_view);
        holder.securityIcon = itemView.findViewById(ViewIds.security_img);
        holder.timeText = itemView.findViewById(ViewIds.btn_left_time);
        holder.attentionIcon = itemView.findViewById(ViewIds.atten_msg_img);

        itemView.setTag(holder);
        return holder;
    }

    /**
     * A message without an attachment always shows its reference. Otherwise the need-hide set wins
     * over the attachment's own flag.
     */
    private boolean isRefShowable(ChatMessage cm) {
        if (cm.getAttachment() == null) return true;
        String uid = cm.getUniqueId();
        if (MessageManager.getInstance().getNeedHideRefSet().contains(uid))
            return false;
        return cm.getAttachment().isRefCanShow();
    }

    /**
     * Only a BaseChatActivity host supplies a config. Any other host yields null, which turns the
     * translation strip off. The activity field must already be set.
     */
    private TranslateConfigData getTranslateConfig() {
        Activity current = null;
        current = activity.getActivity();

        if (current instanceof BaseChatActivity) {
            BaseChatActivity baseChatActivity = (BaseChatActivity) current;
            return baseChatActivity.getTranslateConfigData();
        }
        return null;
    }

    private CallHolder createCallHolder(View itemView, int layoutType) {
        CallHolder holder = new CallHolder(itemView, layoutType);
        holder.iconView = itemView.findViewById(ViewIds.iv_icon);
        holder.nicknameText = itemView.findViewById(ViewIds.msg_nickname_txt);
        holder.callButton = itemView.findViewById(ViewIds.btn_left_call);
        holder.callText = itemView.findViewById(ViewIds.txt_left_call);
        holder.securityImg = itemView.findViewById(ViewIds.security_img);
        holder.timeText = itemView.findViewById(ViewIds.left_time);
        holder.unreadImg = itemView.findViewById(ViewIds.unreadHintIV);
        holder.callLayout = itemView.findViewById(ViewIds.left_call_view);

        itemView.setTag(holder);
        return holder;
    }

    /**
     * The cast assumes audio_play_anim_left loads as an AnimationDrawable. The animation starts
     * only after it is attached to the button.
     */
    private void setAudioIcon(boolean play, AudioHolder ah) {
        if (play) {
            Drawable drable = loadLeftAnimDrawable();
            ah.audioButton.setCompoundDrawables(drable, null, null, null);
            AnimationDrawable animationDrawable = (AnimationDrawable) drable;

            animationDrawable.start();
        } else {
            Drawable mdrawable = getLeftAudioDrawable();
            ah.audioButton.setCompoundDrawables(mdrawable, null, null, null);
        }
    }

    /**
     * In select mode long-press is removed. Otherwise the message is stored as the tag for the
     * long-click listener. group must be non-null here.
     */
    private  void bindSignInHolder(SelectableMessageHolder holder, ChatMessage cm, User su, boolean hideHeader) {

        bindAvatar(holder.iconView, su, hideHeader, holder);
        if(isSelectMode()){
            holder.signRoot.setOnLongClickListener(null);
        }else {
            holder.signRoot.setTag(cm);
            holder.signRoot.setOnLongClickListener(longClickListener3);
        }
        Akeychat.MucSignInInfo mucSignInInfo = cm.getInInfo();
        if(mucSignInInfo!=null){
            holder.passMessage.setText(mucSignInInfo.getSigninMessage());
            // Sign-in counts are shown when group sign-ins are public, this user owns the group,
            // or this user sent the message. Everyone else sees only the success text.
            if(group.isPublicOfSign()||(group.isOwner(UserManager.getInstance().getUserMe().getJID()))||(cm.getDir().equals("send_message"))){
                holder.signTimes.setText(ResourceUtils.getString(activity.getContext(),StringRes.group_sign_in_time, mucSignInInfo.getContinuousSigninCount(),mucSignInInfo.getAllSigninCount()));
            }else {
                holder.signTimes.setText(ResourceUtils.getString(activity.getContext(),StringRes.group_sign_in_success));
            }
        }else {
            // Both texts are cleared so a recycled row does not show another message's sign-in.
            holder.passMessage.setText("");
            holder.signTimes.setText("");
        }


    }

    private CardHolder createCardHolder(View itemView, int layoutType) {
        CardHolder holder = new CardHolder(itemView, layoutType);
        holder.contentView = itemView.findViewById(ViewIds.ref_head);
        holder.avatarView = itemView.findViewById(ViewIds.reply_pic);
        holder.nameText = itemView.findViewById(ViewIds.reply_name);
        holder.contentText = itemView.findViewById(ViewIds.et_expandable_text);
        holder.iconView = itemView.findViewById(ViewIds.iv_icon);
        holder.securityImg = itemView.findViewById(ViewIds.security_img);
        holder.attenImg = itemView.findViewById(ViewIds.atten_msg_img);
        holder.avatarImg = itemView.findViewById(ViewIds.avatar_imgview);
        holder.nicknameText = itemView.findViewById(ViewIds.msg_nickname_txt);
        holder.nickNameText = itemView.findViewById(ViewIds.nick_name_txt);
        holder.cardTypeText = itemView.findViewById(ViewIds.card_type_txt);
        holder.akeyIdText = itemView.findViewById(ViewIds.akey_id_txt);
        holder.timestampText = itemView.findViewById(ViewIds.timestamp_txt);
        holder.cardView = itemView.findViewById(ViewIds.card_view);
        // INVISIBLE, not GONE, so the id row still takes its space in the card.
        holder.akeyIdText.setVisibility(View.INVISIBLE);

        itemView.setTag(holder);
        return holder;
    }

    private void setContentAudioIcon(boolean play, BaseContentHolder ah) {
        if (play) {
            Drawable drable = loadLeftAnimDrawable();
            ah.contentText.setCompoundDrawables(drable, null, null, null);
            AnimationDrawable animationDrawable = (AnimationDrawable) drable;

            animationDrawable.start();
        } else {
            Drawable mdrawable = getLeftAudioDrawable();
            ah.contentText.setCompoundDrawables(mdrawable, null, null, null);
        }
    }

    /**
     * setCompoundDrawables uses the drawable's existing bounds, so they are set here; otherwise
     * the icon would not be drawn. Each call loads a new drawable, and placeholderDrawable keeps
     * the latest one.
     */
    Drawable loadLeftAnimDrawable() {
        Drawable mdrawable;
        mdrawable = context.getResources().getDrawable(DrawableIds.audio_play_anim_left);

        mdrawable.setBounds(0, 0, mdrawable.getMinimumWidth(), mdrawable.getMinimumHeight());
        placeholderDrawable = mdrawable;
        return mdrawable;
    }

    /**
     * Binds the sender avatar and role flag. A null user returns without touching the views. A
     * hidden header only sets the avatar GONE. Any exception is caught, so one bad row does not
     * break the list.
     */
    protected void bindAvatar(ImageView avatarView, User user, boolean hideHead, MessageViewHolder itemBase) {
        if (user == null) {
            Log.w("MessageListAdapter", "user is null some error happened");
            return;
        }
        try {
            if (hideHead) {
                avatarView.setVisibility(View.GONE);
            } else {
               // 关于群聊中添加了"角色"，需要在群聊中显示每个群成员所属角色的“身份旗帜”，角色的信息需要去dam获取
                if ("group".equals(chatType) && group != null && !group.isMemberInGroup(user.getName())) {
                    GlideImageManager.getInstance().displayImage("", GlideImageManager.getInstance().getUserDefaultIcon(), avatarView);
                    itemBase.identificationIcon.setVisibility(View.INVISIBLE);
                    itemBase.userIdentification.setVisibility(View.INVISIBLE);
                } else {
                    GlideImageManager.getInstance().displayUserAvatar(user, avatarView);
                    String userRoleId = user.getUser_role_id();
                    if (!TextUtils.isEmpty(userRoleId)) {
                        Role role = RoleManager.getInstance().getRoleByIdFromDam(userRoleId);
                        if (role != null) {
                            // The flag icon is shown whenever identification is open, even if the
                            // role has no image URL. The name text is set only when the role has
                            // one.
                            if (RoleManager.getInstance().isOpenIdentification(role)) { // 打开了“身份旗帜”的状态
                                itemBase.identificationIcon.setVisibility(View.VISIBLE);
                                if (!TextUtils.isEmpty(role.getHead_shot_name())) {
                                    itemBase.userIdentification.setText(role.getHead_shot_name());
                                    itemBase.userIdentification.setVisibility(View.VISIBLE);
                                }
                                if (!TextUtils.isEmpty(role.getHead_shot_url())) {
                                    itemBase.identificationIcon.setVisibility(View.VISIBLE);
                                    GlideImageManager.getInstance().displayUserIdentification(role, itemBase.identificationIcon);
                                }
                            } else {
                                itemBase.identificationIcon.setVisibility(View.INVISIBLE);
                                itemBase.userIdentification.setVisibility(View.INVISIBLE);
                            }
                        }else {
                            itemBase.identificationIcon.setVisibility(View.INVISIBLE);
                            itemBase.userIdentification.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        itemBase.identificationIcon.setVisibility(View.INVISIBLE);
                        itemBase.userIdentification.setVisibility(View.INVISIBLE);
                    }
                }
                // The user is kept on the view under User.userKeyHash so it can be read back from
                // the clicked view.
                avatarView.setTag(User.userKeyHash, user);
                if(isSelectMode()){
                    avatarView.setOnLongClickListener(null);
                    avatarView.setOnClickListener(null);
                    avatarView.setLongClickable(false);
                    avatarView.setClickable(false);
                }else {
                    // Other users' avatars get the left-avatar listener and stop here. This user's
                    // own avatar gets the image listener instead.
                    if(!AppConfigManager.getInstance().getUsername().equals(user.getName())){
                        if (leftAvatarClickListener != null) {
                            avatarView.setOnClickListener(leftAvatarClickListener);
                            return;
                        }
                    }
                    if (AppConfigManager.getInstance().getUsername().equals(user.getName())) {
                        if (imageClickListener != null) {
                            if(isSelectMode()){
                                avatarView.setOnClickListener(null);
                            }else {
                                avatarView.setOnClickListener(imageClickListener);
                            }
                        }

                    }
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }

    }

    public SelectionState getCurrentMode() {
        return bubbleHelper;
    }

    public String getClickAudioMessageId() {
        return audioMessageId;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return messages == null ? 0 : messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every element of items must be a ChatMessageItem, or this cast throws.
        ChatMessageItem messageItem = (ChatMessageItem) messages.get(position);
        int viewType = getMessageViewType(messageItem);
        if (messageItem.getValue() instanceof ChatMessage) {
            AKeyManager.isSecurity();
        }
        return viewType;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder this adapter creates must extend MessageViewHolder.
        onBindViewHolder((MessageViewHolder) holder, position);
    }

    public Object getItem(int pos) {
        return messages.get(pos);
    }

    public List<ChatMessageItem> getItems() {
        return messages;
    }

    public boolean isListInIdle() {
        return enabled;
    }

    public void setListInIdle(boolean enable) {
        enabled = enable;
    }

    public boolean isLoadImageWhenListInIdleMode() {
        return isSelectMode;
    }

    public void setLoadImageWhenListInIdleMode(boolean loadImageWhenListInIdleMode) {
        isSelectMode = loadImageWhenListInIdleMode;
    }

    public boolean hadSelectedSendFailedMsg() {
        return selectedIds.size() > 0;
    }

    /**
     * Returns true as soon as any one selected message is flagged by JudgeReadMsgCantSave. Returns
     * false when nothing has been selected.
     */
    public boolean hasOnlyReadMessageInSelectedList() {

        if (cachedViews != null) {
            for (Map.Entry<String, ChatMessage> entry : cachedViews.entrySet()) {
                ChatMessage msg = entry.getValue();
                if (UserManager.getInstance().JudgeReadMsgCantSave(msg)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * @param message String
     * @return boolean
     * @brief 判断消息id是否选中
     */
    public boolean isSelected(String message) {
        // A null or empty id is never selected.
        return !TextUtils.isEmpty(message) && cachedViews != null && cachedViews.size() != 0 && cachedViews.containsKey(message);
    }

    /**
     * 把选中的消息加入内存记录
     *
     * @param message
     */
    public void addASelectedMsgIntoRAM(ChatMessage message) {
        // Messages without a unique id are logged and ignored, because the id is the map key.
        // LinkedHashMap keeps the order in which messages were selected.
        if (message != null && !TextUtils.isEmpty(message.getUniqueId())) {
            if (cachedViews == null) {
                cachedViews = new LinkedHashMap<>();
            }
            cachedViews.put(message.getUniqueId(), message);
            // position counts selected messages that JudgeReadMsgCantSave flags.
            if (UserManager.getInstance().JudgeReadMsgCantSave(message)) {
                this.position++;
            }
            // Messages whose status is not normal are also tracked in selectedIds, which backs
            // hadSelectedSendFailedMsg.
            if (!IMMessage.isNormalStatus(message.getStatus())) {
                Log.i("MessageListAdapter", "tempSelectedFailedMsgSet is " + message.getUniqueId());
                this.selectedIds.add(message.getUniqueId());
            }
        } else {
            Log.w("MessageListAdapter", "illegal msg:" + message);
        }
    }

    /**
     * 把消息从内存余选中列表中移除
     *
     * @param message
     */
    public void removeASelectedMsgIntoRAM(ChatMessage message) {
        if (message != null && !TextUtils.isEmpty(message.getUniqueId())) {
            if (cachedViews == null)
                return;
            cachedViews.remove(message.getUniqueId());
            if (UserManager.getInstance().JudgeReadMsgCantSave(message)) {
                // Clamped so the counter never drops below zero.
                if (this.position > 0) {
                    this.position--;
                }
            }
            if (!IMMessage.isNormalStatus(message.getStatus())) {
                Log.i("MessageListAdapter", "tempSelectedFailedMsgSet is " + message.getUniqueId());
                this.selectedIds.remove(message.getUniqueId());
            }
        } else {
            Log.w("MessageListAdapter", "illegal msg:" + message);
        }
    }

    /**
     * 获取当前已选中的消息列表
     *
     * @return 已选中的消息列表
     */
    public List<ChatMessage> getSelectedMessage() {
        // Returns null until something has ever been selected. After exitSelectMode it returns an
        // empty list, because that method clears the map but keeps it.
        if (cachedViews == null)
            return null;
        List<ChatMessage> ret = new ArrayList<>(getSelectedCount());
        for (Map.Entry<String, ChatMessage> entry : cachedViews.entrySet()) {
            ret.add(entry.getValue());
        }

        return ret;
    }

    /**
     * 获取当前已选消息的个数
     *
     * @return selected data size
     */
    public int getSelectedCount() {
        if (this.cachedViews == null)
            return 0;
        return this.cachedViews.size();
    }

    public List<ChatMessage> getUnreadMsgs() {
        return unreadMessages;
    }

    /**
     * Toggles selection of message and rebinds its row with a partial payload. Returns true when
     * the message is now selected. The row is only notified when holder is a MessageViewHolder.
     */
    public boolean handleItemClickInSelectMode(ChatMessage message, RecyclerView.ViewHolder holder) {
        // passed to the bound holder as the change payload
        ReadStatusPayload state = new ReadStatusPayload();
        if (isSelected(message)) {
            removeASelectedMsgIntoRAM(message);
            state.selected = false;
        } else {
            addASelectedMsgIntoRAM(message);
            state.selected = true;
        }
        if (holder instanceof MessageViewHolder) {
            notifyItemChanged(((MessageViewHolder) holder).position, state);
        }
        return state.selected;
    }

    public void setAvatarLongClickListener(View.OnLongClickListener listener) {
        avatarLongClickListener = listener;
    }

    public void setOpenTranslateSendListener(View.OnClickListener listener) {
        this.openTranslateSendListener = listener;
    }

    public void setMessageContentLongClickListener(View.OnLongClickListener listener) {
        longClickListener3 = listener;
    }

    public void setCopyOriginalContentListener(View.OnLongClickListener listener) {
        longClickListener2 = listener;
    }

    public void setLeftAvatarClickListener(MessageClickListener listener) {
        this.leftAvatarClickListener = listener;
    }

    public void setRightAvatarClickListener(MessageClickListener listener) {
        this.imageClickListener = listener;
    }

    public void setLeftAudioClickListener(MessageClickListener listener) {
        this.textClickListener = listener;
    }

    public void setRightAudioClickListener(MessageClickListener listener) {
        this.fileClickListener = listener;
    }

    public void setFileClickListener(MessageClickListener listener) {
        this.cardClickListener = listener;
    }

    public void setImageClickListener(MessageClickListener listener) {
        this.imageClickListener2 = listener;
    }

    public void setLeftBurnClickListener(MessageClickListener listener) {
        this.imageClickListener3 = listener;
    }

    public void setRightBurnClickListener(MessageClickListener listener) {
        this.burnTouchListener = listener;
    }

    public void setRedPacketClickListener(MessageClickListener listener) {
        redPacketClickListener = listener;
    }

    public void setRefFileCLickListener(MessageClickListener listener) {
        this.articleBubbleStyle = listener;
    }

    public void setRefVideoCLickListener(MessageClickListener listener) {
        this.refVideoClickListener = listener;
    }

    public void setRefImageClickListener(MessageClickListener listener) {
        this.imageReplyClickListener = listener;
    }

    public void setRefAudioCLickListener(MessageClickListener listener) {
        this.audioClickListener = listener;
    }

    public void setRefTextClickListener(MessageClickListener listener) {
        this.audioBubbleStyle = listener;
    }

    /**
     * 进入多选模式
     */
    public void enterSelectMode() {
        setMode(1);
    }

    /**
     * 退出选择模式
     */
    public void exitSelectMode() {
        // Leaving select mode drops every selection and all four prohibition sets. position and
        // selectedIds are reset only when a selection map exists.
        setMode(0);
        if (cachedViews != null) {
            this.position = 0;
            this.selectedIds.clear();
            this.cachedViews.clear();
        }
        if (deleteProhibitedIds != null) {
            deleteProhibitedIds.clear();
        }

        if (holderCache != null) {
            holderCache.clear();
        }

        if (audioViewTypes != null) {
            audioViewTypes.clear();
        }

        if (holderCache2 != null) {
            holderCache2.clear();
        }

    }

    public boolean isSelectMode() {
        return this.bubbleHelper.getMode() == 1;
    }

    public boolean isAllowDelete() {
        // Any single prohibited id blocks the action for the whole selection. A set that was never
        // created counts as empty.
        return deleteProhibitedIds == null || deleteProhibitedIds.size() <= 0;
    }

    public boolean isAllowCollect() {
        return audioViewTypes == null || audioViewTypes.size() <= 0;
    }

    public void addDeleteProhibitedId(String uniqueID) {
        if (TextUtils.isEmpty(uniqueID)) {
            return;
        }
        if (deleteProhibitedIds == null) {
            deleteProhibitedIds = new SparseArray<>();
        }
        // Entries are keyed by the id's hashCode. Removal therefore matches by hash value, not by
        // comparing the strings.
        deleteProhibitedIds.put(uniqueID.hashCode(), uniqueID);
    }

    public void removeDeleteProhibitedId(String uniqueID) {
        if (TextUtils.isEmpty(uniqueID)) {
            return;
        }
        if (deleteProhibitedIds == null) {
            return;
        }
        deleteProhibitedIds.remove(uniqueID.hashCode());
    }

    public void addCollectProhibitedId(String uniqueID) {
        if (TextUtils.isEmpty(uniqueID)) {
            return;
        }
        if (audioViewTypes == null) {
            audioViewTypes = new SparseArray<>();
        }
        audioViewTypes.put(uniqueID.hashCode(), uniqueID);
    }

    public void removeCollectProhibitedId(String uniqueID) {
        if (TextUtils.isEmpty(uniqueID)) {
            return;
        }
        if (audioViewTypes == null) {
            return;
        }
        audioViewTypes.remove(uniqueID.hashCode());
    }

    public boolean isAllowRemoteDestroy() {
        return holderCache2 == null || holderCache2.size() <= 0;
    }

    public boolean isAllowTransmit() {
        // 禁止转发ID队列
        return holderCache == null || holderCache.size() <= 0;
    }

    public void addRemoteDestroyProhibitedId(String uniqueID) {
        if (TextUtils.isEmpty(uniqueID)) {
            return;
        }
        if (holderCache2 == null) {
            holderCache2 = new SparseArray<>();
        }
        holderCache2.put(uniqueID.hashCode(), uniqueID);
    }

    public void addTransmitProhibitedId(String uniqueID) {
        if (TextUtils.isEmpty(uniqueID)) {
            return;
        }
        if (holderCache == null) {
            holderCache = new SparseArray<>();
        }
        holderCache.put(uniqueID.hashCode(), uniqueID);
    }

    public void removeRemoteDestroyProhibitedId(String uniqueID) {
        if (TextUtils.isEmpty(uniqueID)) {
            return;
        }
        if (holderCache2 == null) {
            return;
        }
        holderCache2.remove(uniqueID.hashCode());
    }

    public void removeTransmitProhibitedId(String uniqueID) {
        if (TextUtils.isEmpty(uniqueID)) {
            return;
        }
        if (holderCache == null) {
            return;
        }
        holderCache.remove(uniqueID.hashCode());
    }

    public ArrayList<ChangingDrawable> getChangingDrawables() {
        return changingDrawables;
    }

    /**
     * Refreshes the visible text row whose uniqueId equals str, then every visible row that
     * quotes it (attachment refUid equals str). Rows off screen are not touched here; they rebind
     * when scrolled in.
     */
    public void changeTranslateMessageStatus(String str) {
        MessageViewHolder holder = findVisibleRcvTextViewByCompareVhId(str);
        if (holder != null) {
            notifyItemRangeChanged(holder.position, 1, null);
            Log.i("MessageListAdapter", "check p-handle-old:" + holder.position + ",total:" + getItemCount());
        }

        if (recyclerView == null || TextUtils.isEmpty(str)){
            return;
        }
        // Scans only children currently attached to the RecyclerView.
        int len = recyclerView.getChildCount();
        for ( int i = 0; i < len; i ++ ){
            View v = recyclerView.getChildAt(i);
            if ( v != null ){
                RecyclerView.ViewHolder vh4 = recyclerView.getChildViewHolder(v);
                if ( vh4 instanceof BaseContentHolder ){
                    BaseContentHolder vh3 = (BaseContentHolder)vh4;
                    if ( vh3.message != null && vh3.message.getAttachment() != null ){
                        if ( str.equals(vh3.message.getAttachment().getRefUid())){
                            // Skip the row already refreshed above so it is not notified twice.
                            if (holder == null || holder.position != vh3.position) {
                                notifyItemRangeChanged(vh3.position, 1, null);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the first attached TextMessageHolder whose uniqueId equals id, or null. Views
     * that are not attached are never found.
     */
    public TextMessageHolder findVisibleRcvTextViewByCompareVhId(String id) {
        int len = recyclerView.getChildCount();
        for (int i = 0; i < len; i++) {
            View v = recyclerView.getChildAt(i);
            if (v == null) {
                Log.w("MessageListAdapter", "want find but view is null for:" + id);
            } else {
                RecyclerView.ViewHolder vh0 = recyclerView.getChildViewHolder(v);
                if (vh0 instanceof TextMessageHolder) {
                    TextMessageHolder tmp1 = (TextMessageHolder) vh0;
                    if (id.equals(tmp1.uniqueId)) {
                        return tmp1;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Same search as above but accepts any MessageViewHolder.
     */
    public MessageViewHolder findVisibleViewHolderByCompareVhId(String id) {
        int len = recyclerView.getChildCount();
        for (int i = 0; i < len; i++) {
            View v = recyclerView.getChildAt(i);
            if (v == null) {
                Log.w("MessageListAdapter", "want find but view is null for:" + id);
            } else {
                RecyclerView.ViewHolder vh0 = recyclerView.getChildViewHolder(v);
                if (vh0 instanceof MessageViewHolder) {
                    MessageViewHolder tmp1 = (MessageViewHolder) vh0;
                    if (id.equals(tmp1.uniqueId)) {
                        return tmp1;
                    }
                }
            }
        }

        return null;
    }

    public void handleLoadFailed() {
        Log.i("MessageListAdapter", "start handle load failed data:" + thumbLoadFailures.size());
        ArrayList<ThumbLoadFailed> tmp = new ArrayList<>();
        for (Map.Entry<String, ThumbLoadFailed> entry : thumbLoadFailures.entrySet()) {
            ThumbLoadFailed obj = entry.getValue();
            tmp.add(obj);
        }
        // Snapshot the pending failures first: each retry below may put into or remove from
        // thumbLoadFailures, and changing a HashMap while iterating its entry set would throw
        // ConcurrentModificationException.
        for (ThumbLoadFailed i : tmp) {

            // isResend is true here, so a retry that still finds no holder only re-records the
            // failure and never posts another delayed attempt.
            loadThumbAfterDownloadIt(i.getMsg(), i.isRef(), i.getDoNotScale(), i
                    .getWh(), true);
        }
    }

    /**
     * Puts a downloaded thumbnail into the visible row of msg. isRef selects the quoted-image view
     * instead of the message's own image view. doNotScale and wh are passed through to the loader
     * unchanged.
     */
    public void loadThumbAfterDownloadIt(ChatMessage msg,
                                         boolean isRef, boolean doNotScale, int[] wh, boolean isResend) {
        RecyclerView.ViewHolder vh = findVisibleViewHolderByCompareVhId
                (msg.getUniqueId());
        ImageView iv = null;
        ChatMessageItem chatMessageItem = findMessageItemByUniqueId(msg.getUniqueId());
        // The lookup by uniqueId covers attached children only. Fall back to the row's adapter
        // position. A message no longer in items is dropped without being recorded.
        if (vh == null) {
            Log.w("MessageListAdapter", "find by compare failed and find it again:" + msg
                    .getmSeqNO());
            int index = messages.indexOf(chatMessageItem);
            if (index < 0) {
                Log.w("MessageListAdapter", "illegal index:" + index);
                return;
            }

            Log.i("MessageListAdapter", "check fp:" + getFirstVisiblePosition() + ",lp:" +
                    getLastVisiblePosition() + ",index:" + index);
            vh = recyclerView.findViewHolderForAdapterPosition(index);
        }
        if (vh instanceof ImageMessageViewHolder) {
            ImageMessageViewHolder holder = (ImageMessageViewHolder) vh;
            iv = isRef ? holder.avatarView : holder.contentImage;
        } else if (vh instanceof AudioViewHolder2) {
            AudioViewHolder2 holder = (AudioViewHolder2) vh;
            iv = isRef ? holder.avatarView : holder.pictureImage;
        } else if (vh instanceof LeftVideoHolder) {
            LeftVideoHolder holder = (LeftVideoHolder) vh;
            iv = isRef ? holder.avatarView : holder.bgView;
        } else if (vh instanceof VideoMessageViewHolder) {
            VideoMessageViewHolder holder = (VideoMessageViewHolder) vh;
            iv = isRef ? holder.avatarView
                    : holder.videoThumbImage;
        } else if (vh instanceof DownloadingHolder) {
            DownloadingHolder holder = (DownloadingHolder) vh;
            iv = isRef ? holder.avatarView :
                    holder.coverIcon;
        } else if (vh instanceof FileHolder) {
            FileHolder holder = (FileHolder) vh;
            iv = isRef ? holder.avatarView : holder.thumbnailView;
        } else if ( vh instanceof BaseContentHolder ){
            if ( isRef ){
                BaseContentHolder holder = (BaseContentHolder)vh;
                iv = holder.avatarView;
            } else {
                Log.w("MessageListAdapter", "illegal state");
                return;
            }
        } else {
            // No usable holder, either because the row is not laid out or because its type has no
            // thumbnail view. Record the request by unique id so handleLoadFailed can replay it; a
            // later failure for the same id replaces the earlier record.
            thumbLoadFailures.put(msg.getUniqueId(), new ThumbLoadFailed(msg,
                    isRef, doNotScale, wh));
            Log.w("MessageListAdapter", "return other:" + vh + ",id:" + msg.getUniqueId() +
                    ",att:" + msg.getmSeqNO() + ",is resend:" + isResend + ",is " +
                    "ref:" + isRef);
            // Only a first attempt schedules a follow-up after 200 ms; retries from
            // handleLoadFailed pass isResend = true, which stops retries from endlessly
            // rescheduling themselves.
            if (!isResend) {
                recyclerView.postDelayed(() -> postSelectEvent(msg, isRef, doNotScale, wh), 200L);
            }
            return;
        }
        // The image view was found, so any earlier failure record for this message is no longer
        // needed.
        if (thumbLoadFailures.containsKey(msg.getUniqueId())) {
            Log.w("MessageListAdapter", "we remove failed task:" + msg.getmSeqNO());
            thumbLoadFailures.remove(msg.getUniqueId());

        }
        // File messages refresh their file icon rather than decoding a bitmap.
        if ("file".equals(msg.getType())) {
            GlideImageManager.getInstance().refreshFileIcon(msg, iv, isRef);
        } else {
            AkeyChatUtils.loadChatMessageBitmap(msg, iv,
                    getPlaceholderBitmap(), isRef, doNotScale, wh);
        }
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
                ExpandState payload = new ExpandState();
                payload.expanded = false;
                // Uses the holder's own position field with a count of 1. The ExpandState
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
                ExpandState payload = new ExpandState();
                payload.expanded = true;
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
        // Only image, downloading and VideoMessageViewHolder rows react to this payload. Any other
        // holder, or null, is only logged.
        if (vh instanceof ImageMessageViewHolder) {
            index = ((ImageMessageViewHolder) vh).position;
            notifyItemRangeChanged(index, 1, payload);
        } else if (vh instanceof DownloadingHolder) {
            index = ((DownloadingHolder) vh).position;
            notifyItemRangeChanged(index, 1, payload);
        } else if (vh instanceof VideoMessageViewHolder) {
            index = ((VideoMessageViewHolder) vh).position;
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
                return createSingleArticleHolder(root, viewType);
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
                return bindArticleHolder(root, viewType);
            case 26:
                root = (ViewGroup) inflater.inflate(LayoutIds.chat_msg_base, parent, false);
                inflater.inflate(LayoutIds.chat_msg_head, root, true);
                inflater.inflate(LayoutIds.chat_msg_recv_vote, root, true);
                return createVoteHolder(root, viewType);
            case 27:
                root = (ViewGroup) inflater.inflate(LayoutIds.chat_msg_base, parent, false);
                inflater.inflate(LayoutIds.chat_msg_head, root, true);
                inflater.inflate(LayoutIds.chat_msg_recv_review, root, true);
                return createReviewHolder(root, viewType);
            case 28:
                root = (ViewGroup) inflater.inflate(LayoutIds.chat_msg_base, parent, false);
                inflater.inflate(LayoutIds.chat_msg_head, root, true);
                inflater.inflate(LayoutIds.chat_msg_recv_single_article, root, true);
                return createReplyViewHolder(root, viewType);
            case 29:
                root = (ViewGroup) inflater.inflate(LayoutIds.chat_msg_base, parent, false);
                inflater.inflate(LayoutIds.chat_msg_head, root, true);
                inflater.inflate(LayoutIds.chat_msg_recv_share_web, root, true);
                return createArticleHolder(root, viewType);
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
                return createLeftPlainTextHolder(root, viewType);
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
                return createSentRedPacketHolder(root, viewType);
            case 50:
                root = (ViewGroup) inflater.inflate(LayoutIds.chat_msg_base, parent, false);
                inflater.inflate(LayoutIds.chat_msg_head, root, true);
                inflater.inflate(LayoutIds.chat_msg_recv_red_packet, root, true);
                return createReceivedRedPacketHolder(root, viewType);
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

    @SuppressLint("ClickableViewAccessibility")
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        boolean unstable = NewUnStableChatActivity.class.isInstance(context);
        int type = holder.viewType;
        ChatMessageItem item = (ChatMessageItem) messages.get(position);
        String itemType = item.getType();
        String with = "";
        boolean unread = false;
        if ("text".equals(itemType) || "image".equals(itemType) || "card".equals(itemType)
                || "muc_vote".equals(itemType) || "articles".equals(itemType)
                || "webpage".equals(itemType) || "muc_review".equals(itemType)
                || ("audio".equals(itemType)) || "ak_call".equals(itemType) || "ak_mcu_call".equals(itemType) || "video".equals(itemType) ||
                "file".equals(itemType) || "screenshot".equals(itemType)
                || "tips".equals(itemType) || "tips_redpocket".equals(itemType)
                // === MiMo扩展 ===
                || "mimo_text".equals(itemType)
                // === MiMo扩展结束 ===
                || "redpocket".equals(itemType)
                || ChatMessage.isCallType(itemType)
                || "unknown".equals(itemType)) {
            ChatMessage msg = (ChatMessage) item.getValue();
            if ("recv_message".equals(msg.getDir())) {
                unread = "unread".equals(msg.getReadStatus()) || "peer_received".equals(msg.getReadStatus());
            }
            if (unread) {
                unreadMessages.add(msg);
            }

            with = msg.getWith();
            holder.uniqueId = msg.getUniqueId();
            holder.message = msg;
        }
        if (!AkeyChatUtils.useOldLoadMsg(chatType)) {
            Activity currentActivity = activity.getActivity();
            if (currentActivity instanceof BaseChatActivity) {

                Object object = item.getValue();
                sessionBean = ((BaseChatActivity) currentActivity).getCurrentSession();

                if (sessionBean != null) {
                    long readServerSeq = sessionBean.getReadServerSeq();
                    if (object instanceof ChatMessage) {
                        long currentSeq = ((ChatMessage) object).getmSeqNO();
                        //消息存储的Seq没有当前读取的大，不做操作
                        if (readServerSeq < currentSeq) {

                            long unReadInServer = sessionBean.getUnread();
                            int msgNumReadInServer = 0;
                            int myMsgNum = 0;
                            // count the messages up to this one that are newer than the read seq, and those sent by me
                            if (unReadInServer > 0) {
                                for (int i = position; i >= 0; i--) {
                                    Object obj = ((ChatMessageItem) messages.get(i)).getValue();
                                    if (obj instanceof ChatMessage) {
                                        ChatMessage chatMessage = (ChatMessage) obj;
                                        if (chatMessage.getmSeqNO() > 0) {
                                            if (chatMessage.getmSeqNO() > readServerSeq) {
                                                String dir = chatMessage.getDir();
                                                msgNumReadInServer++;
                                                if ("send_message".equals(dir) || "send".equals(dir)) {
                                                    myMsgNum++;
                                                }
                                            }
                                        }
                                    }

                                }

                            }
                            Log.debug("MessageListAdapter", "msg show seq is " + currentSeq + ",session max is:" + sessionBean.getLocalLastMessageSeq() + ",readServerSeq:" + readServerSeq + ",msgTotalNum:" + msgNumReadInServer + ",mySendNum:" + myMsgNum + ",unRead:" + unReadInServer);
                            //更新本地accountSeq
                            sessionBean.setReadServerSeq(currentSeq);
                            //更新本地未读
                            sessionBean.setUnread((int) (unReadInServer - msgNumReadInServer - myMsgNum));
                            if (sessionBean.getUnread() == 0) {
                                sessionBean.setPremierTime(ak.im.utils.TimeUtils.getRightTime());
                            }
                            SessionManager.getInstance().updateSessionReadSeq(sessionBean);
                            EventBus2.sendEvent(new events.SessionReadChangedEvent(sessionBean.getWith()));
                        }
                    }
                }
            }
        }

        holder.position = position;
        if (!activity.isStoped()
                && ("text".equals(itemType) || "image".equals(itemType) || "card".equals(itemType) ||
                "muc_vote".equals(itemType) || "articles".equals(itemType) ||
                "webpage".equals(itemType) || "muc_review".equals(itemType) ||
                "screenshot".equals(itemType) || "tips".equals(itemType) ||
                "redpocket".equals(itemType)
                || "tips_redpocket".equals(itemType))) {
            ChatMessage m = (ChatMessage) item.getValue();
            if (unread && !"burn_after_read".equals(m.getDestroy())) {
                EventBus.getDefault().post(new MessageReadEvent(m));
            }
        }
        switch (type) {
            case 1: {
                TextTipHolder textTipHolder = (TextTipHolder) holder;
                ChatTimeStamp timeStamp = ((ChatTimeStamp) item.getValue());
                textTipHolder.timeText.setText(timeStamp.timeStampStr);
                break;
            }
            case 4:
            case 5:
                ((TipsHolder) holder).bindScreenshotTip((ChatMessage) item.getValue());
                break;
            case 6:
                bindLinkMessage((ChatMessage) item.getValue(), (SingleArticleHolder) holder);
                break;
            case 7:
                bindArticleMessage((ChatMessage) item.getValue(), (MultiArticleHolder) holder);
                break;
            case 25: {
                ArticleMessageHolder linkHolder = (ArticleMessageHolder) holder;
                ChatMessage chatMessage = (ChatMessage) item.getValue();
                bindArticleMessage(chatMessage, linkHolder);
                bindReplyView(linkHolder, chatMessage);
                break;
            }
            case 41: {
                ArticleMessageViewHolder linkHolder = (ArticleMessageViewHolder) holder;
                ChatMessage chatMessage = (ChatMessage) item.getValue();
                bindArticleMessage(chatMessage, linkHolder, UserManager.getInstance().getUserMe());
                bindReplyView(linkHolder, chatMessage);
                break;
            }
            case 16: {
                TextMessageHolder textHolder = (TextMessageHolder) holder;
                ChatMessage chatMessage = (ChatMessage) item.getValue();
                User user = getSenderUser(chatMessage);
                bindSenderName(chatMessage, user, textHolder.nicknameText);
                bindReplyView(textHolder, chatMessage);
                SpannableString expressionString;
                if (chatMessage.getContent() != null) {
                    if (screenWidth >= 1080) {
                        expressionString = ExpressionUtils.getExpressionString(context, chatMessage.getContent(), 80);
                    } else {
                        expressionString = ExpressionUtils.getExpressionString(context, chatMessage.getContent(), 60);
                    }
                    applyTopicSpans(expressionString, textHolder.contentText3, chatMessage);
                    textHolder.contentText3.setText(expressionString);
                } else {
                    textHolder.contentText3.setText("");
                    expressionString = null;
                }
                textHolder.contentText3.setTag(chatMessage);
                int statusIconRes = getMimoTalkIconRes(chatMessage);
                if (statusIconRes != -1) {
                    textHolder.markIcon.setVisibility(View.VISIBLE);
                    textHolder.markIcon.setImageResource(statusIconRes);
                } else {
                    textHolder.markIcon.setVisibility(View.GONE);
                }
                textHolder.bubbleLayout.setTag(chatMessage);
                //头像
                bindAvatar(textHolder.avatarImage, user, unstable, textHolder);
                if (chatMessage.getSecurity().equals("encryption")) {
                    textHolder.securityIcon.setVisibility(View.VISIBLE);
                } else {
                    textHolder.securityIcon.setVisibility(View.GONE);
                }
                if ("attention".equals(chatMessage.getmAttention())) {
                    textHolder.attentionIcon.setVisibility(View.VISIBLE);
                } else {
                    textHolder.attentionIcon.setVisibility(View.GONE);
                }
                // long texts show the time below the content, short ones beside it
                if (expressionString != null && expressionString.length() > 10) {
                    textHolder.timeTextInline.setVisibility(View.GONE);
                    textHolder.timeTextBottom.setVisibility(View.VISIBLE);
                    if (chatMessage.getSecurity().equals("encryption")) {
                        textHolder.securityIconBottom.setVisibility(View.VISIBLE);
                    } else {
                        textHolder.securityIconBottom.setVisibility(View.GONE);
                    }
                    textHolder.securityIcon.setVisibility(View.GONE);
                    textHolder.timeTextBottom.setText(ak.im.utils.TimeUtils.getHM(Long
                            .parseLong(chatMessage.getTimestamp())));
                } else {
                    textHolder.timeTextBottom.setVisibility(View.GONE);
                    textHolder.timeTextInline.setVisibility(View.VISIBLE);
                    textHolder.securityIconBottom.setVisibility(View.GONE);
                    if (chatMessage.getSecurity().equals("encryption")) {
                        textHolder.securityIcon.setVisibility(View.VISIBLE);
                    } else {
                        textHolder.securityIcon.setVisibility(View.GONE);
                    }
                    textHolder.timeTextInline.setText(ak.im.utils.TimeUtils.getHM(Long
                            .parseLong(chatMessage.getTimestamp())));
                }
                int translateStatus = chatMessage.getTranslateStatus();
                textHolder.translateLayout.setOnClickListener(null);
                textHolder.translateLayout.setOnLongClickListener(null);
                textHolder.translateFailLayout.setVisibility(View.GONE);
                TranslateConfigData data = getTranslateConfig();
                if (translateStatus != 0 && translateStatus != 6
                        && UserManager.getInstance().isSupportAiTranslate() && data != null
                        && data.getOpenRcv()) {
                    textHolder.translateLayout.setVisibility(View.VISIBLE);
                    textHolder.retryTranslateText.setTag(chatMessage);
                    textHolder.translateText.setTextIsSelectable(false);
                    SpannableString translated;
                    if (translateStatus == 1) {
                        translated = new SpannableString(ResourceUtils.getString(context,
                                StringRes.lng_aitranslate_state_translating));
                    } else if (translateStatus == 3 || translateStatus == 4) {
                        textHolder.translateFailLayout.setVisibility(View.VISIBLE);
                        textHolder.translateLayout.setVisibility(View.GONE);
                        SpannableString failText = new SpannableString(ResourceUtils.getString(context,
                                translateStatus == 4 ? StringRes.lng_aitranslate_state_fail_2
                                        : StringRes.lng_aitranslate_state_fail_3) + " ");
                        textHolder.translateFailText.setText(failText);
                        textHolder.retryTranslateText.setOnClickListener(view -> translateSingleMessage(position, view));
                        translated = failText;
                    } else if (translateStatus == 5) {
                        translated = new SpannableString(chatMessage.getContent_translate());
                    } else {
                        textHolder.translateText.setTextIsSelectable(true);
                        translated = new SpannableString(chatMessage.getContent_translate());
                    }
                    textHolder.translateText.setText(translated);
                } else {
                    textHolder.translateLayout.setVisibility(View.GONE);
                }
                String messageChatType = chatMessage.getChatType();
                //长按点击事件
                if (isSelectMode()) {
                    textHolder.translateLayout.setOnClickListener(null);
                    textHolder.translateLayout.setOnLongClickListener(null);
                    textHolder.bubbleLayout.setOnLongClickListener(null);
                    textHolder.bubbleLayout.setLongClickable(false);
                    textHolder.bubbleLayout.setOnClickListener(null);
                    textHolder.bubbleLayout.setClickable(false);
                    textHolder.contentText3.setOnLongClickListener(null);
                    textHolder.contentText3.setLongClickable(false);
                    textHolder.contentText3.setOnClickListener(null);
                    textHolder.contentText3.setClickable(false);
                    textHolder.contentText3.setEnabled(false);
                    textHolder.contentText3.setFocusable(false);
                    AutoSize.autoConvertDensityOfGlobal(activity.getActivity());
                    if (!"single".equals(messageChatType) && !"unstable".equals(messageChatType)) {
                        if (!"group".equals(chatMessage.getChatType())) {
                            textHolder.avatarImage.setVisibility(View.GONE);
                            textHolder.contentText3.setMaxWidth(AutoSizeUtils.dp2px(context, 260.0F));
                            ((RelativeLayout.LayoutParams) textHolder.contentView.getLayoutParams()).width = AutoSizeUtils.dp2px(context,
                                    240.0F);
                        } else {
                            textHolder.contentText3.setMaxWidth(AutoSizeUtils.dp2px(context, 230.0F));
                            ((RelativeLayout.LayoutParams) textHolder.contentView.getLayoutParams()).width = AutoSizeUtils.dp2px(context,
                                    220.0F);
                            textHolder.avatarImage.setVisibility(View.VISIBLE);
                        }
                    } else {
                        textHolder.avatarImage.setVisibility(View.GONE);
                        textHolder.contentText3.setMaxWidth(AutoSizeUtils.dp2px(context, 270.0F));
                    }
                } else {
                    //长按监听
                    if (longClickListener3 != null) {
                        View.OnLongClickListener listener = view -> onMessageLongPress(position, view);
                        textHolder.bubbleLayout.setOnLongClickListener(listener);
                        textHolder.contentText3.setOnLongClickListener(listener);
                    }
                    //长按监听
                    if (avatarLongClickListener != null) {
                        textHolder.avatarImage.setOnLongClickListener(avatarLongClickListener);
                    }
                    Linkify.addLinks(textHolder.contentText3, PatternUtils.FULL_URL, "");
                    Linkify.addLinks(textHolder.contentText3, PatternUtils.WEB_URL, "http://", linkFilter, null);
                    Linkify.addLinks(textHolder.contentText3, PatternUtils.getPattern(), "tel:");
                    textHolder.contentText3.setLinkTextColor(context.getResources().getColor(ColorIds.title_bg));
                    textHolder.contentText3.setEnabled(true);
                    textHolder.contentText3.setFocusable(true);
                    AutoSize.autoConvertDensityOfGlobal(activity.getActivity());
                    if (!"single".equals(messageChatType) && !"unstable".equals(messageChatType)) {
                        if (!"group".equals(chatMessage.getChatType())) {
                            textHolder.avatarImage.setVisibility(View.GONE);
                            textHolder.contentText3.setMaxWidth(AutoSizeUtils.dp2px(context, 270.0F));
                            ((RelativeLayout.LayoutParams) textHolder.contentView.getLayoutParams()).width = AutoSizeUtils.dp2px(context,
                                    250.0F);
                        } else {
                            textHolder.contentText3.setMaxWidth(AutoSizeUtils.dp2px(context, 240.0F));
                            ((RelativeLayout.LayoutParams) textHolder.contentView.getLayoutParams()).width = AutoSizeUtils.dp2px(context,
                                    230.0F);
                            textHolder.avatarImage.setVisibility(View.VISIBLE);
                        }
                    } else {
                        textHolder.avatarImage.setVisibility(View.GONE);
                        textHolder.contentText3.setMaxWidth(AutoSizeUtils.dp2px(context, 280.0F));
                    }
                }
                textHolder.bubbleLayout.setTag(chatMessage);
                textHolder.contentText3.setTag(chatMessage);
                Log.debug("MessageListAdapter", "bot_type is *" + chatMessage.getBot_type() + "*");
                // a bot that is still being created shows a loading animation instead of the text
                if ("bot".equals(messageChatType) && "create".equals(chatMessage.getBot_type())) {
                    textHolder.contentText3.setVisibility(View.GONE);
                    textHolder.botLoadingImage.setVisibility(View.VISIBLE);
                    textHolder.timeTextBottom.setVisibility(View.GONE);
                    textHolder.contentView.setVisibility(View.GONE);
                    AnimatedLoadingDrawable botDrawable = new AnimatedLoadingDrawable();
                    changingDrawables.add(botDrawable);
                    textHolder.botLoadingImage.setImageDrawable(botDrawable);
                    textHolder.timeTextInline.setVisibility(View.GONE);
                    break;
                }
                textHolder.botLoadingImage.setVisibility(View.GONE);
                AnimatedLoadingDrawable botDrawable = (AnimatedLoadingDrawable) textHolder.botLoadingImage.getDrawable();
                if (botDrawable != null) {
                    botDrawable.stopAnimation();
                }
                textHolder.contentText3.setVisibility(View.VISIBLE);
                break;
            }
            case 17: {
                AudioViewHolder2 imageHolder = (AudioViewHolder2) holder;
                ChatMessage chatMessage = (ChatMessage) item.getValue();
                User user = getSenderUser(chatMessage);
                bindSenderName(chatMessage, user, imageHolder.nickView);
                if (!"group".equals(chatMessage.getChatType())) {
                    imageHolder.avatar.setVisibility(View.GONE);
                } else {
                    imageHolder.avatar.setVisibility(View.VISIBLE);
                }
                bindAvatar(imageHolder.avatar, user, unstable, imageHolder);
                bindReplyView(imageHolder, chatMessage);
                //长按点击事件
                if (isSelectMode()) {
                    imageHolder.pictureImage.setOnClickListener(null);
                    imageHolder.pictureImage.setOnTouchListener(null);
                    imageHolder.pictureImage.setClickable(false);
                    imageHolder.pictureImage.setOnLongClickListener(null);
                    imageHolder.pictureImage.setLongClickable(false);
                    imageHolder.imageContainer.setOnClickListener(null);
                    imageHolder.imageContainer.setOnTouchListener(null);
                    imageHolder.imageContainer.setClickable(false);
                    imageHolder.imageContainer.setOnLongClickListener(null);
                    imageHolder.imageContainer.setLongClickable(false);
                    imageHolder.avatar.setOnLongClickListener(null);
                    imageHolder.avatar.setLongClickable(false);
                } else {
                    if (imageClickListener2 != null) {
                        imageHolder.pictureImage.setOnClickListener(imageClickListener2);
                        imageHolder.pictureImage.setOnTouchListener(imageClickListener2);
                        imageHolder.imageContainer.setOnClickListener(imageClickListener2);
                        imageHolder.imageContainer.setOnTouchListener(imageClickListener2);
                    }
                    //长按监听
                    if (longClickListener3 != null) {
                        imageHolder.pictureImage.setOnLongClickListener(longClickListener3);
                        imageHolder.imageContainer.setOnLongClickListener(longClickListener3);
                    }
                    //长按监听
                    if (avatarLongClickListener != null) {
                        imageHolder.avatar.setOnLongClickListener(avatarLongClickListener);
                    }
                }
                imageHolder.timeText.setText(ak.im.utils.TimeUtils.getHM(Long
                        .parseLong(chatMessage.getTimestamp())));
                if ("encryption".equals(chatMessage.getSecurity())) {
                    imageHolder.securityBottomImage.setVisibility(View.VISIBLE);
                } else {
                    imageHolder.securityBottomImage.setVisibility(View.GONE);
                }
                if ("attention".equals(chatMessage.getmAttention())) {
                    imageHolder.attentionImage.setVisibility(View.VISIBLE);
                } else {
                    imageHolder.attentionImage.setVisibility(View.GONE);
                }
                //计算长宽比例
                int[] imageWidth = AkeyChatUtils.calculateScaledSize(chatMessage);
                layoutImageHolder(imageHolder, imageWidth, chatMessage);
                AkeyChatUtils.loadBitmap(chatMessage, imageHolder.pictureImage, getPlaceholderBitmap(), false, imageWidth);
                imageHolder.pictureImage.setTag(chatMessage);
                imageHolder.imageContainer.setTag(chatMessage);
                setReadOnlyVisibility(imageHolder.readStatusText, chatMessage);
                break;
            }
            case 18: {
                AudioHolder audioHolder = (AudioHolder) holder;
                ChatMessage chatMessage = (ChatMessage) item.getValue();
                User user = getSenderUser(chatMessage);
                bindSenderName(chatMessage, user, audioHolder.nicknameText);
                if (!"group".equals(chatMessage.getChatType())) {
                    audioHolder.iconView.setVisibility(View.GONE);
                } else {
                    audioHolder.iconView.setVisibility(View.VISIBLE);
                }
                bindReplyView(audioHolder, chatMessage);
                //长按点击事件
                if (isSelectMode()) {
                    clearBubbleListeners(audioHolder.audioLayout, audioHolder.iconView);
                } else {
                    if (textClickListener != null) {
                        audioHolder.audioLayout.setOnClickListener(textClickListener);
                        audioHolder.audioLayout.setOnTouchListener(textClickListener);
                    }
                    //长按监听
                    if (longClickListener3 != null) {
                        audioHolder.audioLayout.setOnLongClickListener(longClickListener3);
                    }
                    //长按监听
                    if (avatarLongClickListener != null) {
                        audioHolder.iconView.setOnLongClickListener(avatarLongClickListener);
                    }
                }
                bindAvatar(audioHolder.iconView, user, unstable, audioHolder);
                audioHolder.timeText.setText(ak.im.utils.TimeUtils.getHM(Long
                        .parseLong(chatMessage.getTimestamp())));
                audioHolder.audioButton.setText(ak.im.utils.TimeUtils.getAudioDur(chatMessage
                        .getAttachment().getAudioLength()));
                setAudioIcon(chatMessage.getUniqueId().equals(audioMessageId), audioHolder);
                if (chatMessage.getSecurity().equals("encryption")) {
                    audioHolder.securityImg.setVisibility(View.VISIBLE);
                } else {
                    audioHolder.securityImg.setVisibility(View.GONE);
                }
                if ("attention".equals(chatMessage.getmAttention())) {
                    audioHolder.attenImg.setVisibility(View.VISIBLE);
                } else {
                    audioHolder.attenImg.setVisibility(View.GONE);
                }
                if ("unread".equals(chatMessage.getReadStatus())) {
                    audioHolder.unreadImg.setVisibility(View.VISIBLE);
                } else {
                    audioHolder.unreadImg.setVisibility(View.GONE);
                }
                //对handler进行赋值
                audioHolder.audioLayout.setTag(chatMessage);
                break;
            }
            case 19: {
                LeftVideoHolder videoHolder = (LeftVideoHolder) holder;
                ChatMessage chatMessage = (ChatMessage) item.getValue();
                User user = getSenderUser(chatMessage);
                bindSenderName(chatMessage, user, videoHolder.titleText);
                if (!"group".equals(chatMessage.getChatType())) {
                    videoHolder.iconImage.setVisibility(View.GONE);
                } else {
                    videoHolder.iconImage.setVisibility(View.VISIBLE);
                }
                bindReplyView(videoHolder, chatMessage);
                //长按点击事件
                if (isSelectMode()) {
                    clearBubbleListeners(videoHolder.bgView, videoHolder.iconImage);
                } else {
                    if (videoClickListener != null) {
                        videoHolder.bgView.setOnClickListener(videoClickListener);
                    }
                    //长按监听
                    if (longClickListener3 != null) {
                        videoHolder.bgView.setOnLongClickListener(longClickListener3);
                    }
                    //长按监听
                    if (avatarLongClickListener != null) {
                        videoHolder.iconImage.setOnLongClickListener(avatarLongClickListener);
                    }
                }
                int[] videoWidth = AkeyChatUtils.calculateScaledSize(chatMessage);
                ImageView bgImageView = videoHolder.bgView;
                updateLeftBubbleForReference(videoHolder.contentView, videoHolder.layout, bgImageView, videoWidth);
                bindAvatar(videoHolder.iconImage, user, unstable, videoHolder);
                videoHolder.amountText.setText(ak.im.utils.TimeUtils.getHM(Long
                        .parseLong(chatMessage.getTimestamp())));
                AkeyChatUtils.loadBitmap(chatMessage, bgImageView, getPlaceholderBitmap(), false, videoWidth);
                if ("encryption".equals(chatMessage.getSecurity())) {
                    videoHolder.foregroundView.setVisibility(View.VISIBLE);
                } else {
                    videoHolder.foregroundView.setVisibility(View.GONE);
                }
                if ("attention".equals(chatMessage.getmAttention())) {
                    videoHolder.attentionImage.setVisibility(View.VISIBLE);
                } else {
                    videoHolder.attentionImage.setVisibility(View.GONE);
                }
                try {
                    if ("video".equals(chatMessage.getType())) {
                        if ("unread".equals(chatMessage.getReadStatus())) {
                            videoHolder.checkIcon.setVisibility(View.VISIBLE);
                        } else {
                            videoHolder.checkIcon.setVisibility(View.GONE);
                        }
                    } else {
                        videoHolder.checkIcon.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.w("MessageListAdapter", "err happen video :" + e);
                }
                //对handler进行赋值
                videoHolder.bgView.setTag(chatMessage);
                setReadOnlyVisibility(videoHolder.readStatusText, chatMessage);
                break;
            }
            case 20: {
                FileHolder fileHolder = (FileHolder) holder;
                ChatMessage chatMessage = (ChatMessage) item.getValue();
                User user = getSenderUser(chatMessage);
                bindReplyView(fileHolder, chatMessage);
                bindSenderName(chatMessage, user, fileHolder.nicknameText);
                if (!"group".equals(chatMessage.getChatType())) {
                    fileHolder.fileIcon.setVisibility(View.GONE);
                } else {
                    fileHolder.fileIcon.setVisibility(View.VISIBLE);
                }
                bindAvatar(fileHolder.fileIcon, user, unstable, fileHolder);


                fileHolder.timeView.setText(ak.im.utils.TimeUtils.getHM(Long
                        .parseLong(chatMessage.getTimestamp())));
                if (chatMessage.getSecurity().equals("encryption")) {
                    fileHolder.avatarView5.setVisibility(View.VISIBLE);

                } else {
                    fileHolder.avatarView5.setVisibility(View.GONE);
                }
                if ("attention".equals(chatMessage.getmAttention())) {
                    fileHolder.playIcon.setVisibility(View.VISIBLE);
                } else {
                    fileHolder.playIcon.setVisibility(View.GONE);
                }
                //文件消息特殊处理
                Attachment attachment = chatMessage.getAttachment();
                if (attachment != null) {
                    if (chatMessage.isDirectory()) {
                        fileHolder.titleView.setText(attachment.getFolderName());

                    } else {
                        String filename = chatMessage.getAttachment().getFilename();
                        if (filename != null) {
                            fileHolder.titleView.setText(filename);
                        } else {
                            fileHolder.titleView.setText(ResourceUtils.getString(context, StringRes.cant_get_file_name));
                        }
                    }

                    if (attachment.getFileSize() != null) {
                        fileHolder.subtitleView.setText(attachment.getFileSize());
                    } else {
                        fileHolder.subtitleView.setText(ResourceUtils.getString(context, StringRes.cant_get_file_name));
                    }

                    loadFileIcon(chatMessage, fileHolder.statusIcon, false);
                    String status = chatMessage.getAttachment().getFileStatus();
                    if (AppFlavor.supportsThemeMode()) {
                        setDownloadState(fileHolder.progressBar, fileHolder.retryLayout, fileHolder.cancelLayout, fileHolder.statusLayout, fileHolder.progressLayout, fileHolder.fileStateText, status, null, null, false, null);
                    } else {
                        setFileDownloadState(fileHolder.progressBar, fileHolder.progressText, fileHolder.fileStateText, status, null, null);
                    }
                }
                //长按点击事件
                if (isSelectMode()) {
                    clearBubbleListeners(fileHolder.contentLayout, fileHolder.fileIcon);
                    if (AppFlavor.supportsThemeMode()) {
                        fileHolder.statusLayout.setOnClickListener(null);
                        fileHolder.progressLayout.setOnClickListener(null);
                        fileHolder.downloadButtonLayout.setOnClickListener(null);
                        //保证当前view可以不可点
                        fileHolder.statusLayout.setClickable(false);
                        fileHolder.progressLayout.setClickable(false);
                        fileHolder.downloadButtonLayout.setClickable(false);
                    }
                } else {
                    //长按监听
                    if (longClickListener3 != null) {
                        fileHolder.contentLayout.setOnLongClickListener(longClickListener3);
                    }
                    if (cardClickListener != null) {
                        if (AppFlavor.supportsThemeMode()) {
                            fileHolder.statusLayout.setOnClickListener(cardClickListener);
                            fileHolder.progressLayout.setOnClickListener(cardClickListener);
                            SaveAttachmentEvent saveEvent = new SaveAttachmentEvent(chatMessage);
                            fileHolder.downloadButtonLayout.setOnClickListener(view -> postEventForView(saveEvent, view));
                            fileHolder.statusLayout.setTag(chatMessage);
                            fileHolder.progressLayout.setTag(chatMessage);
                        } else {
                            fileHolder.contentLayout.setOnClickListener(cardClickListener);
                            fileHolder.contentLayout.setOnTouchListener(cardClickListener);
                        }
                    }
                    //长按监听
                    if (avatarLongClickListener != null) {
                        fileHolder.fileIcon.setOnLongClickListener(avatarLongClickListener);
                    }
                }
                if (AppFlavor.supportsThemeMode()) {
                    if (chatMessage.getAttachment() != null && chatMessage.getAttachment().isReadOnly()) {
                        fileHolder.downloadButtonLayout.setVisibility(View.GONE);
                    } else {
                        fileHolder.downloadButtonLayout.setVisibility(View.VISIBLE);
                    }
                }
                if ("unread".equals(chatMessage.getReadStatus())) {
                    fileHolder.thumbnailView.setVisibility(View.VISIBLE);
                } else {
                    fileHolder.thumbnailView.setVisibility(View.GONE);
                }
                //对handler进行赋值
                fileHolder.contentLayout.setTag(chatMessage);
                setReadOnlyVisibility(fileHolder.fileSizeView, chatMessage);
                break;
            }
            case 21: {
                BurnHolder burnHolder = (BurnHolder) holder;
                ChatMessage chatMessage = (ChatMessage) item.getValue();
                User user = getSenderUser(chatMessage);
                bindSenderName(chatMessage, user, burnHolder.nicknameText);
                if (!"group".equals(chatMessage.getChatType())) {
                    burnHolder.avatarImage.setVisibility(View.GONE);
                } else {
                    burnHolder.avatarImage.setVisibility(View.VISIBLE);
                }
                bindAvatar(burnHolder.avatarImage, user, unstable, burnHolder);
                burnHolder.timeText.setText(ak.im.utils.TimeUtils.getHM(Long
                        .parseLong(chatMessage.getTimestamp())));
                if (chatMessage.getAttachment() != null && chatMessage.getAttachment().getAntiShot() == 1) {
                    burnHolder.burnIcon.setImageResource(DrawableIds.ic_noshot_message);
                    burnHolder.titleText.setText(ResourceUtils.getString(context, StringRes.no_shot_msg_title));
                } else {
                    burnHolder.burnIcon.setImageResource(DrawableIds.ic_burn_message);
                    burnHolder.titleText.setText(ResourceUtils.getString(context, StringRes.burn_after_read_msg_title));
                }
                if (isSelectMode()) {
                    updateSelectIcon(burnHolder, isSelected(chatMessage));
                    //设置选中框为visible
                    burnHolder.selectLayout.setVisibility(View.VISIBLE);
                    burnHolder.selectButton.setTag(chatMessage);
                    burnHolder.selectButton.setOnClickListener(selectClickListener);
                    clearBubbleListeners(burnHolder.contentLayout, burnHolder.avatarImage);
                } else {
                    burnHolder.selectLayout.setVisibility(View.GONE);
                    burnHolder.selectIcon.setSelected(false);
                    if (imageClickListener3 != null) {
                        burnHolder.contentLayout.setOnClickListener(imageClickListener3);
                        burnHolder.contentLayout.setOnTouchListener(imageClickListener3);
                    }
                    //长按监听
                    if (longClickListener3 != null) {
                        burnHolder.contentLayout.setOnLongClickListener(longClickListener3);
                    }
                    //长按监听
                    if (avatarLongClickListener != null) {
                        burnHolder.avatarImage.setOnLongClickListener(avatarLongClickListener);
                    }
                }
                if (chatMessage.getSecurity().equals("encryption")) {
                    burnHolder.securityIcon.setVisibility(View.VISIBLE);
                } else {
                    burnHolder.securityIcon.setVisibility(View.GONE);
                }
                if ("attention".equals(chatMessage.getmAttention())) {
                    burnHolder.attentionIcon.setVisibility(View.VISIBLE);
                } else {
                    burnHolder.attentionIcon.setVisibility(View.GONE);
                }
                burnHolder.contentLayout.setTag(chatMessage);
                break;
            }
            case 23: {
                CardHolder cardHolder = (CardHolder) holder;
                ChatMessage chatMessage = (ChatMessage) item.getValue();
                bindCardInfoMessage(chatMessage, cardHolder);
                bindReplyView(cardHolder, chatMessage);
                break;
            }
            case 24: {
                CallHolder callHolder = (CallHolder) holder;
                ChatMessage chatMessage = (ChatMessage) item.getValue();
                User user = getSenderUser(chatMessage);
                bindSenderName(chatMessage, user, callHolder.nicknameText);
                callHolder.callButton.setVisibility(View.VISIBLE);
                bindAvatar(callHolder.iconView, user, unstable || ChatActivity.class.isInstance(context), holder);
                callHolder.timeText.setText(ak.im.utils.TimeUtils.getHM(Long
                        .parseLong(chatMessage.getTimestamp())));
                callHolder.callText.setSelected(false);
                if (isSelectMode()) {
                    updateSelectIcon(callHolder, isSelected(chatMessage));
                    callHolder.selectButton.setTag(chatMessage);
                    callHolder.selectButton.setOnClickListener(selectClickListener);

                    //设置选中框为visible
                    callHolder.selectLayout.setVisibility(View.VISIBLE);

                    clearBubbleListeners(callHolder.callLayout, callHolder.iconView);
                } else {
                    callHolder.selectLayout.setVisibility(View.GONE);
                    callHolder.selectIcon.setSelected(false);
                    callHolder.selectButton.setOnClickListener(null);
                    callHolder.selectButton.setClickable(false);
                    if (callClickListener2 != null) {
                        callHolder.callLayout.setOnClickListener(callClickListener2);
                    }
                    //长按监听
                    if (longClickListener3 != null) {
                        callHolder.callLayout.setOnLongClickListener(longClickListener3);
                    }
                }
                if (chatMessage.getCallLog() != null) {

                    CallLog log = chatMessage.getCallLog();
                    int code = log.getStatusCode();
                    Log.i("MessageListAdapter", "left status code:" + code);
                    callHolder.callButton.setImageResource(DrawableIds.ic_audio_call);
                    if (log.getDuration() > 0 && log.isGoThrough()) {
                        callHolder.callText.setText(ResourceUtils.getString(context, StringRes.call_duration_x, ak.im.utils.TimeUtils.getCallDurHms(log.getDuration())));
                    } else if (code == 8) {
                        callHolder.callText.setText(ResourceUtils.getString(context, StringRes.call_not_accept));
                    } else if (log.getStatusCode() == 7) {
                        callHolder.callText.setText(ResourceUtils.getString(context, StringRes.passitive_cancel));
                    } else if (log.getStatusCode() == 4) {
                        callHolder.callText.setText(ResourceUtils.getString(context, StringRes.initiative_refuse));
                    } else {
                        callHolder.callText.setText(ResourceUtils.getString(context, StringRes.in_call_not_get));
                    }
                    callHolder.unreadImg.setVisibility(View.GONE);
                } else if (chatMessage.getCallInfo() != null) {
                    boolean isVideo = "video_p2p".equals(chatMessage.getCallInfo().getCallType());
                    if (isVideo) {
                        callHolder.callButton.setImageResource(DrawableIds.ic_video_call);
                    } else {
                        callHolder.callButton.setImageResource(DrawableIds.ic_audio_call);
                    }
                    if ("accepted".equals(chatMessage.getCallInfo().getCallStatus())) {
                        callHolder.callText.setText(ResourceUtils.getString(context, StringRes.call_duration_x, ak.im.utils.TimeUtils.getCallDurHms(chatMessage.getCallInfo().getLength())));

                    } else if ("cancel".equals(chatMessage.getCallInfo().getCallStatus())) {
                        callHolder.callText.setText(ResourceUtils.getString(context, StringRes.passitive_cancel));
                    } else if ("reject".equals(chatMessage.getCallInfo().getCallStatus())) {
                        callHolder.callText.setText(ResourceUtils.getString(context, StringRes.initiative_refuse));
                    } else if ("timeout".equals(chatMessage.getCallInfo().getCallStatus())) {
                        if (isVideo) {
                            callHolder.callText.setText(ResourceUtils.getString(context, StringRes.video_call_not_accept));
                        } else {
                            callHolder.callText.setText(ResourceUtils.getString(context, StringRes.call_not_accept));
                        }
                    } else if ("mcu_audio_create".equals(chatMessage.getCallInfo().getCallStatus())) {
                        callHolder.callText.setText(ResourceUtils.getString(context, StringRes.lng_sipmcu_created));
                    } else {
                        callHolder.callText.setText(ResourceUtils.getString(context, StringRes.call_opposite));
                    }
                    if ("unread".equals(chatMessage.getReadStatus()) && "timeout".equals(chatMessage.getCallInfo().getCallStatus())) {
                        callHolder.unreadImg.setVisibility(View.VISIBLE);
                    } else {
                        callHolder.unreadImg.setVisibility(View.GONE);
                    }
                } else {
                    callHolder.unreadImg.setVisibility(View.GONE);
                    callHolder.callButton.setImageResource(DrawableIds.ic_audio_call);
                    callHolder.callText.setText(ResourceUtils.getString(context, StringRes.incoming_call));
                }
                if ("encryption".equals(chatMessage.getSecurity())) {
                    callHolder.securityImg.setVisibility(View.VISIBLE);
                } else {
                    callHolder.securityImg.setVisibility(View.GONE);
                }
                //对handler进行赋值
                callHolder.callLayout.setTag(chatMessage);
                break;
            }
            case 26: {
                VoteMessageHolder voteHolder = (VoteMessageHolder) holder;
                ChatMessage chatMessage = (ChatMessage) item.getValue();
                bindTextMessage(chatMessage, voteHolder);
                bindReplyView(voteHolder, chatMessage);
                if (!"group".equals(chatMessage.getChatType())) {
                    voteHolder.avatar.setVisibility(View.GONE);
                } else {
                    voteHolder.avatar.setVisibility(View.VISIBLE);
                }
                voteHolder.cardView.setTag(chatMessage);
                break;
            }
            case 28: {
                CardMessageHolder articleHolder = (CardMessageHolder) holder;
                ChatMessage chatMessage = (ChatMessage) item.getValue();
                bindSingleArticleMessage(chatMessage, articleHolder);
                bindReplyView(articleHolder, chatMessage);
                break;
            }
            case 29: {
                ImageMessageViewHolder2 webPageHolder = (ImageMessageViewHolder2) holder;
                ChatMessage chatMessage = (ChatMessage) item.getValue();
                bindImageMessage(chatMessage, webPageHolder);
                bindReplyView(webPageHolder, chatMessage);
                break;
            }
            case 27: {
                ReviewMessageHolder reviewHolder = (ReviewMessageHolder) holder;
                ChatMessage chatMessage = (ChatMessage) item.getValue();
                bindCardMessage(chatMessage, reviewHolder);
                bindReplyView(reviewHolder, chatMessage);
                break;
            }
            case 30: {
                BurnHolder burnHolder = (BurnHolder) holder;
                ChatMessage chatMessage = (ChatMessage) item.getValue();
                User user = getSenderUser(chatMessage);
                bindSenderName(chatMessage, user, burnHolder.nicknameText);
                if (!"group".equals(chatMessage.getChatType())) {
                    burnHolder.avatarImage.setVisibility(View.GONE);
                } else {
                    burnHolder.avatarImage.setVisibility(View.VISIBLE);
                }
                bindAvatar(burnHolder.avatarImage, user, unstable, burnHolder);
                burnHolder.timeText.setText(ak.im.utils.TimeUtils.getHM(Long
                        .parseLong(chatMessage.getTimestamp())));
                setEncryptedIcon(burnHolder.burnIcon, itemType, chatMessage);
                if (isSelectMode()) {
                    updateSelectIcon(burnHolder, isSelected(chatMessage));
                    burnHolder.selectLayout.setVisibility(View.VISIBLE);
                    burnHolder.selectButton.setTag(chatMessage);
                } else {
                    burnHolder.selectLayout.setVisibility(View.GONE);
                    burnHolder.selectIcon.setSelected(false);
                }
                if (chatMessage.getSecurity().equals("encryption")) {
                    burnHolder.securityIcon.setVisibility(View.VISIBLE);
                } else {
                    burnHolder.securityIcon.setVisibility(View.GONE);
                }
                if ("attention".equals(chatMessage.getmAttention())) {
                    burnHolder.attentionIcon.setVisibility(View.VISIBLE);
                } else {
                    burnHolder.attentionIcon.setVisibility(View.GONE);
                }
                burnHolder.contentLayout.setTag(chatMessage);
                break;
            }
            // === MiMo扩展开始 ===
            case 31: { // MiMo文本消息处理
                LeftMimoHolder leftMimoHolder = (LeftMimoHolder) holder;
                ChatMessage chatMessage = (ChatMessage) item.getValue();
                User sendUser = getSenderUser(chatMessage);
                leftMimoHolder.selectLayout.setVisibility(View.GONE);
                leftMimoHolder.selectIcon.setSelected(false);
                bindSenderName(chatMessage, sendUser, leftMimoHolder.nicknameText);
                leftMimoHolder.descText.setText(chatMessage.getContent());
                leftMimoHolder.descText.setTextColor(ContextCompat.getColor(context, ColorIds.gray_99));
                leftMimoHolder.descText.setTag(chatMessage);
                bindAvatar(leftMimoHolder.iconImage, sendUser, unstable, leftMimoHolder);
                //长按监听
                if (avatarLongClickListener != null) {
                    leftMimoHolder.iconImage.setOnLongClickListener(avatarLongClickListener);
                }
                //长按监听
                if (longClickListener3 != null) {
                    leftMimoHolder.descText.setOnLongClickListener(longClickListener3);
                }
                // 加密图标
                if (chatMessage.getSecurity().equals("encryption")) {
                    leftMimoHolder.securityBottomImage.setVisibility(View.VISIBLE);
                } else {
                    leftMimoHolder.securityBottomImage.setVisibility(View.GONE);
                }

                // 显示时间
                leftMimoHolder.sourceText.setText(ak.im.utils.TimeUtils.getHM(Long
                        .parseLong(chatMessage.getTimestamp())));
                break;
            }
            // === MiMo扩展结束 ===
            case 32: {
                GroupNoticeHolder textHolder = (GroupNoticeHolder) holder;
                ChatMessage chatMessage = (ChatMessage) item.getValue();
                if (!"group".equals(chatMessage.getChatType())) {
                    textHolder.iconView.setVisibility(View.GONE);
                    if (screenWidth >= 720) {
                        ((RelativeLayout.LayoutParams) textHolder.contentView.getLayoutParams()).width = ak.im.utils.DensityUtils.dip2px(230.0F);
                    }
                } else {
                    textHolder.iconView.setVisibility(View.VISIBLE);
                }
                bindReplyView(textHolder, chatMessage);
                if ("error".equals(chatMessage.getStatus())) {
                    //消息发送错误的时候隐藏加载动画图标
                    ((AnimationDrawable) textHolder.sendingProgressImage.getDrawable()).stop();
                    textHolder.sendingProgressImage.setVisibility(View.GONE);
                    textHolder.sentFailedImage.setVisibility(View.VISIBLE);
                    textHolder.receiptsText.setVisibility(View.GONE);
                } else if (!"inprogress".equals(chatMessage.getStatus())) {
                    //隐藏加载动画图标
                    ((AnimationDrawable) textHolder.sendingProgressImage.getDrawable()).stop();
                    textHolder.sentFailedImage.setVisibility(View.GONE);
                    textHolder.sendingProgressImage.setVisibility(View.GONE);
                    updateReceiptStatus(textHolder.receiptsText, textHolder.receiptsIconRight, textHolder.receiptsIconBottom, chatMessage, with, false);
                } else {
                    textHolder.sentFailedImage.setVisibility(View.GONE);
                    textHolder.sendingProgressImage.setVisibility(View.VISIBLE);
                    textHolder.receiptsText.setVisibility(View.GONE);
                    AnimationDrawable animationDrawable = (AnimationDrawable) textHolder.sendingProgressImage.getDrawable();
                    if (!animationDrawable.isRunning()) {
                        animationDrawable.start();
                    }
                }
                if ("encryption".equals(chatMessage.getSecurity())) {
                    textHolder.securityImage.setVisibility(View.VISIBLE);
                } else {
                    textHolder.securityImage.setVisibility(View.GONE);
                }
                if ("attention".equals(chatMessage.getmAttention())) {
                    textHolder.attentionImage.setVisibility(View.VISIBLE);
                } else {
                    textHolder.attentionImage.setVisibility(View.GONE);
                }
                SpannableString expressionString;
                if (chatMessage.getContent() != null) {
                    if (screenWidth >= 1080) {
                        expressionString = ExpressionUtils.getExpressionString(context, chatMessage.getContent(), 80);
                    } else {
                        expressionString = ExpressionUtils.getExpressionString(context, chatMessage.getContent(), 60);
                    }
                    applyTopicSpans(expressionString, textHolder.rightText, chatMessage);
                    textHolder.rightText.setText(expressionString);
                } else {
                    textHolder.rightText.setText("");
                    expressionString = null;
                }
                TranslateConfigData data = getTranslateConfig();
                if (!TextUtils.isEmpty(chatMessage.getOriginal_content())
                        && UserManager.getInstance().isSupportAiTranslate() && data != null
                        && data.getOpenSent()) {
                    textHolder.translateLayout.setVisibility(View.VISIBLE);
                    textHolder.translateText.setText(chatMessage.getOriginal_content());
                } else {
                    textHolder.translateLayout.setVisibility(View.GONE);
                }
                int statusIconRes = getMimoTalkIconRes(chatMessage);
                if (statusIconRes != -1) {
                    textHolder.mimoTypeImage.setVisibility(View.VISIBLE);
                    textHolder.mimoTypeImage.setImageResource(statusIconRes);
                } else {
                    textHolder.mimoTypeImage.setVisibility(View.GONE);
                }
                textHolder.rightText.setTag(chatMessage);
                textHolder.longClickLayout.setTag(chatMessage);
                bindAvatar(textHolder.iconView, UserManager.getInstance().getUserMe(), unstable, textHolder);
                boolean hasReceiptIcon = textHolder.receiptsIconRight.getVisibility() == View.VISIBLE
                        || textHolder.receiptsIconBottom.getVisibility() == View.VISIBLE;
                // long texts show the time and receipt icon below the content, short ones beside it
                if (expressionString != null && expressionString.length() > 8) {
                    textHolder.rightTimeText.setVisibility(View.GONE);
                    if (hasReceiptIcon) {
                        textHolder.receiptsIconRight.setVisibility(View.GONE);
                        textHolder.receiptsIconBottom.setVisibility(View.VISIBLE);
                    }
                    textHolder.securityImage.setVisibility(View.GONE);
                    if ("encryption".equals(chatMessage.getSecurity())) {
                        textHolder.securityBottomImage.setVisibility(View.VISIBLE);
                    } else {
                        textHolder.securityBottomImage.setVisibility(View.GONE);
                    }
                    textHolder.bottomTimeText.setVisibility(View.VISIBLE);
                    textHolder.bottomTimeText.setText(ak.im.utils.TimeUtils.getHM(Long.parseLong(chatMessage.getTimestamp())));
                } else {
                    if (hasReceiptIcon) {
                        textHolder.receiptsIconRight.setVisibility(View.VISIBLE);
                        textHolder.receiptsIconBottom.setVisibility(View.GONE);
                    }
                    textHolder.bottomTimeText.setVisibility(View.GONE);
                    textHolder.rightTimeText.setVisibility(View.VISIBLE);
                    if ("encryption".equals(chatMessage.getSecurity())) {
                        textHolder.securityImage.setVisibility(View.VISIBLE);
                    } else {
                        textHolder.securityImage.setVisibility(View.GONE);
                    }
                    textHolder.securityBottomImage.setVisibility(View.GONE);
                    textHolder.rightTimeText.setText(ak.im.utils.TimeUtils.getHM(Long.parseLong(chatMessage.getTimestamp())));
                }
                if (isSelectMode()) {
                    clearViewListeners(textHolder.rightText, textHolder.receiptsText, textHolder.sentFailedImage);
                    clearViewListeners(textHolder.longClickLayout, textHolder.receiptsText, textHolder.sentFailedImage);
                    textHolder.rightText.setEnabled(false);
                    AutoSize.autoConvertDensityOfGlobal(activity.getActivity());
                    if (!"group".equals(chatMessage.getChatType())) {
                        textHolder.rightText.setMaxWidth(AutoSizeUtils.dp2px(context, 290.0F));
                    } else {
                        textHolder.rightText.setMaxWidth(AutoSizeUtils.dp2px(context, 190.0F));
                    }
                } else {
                    AutoSize.autoConvertDensityOfGlobal(activity.getActivity());
                    if (!"group".equals(chatMessage.getChatType())) {
                        textHolder.rightText.setMaxWidth(AutoSizeUtils.dp2px(context, 300.0F));
                    } else {
                        textHolder.rightText.setMaxWidth(AutoSizeUtils.dp2px(context, 200.0F));
                    }
                    textHolder.rightText.setEnabled(true);
                    if (cardClickListener2 != null) {
                        textHolder.sentFailedImage.setOnClickListener(cardClickListener2);
                        textHolder.sentFailedImage.setOnTouchListener(cardClickListener2);
                    }
                    //长按监听
                    if (longClickListener3 != null) {
                        textHolder.longClickLayout.setOnLongClickListener(longClickListener3);
                        textHolder.rightText.setOnLongClickListener(longClickListener3);
                    }
                    if (contentClickListener != null) {
                        textHolder.receiptsText.setOnClickListener(contentClickListener);
                        textHolder.receiptsText.setOnTouchListener(contentClickListener);
                    }
                    Linkify.addLinks(textHolder.rightText, PatternUtils.FULL_URL, "");
                    Linkify.addLinks(textHolder.rightText, PatternUtils.WEB_URL, "http://", linkFilter, null);
                    Linkify.addLinks(textHolder.rightText, PatternUtils.getPattern(), "tel:");
                }
                textHolder.rightText.setLinkTextColor(context.getResources().getColor(ColorIds.login_anim_color));
                textHolder.longClickLayout.setTag(chatMessage);
                textHolder.rightText.setTag(chatMessage);
                textHolder.sentFailedImage.setTag(chatMessage);
                textHolder.mimoSenderText.setVisibility(View.GONE);
                if ("feedback".equals(chatMessage.getChatType())
                        && AppConfigManager.getInstance().canDealFeedback()
                        && "bot".equals(chatMessage.getFromHD())) {
                    textHolder.aiTagLayout.setVisibility(View.VISIBLE);
                    break;
                }
                textHolder.aiTagLayout.setVisibility(View.GONE);
                break;
            }
            case 33: {
                ImageMessageViewHolder imageHolder = (ImageMessageViewHolder) holder;
                ChatMessage chatMessage = (ChatMessage) item.getValue();
                if ("error".equals(chatMessage.getStatus())) {
                    //消息发送错误的时候隐藏加载动画图标
                    ((AnimationDrawable) imageHolder.cancelIcon.getDrawable()).stop();
                    imageHolder.cancelIcon.setVisibility(View.GONE);
                    imageHolder.retryIcon.setVisibility(View.VISIBLE);
                    imageHolder.receiptsText.setVisibility(View.GONE);
                } else if (!chatMessage.getStatus().equals("inprogress")) {
                    //隐藏加载动画图标
                    ((AnimationDrawable) imageHolder.cancelIcon.getDrawable()).stop();
                    imageHolder.retryIcon.setVisibility(View.GONE);
                    imageHolder.cancelIcon.setVisibility(View.GONE);
                    setReceiptStatusForSelfAndUpdate(imageHolder.receiptsText, imageHolder.receiptsIcon, chatMessage, with, true);
                } else {
                    imageHolder.retryIcon.setVisibility(View.GONE);
                    imageHolder.cancelIcon.setVisibility(View.VISIBLE);
                    imageHolder.receiptsText.setVisibility(View.GONE);
                    AnimationDrawable animationDrawable = (AnimationDrawable) imageHolder.cancelIcon.getDrawable();
                    if (!animationDrawable.isRunning()) {
                        animationDrawable.start();
                    }
                }
                if ("encryption".equals(chatMessage.getSecurity())) {
                    imageHolder.failedIcon.setVisibility(View.VISIBLE);
                } else {
                    imageHolder.failedIcon.setVisibility(View.GONE);
                }
                if ("attention".equals(chatMessage.getmAttention())) {
                    imageHolder.attenIcon.setVisibility(View.VISIBLE);
                } else {
                    imageHolder.attenIcon.setVisibility(View.GONE);
                }
                imageHolder.progressText.setVisibility(View.GONE);
                bindReplyView(imageHolder, chatMessage);
                if (isSelectMode()) {
                    clearViewListeners(imageHolder.contentImage, imageHolder.receiptsText, imageHolder.retryIcon);
                    clearViewListeners(imageHolder.contentLayout, imageHolder.receiptsText, imageHolder.retryIcon);
                } else {
                    if (cardClickListener2 != null) {
                        imageHolder.retryIcon.setOnClickListener(cardClickListener2);
                        imageHolder.retryIcon.setOnTouchListener(cardClickListener2);
                    }
                    if (imageClickListener2 != null) {
                        imageHolder.contentImage.setOnClickListener(imageClickListener2);
                        imageHolder.contentImage.setOnTouchListener(imageClickListener2);
                        imageHolder.contentLayout.setOnClickListener(imageClickListener2);
                        imageHolder.contentLayout.setOnTouchListener(imageClickListener2);
                    }
                    //长按监听
                    if (longClickListener3 != null) {
                        imageHolder.contentImage.setOnLongClickListener(longClickListener3);
                        imageHolder.contentLayout.setOnLongClickListener(longClickListener3);
                    }
                    if (contentClickListener != null) {
                        imageHolder.receiptsText.setOnClickListener(contentClickListener);
                        imageHolder.receiptsText.setOnTouchListener(contentClickListener);
                    }
                }
                bindAvatar(imageHolder.avatarIcon, UserManager.getInstance().getUserMe(), unstable, imageHolder);
                imageHolder.timeText.setText(ak.im.utils.TimeUtils.getHM(Long.parseLong(chatMessage.getTimestamp())));
                if (!"group".equals(chatMessage.getChatType())) {
                    imageHolder.avatarIcon.setVisibility(View.GONE);
                } else {
                    imageHolder.avatarIcon.setVisibility(View.VISIBLE);
                }
                //计算长宽比例
                int[] imageWidth = AkeyChatUtils.calculateScaledSize(chatMessage);
                AkeyChatUtils.loadBitmap(chatMessage, imageHolder.contentImage, getPlaceholderBitmap(), false, imageWidth);
                layoutImageTime(imageHolder, imageWidth, chatMessage);
                imageHolder.contentImage.setTag(chatMessage);
                imageHolder.contentLayout.setTag(chatMessage);
                imageHolder.retryIcon.setTag(chatMessage);
                setReadOnlyVisibility(imageHolder.timeView, chatMessage);
                imageHolder.contentImage.setAlpha(1.0F);
                break;
            }
            case 34: {
                ImageDlpHolder audioHolder = (ImageDlpHolder) holder;
                ChatMessage chatMessage = (ChatMessage) item.getValue();
                if ("error".equals(chatMessage.getStatus())) {
                    //消息发送错误的时候隐藏加载动画图标
                    ((AnimationDrawable) audioHolder.sendingProgressImage.getDrawable()).stop();
                    audioHolder.sendingProgressImage.setVisibility(View.GONE);
                    audioHolder.sentFailedImage.setVisibility(View.VISIBLE);
                    audioHolder.receiptsText.setVisibility(View.GONE);
                } else if (!chatMessage.getStatus().equals("inprogress")) {
                    //隐藏加载动画图标
                    ((AnimationDrawable) audioHolder.sendingProgressImage.getDrawable()).stop();
                    audioHolder.sentFailedImage.setVisibility(View.GONE);
                    audioHolder.sendingProgressImage.setVisibility(View.GONE);
                    setReceiptStatusForSelfAndUpdate(audioHolder.receiptsText, audioHolder.receiptsIcon, chatMessage, with, false);
                } else {
                    audioHolder.sentFailedImage.setVisibility(View.GONE);
                    audioHolder.sendingProgressImage.setVisibility(View.VISIBLE);
                    audioHolder.receiptsText.setVisibility(View.GONE);
                    AnimationDrawable animationDrawable = (AnimationDrawable) audioHolder.sendingProgressImage.getDrawable();
                    if (!animationDrawable.isRunning()) {
                        animationDrawable.start();
                    }
                }
                if ("encryption".equals(chatMessage.getSecurity())) {
                    audioHolder.securityImage.setVisibility(View.VISIBLE);
                } else {
                    audioHolder.securityImage.setVisibility(View.GONE);
                }
                if ("attention".equals(chatMessage.getmAttention())) {
                    audioHolder.attentionImage.setVisibility(View.VISIBLE);
                } else {
                    audioHolder.attentionImage.setVisibility(View.GONE);
                }
                bindReplyView(audioHolder, chatMessage);
                if (isSelectMode()) {
                    clearViewListeners(audioHolder.audioLayout, audioHolder.receiptsText, audioHolder.sentFailedImage);
                } else {
                    if (cardClickListener2 != null) {
                        audioHolder.sentFailedImage.setOnClickListener(cardClickListener2);
                        audioHolder.sentFailedImage.setOnTouchListener(cardClickListener2);
                    }
                    if (fileClickListener != null) {
                        audioHolder.audioLayout.setOnClickListener(fileClickListener);
                        audioHolder.audioLayout.setOnTouchListener(fileClickListener);
                    }
                    //长按监听
                    if (longClickListener3 != null) {
                        audioHolder.audioLayout.setOnLongClickListener(longClickListener3);
                    }
                    if (contentClickListener != null) {
                        audioHolder.receiptsText.setOnClickListener(contentClickListener);
                        audioHolder.receiptsText.setOnTouchListener(contentClickListener);
                    }
                }
                bindAvatar(audioHolder.iconImage, UserManager.getInstance().getUserMe(), unstable, holder);
                audioHolder.timeText.setText(ak.im.utils.TimeUtils.getHM(Long.parseLong(chatMessage.getTimestamp())));
                audioHolder.audioText.setText(ak.im.utils.TimeUtils.getAudioDur(chatMessage.getAttachment()
                        .getAudioLength()));
                updateVoiceAnimation(chatMessage.getUniqueId().equals(audioMessageId), audioHolder);
                if (!"group".equals(chatMessage.getChatType())) {
                    audioHolder.iconImage.setVisibility(View.GONE);
                } else {
                    audioHolder.iconImage.setVisibility(View.VISIBLE);
                }
                audioHolder.audioLayout.setTag(chatMessage);
                audioHolder.sentFailedImage.setTag(chatMessage);
                break;
            }
            case 35: {
                VideoMessageViewHolder videoHolder = (VideoMessageViewHolder) holder;
                ChatMessage chatMessage = (ChatMessage) item.getValue();
                if ("error".equals(chatMessage.getStatus())) {
                    //消息发送错误的时候隐藏加载动画图标
                    ((AnimationDrawable) videoHolder.sendingProgressImage.getDrawable()).stop();
                    videoHolder.sendingProgressImage.setVisibility(View.GONE);
                    videoHolder.progressText.setVisibility(View.GONE);
                    videoHolder.sentFailedImage.setVisibility(View.VISIBLE);
                    videoHolder.receiptsText.setVisibility(View.GONE);
                } else if ("inprogress".equals(chatMessage.getStatus())) {
                    videoHolder.sentFailedImage.setVisibility(View.GONE);
                    videoHolder.sendingProgressImage.setVisibility(View.VISIBLE);
                    videoHolder.receiptsText.setVisibility(View.GONE);
                    AnimationDrawable animationDrawable = (AnimationDrawable) videoHolder.sendingProgressImage.getDrawable();
                    if (!animationDrawable.isRunning()) {
                        animationDrawable.start();
                    }
                } else {
                    //隐藏加载动画图标
                    ((AnimationDrawable) videoHolder.sendingProgressImage.getDrawable()).stop();
                    videoHolder.sentFailedImage.setVisibility(View.GONE);
                    videoHolder.sendingProgressImage.setVisibility(View.GONE);
                    videoHolder.progressText.setVisibility(View.GONE);
                    setReceiptStatusForSelfAndUpdate(videoHolder.receiptsText, videoHolder.receiptsIcon, chatMessage, with, true);
                }
                if ("encryption".equals(chatMessage.getSecurity())) {
                    videoHolder.securityImage.setVisibility(View.VISIBLE);
                } else {
                    videoHolder.securityImage.setVisibility(View.GONE);
                }
                if ("attention".equals(chatMessage.getmAttention())) {
                    videoHolder.attenIcon.setVisibility(View.VISIBLE);
                } else {
                    videoHolder.attenIcon.setVisibility(View.GONE);
                }
                bindReplyView(videoHolder, chatMessage);
                if (isSelectMode()) {
                    clearViewListeners(videoHolder.videoThumbImage, videoHolder.receiptsText, videoHolder.sentFailedImage);
                } else {
                    if (cardClickListener2 != null) {
                        videoHolder.sentFailedImage.setOnClickListener(cardClickListener2);
                        videoHolder.sentFailedImage.setOnTouchListener(cardClickListener2);
                    }
                    if (videoClickListener != null) {
                        videoHolder.videoThumbImage.setOnClickListener(videoClickListener);
                        videoHolder.videoThumbImage.setOnTouchListener(videoClickListener);
                    }
                    //长按监听
                    if (longClickListener3 != null) {
                        videoHolder.videoThumbImage.setOnLongClickListener(longClickListener3);
                    }
                    if (contentClickListener != null) {
                        videoHolder.receiptsText.setOnClickListener(contentClickListener);
                        videoHolder.receiptsText.setOnTouchListener(contentClickListener);
                    }
                }
                int[] videoWidth = AkeyChatUtils.calculateScaledSize(chatMessage);
                ImageView videoImageView = videoHolder.videoThumbImage;
                setBubbleBackground(videoHolder.contentView, videoHolder.videoBgView, videoImageView, videoWidth);
                bindAvatar(videoHolder.avatarIcon, UserManager.getInstance().getUserMe(), unstable, videoHolder);
                videoHolder.timeText.setText(ak.im.utils.TimeUtils.getHM(Long.parseLong(chatMessage.getTimestamp())));
                AkeyChatUtils.loadBitmap(chatMessage, videoImageView, getPlaceholderBitmap(), false, videoWidth);
                if (!"group".equals(chatMessage.getChatType())) {
                    videoHolder.avatarIcon.setVisibility(View.GONE);
                } else {
                    videoHolder.avatarIcon.setVisibility(View.VISIBLE);
                }
                videoHolder.videoThumbImage.setTag(chatMessage);
                videoHolder.sentFailedImage.setTag(chatMessage);
                setReadOnlyVisibility(videoHolder.readStatusText, chatMessage);
                break;
            }
            case 36: {
                DownloadingHolder fileHolder = (DownloadingHolder) holder;
                ChatMessage chatMessage = (ChatMessage) item.getValue();
                if ("error".equals(chatMessage.getStatus())) {
                    //消息发送错误的时候隐藏加载动画图标
                    ((AnimationDrawable) fileHolder.audioAnimIcon.getDrawable()).stop();
                    fileHolder.audioAnimIcon.setVisibility(View.GONE);
                    fileHolder.closeIcon.setVisibility(View.VISIBLE);
                    fileHolder.nickName.setVisibility(View.GONE);
                } else if ("inprogress".equals(chatMessage.getStatus())) {
                    fileHolder.closeIcon.setVisibility(View.GONE);
                    fileHolder.audioAnimIcon.setVisibility(View.VISIBLE);
                    fileHolder.nickName.setVisibility(View.GONE);
                    AnimationDrawable animationDrawable = (AnimationDrawable) fileHolder.audioAnimIcon.getDrawable();
                    if (!animationDrawable.isRunning()) {
                        animationDrawable.start();
                    }
                } else {
                    //隐藏加载动画图标
                    ((AnimationDrawable) fileHolder.audioAnimIcon.getDrawable()).stop();
                    fileHolder.closeIcon.setVisibility(View.GONE);
                    fileHolder.audioAnimIcon.setVisibility(View.GONE);
                    setReceiptStatusForSelfAndUpdate(fileHolder.nickName, fileHolder.receiptsIcon, chatMessage, with, false);
                }
                if (chatMessage.getSecurity().equals("encryption")) {
                    fileHolder.coverIcon.setVisibility(View.VISIBLE);
                } else {
                    fileHolder.coverIcon.setVisibility(View.GONE);
                }
                if ("attention".equals(chatMessage.getmAttention())) {
                    fileHolder.attenMsgImg.setVisibility(View.VISIBLE);
                } else {
                    fileHolder.attenMsgImg.setVisibility(View.GONE);
                }
                //文件消息特殊处理
                Attachment attachment = chatMessage.getAttachment();
                if (attachment != null) {
                    if (chatMessage.isDirectory()) {
                        fileHolder.fileName.setText(attachment.getFolderName());
                    } else {
                        String filename = attachment.getFilename();
                        if (filename != null) {
                            fileHolder.fileName.setText(filename);
                        } else {
                            fileHolder.fileName.setText(ResourceUtils.getString(context, StringRes.cant_get_file_name));
                        }
                    }
                    if (chatMessage.getAttachment().getFileSize() != null) {
                        fileHolder.fileSize.setText(chatMessage.getAttachment().getFileSize());
                    } else {
                        fileHolder.fileSize.setText("");
                    }
                    loadFileIcon(chatMessage, fileHolder.avatarView2, false);
                }
                bindReplyView(fileHolder, chatMessage);
                if (isSelectMode()) {
                    Log.debug("MessageListAdapter", "isSelectMode true");
                    if (AppFlavor.supportsThemeMode()) {
                        fileHolder.downloadBtn.setOnClickListener(null);
                        fileHolder.bottomLayout.setOnClickListener(null);
                        fileHolder.leftLayout.setOnClickListener(null);
                        //保证当前view可以不可点
                        fileHolder.downloadBtn.setClickable(false);
                        fileHolder.bottomLayout.setClickable(false);
                        fileHolder.leftLayout.setClickable(false);
                    }
                    clearViewListeners(fileHolder.contentLayout, fileHolder.nickName, fileHolder.closeIcon);
                } else {
                    Log.debug("MessageListAdapter", "isSelectMode false");
                    if (cardClickListener2 != null) {
                        fileHolder.closeIcon.setOnClickListener(cardClickListener2);
                    }
                    //长按监听
                    if (longClickListener3 != null) {
                        fileHolder.contentLayout.setOnLongClickListener(longClickListener3);
                    }
                    if (cardClickListener != null) {
                        fileHolder.contentLayout.setOnClickListener(cardClickListener);
                        fileHolder.contentLayout.setOnTouchListener(cardClickListener);
                    }
                    if (contentClickListener != null) {
                        fileHolder.nickName.setOnClickListener(contentClickListener);
                        fileHolder.nickName.setOnTouchListener(contentClickListener);
                    }
                    if (AppFlavor.supportsThemeMode()) {
                        fileHolder.downloadBtn.setOnClickListener(cardClickListener);
                        fileHolder.bottomLayout.setOnClickListener(cardClickListener);
                        SaveAttachmentEvent saveEvent = new SaveAttachmentEvent(chatMessage);
                        fileHolder.leftLayout.setOnClickListener(view -> postEventForTouch(saveEvent, view));
                        fileHolder.downloadBtn.setTag(chatMessage);
                        fileHolder.bottomLayout.setTag(chatMessage);
                    }
                }
                bindAvatar(fileHolder.avatar, UserManager.getInstance().getUserMe(), unstable, fileHolder);
                String status = chatMessage.getAttachment().getFileStatus();
                if (AppFlavor.supportsThemeMode()) {
                    setDownloadState(fileHolder.progressBar, fileHolder.actionLayout, fileHolder.cancelLayout, fileHolder.downloadBtn, fileHolder.bottomLayout, fileHolder.fileStateText, status, null, null, true,
                            fileHolder.leftLayout);
                } else {
                    setFileDownloadState(fileHolder.progressBar, fileHolder.progressText, fileHolder.fileStateText, status, null, null);
                }
                if (!"group".equals(chatMessage.getChatType())) {
                    fileHolder.avatar.setVisibility(View.GONE);
                } else {
                    fileHolder.avatar.setVisibility(View.VISIBLE);
                }
                fileHolder.fileNameView.setText(ak.im.utils.TimeUtils.getHM(Long.parseLong(chatMessage.getTimestamp())));
                fileHolder.contentLayout.setTag(chatMessage);
                fileHolder.closeIcon.setTag(chatMessage);
                setReadOnlyVisibility(fileHolder.descText, chatMessage);
                break;
            }
            case 37: {
                BurnMessageViewHolder burnMessageHolder = (BurnMessageViewHolder) holder;
                ChatMessage chatMessage = (ChatMessage) item.getValue();
                if ("error".equals(chatMessage.getStatus())) {
                    //消息发送错误的时候隐藏加载动画图标
                    AnimationDrawable animationDrawable = (AnimationDrawable) burnMessageHolder.sendingProgressImg.getDrawable();
                    animationDrawable.stop();
                    burnMessageHolder.sendingProgressImg.setVisibility(View.GONE);
                    burnMessageHolder.receiptsText.setVisibility(View.GONE);
                    burnMessageHolder.sentFailedImg.setVisibility(View.VISIBLE);
                    if (chatMessage.getAttachment() != null && chatMessage.getAttachment().getAntiShot() == 1) {
                        burnMessageHolder.burnBtn.setImageResource(DrawableIds.ic_noshot_message);
                        burnMessageHolder.burnTitle.setText(ResourceUtils.getString(context, StringRes.no_shot_msg_title));
                    } else {
                        burnMessageHolder.burnBtn.setImageResource(DrawableIds.ic_burn_message);
                        burnMessageHolder.burnTitle.setText(ResourceUtils.getString(context, StringRes.burn_after_read_msg_title));
                    }
                } else if ("inprogress".equals(chatMessage.getStatus())) {
                    burnMessageHolder.sentFailedImg.setVisibility(View.GONE);
                    burnMessageHolder.sendingProgressImg.setVisibility(View.VISIBLE);
                    burnMessageHolder.receiptsText.setVisibility(View.GONE);
                    if (chatMessage.getAttachment() != null && chatMessage.getAttachment().getAntiShot() == 1) {
                        burnMessageHolder.burnBtn.setImageResource(DrawableIds.ic_noshot_message);
                        burnMessageHolder.burnTitle.setText(ResourceUtils.getString(context, StringRes.no_shot_msg_title));
                    } else {
                        burnMessageHolder.burnBtn.setImageResource(DrawableIds.ic_burn_message);
                        burnMessageHolder.burnTitle.setText(ResourceUtils.getString(context, StringRes.burn_after_read_msg_title));
                    }
                    AnimationDrawable animationDrawable = (AnimationDrawable) burnMessageHolder.sendingProgressImg.getDrawable();
                    if (!animationDrawable.isRunning()) {
                        animationDrawable.start();
                    }
                } else {
                    //隐藏加载动画图标
                    AnimationDrawable animationDrawable = (AnimationDrawable) burnMessageHolder.sendingProgressImg.getDrawable();
                    animationDrawable.stop();
                    burnMessageHolder.sentFailedImg.setVisibility(View.GONE);
                    burnMessageHolder.sendingProgressImg.setVisibility(View.GONE);

                    if ("burn_after_read".equals(chatMessage.getDestroy())) {
                        if (AppConfigManager.getInstance().getPrivacyShowSwitch() && isSingleMessageVisible(chatType, with)) {
                            burnMessageHolder.receiptsText.setVisibility(View.VISIBLE);
                            if ("peer_received".equals(chatMessage.getReadStatus())) {
                                burnMessageHolder.receiptsText.setText(ResourceUtils.getString(context, StringRes.recv_receipts));
                            } else if ("peer_read".equals(chatMessage.getReadStatus())) {
                                burnMessageHolder.receiptsText.setText(ResourceUtils.getString(context, StringRes.read_receipts));
                            } else if ("peer_destroyed".equals(chatMessage.getReadStatus())) {
                                burnMessageHolder.receiptsText.setText(ResourceUtils.getString(context, StringRes.destroy_receipts));
                            } else if ("remote_destory_status".equals(chatMessage.getReadStatus())) {
                                burnMessageHolder.receiptsText.setText(ResourceUtils.getString(context, StringRes.remote_destroy_status));
                            } else {
                                burnMessageHolder.receiptsText.setText(ResourceUtils.getString(context, StringRes.sent_receipts));
                            }
                            if (chatMessage.getAttachment() != null && chatMessage.getAttachment().getAntiShot() == 1) {
                                burnMessageHolder.burnBtn.setImageResource(DrawableIds.ic_noshot_message);
                                burnMessageHolder.burnTitle.setText(ResourceUtils.getString(context, StringRes.no_shot_msg_title));
                            } else {
                                burnMessageHolder.burnBtn.setImageResource(DrawableIds.ic_burn_message);
                                burnMessageHolder.burnTitle.setText(ResourceUtils.getString(context, StringRes.burn_after_read_msg_title));
                            }
                        } else if (ReceiptHelper.isShowGroupReceipt(chatType, with)) {
                            burnMessageHolder.receiptsText.setVisibility(View.VISIBLE);
                            if ("on_destroy".equals(chatMessage.getStatus())) {
                                if ("someone_remote_destroyed".equals(chatMessage.getReadStatus())) {
                                    burnMessageHolder.receiptsText.setText(ResourceUtils.getString(context, StringRes.someone_destroy));
                                } else if ("all_remote_destroyed".equals(chatMessage.getReadStatus())) {
                                    burnMessageHolder.receiptsText.setText(ResourceUtils.getString(context, StringRes.all_destroy));
                                } else {
                                    burnMessageHolder.receiptsText.setText(ResourceUtils.getString(context, StringRes.all_undestroy));
                                }
                            } else {
                                if ("read".equals(chatMessage.getReadStatus())) {
                                    burnMessageHolder.receiptsText.setText(ResourceUtils.getString(context, StringRes.all_unburn));
                                } else if ("someone_destroyed".equals(chatMessage.getReadStatus())) {
                                    burnMessageHolder.receiptsText.setText(ResourceUtils.getString(context, StringRes.someone_burn));
                                } else if ("all_destroyed".equals(chatMessage.getReadStatus())) {
                                    burnMessageHolder.receiptsText.setText(ResourceUtils.getString(context, StringRes.all_burn));
                                } else {
                                    burnMessageHolder.receiptsText.setText(ResourceUtils.getString(context, StringRes.someone_burn));
                                }
                                if (chatMessage.getAttachment() != null && chatMessage.getAttachment().getAntiShot() == 1) {
                                    burnMessageHolder.burnBtn.setImageResource(DrawableIds.ic_noshot_message);
                                    burnMessageHolder.burnTitle.setText(ResourceUtils.getString(context, StringRes.no_shot_msg_title));
                                } else {
                                    burnMessageHolder.burnBtn.setImageResource(DrawableIds.ic_burn_message);
                                    burnMessageHolder.burnTitle.setText(ResourceUtils.getString(context, StringRes.burn_after_read_msg_title));
                                }
                            }
                            burnMessageHolder.receiptsText.setTag(chatMessage);
                        } else {
                            burnMessageHolder.receiptsText.setVisibility(View.GONE);
                            if (chatMessage.getAttachment() != null && chatMessage.getAttachment().getAntiShot() == 1) {
                                burnMessageHolder.burnBtn.setImageResource(DrawableIds.ic_noshot_message);
                                burnMessageHolder.burnTitle.setText(ResourceUtils.getString(context, StringRes.no_shot_msg_title));
                            } else {
                                burnMessageHolder.burnBtn.setImageResource(DrawableIds.ic_burn_message);
                                burnMessageHolder.burnTitle.setText(ResourceUtils.getString(context, StringRes.burn_after_read_msg_title));
                            }
                        }
                    }
                }
                //更新安全与密聊图标
                updateSecurityIcons(chatMessage, burnMessageHolder.securityImg, burnMessageHolder.attenMsgImg);

                if (isSelectMode()) {
                    updateSelectIcon(burnMessageHolder, isSelected(chatMessage));
                    burnMessageHolder.selectButton.setOnClickListener(selectClickListener);
                    burnMessageHolder.selectButton.setTag(chatMessage);
                    //设置选中框为visible
                    burnMessageHolder.selectLayout.setVisibility(View.VISIBLE);
                    clearViewListeners(burnMessageHolder.burnLayout, burnMessageHolder.receiptsText, burnMessageHolder.sentFailedImg);
                } else {
                    burnMessageHolder.selectButton.setOnClickListener(null);
                    burnMessageHolder.selectButton.setClickable(false);
                    burnMessageHolder.selectLayout.setVisibility(View.GONE);
                    burnMessageHolder.selectIcon.setSelected(false);
                    if (cardClickListener2 != null) {
                        burnMessageHolder.sentFailedImg.setOnClickListener(cardClickListener2);
                        burnMessageHolder.sentFailedImg.setOnTouchListener(cardClickListener2);
                    }
                    if (burnTouchListener != null) {
                        burnMessageHolder.burnLayout.setOnClickListener(burnTouchListener);
                        burnMessageHolder.burnLayout.setOnTouchListener(burnTouchListener);
                    }
                    //长按监听
                    if (longClickListener3 != null) {
                        burnMessageHolder.burnLayout.setOnLongClickListener(longClickListener3);
                    }
                    if (contentClickListener != null) {
                        burnMessageHolder.receiptsText.setOnClickListener(contentClickListener);
                        burnMessageHolder.receiptsText.setOnTouchListener(contentClickListener);
                    }
                }
                bindAvatar(burnMessageHolder.icon, UserManager.getInstance().getUserMe(), unstable, holder);
                if (!"group".equals(chatMessage.getChatType())) {
                    burnMessageHolder.icon.setVisibility(View.GONE);
                } else {
                    burnMessageHolder.icon.setVisibility(View.VISIBLE);
                }
                burnMessageHolder.timeText.setText(ak.im.utils.TimeUtils.getHM(Long.parseLong(chatMessage.getTimestamp())));
                //对handler进行赋值
                burnMessageHolder.burnLayout.setTag(chatMessage);
                burnMessageHolder.sentFailedImg.setTag(chatMessage);
                break;
            }
            case 39: {
                CardMessageViewHolder cardHolder = (CardMessageViewHolder) holder;
                ChatMessage chatMessage = (ChatMessage) item.getValue();
                bindCardMessage(chatMessage, cardHolder, UserManager.getInstance().getUserMe());
                bindReplyView(cardHolder, chatMessage);
                if (!"group".equals(chatMessage.getChatType())) {
                    cardHolder.avatarImage.setVisibility(View.GONE);
                } else {
                    cardHolder.avatarImage.setVisibility(View.VISIBLE);
                }
                break;
            }
            case 40: {
                CallMessageViewHolder callMessageHolder = (CallMessageViewHolder) holder;
                ChatMessage chatMessage = (ChatMessage) item.getValue();
                bindAvatar(callMessageHolder.icon, UserManager.getInstance().getUserMe(), unstable, callMessageHolder);
                callMessageHolder.callTitle.setSelected(false);
                if (chatMessage != null && chatMessage.getCallLog() != null) {

                    CallLog log = chatMessage.getCallLog();
                    callMessageHolder.callBtn.setImageResource(DrawableIds.ic_audio_call);
                    if (log.getDuration() > 0 && log.isGoThrough()) {
                        callMessageHolder.callTitle.setText(ResourceUtils.getString(context, StringRes.call_duration_x, ak.im.utils.TimeUtils.getCallDurHms(log.getDuration())));

                    } else if (log.getStatusCode() == 3) {
                        callMessageHolder.callTitle.setText(ResourceUtils.getString(context, StringRes.passitive_refuse));
                    } else if (log.getStatusCode() == 6) {
                        callMessageHolder.callTitle.setText(ResourceUtils.getString(context, StringRes.initiative_cancel));
                    } else if (log.getStatusCode() == 8) {
                        callMessageHolder.callTitle.setText(ResourceUtils.getString(context, StringRes.call_stop));
                    } else {
                        callMessageHolder.callTitle.setText(ResourceUtils.getString(context, StringRes.void_cancle));
                    }
                } else if (chatMessage != null && chatMessage.getCallInfo() != null) {
                    boolean isVideo = "video_p2p".equals(chatMessage.getCallInfo().getCallType());
                    if (isVideo) {
                        callMessageHolder.callBtn.setImageResource(DrawableIds.ic_video_call);
                    } else {
                        callMessageHolder.callBtn.setImageResource(DrawableIds.ic_audio_call);
                    }
                    if ("accepted".equals(chatMessage.getCallInfo().getCallStatus())) {
                        callMessageHolder.callTitle.setText(ResourceUtils.getString(context, StringRes.call_duration_x, ak.im.utils.TimeUtils.getCallDurHms(chatMessage.getCallInfo().getLength())));

                    } else if ("cancel".equals(chatMessage.getCallInfo().getCallStatus())) {
                        callMessageHolder.callTitle.setText(ResourceUtils.getString(context, StringRes.initiative_cancel));
                    } else if ("reject".equals(chatMessage.getCallInfo().getCallStatus())) {
                        callMessageHolder.callTitle.setText(ResourceUtils.getString(context, StringRes.passitive_refuse));
                    } else if ("timeout".equals(chatMessage.getCallInfo().getCallStatus())) {
                        if (isVideo) {
                            callMessageHolder.callTitle.setText(ResourceUtils.getString(context, StringRes.video_call_not_accept));
                        } else {
                            callMessageHolder.callTitle.setText(ResourceUtils.getString(context, StringRes.initiative_cancel));
                        }
                    } else if ("mcu_audio_create".equals(chatMessage.getCallInfo().getCallStatus())) {
                        callMessageHolder.callTitle.setText(ResourceUtils.getString(context, StringRes.lng_sipmcu_created));
                    } else {
                        callMessageHolder.callTitle.setText(ResourceUtils.getString(context, StringRes.call_opposite));
                    }
                } else {
                    callMessageHolder.callBtn.setImageResource(DrawableIds.ic_audio_call);
                    callMessageHolder.callTitle.setText(ResourceUtils.getString(context, StringRes.call_opposite));
                }
                if ("encryption".equals(chatMessage.getSecurity())) {
                    callMessageHolder.securityImg.setVisibility(View.VISIBLE);
                } else {
                    callMessageHolder.securityImg.setVisibility(View.GONE);
                }
                if (isSelectMode()) {
                    updateSelectIcon(callMessageHolder, isSelected(chatMessage));
                    callMessageHolder.selectButton.setOnClickListener(selectClickListener);
                    callMessageHolder.selectButton.setTag(chatMessage);
                    //设置选中框为visible
                    callMessageHolder.selectLayout.setVisibility(View.VISIBLE);
                    callMessageHolder.callView.setOnClickListener(null);
                    callMessageHolder.callView.setClickable(false);

                    callMessageHolder.callView.setOnLongClickListener(null);
                    callMessageHolder.callView.setLongClickable(false);
                } else {
                    callMessageHolder.selectLayout.setVisibility(View.GONE);
                    callMessageHolder.selectIcon.setSelected(false);
                    callMessageHolder.selectButton.setOnClickListener(null);
                    callMessageHolder.selectButton.setLongClickable(false);
                    if (callClickListener2 != null) {
                        callMessageHolder.callView.setOnClickListener(callClickListener2);
                    }
                    //长按监听
                    if (longClickListener3 != null) {
                        callMessageHolder.callView.setOnLongClickListener(longClickListener3);
                    }
                }
                callMessageHolder.timeText.setText(ak.im.utils.TimeUtils.getHM(Long
                        .parseLong(chatMessage.getTimestamp())));
                if (!"group".equals(chatMessage.getChatType())) {
                    callMessageHolder.icon.setVisibility(View.GONE);
                } else {
                    callMessageHolder.icon.setVisibility(View.VISIBLE);
                }
                //对handler进行赋值
                callMessageHolder.callView.setTag(chatMessage);
                break;
            }
            case 42: {
                FileMessageHolder2 voteHolder = (FileMessageHolder2) holder;
                ChatMessage chatMessage = (ChatMessage) item.getValue();
                bindTextMessage(chatMessage, voteHolder, UserManager.getInstance().getUserMe());
                bindReplyView(voteHolder, chatMessage);
                if (!"group".equals(chatMessage.getChatType())) {
                    voteHolder.avatar.setVisibility(View.GONE);
                } else {
                    voteHolder.avatar.setVisibility(View.VISIBLE);
                }
                voteHolder.voteView.setTag(chatMessage);
                break;
            }
            case 44: {
                ArticleViewHolder articleHolder = (ArticleViewHolder) holder;
                ChatMessage chatMessage = (ChatMessage) item.getValue();
                bindArticleViewHolder(chatMessage, articleHolder, UserManager.getInstance().getUserMe());
                bindReplyView(articleHolder, chatMessage);
                if (!"group".equals(chatMessage.getChatType())) {
                    articleHolder.avatarImage.setVisibility(View.GONE);
                } else {
                    articleHolder.avatarImage.setVisibility(View.VISIBLE);
                }
                break;
            }
            case 45: {
                AudioViewHolder webPageHolder = (AudioViewHolder) holder;
                ChatMessage chatMessage = (ChatMessage) item.getValue();
                bindAudioMessage(chatMessage, webPageHolder, UserManager.getInstance().getUserMe());
                bindReplyView(webPageHolder, chatMessage);
                if (!"group".equals(chatMessage.getChatType())) {
                    webPageHolder.avatar.setVisibility(View.GONE);
                } else {
                    webPageHolder.avatar.setVisibility(View.VISIBLE);
                }
                break;
            }
            case 43: {
                ImageViewHolder reviewHolder = (ImageViewHolder) holder;
                ChatMessage chatMessage = (ChatMessage) item.getValue();
                bindImageMessage(chatMessage, reviewHolder, UserManager.getInstance().getUserMe());
                bindReplyView(reviewHolder, chatMessage);
                if (!"group".equals(chatMessage.getChatType())) {
                    reviewHolder.avatar.setVisibility(View.GONE);
                } else {
                    reviewHolder.avatar.setVisibility(View.VISIBLE);
                }
                break;
            }
            case 46: {
                BurnMessageViewHolder burnMessageHolder = (BurnMessageViewHolder) holder;
                ChatMessage chatMessage = (ChatMessage) item.getValue();
                if ("error".equals(chatMessage.getStatus())) {
                    //消息发送错误的时候隐藏加载动画图标
                    ((AnimationDrawable) burnMessageHolder.sendingProgressImg.getDrawable()).stop();
                    burnMessageHolder.sendingProgressImg.setVisibility(View.GONE);
                    burnMessageHolder.receiptsText.setVisibility(View.GONE);
                    burnMessageHolder.sentFailedImg.setVisibility(View.VISIBLE);
                    setEncryptedIcon(burnMessageHolder.burnBtn, itemType, chatMessage);
                } else if ("inprogress".equals(chatMessage.getStatus())) {
                    burnMessageHolder.sentFailedImg.setVisibility(View.GONE);
                    burnMessageHolder.sendingProgressImg.setVisibility(View.VISIBLE);
                    burnMessageHolder.receiptsText.setVisibility(View.GONE);
                    setEncryptedIcon(burnMessageHolder.burnBtn, itemType, chatMessage);
                    AnimationDrawable animationDrawable = (AnimationDrawable) burnMessageHolder.sendingProgressImg.getDrawable();
                    if (!animationDrawable.isRunning()) {
                        animationDrawable.start();
                    }
                } else {
                    //隐藏加载动画图标
                    ((AnimationDrawable) burnMessageHolder.sendingProgressImg.getDrawable()).stop();
                    burnMessageHolder.sentFailedImg.setVisibility(View.GONE);
                    burnMessageHolder.sendingProgressImg.setVisibility(View.GONE);
                    if ("burn_after_read".equals(chatMessage.getDestroy())) {
                        if (AppConfigManager.getInstance().getPrivacyShowSwitch() && isSingleMessageVisible(chatType, with)) {
                            burnMessageHolder.receiptsText.setVisibility(View.VISIBLE);
                            if ("peer_received".equals(chatMessage.getReadStatus())) {
                                burnMessageHolder.receiptsText.setText(ResourceUtils.getString(context, StringRes.recv_receipts));
                            } else if ("peer_read".equals(chatMessage.getReadStatus())) {
                                burnMessageHolder.receiptsText.setText(ResourceUtils.getString(context, StringRes.read_receipts));
                            } else if ("peer_destroyed".equals(chatMessage.getReadStatus())) {
                                burnMessageHolder.receiptsText.setText(ResourceUtils.getString(context, StringRes.destroy_receipts));
                            } else if ("remote_destory_status".equals(chatMessage.getReadStatus())) {
                                burnMessageHolder.receiptsText.setText(ResourceUtils.getString(context, StringRes.remote_destroy_status));
                            } else {
                                burnMessageHolder.receiptsText.setText(ResourceUtils.getString(context, StringRes.sent_receipts));
                            }
                            setEncryptedIcon(burnMessageHolder.burnBtn, itemType, chatMessage);
                        } else if (ReceiptHelper.isShowGroupReceipt(chatType, with)) {
                            burnMessageHolder.receiptsText.setVisibility(View.VISIBLE);
                            if ("on_destroy".equals(chatMessage.getStatus())) {
                                if ("someone_remote_destroyed".equals(chatMessage.getReadStatus())) {
                                    burnMessageHolder.receiptsText.setText(ResourceUtils.getString(context, StringRes.someone_destroy));
                                } else if ("all_remote_destroyed".equals(chatMessage.getReadStatus())) {
                                    burnMessageHolder.receiptsText.setText(ResourceUtils.getString(context, StringRes.all_destroy));
                                } else {
                                    burnMessageHolder.receiptsText.setText(ResourceUtils.getString(context, StringRes.all_undestroy));
                                }
                            } else {
                                if ("read".equals(chatMessage.getReadStatus())) {
                                    burnMessageHolder.receiptsText.setText(ResourceUtils.getString(context, StringRes.all_unburn));
                                } else if ("someone_destroyed".equals(chatMessage.getReadStatus())) {
                                    burnMessageHolder.receiptsText.setText(ResourceUtils.getString(context, StringRes.someone_burn));
                                } else if ("all_destroyed".equals(chatMessage.getReadStatus())) {
                                    burnMessageHolder.receiptsText.setText(ResourceUtils.getString(context, StringRes.all_burn));
                                } else {
                                    burnMessageHolder.receiptsText.setText(ResourceUtils.getString(context, StringRes.someone_burn));
                                }
                                setEncryptedIcon(burnMessageHolder.burnBtn, itemType, chatMessage);
                            }
                            burnMessageHolder.receiptsText.setTag(chatMessage);
                        } else {
                            burnMessageHolder.receiptsText.setVisibility(View.GONE);
                        }
                    } else {
                        if (AppConfigManager.getInstance().getPrivacyShowSwitch() && isSingleMessageVisible(chatType, with)) {
                            burnMessageHolder.receiptsText.setVisibility(View.VISIBLE);
                            if (chatMessage.getStatus().equals("on_destroy")
                                    && !chatMessage.getReadStatus().equals("remote_destory_status")) {
                                burnMessageHolder.receiptsText.setText(ResourceUtils.getString(context, StringRes.on_remote_destroy));
                            } else if (chatMessage.getReadStatus().equals("peer_received")) {
                                if (!"unstable".equals(chatMessage.getChatType()) || !chatMessage.ispPrivacy()) {
                                    burnMessageHolder.receiptsText.setText(ResourceUtils.getString(context, StringRes.recv_receipts));
                                }
                            } else if (chatMessage.getReadStatus().equals("peer_read")) {
                                burnMessageHolder.receiptsText.setText(ResourceUtils.getString(context, StringRes.read_receipts));
                            } else if (chatMessage.getReadStatus().equals("peer_destroyed")) {
                                burnMessageHolder.receiptsText.setText(ResourceUtils.getString(context, StringRes.destroy_receipts));
                            } else if (chatMessage.getReadStatus().equals("remote_destory_status")) {
                                burnMessageHolder.receiptsText.setText(ResourceUtils.getString(context, StringRes.remote_destroy_status));
                            } else {
                                burnMessageHolder.receiptsText.setText(ResourceUtils.getString(context, StringRes.sent_receipts));
                            }
                        } else if (ReceiptHelper.isShowGroupReceipt(chatType, with)) {
                            burnMessageHolder.receiptsText.setVisibility(View.VISIBLE);
                            if (chatMessage.getStatus().equals("on_destroy")) {
                                if (chatMessage.getReadStatus().equals("someone_remote_destroyed")) {
                                    burnMessageHolder.receiptsText.setText(ResourceUtils.getString(context, StringRes.someone_destroy));
                                } else if (chatMessage.getReadStatus().equals("all_remote_destroyed")) {
                                    burnMessageHolder.receiptsText.setText(ResourceUtils.getString(context, StringRes.all_destroy));
                                } else {
                                    burnMessageHolder.receiptsText.setText(ResourceUtils.getString(context, StringRes.all_undestroy));
                                }
                            } else if (chatMessage.getReadStatus().equals("read")) {
                                burnMessageHolder.receiptsText.setText(ResourceUtils.getString(context, StringRes.all_unread));
                            } else if (chatMessage.getReadStatus().equals("someone_read")) {
                                burnMessageHolder.receiptsText.setText(ResourceUtils.getString(context, StringRes.someone_read));
                            } else if (chatMessage.getReadStatus().equals("all_read")) {
                                burnMessageHolder.receiptsText.setText(ResourceUtils.getString(context, StringRes.all_read));
                            } else {
                                burnMessageHolder.receiptsText.setText(ResourceUtils.getString(context, StringRes.someone_read));
                            }
                            burnMessageHolder.receiptsText.setTag(chatMessage);
                        } else {
                            burnMessageHolder.receiptsText.setVisibility(View.GONE);
                        }
                    }
                }
                //更新安全与密聊图标
                updateSecurityIcons(chatMessage, burnMessageHolder.securityImg, burnMessageHolder.attenMsgImg);
                if (isSelectMode()) {
                    updateSelectIcon(burnMessageHolder, isSelected(chatMessage));
                    burnMessageHolder.selectButton.setOnClickListener(selectClickListener);
                    burnMessageHolder.selectButton.setTag(chatMessage);
                    //设置选中框为visible
                    burnMessageHolder.selectLayout.setVisibility(View.VISIBLE);
                    clearViewListeners(burnMessageHolder.burnLayout, burnMessageHolder.receiptsText, burnMessageHolder.sentFailedImg);
                } else {
                    burnMessageHolder.selectButton.setOnClickListener(null);
                    burnMessageHolder.selectButton.setClickable(false);
                    burnMessageHolder.selectLayout.setVisibility(View.GONE);
                    burnMessageHolder.selectIcon.setSelected(false);
                    if (contentClickListener != null) {
                        burnMessageHolder.receiptsText.setOnClickListener(contentClickListener);
                        burnMessageHolder.receiptsText.setOnTouchListener(contentClickListener);
                    }
                }
                bindAvatar(burnMessageHolder.icon, UserManager.getInstance().getUserMe(), unstable, holder);
                if (!"group".equals(chatMessage.getChatType())) {
                    burnMessageHolder.icon.setVisibility(View.GONE);
                } else {
                    burnMessageHolder.icon.setVisibility(View.VISIBLE);
                }
                burnMessageHolder.timeText.setText(ak.im.utils.TimeUtils.getHM(Long.parseLong(chatMessage.getTimestamp())));
                burnMessageHolder.burnLayout.setTag(chatMessage);
                burnMessageHolder.sentFailedImg.setTag(chatMessage);
                break;
            }
            // === MiMo扩展开始 ===
            case 47: { // MiMo文本消息处理
                FileViewHolder rightMiMoHolder = (FileViewHolder) holder;
                ChatMessage chatMessage = (ChatMessage) item.getValue();
                User sendUser = getSenderUser(chatMessage);
                rightMiMoHolder.selectLayout.setVisibility(View.GONE);
                rightMiMoHolder.selectIcon.setSelected(false);
                rightMiMoHolder.rightText.setText(chatMessage.getContent());
                rightMiMoHolder.rightText.setTextColor(ContextCompat.getColor(context, ColorIds.gray_99));
                rightMiMoHolder.rightText.setTag(chatMessage);
                bindAvatar(rightMiMoHolder.iconImage, sendUser, unstable, rightMiMoHolder);
                //长按监听
                if (longClickListener3 != null) {
                    rightMiMoHolder.rightText.setOnLongClickListener(longClickListener3);
                }
                //长按监听
                if (avatarLongClickListener != null) {
                    rightMiMoHolder.iconImage.setOnLongClickListener(avatarLongClickListener);
                }
                // 加密图标
                if (chatMessage.getSecurity().equals("encryption")) {
                    rightMiMoHolder.securityBottomImage.setVisibility(View.VISIBLE);
                } else {
                    rightMiMoHolder.securityBottomImage.setVisibility(View.GONE);
                }
                // 显示时间
                rightMiMoHolder.bottomTimeText.setText(ak.im.utils.TimeUtils.getHM(Long
                        .parseLong(chatMessage.getTimestamp())));
                break;
            }
            // === MiMo扩展结束 ===
            case 48: {
                DlpMessageHolder dlpMessageHolder = (DlpMessageHolder) holder;
                ChatMessage chatMessage = (ChatMessage) item.getValue();
                dlpMessageHolder.bindReceivedMsgDLP(unstable, chatMessage);
                bindReplyView(dlpMessageHolder, chatMessage);
                break;
            }
            case 49: {
                SentRedPacketHolder noticeHolder = (SentRedPacketHolder) holder;
                ChatMessage chatMessage = (ChatMessage) item.getValue();
                bindRedPacketMessage(chatMessage, noticeHolder, UserManager.getInstance().getUserMe());
                bindReplyView(noticeHolder, chatMessage);
                if (!"group".equals(chatMessage.getChatType())) {
                    noticeHolder.icon.setVisibility(View.GONE);
                } else {
                    noticeHolder.icon.setVisibility(View.VISIBLE);
                }
                break;
            }
            case 50: {
                ReceivedRedPacketHolder richHolder = (ReceivedRedPacketHolder) holder;
                ChatMessage chatMessage = (ChatMessage) item.getValue();
                bindRedPacketMessage(chatMessage, richHolder, UserManager.getInstance().getUserMe());
                bindSenderName(chatMessage, getSenderUser(chatMessage), richHolder.nicknameText);
                bindReplyView(richHolder, chatMessage);
                if (!"group".equals(chatMessage.getChatType())) {
                    richHolder.icon.setVisibility(View.GONE);
                } else {
                    richHolder.icon.setVisibility(View.VISIBLE);
                }
                break;
            }
            case 51: {
                TimeHeaderViewHolder groupInfoHolder = (TimeHeaderViewHolder) holder;
                ChatMessage groupInfoMessage = (ChatMessage) item.getValue();
                User userGroupInfo = getSenderUser(groupInfoMessage);
                groupInfoHolder.nameText5.setText(userGroupInfo.getNickName());
                groupInfoHolder.timeText.setText(ak.im.utils.TimeUtils.getHM(Long
                        .parseLong(groupInfoMessage.getTimestamp())));
                bindSignInHolder(groupInfoHolder, groupInfoMessage, userGroupInfo, unstable);
                break;
            }
            case 52: {
                TextOnlyHolder addGroupHolder = (TextOnlyHolder) holder;
                ChatMessage message = (ChatMessage) item.getValue();
                addGroupHolder.timeText.setText(ak.im.utils.TimeUtils.getHM(Long
                        .parseLong(message.getTimestamp())));
                bindSignInHolder(addGroupHolder, message, UserManager.getInstance().getUserMe(), unstable);
                break;
            }
            case 53: {
                NoticeHolder noticeHolder = (NoticeHolder) holder;
                noticeHolder.hintText.setText(ResourceUtils.getString(context, StringRes.lng_message_unread_banner_title));
                break;
            }
            default:
                break;
        }
    }

	// Partial refresh: applies each payload to the holder and falls back to a full bind for unknown payloads.
	public void onBindViewHolder(MessageViewHolder holder, int position, List<Object> payloads) {
		if (payloads != null && !payloads.isEmpty()) {
			Log.i("MessageListAdapter", "check payload size:" + payloads.size());
			boolean allHandled = true;
			for (Object payload : payloads) {
				if (payload instanceof ExpandState) {
					if (holder instanceof AudioHolder) {
						AudioHolder audioHolder = (AudioHolder) holder;
						// Expanding or collapsing an audio item always hides its unread marker
						// first.
						audioHolder.unreadImg.setVisibility(View.GONE);
						setAudioIcon(((ExpandState) payload).expanded, audioHolder);
					} else if (holder instanceof ImageDlpHolder) {
						updateVoiceAnimation(((ExpandState) payload).expanded, (ImageDlpHolder) holder);
					} else if (holder instanceof BaseContentHolder) {
						setContentAudioIcon(((ExpandState) payload).expanded, (BaseContentHolder) holder);
					}
					// An ExpandState payload ends the whole pass. Any payloads after it in the
					// same list are not applied, and no full bind follows, even for holders that
					// match none of the branches above.
					return;
				}
				if (payload instanceof DownloadInfo) {
					DownloadInfo info = (DownloadInfo) payload;
					FileHolder fileHolder;
					DownloadingHolder downloadingHolder;
					ProgressBar progressBar;
					TextView progressText;
					TextView fileStateText;
					ImageView unreadIcon;
					if (holder instanceof FileHolder) {
						fileHolder = (FileHolder) holder;
						progressBar = fileHolder.progressBar;
						progressText = fileHolder.getmProgressTextView();
						fileStateText = fileHolder.getmFilestate();
						unreadIcon = fileHolder.thumbnailView;
						downloadingHolder = null;
					} else if (holder instanceof DownloadingHolder) {
						downloadingHolder = (DownloadingHolder) holder;
						progressBar = downloadingHolder.progressBar;
						progressText = downloadingHolder.getmProgressTextView();
						fileStateText = downloadingHolder.getmFilestate();
						unreadIcon = null;
						fileHolder = null;
					} else {
						Log.w("MessageListAdapter", "not found:" + info);
						// A DownloadInfo for a holder that is neither FileHolder nor
						// DownloadingHolder drops every remaining payload and skips the full bind.
						return;
					}
					Log.debug("MessageListAdapter", "download " + info.what + "," + info.progress);
					String state = null;
					int what = info.what;
					// Only what values 2, 3 and 4 map to a state string. Any other value leaves
					// state null, and null is passed on to the view updaters.
					if (2 == what) {
						state = "inprogress";
					} else if (3 == what) {
						((ChatMessage) ((ChatMessageItem) messages.get(position)).getValue()).getAttachment().setSrcUri(info.srcPath);
						state = "download";
					} else if (4 == what) {
						state = "file_decryping";
					}
					// With theme mode on, the download views are rebuilt instead of only updating
					// the progress widgets. FileHolder passes false and no left layout, while
					// DownloadingHolder passes true and its leftLayout.
					if (AppFlavor.supportsThemeMode()) {
						if (fileHolder != null) {
							setDownloadState(fileHolder.progressBar, fileHolder.retryLayout, fileHolder.cancelLayout,
									fileHolder.statusLayout, fileHolder.progressLayout, fileHolder.fileStateText, state, info,
									unreadIcon, false, null);
							// continue, not return, so later payloads in the list are still
							// applied.
							continue;
						}
						setDownloadState(downloadingHolder.progressBar, downloadingHolder.actionLayout,
								downloadingHolder.cancelLayout, downloadingHolder.downloadBtn, downloadingHolder.bottomLayout,
								downloadingHolder.fileStateText, state, info, unreadIcon, true, downloadingHolder.leftLayout);
						continue;
					}
					setFileDownloadState(progressBar, progressText, fileStateText, state, info, unreadIcon);
					continue;
				}
				if (payload instanceof ChatMessage) {
					ChatMessage message = (ChatMessage) payload;
					ImageView unreadView = null;
					// Only video, audio and file holders have an unread indicator. For any other
					// holder a ChatMessage payload changes nothing but still counts as handled.
					if (holder instanceof LeftVideoHolder) {
						unreadView = ((LeftVideoHolder) holder).checkIcon;
					} else if (holder instanceof AudioHolder) {
						unreadView = ((AudioHolder) holder).unreadImg;
					} else if (holder instanceof FileHolder) {
						unreadView = ((FileHolder) holder).thumbnailView;
					}
					// Any read status other than exactly "unread", including null, hides the
					// indicator.
					if (!"unread".equals(message.getReadStatus())) {
						if (unreadView != null) {
							unreadView.setVisibility(View.GONE);
						}
						continue;
					}
					if (unreadView != null) {
						unreadView.setVisibility(View.VISIBLE);
					}
					continue;
				}
				if (payload instanceof ReadStatusPayload) {
					updateSelectIcon(holder, ((ReadStatusPayload) payload).selected);
					continue;
				}
				if (payload instanceof ContentChangePayload) {
					updateUploadProgress(payload, holder);
					continue;
				}
				Log.i("MessageListAdapter", "is other payload:" + payload);
				// One unknown payload is enough to force the full bind below, after the known
				// payloads have already been applied.
				allHandled = false;
			}
			// When every payload was handled, the full bind is skipped so views not touched by a
			// payload keep their current state.
			if (allHandled) {
				return;
			}
			super.onBindViewHolder(holder, position, payloads);
		} else {
			// A null or empty payload list means a plain rebind of the whole item.
			super.onBindViewHolder(holder, position, payloads);
		}
	}

	@Override
	public long getItemId(int position) {
		// The id is the adapter position, so an item's id changes whenever items before it are
		// inserted or removed.
		return position;
	}
}
