/*
 * Declares the state and the view-holder types of a raw RecyclerView adapter for a message list.
 * The adapter fields hold a raw message list, a chat type string, a group, the current audio
 * message id, four click and long-click listeners, a BaseView and a Context. The small classes
 * SelectionState, ExpandState, ReadStatusPayload and ContentChangePayload carry a mode, a flag or
 * a string with a progress value. The holders form one tree: BaseContentHolder adds shared avatar,
 * name and content views to MessageViewHolder, and FileMessageHolder adds progress views for the
 * two file holders. Every holder constructor only forwards itemView and viewType, so all holder
 * fields are null right after construction.
 */
package ak.im.ui.view;

import app.im.ColorIds;
import app.im.StringRes;
import app.im.ViewIds;
import ak.im.module.ChatMessage;
import ak.im.module.ChatMessageItem;
import ak.im.module.DownloadInfo;
import ak.im.module.Group;
import ak.im.module.GroupUser;
import ak.im.module.User;
import ak.im.modules.redpacket.RedPacketHelper;
import ak.im.sdk.manager.UserManager;
import ak.im.ui.activity.BaseView;
import listener.MessageClickListener;
import ak.im.utils.Log;
import ak.im.utils.ResourceUtils;
import ak.im.utils.ResourceUtils2;
import ak.im.utils.TimeUtils;
import config.AppFlavor;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import java.util.List;

public class MessageListAdapter extends RecyclerView.Adapter {

	/**
	 * The list is raw, so elements come back as Object and any reader must cast them; nothing here
	 * limits what gets stored, and the field is null until assigned because it has no initializer.
	 */
	private List messages;

	private String chatType;

	private Group group;

	/**
	 * Starts as a non-null string, so calling equals on this field cannot throw before it is first
	 * reassigned.
	 */
	private String audioMessageId = "";

	/**
	 * The four listener fields are set to null explicitly, which matches the Java default;
	 * invoking one before it is assigned throws a NullPointerException.
	 */
	private View.OnLongClickListener longClickListener3 = null;

	private View.OnClickListener clickListener = null;

	private View.OnClickListener openTranslateSendListener = null;

	private View.OnLongClickListener avatarLongClickListener = null;

	private BaseView activity;

	private Context context;

	/**
	 * A static nested class, so it keeps no reference to an adapter and can be created without
	 * one.
	 */
	public static class SelectionState{
		/**
		 * A new instance starts in mode 0.
		 */
		private int  mode = 0;
		public int getMode() {
			return mode;
		}
		/**
		 * Stores any int as given, including negative values; no range is checked.
		 */
		public void setMode(int mode) {
			this.mode = mode;
		}
	}

	/**
	 * The package-private flag defaults to false and can be read or written directly by any class
	 * in ak.im.ui.view.
	 */
	public static class ExpandState{
		boolean expanded;
	}

	/**
	 * Like ExpandState, a plain holder whose package-private flag starts false.
	 */
	public static class ReadStatusPayload{
		boolean selected;
	}

	/**
	 * Private, so only code inside MessageListAdapter can name or create it; a new instance has a
	 * null value and a progress of 0, and no range is enforced on progress.
	 */
	private static class ContentChangePayload{
		String value;
		int progress;
	}

	/**
	 * A non-static inner class, so each instance keeps a reference to the adapter that created it;
	 * the private constructor can still be called from anywhere inside MessageListAdapter.
	 */
	class TextTipHolder extends MessageViewHolder {
		private TextView hintText;

		private TextTipHolder(View itemView,int viewType) {
			super(itemView,viewType);
		}
	}

	/**
	 * Public, but as an inner class it can only be built through an adapter instance, as in
	 * adapter.new FileHolder(view, type); it inherits the progress bar, progress text and file
	 * state views from FileMessageHolder.
	 */
	public class FileHolder extends FileMessageHolder {
		public TextView fileNameText;
		public TextView fileSizeText;
		public ImageView fileIcon;
		public ImageView securityIcon;
		public LinearLayout fileLayout;
		public ImageView attentionIcon;
		public TextView timeText;
		public ImageView unreadIcon;
		private ImageView sendStateIcon;
		private TextView nicknameText;
		private TextView descText;
		private View bottomLayout;
		private View bubbleView;
		private View downloadBtn;
		private View actionLayout;
		private View cancelLayout;
		private View extraLayout;
		public FileHolder(View itemView, int viewType) {
			super(itemView,viewType);
		}
	}

