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
	private List messages;
	private String chatType;
	private Group group;
	/**
	 * Empty until an audio message id is assigned.
	 */
	private String audioMessageId = "";
	private View.OnLongClickListener longClickListener3 = null;
	private View.OnClickListener clickListener = null;
	private View.OnClickListener openTranslateSendListener = null;
	private View.OnLongClickListener avatarLongClickListener = null;
	private MessageClickListener messageClickListener = null;
	private BaseView activity;
	private Context context;
	private int displayMode;
	public static class SelectionState{
		/**
		 * Starts at 0 until set.
		 */
		private int  mode = 0;
		public int getMode() {
			return mode;
		}
		public void setMode(int mode) {
			this.mode = mode;
		}
	}
	public static class ExpandState{
		boolean expanded;
	}
	public static class ReadStatusPayload{
		boolean selected;
	}
	/**
	 * Private, so only this adapter can create a content-change payload.
	 */
	private static class ContentChangePayload{
		String value;
		int progress;
	}
	public abstract class MessageViewHolder extends RecyclerView.ViewHolder {
		protected ImageView selectIcon;
		protected ImageView identificationIcon;
		TextView userIdentification;
		protected View itemView;
		protected View rootLayout;
		int viewType;
		public String messageId;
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

	class TextTipHolder extends MessageViewHolder {
		private TextView hintText;

		private TextTipHolder(View itemView,int viewType) {
			super(itemView,viewType);
		}
	}

	class ScreenshotTipHolder extends MessageViewHolder {
		private TextView hintText;

		private ScreenshotTipHolder(View itemView, int viewType) {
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
                        || ResourceUtils.getString(context,StringRes. you_recv_a_screenshot_unstable).equals(message.getContent())){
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
				updateSelectedIcon(this,isSelected(individual));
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
				bindClickListeners(bubbleLayout, avatarImage);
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

	public abstract class FileMessageHolder extends BaseContentHolder {
		public ProgressBar progressBar;
		protected TextView progressText;
		public TextView fileStateText;

		public TextView getmFilestate() {
			return fileStateText;
		}

		public TextView getmProgressTextView() {
			return progressText;
		}

		private FileMessageHolder(View itemView,int viewType) {
			super(itemView,viewType);
		}
	}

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
						applyAudioExpandState(((ExpandState) payload).expanded, audioHolder);
					} else if (holder instanceof ImageDlpHolder) {
						applyImageDlpExpandState(((ExpandState) payload).expanded, (ImageDlpHolder) holder);
					} else if (holder instanceof BaseContentHolder) {
						applyContentExpandState(((ExpandState) payload).expanded, (BaseContentHolder) holder);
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
						unreadIcon = fileHolder.unreadIcon;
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
							updateDownloadViews(fileHolder.progressBar, fileHolder.actionLayout, fileHolder.cancelLayout,
									fileHolder.downloadBtn, fileHolder.bottomLayout, fileHolder.fileStateText, state, info,
									unreadIcon, false, null);
							// continue, not return, so later payloads in the list are still
							// applied.
							continue;
						}
						updateDownloadViews(downloadingHolder.progressBar, downloadingHolder.actionLayout,
								downloadingHolder.cancelLayout, downloadingHolder.downloadBtn, downloadingHolder.bottomLayout,
								downloadingHolder.fileStateText, state, info, unreadIcon, true, downloadingHolder.leftLayout);
						continue;
					}
					updateDownloadProgress(progressBar, progressText, fileStateText, state, info, unreadIcon);
					continue;
				}
				if (payload instanceof ChatMessage) {
					ChatMessage message = (ChatMessage) payload;
					ImageView unreadView = null;
					// Only video, audio and file holders have an unread indicator. For any other
					// holder a ChatMessage payload changes nothing but still counts as handled.
					if (holder instanceof LeftVideoHolder) {
						unreadView = ((LeftVideoHolder) holder).unreadIcon;
					} else if (holder instanceof AudioHolder) {
						unreadView = ((AudioHolder) holder).unreadImg;
					} else if (holder instanceof FileHolder) {
						unreadView = ((FileHolder) holder).unreadIcon;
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
					updateSelectedIcon(holder, ((ReadStatusPayload) payload).selected);
					continue;
				}
				if (payload instanceof ContentChangePayload) {
					applyContentChange(payload, holder);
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
