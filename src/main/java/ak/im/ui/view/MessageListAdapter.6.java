package ak.im.ui.view;

import app.im.AppContextHolder;
import app.im.ColorIds;
import app.im.DimenRes;
import app.im.ViewIds;
import ak.im.module.Attachment;
import ak.im.module.ChatMessage;
import ak.im.module.Group;
import ak.im.module.User;
import ak.im.ui.activity.ChatActivity;
import ak.im.ui.activity.NewUnStableChatActivity;
import ak.im.utils.DensityUtils;
import ak.im.utils.ResourceUtils2;
import ak.im.utils.TimeUtils;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.util.Linkify;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.asim.protobuf.Akeychat;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import java.util.HashMap;
import listener.ClickHandler;

/*
 * Adapter of the chat message list. This file binds message data to the view holders
 * of several message kinds (articles, cards, reviews, votes, shared items) and creates
 * those holders.
 */
public class MessageListAdapter extends RecyclerView.Adapter {
  HashMap sendingFileProgress = new HashMap<>();
  private View.OnLongClickListener longClickListener3 = null;
  private SparseArray audioViewTypes;
  private Context context;
  private View.OnLongClickListener avatarLongClickListener = null;
  private ClickHandler cardClickListener2 = null;
  private ClickHandler contentClickListener = null;
  private ClickHandler cardClickListener3 = null;
  private ClickHandler articleClickListener = null;
  private ClickHandler selectClickListener = null;
  private ClickHandler audioPlayClickListener = null;
  private Group group;
  private SparseArray holderCache;
  private final int itemWidth;
  private ClickHandler callClickListener = null;
  Drawable defaultAudioIcon = null;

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
      applySelectedView(holder.articleLayout, holder.avatar);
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
  private void bindTextMessage(ChatMessage message, FileSendHolder holder) {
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
      applySelectedView(holder.cardView, holder.avatar);
      return;
    }
    if (this.longClickListener3 != null) {
      holder.cardView.setOnLongClickListener(this.longClickListener3);
    }
    if (this.cardClickListener3 != null) {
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
      options.diskCacheStrategy(DiskCacheStrategy.c);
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
      // Each ClickHandler is registered as both the click and the touch listener of the same view.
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
   * Holds the shared-item layout views read by bindImageMessage.
   */
  class ImageMessageViewHolder2 extends BaseMessageViewHolder {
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

  /**
   * Filled by createArticleViewHolder and read by bindArticleMessage.
   */
  class ArticleMessageViewHolder extends BaseMessageViewHolder {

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
  class AudioViewHolder extends BaseMessageViewHolder {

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
  class CardMessageViewHolder extends BaseMessageViewHolder {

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
  class ImageViewHolder extends BaseMessageViewHolder {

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
  class FileMessageHolder2 extends BaseMessageViewHolder {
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

  class DownloadingHolder extends ExtendedViewHolder {
    private ImageView audioAnimIcon;
    private TextView descText;
    private View cancelLayout;

    private View downloadBtn;
    private ImageView closeIcon;

    private View actionLayout;
    private TextView fileNameView;
    private ImageView coverIcon;

    private TextView extraText;

    private ImageView avatarView2;

    private View leftLayout;

    private TextView fileName;

    private View bottomLayout;

    private LinearLayout contentLayout;

    private ImageView avatar;

    private TextView nickName;

    private ImageView attenMsgImg;

    private ImageView receiptsIcon;

    /**
     * The constructor is private, so only code inside this adapter can create this holder.
     */
    private DownloadingHolder(View view,
        int type) {
      super(view, type);
    }
  }

  /**
   * Holds the views read by bindTextMessage.
   */
  class FileSendHolder extends BaseMessageViewHolder {

    private View cardView;

    private TextView nickName;

    private TextView timestamp;

    private ImageView securityImage;

    private ImageView avatar;

    private ImageView attentionImage;

    private TextView contentText2;

    private TextView extraText;

    private TextView subText;

    public FileSendHolder(View view, int type) {
      super(view, type);
    }
  }

}