	/**
	 * Extends BaseContentHolder, so besides its own audio views it also carries the shared
	 * avatarView, nameText, contentText and contentView fields.
	 */
	class AudioHolder extends BaseContentHolder {
		private ImageView iconView;
		private TextView audioButton;
		private TextView nicknameText;
		private ImageView securityImg;
		private RelativeLayout audioLayout;
		private TextView timeText;
		private ImageView attenImg;
		private ImageView unreadImg;
		public AudioHolder(View itemView,int viewType) {
			super(itemView,viewType);
		}
	}

	class AudioViewHolder2 extends BaseContentHolder {
		private TextView timeText;
		private ImageView securityBottomImage;
		private TextView nicknameText;
		private ImageView attentionImage;
		private ImageView securityImage;
		private TextView timeBottomText;
		private ImageView pictureImage;
		private RelativeLayout imageLayout;
		private LinearLayout contentLayout;
		private View bubbleView;

		public AudioViewHolder2(View itemView, int viewType) {
			super(itemView,viewType);
		}
	}

	class BurnHolder extends MessageViewHolder {
		private TextView nicknameText;
		private ImageView iconView;
		private LinearLayout burnLayout;
		private ImageView securityImg;
		private ImageView burnButton;
		private TextView burnTitle;
		private TextView timeText;
		private ImageView attenImg;
		public BurnHolder(View itemView,int viewType) {
			super(itemView,viewType);
		}
	}

	/**
	 * Its constructor is private, so outside MessageListAdapter this holder cannot be created even
	 * with an adapter instance.
	 */
	class BurnMessageViewHolder extends MessageViewHolder {
		private TextView burnTitle;
		private TextView timeText;
		private ImageView burnBtn;
		private ImageView securityImg;
		private ImageView attenMsgImg;
		private ImageView sentFailedImg;
		private ImageView sendingProgressImg;
		private ImageView icon;
		private LinearLayout burnLayout;
		private TextView receiptsText;
		private ImageView receiptsIcon;

		private BurnMessageViewHolder(View itemView,int viewType) {
			super(itemView,viewType);
		}
	}

	class CallHolder extends BaseContentHolder {
		private ImageView iconView;
		private ImageView callButton;
		private TextView callText;
		private TextView nicknameText;
		private ImageView securityImg;
		private TextView timeText;
		private ImageView unreadImg;
		private View callLayout;

		public CallHolder(View itemView, int viewType) {
			super(itemView,viewType);
		}
	}

	class TextMessageHolder extends BaseContentHolder {
		private TextView nameText6;
		private ImageView avatar;
		private EmojiconTextView contentText3;
		private View statusLayout;
		private TextView statusText;
		private RelativeLayout bubbleLayout;
		private ImageView mimoTypeImage;
		private ImageView securityBottomImage;
		private ImageView attentionImage;
		private TextView timeBottomText;
		private ImageView bubbleIcon;
		private ImageView progressIcon;
		private TextView dateText;
		private TextView readText;
		private View quoteLayout;
		private TextView timeText;

		public TextMessageHolder(View itemView, int viewType) {
			super(itemView,viewType);
		}
	}

	class ImageDlpHolder extends BaseContentHolder {
		private RelativeLayout audioLayout;
		private ImageView iconImage;
		private ImageView securityImage;
		private ImageView sendingProgressImage;
		private ImageView sentFailedImage;
		private TextView timeText;
		private TextView receiptsText;
		private ImageView receiptsIcon;
		private ImageView attentionImage;
		private TextView audioText;

		private ImageDlpHolder(View itemView, int viewType) {
			super(itemView,viewType);
		}
	}

	class CardHolder extends BaseContentHolder {
		private TextView nicknameText;
		private ImageView securityImg;
		private ImageView attenImg;
		private ImageView iconView;
		private View cardView;
		private ImageView avatarImg;
		private TextView timestampText;
		/**
		 * A separate field from nicknameText above; the two names differ only in letter case, and
		 * each must be assigned on its own.
		 */
		private TextView nickNameText;
		private TextView akeyIdText;
		private TextView cardTypeText;
		public CardHolder(View itemView,int viewType){
			super(itemView,viewType);
		}
	}

	class CardHolder3 extends BaseContentHolder {
		private ImageView arrowIcon;
		private ImageView avatar;
		private TextView timeText;
		private ImageView cardIcon;
		private TextView nameText4;
		private TextView descText;
		private TextView reviewOption1Text;
		private View cardLayout;
		private TextView reviewSubjectText;

		public CardHolder3(View itemView, int viewType) {
			super(itemView,viewType);
		}
	}

	class CardHolder2 extends BaseContentHolder {

		private ImageView sendingProgressIcon;
		private ImageView securityIcon;
		private ImageView iconImage;
		private TextView labelText;
		private ImageView logoImage;
		private TextView redPackageTitle;
		private ImageView avatarView6;
		private TextView receiptsText;
		private RelativeLayout bubbleLayout;
		private ImageView packetImage;
		private View bubbleView;

		public CardHolder2(View itemView, int viewType) {
			super(itemView,viewType);
		}
	}

	class CardMessageHolder extends BaseContentHolder {
		private TextView timestampText;
		private TextView descText2;
		private TextView titleText;
		private ImageView singleArticleImage;
		private TextView nicknameText;
		private ImageView securityImage;
		private ImageView avatarView4;
		private View singleArticleLayout;
		private ImageView attentionImage;

		public CardMessageHolder(View itemView, int viewType) {
			super(itemView,viewType);
		}
	}

	/**
	 * Abstract with a private constructor, so only classes nested in MessageListAdapter can extend
	 * it; here those are FileHolder and DownloadingHolder.
	 */
	public abstract class FileMessageHolder extends BaseContentHolder {
		public ProgressBar progressBar;
		protected TextView progressText;
		public TextView fileStateText;

		/**
		 * Returns the field as it stands, which is null unless something has assigned it.
		 */
		public TextView getmFilestate() {
			return fileStateText;
		}

		/**
		 * Gives outside code access to the protected progress text; it is null until assigned.
		 */
		public TextView getmProgressTextView() {
			return progressText;
		}

		private FileMessageHolder(View itemView,int viewType) {
			super(itemView,viewType);
		}
	}

	/**
	 * The common base for most holders here: its four protected fields are inherited by every
	 * subclass, and the constructor only passes itemView and viewType to MessageViewHolder.
	 */
	class BaseContentHolder extends MessageViewHolder {
		protected ImageView avatarView;
		protected TextView nameText;
		protected TextView contentText;
		protected View contentView;

		public BaseContentHolder(View itemView, int viewType) {
			super(itemView,viewType);
		}
	}

	class GroupNoticeHolder extends BaseContentHolder {
		private TextView nicknameText;
		/**
		 * Declaring contentText again hides the inherited TextView field: inside GroupNoticeHolder
		 * the name means this EmojiconTextView, while code holding a BaseContentHolder reference
		 * reaches the other field.
		 */
		private EmojiconTextView contentText;
		private ImageView avatarImage;
		private RelativeLayout contentLayout;
		private ImageView attentionImage;
		private TextView timeText;
		private TextView dateText;
		private LinearLayout statusLayout;
		private View dividerView;
		private ImageView securityImage;
		private ImageView arrowIcon;
		private ImageView sentFailedIcon;
		private ImageView sendingProgressIcon;
		private ImageView receiptsIcon;
		private ImageView readIcon;
		private TextView statusText;
		private ImageView bubbleIcon;
		private TextView receiptsText;

		private GroupNoticeHolder(View itemView, int viewType) {
			super(itemView,viewType);
		}
	}

	class NoticeHolder extends MessageViewHolder {
		private TextView hintText;
		private View itemLayout;

		private NoticeHolder(View itemView, int viewType) {
			super(itemView,viewType);
		}
	}

	class ImageMessageViewHolder extends BaseContentHolder {
		private RelativeLayout contentLayout;
		private TextView nameText2;
		private ImageView contentImage;
		private LinearLayout actionLayout;
		private ImageView avatarIcon;
		private View contentView4;
		/**
		 * A private field of this holder, unrelated to the progressText in FileMessageHolder,
		 * since this class extends BaseContentHolder directly.
		 */
		private TextView progressText;
		private ImageView failedIcon;
		private ImageView retryIcon;
		private ImageView cancelIcon;
		private TextView timeView;
		private ImageView attenIcon;
		private ImageView avatarView3;
		private TextView timeText;

		private ImageMessageViewHolder(View itemView,int viewType) {
			super(itemView,viewType);
		}
	}

	class ImageMessageViewHolder2 extends BaseContentHolder {
		private TextView timestamp;
		private TextView appNameText;
		private TextView nickName;
		private ImageView securityImage;
		private TextView abstractText;
		private TextView captionText;
		private ImageView attenIcon;
		private ImageView avatar;
		private ImageView articleImage;
		private ImageView appLogoImage;
		private View articleLayout;

		public ImageMessageViewHolder2(View itemView,int viewType) {
			super(itemView,viewType);
		}
	}

	class LeftVideoHolder extends BaseContentHolder {

		private ImageView iconImage;
		private ImageView unreadIcon;
		private ImageView foregroundView;
		private ImageView bgView;
		private TextView readStatusText;
		private TextView amountText;
		private ImageView attentionImage;
		private TextView titleText;
		private View layout;
		public LeftVideoHolder(View itemView,int viewType){
			super(itemView,viewType);
		}

	}

	class FileViewHolder2 extends BaseContentHolder {
		private TextView receiptsText;
		private TextView nameView;
		private ImageView playIcon;
		private ImageView avatarIcon;
		private ImageView failedIcon;
		private ImageView receiptsIcon;
		private TextView durationView;
		private TextView percentText;
		private ImageView cancelIcon;
		private ImageView attenIcon;
		private ImageView statusIcon;
		private View contentView5;

		private FileViewHolder2(View itemView,int viewType){
			super(itemView,viewType);
		}
	}

	/**
	 * Inner class with a private constructor that reaches FileMessageHolder's private constructor
	 * through super; it adds its own avatar, name, cancel and download views next to the inherited
	 * progress views.
	 */
	class DownloadingHolder extends FileMessageHolder {
		private ImageView avatarView2;
		private TextView nickName;
		private ImageView closeIcon;
		private View bottomLayout;
		private ImageView receiptsIcon;

		private TextView fileName;
		private TextView descText;
		private ImageView attenMsgImg;
		private View downloadBtn;
		private ImageView audioAnimIcon;
		private View actionLayout;
		private ImageView coverIcon;
		private TextView extraText;
		private LinearLayout contentLayout;
		private View leftLayout;
		private ImageView avatar;
		private View cancelLayout;
		private TextView fileNameView;

		private DownloadingHolder(View itemView,int viewType) {
			super(itemView,viewType);
		}
	}

	class FileSendHolder extends BaseContentHolder {
		private ImageView avatar;
		private TextView nickName;
		private ImageView securityImage;
		private TextView timestamp;
		private TextView subText;
		private ImageView attentionImage;
		private View cardView;
		private TextView extraText;
		private TextView contentText2;

		public FileSendHolder(View itemView, int viewType) {
			super(itemView,viewType);
		}
	}

	/**
	 * The last holder follows the same pattern: only a forwarding constructor, with every declared
	 * view field left null until assigned.
	 */
	class ReadCardHolder2 extends BaseContentHolder {
		private TextView timeText;
		private TextView securityTopImage;
		private TextView titleText;
		private TextView nicknameText;
		private ImageView securityImage;
		private TextView labelText;
		private ImageView avatar;

		private ImageView iconView;
		private View bubbleLayout;
		private TextView descText;
		private ImageView attentionImage;

		public ReadCardHolder2(View itemView, int viewType) {
			super(itemView,viewType);
		}
	}
}
