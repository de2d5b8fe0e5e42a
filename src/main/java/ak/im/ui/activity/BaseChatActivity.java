package ak.im.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import ak.im.module.AKSessionBean;
import ak.im.module.Attachment;
import ak.im.module.ChatMessage;
import ak.im.module.ChatMessageItem;
import ak.im.module.ChatTimeStamp;
import ak.im.module.DownloadInfo;
import ak.im.module.IMMessage;
import ak.im.module.TranslateConfigData;
import ak.im.module.User;
import ak.im.sdk.manager.MessageManager;
import ak.im.sdk.manager.SessionManager;
import ak.im.sdk.manager.UserManager;
import ak.im.ui.view.MessageListAdapter;
import ak.im.ui.view.PullDownList;
import ak.im.utils.TimeUtils;
import ak.network.WealedgerApi;
import ak.view.AKeyDialog;
import app.im.R;
import base.ApiResponse;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import listener.MessageClickListener;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.pjsip.pjsua2.app.AKCallInfo;
import org.pjsip.pjsua2.app.VoIpManager;
import redpacket.RedPacketMessageBody;
import wallet.PocketDetail;
import wealedger.ThemeCallback;
import wealedger.WealedgerProvider;

/**
 * The base of the chat screens: the session's messages from the message store in a list, with a
 * time row where more than five minutes pass and a banner above the first unread one. Taps open
 * images, videos, files (downloaded first), name cards, a sender's info and the pages of articles,
 * shared pages, votes and reviews, open red packets, call again from a call
 * record, send a failed message again, show a burn-after-read message (a received one is destroyed
 * once read), play voice messages or go to the message a reply quotes; a long press on a message
 * starts select mode, whose bar deletes or forwards the selected messages unless one of them forbids it. Where the chat's received texts are
 * translated, each shows its translation under it, or a retry when the translation failed; a
 * translate tip turns their translation on. The chat's session reads its messages as they show
 * (its unread count drops) and shows its last one. A text typed under the list (the extra "text" fills
 * it at the start) is sent as the account's message.
 */
public abstract class BaseChatActivity extends OldActivity {
    private static final long TIME_ROW_GAP = 5 * 60_000L;
    protected final List<ChatMessageItem> items = new ArrayList<>();
    protected MessageListAdapter adapter;
    protected PullDownList messageList;
    private MediaPlayer player;
    private String with;
    private String chatType;
    private List<ChatMessage> shown = new ArrayList<>();

    private TranslateConfigData translateConfig;

    public TranslateConfigData getTranslateConfigData() {
        return translateConfig;
    }

    /** The session of the chat, which its list reads as far as it shows; null when the account has none. */
    public AKSessionBean getCurrentSession() {
        return SessionManager.getInstance().getAKSession(with);
    }

    /** Shows the chat under the title and loads its messages; group is the Group of a group chat. */
    protected void showChat(String with, String chatType, Object group, String title) {
        this.with = with;
        this.chatType = chatType;
        setContentView(R.layout.activity_group_chat);
        ((TextView) findViewById(R.id.tv_group_name)).setText(title);
        messageList = findViewById(R.id.message_list);
        messageList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MessageListAdapter(getIBaseActivity(), items, chatType, group, messageList);
        setListeners();
        messageList.setAdapter(adapter);
        findViewById(R.id.tv_select_delete).setOnClickListener(v -> deleteSelected());
        findViewById(R.id.tv_select_forward).setOnClickListener(v -> forwardSelected());
        findViewById(R.id.tv_select_cancel).setOnClickListener(v -> exitSelectMode());
        EditText input = findViewById(R.id.et_message);
        input.setText(getIntent().getStringExtra("text"));
        findViewById(R.id.btn_send).setOnClickListener(v -> send(input));
        load();
    }

    /** Sends the typed text as the account's message, its row showing it sending, then sent; a blank one is not sent. */
    private void send(EditText input) {
        String text = input.getText().toString();
        if (text.trim().isEmpty()) {
            return;
        }
        input.setText("");
        MessageManager.getInstance().sendText(with, chatType, text)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindAutoDispose())
                .subscribe(message -> {
                    if (!shown.contains(message)) {
                        shown.add(message);
                    }
                    showMessages(shown);
                }, e -> {
                    adapter.notifyDataSetChanged();
                    getIBaseActivity().showToast(e.getMessage());
                });
    }

    /** Loads the chat's translation setting, then its messages. */
    private void load() {
        MessageManager.getInstance().queryTranslateConfig(with, chatType)
                .onErrorReturnItem(new TranslateConfigData())
                .flatMap(config -> {
                    translateConfig = config;
                    return MessageManager.getInstance().queryMessages(with, chatType);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindAutoDispose())
                .subscribe(this::showMessages, e -> getIBaseActivity().showToast(e.getMessage()));
    }

    private void showMessages(List<ChatMessage> messages) {
        shown = messages;
        items.clear();
        long last = 0;
        boolean banner = false;
        for (ChatMessage message : messages) {
            long time = Long.parseLong(message.getTimestamp());
            if (time - last > TIME_ROW_GAP) {
                items.add(new ChatMessageItem("time", new ChatTimeStamp(TimeUtils.getMDHM(time))));
            }
            last = time;
            if (!banner && "recv_message".equals(message.getDir()) && "unread".equals(message.getReadStatus())) {
                items.add(new ChatMessageItem("unread_tips", null));
                banner = true;
            }
            items.add(new ChatMessageItem(message.getType(), message));
        }
        List<ChatMessage> untranslated = new ArrayList<>();
        for (ChatMessage message : messages) {
            if (translateConfig.getOpenRcv() && "recv_message".equals(message.getDir()) && "text".equals(message.getType())
                    && message.getTranslateStatus() == 0) {
                untranslated.add(message);
            }
        }
        translate(untranslated, false);
        adapter.notifyDataSetChanged();
        messageList.scrollToPosition(items.size() - 1);
        showLastInSession();
    }

    /** Gives the session the chat's last message as shown now. */
    private void showLastInSession() {
        ChatMessage last = null;
        for (ChatMessageItem item : items) {
            last = item.getValue() instanceof ChatMessage ? (ChatMessage) item.getValue() : last;
        }
        SessionManager.getInstance().updateLastMessage(with, last);
    }

    /** Asks for the translation of received texts; their rows show it once it is in. */
    private void translate(List<ChatMessage> messages, boolean noCache) {
        if (messages.isEmpty()) {
            return;
        }
        MessageManager.getInstance().translateReceived(translateConfig, messages, noCache)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindAutoDispose())
                .subscribe(done -> {
                    for (ChatMessage message : done) {
                        adapter.changeTranslateMessageStatus(message.getUniqueId());
                    }
                }, e -> getIBaseActivity().showToast(e.getMessage()));
    }

    private void setListeners() {
        adapter.setTranslateRetryListener(v -> {
            ChatMessage message = (ChatMessage) v.getTag();
            translate(java.util.Collections.singletonList(message), true);
            adapter.changeTranslateMessageStatus(message.getUniqueId());
        });
        adapter.setImageClickListener(click(message -> view(message.getAttachment().getSrcUri(), "image/*")));
        adapter.setVideoClickListener(click(message -> view(message.getAttachment().getSrcUri(), "video/*")));
        adapter.setFileClickListener(click(this::openFile));
        adapter.setmCardListener(click(this::openCard));
        adapter.setmArticleListener(click(message -> ak.im.utils.AkeyChatUtils.startWebActivity(
                message.getAttachment().getArticleContentUrl(), this)));
        adapter.setmCallClickListener(click(this::callAgain));
        adapter.setShareWebListener(click(message -> openPage(message.getShareInfo().getUrl())));
        adapter.setmVoteListener(click(message -> openPage(message.getmVoteInfo().getUrl())));
        adapter.setmReviewClickListener(click(message -> openPage(message.getmReviewInfo().getUrl())));
        adapter.setRedPacketClickListener(click(this::openRedPacket));
        adapter.setLeftAvatarClickListener(new MessageClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(BaseChatActivity.this, UserInfoActivity.class)
                        .putExtra("aim_user", ((User) v.getTag(User.userKeyHash)).getName()));
            }
        });
        adapter.setOpenTranslateSendListener(v -> MessageManager.getInstance().openReceivedTranslation(with, chatType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindAutoDispose())
                .subscribe(config -> load(), e -> getIBaseActivity().showToast(e.getMessage())));
        adapter.setSentFailedClickListener(click(this::resend));
        adapter.setLeftBurnClickListener(click(message -> showBurn(message, true)));
        adapter.setRightBurnClickListener(click(message -> showBurn(message, false)));
        adapter.setLeftAudioClickListener(click(this::playVoice));
        adapter.setRightAudioClickListener(click(this::playVoice));
        MessageClickListener quote = click(this::showQuoted);
        adapter.setRefTextClickListener(quote);
        adapter.setRefImageClickListener(quote);
        adapter.setRefVideoCLickListener(quote);
        adapter.setRefAudioCLickListener(quote);
        adapter.setRefFileCLickListener(quote);
        adapter.setMessageContentLongClickListener(v -> {
            if (!(v.getTag() instanceof ChatMessage) || adapter.isSelectMode()) {
                return false;
            }
            adapter.enterSelectMode();
            select((ChatMessage) v.getTag());
            findViewById(R.id.select_bar).setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
            return true;
        });
        adapter.setSelectListener(new MessageClickListener() {
            @Override
            public void onClick(View v) {
                ChatMessage message = (ChatMessage) v.getTag();
                if (adapter.handleItemClickInSelectMode(message, messageList.findContainingViewHolder(v))) {
                    prohibit(message);
                } else {
                    allow(message);
                }
            }
        });
    }

    private interface MessageAction {
        void run(ChatMessage message);
    }

    /** A listener that runs the action on the message its view carries. */
    private static MessageClickListener click(MessageAction action) {
        return new MessageClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() instanceof ChatMessage) {
                    action.run((ChatMessage) v.getTag());
                }
            }
        };
    }

    /** Opens the user of a name card, or the chat of a group card. */
    private void openCard(ChatMessage message) {
        IMMessage.CardInfo card = message.getCardInfo();
        if ("group".equals(card.cardType)) {
            startActivity(new Intent(this, GroupChatActivity.class).putExtra("aim_group", card.name));
        } else if ("single".equals(card.cardType)) {
            startActivity(new Intent(this, UserInfoActivity.class).putExtra("aim_user", card.name));
        }
    }

    /** Opens the page of a shared page, vote or review in the web screen, where it carries one. */
    private void openPage(String url) {
        if (!url.isEmpty()) {
            ak.im.utils.AkeyChatUtils.startWebActivity(url, this);
        }
    }

    /** Opens a red packet through the wallet: checked, taken, then the amount received shown; or why not. */
    private void openRedPacket(ChatMessage message) {
        RedPacketMessageBody packet = message.getRedPacketMessageBody();
        WealedgerApi wallet = WealedgerProvider.getWealedgerAPI();
        String id = packet.getWalletid();
        wallet.checkPocket(id)
                .<ApiResponse>flatMap(check -> check.getReturnCode() != 0 ? Observable.just(check) : wallet.pocketReceive(id))
                .<ApiResponse>flatMap(taken -> taken.getReturnCode() != 0 ? Observable.just(taken) : wallet.getPocketDetail(id))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindAutoDispose())
                .subscribe(new ThemeCallback() {
                    @Override
                    protected void onHandleSuccess(ApiResponse response) {
                        new AKeyDialog(BaseChatActivity.this).setTitle(packet.getTitle())
                                .setMessage(getString(R.string.red_packet_received, ((PocketDetail) response).getAmount())).show();
                    }

                    @Override
                    protected void onHandleError(String reason) {
                        getIBaseActivity().showToast(reason);
                    }
                });
    }

    /** Sends a failed message again; its row shows it sending, then sent (or failed again). */
    private void resend(ChatMessage message) {
        MessageManager.getInstance().resend(message)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindAutoDispose())
                .subscribe(sent -> adapter.notifyDataSetChanged(), e -> {
                    adapter.notifyDataSetChanged();
                    getIBaseActivity().showToast(e.getMessage());
                });
        adapter.notifyDataSetChanged();
    }

    /** Shows a burn-after-read message; a received one is destroyed once closed. */
    private void showBurn(ChatMessage message, boolean destroy) {
        AKeyDialog dialog = new AKeyDialog(this).setTitle(getString(R.string.burn_after_read_msg_title))
                .setMessage(message.getContent())
                .setPositiveButton(getString(R.string.chat_burn_close), v -> {
                    if (destroy) {
                        destroyBurn(message);
                    }
                });
        dialog.setCancelable(false);
        dialog.show();
    }

    private void destroyBurn(ChatMessage message) {
        items.removeIf(item -> item.getValue() == message);
        shown.remove(message);
        adapter.notifyDataSetChanged();
        MessageManager.getInstance().destroy(message)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindAutoDispose())
                .subscribe(done -> { }, e -> getIBaseActivity().showToast(e.getMessage()));
    }

    /** Calls the chat again the way its record was made: audio or video; a group's as a group call. */
    private void callAgain(ChatMessage message) {
        String callType = "group".equals(message.getChatType()) ? AKCallInfo.AUDIO_MCU
                : message.getCallInfo() == null ? AKCallInfo.AUDIO_P2P : message.getCallInfo().getCallType();
        VoIpManager.getInstance().startCallActivity(UserManager.getInstance().getUserMe().getName(), message.getWith(),
                callType, AKCallInfo.VIDEO_P2P.equals(callType) ? 1 : 0);
    }

    /** Plays a voice message, its row showing it; a tap on the one playing stops it. */
    private void playVoice(ChatMessage message) {
        boolean playing = message.getUniqueId().equals(adapter.getClickAudioMessageId());
        stopVoice();
        if (playing) {
            return;
        }
        player = new MediaPlayer();
        try {
            player.setDataSource(message.getAttachment().getSrcUri());
        } catch (java.io.IOException e) {
            stopVoice();
            return;
        }
        player.setOnPreparedListener(MediaPlayer::start);
        player.setOnCompletionListener(done -> stopVoice());
        player.prepareAsync();
        adapter.setmClickAudioMessageId(message.getUniqueId());
    }

    private void stopVoice() {
        if (player != null) {
            player.release();
            player = null;
        }
        adapter.setmClickAudioMessageId(null);
    }

    @Override
    protected void onDestroy() {
        if (adapter != null) {
            stopVoice();
        }
        super.onDestroy();
    }

    /** Scrolls to the message that the reply quotes. */
    private void showQuoted(ChatMessage reply) {
        String quoted = reply.getAttachment().getRefUid();
        for (int i = 0; i < items.size(); i++) {
            Object value = items.get(i).getValue();
            if (value instanceof ChatMessage && quoted.equals(((ChatMessage) value).getUniqueId())) {
                messageList.scrollToPosition(i);
                return;
            }
        }
    }

    private void select(ChatMessage message) {
        adapter.addASelectedMsgIntoRAM(message);
        prohibit(message);
    }

    /** Records which actions the selected message forbids for the whole selection. */
    private void prohibit(ChatMessage message) {
        String id = message.getUniqueId();
        boolean call = ChatMessage.isCallType(message.getType());
        boolean burn = "burn_after_read".equals(message.getDestroy());
        if ("inprogress".equals(message.getStatus())) {
            adapter.addDeleteProhibitedId(id);
        }
        if (call || burn || !IMMessage.isNormalStatus(message.getStatus()) || UserManager.getInstance().JudgeReadMsgCantSave(message)) {
            adapter.addTransmitProhibitedId(id);
        }
        if (call || burn) {
            adapter.addCollectProhibitedId(id);
        }
        if (!"send_message".equals(message.getDir())) {
            adapter.addRemoteDestroyProhibitedId(id);
        }
    }

    private void allow(ChatMessage message) {
        String id = message.getUniqueId();
        adapter.removeDeleteProhibitedId(id);
        adapter.removeTransmitProhibitedId(id);
        adapter.removeCollectProhibitedId(id);
        adapter.removeRemoteDestroyProhibitedId(id);
    }

    private void exitSelectMode() {
        adapter.exitSelectMode();
        findViewById(R.id.select_bar).setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
    }

    private void deleteSelected() {
        if (!adapter.isAllowDelete()) {
            getIBaseActivity().showToast(R.string.chat_cant_delete);
            return;
        }
        for (ChatMessage message : adapter.getSelectedMessage()) {
            MessageManager.getInstance().delMessageByUniqueId(message.getUniqueId());
            items.removeIf(item -> item.getValue() == message);
            shown.remove(message);
        }
        showLastInSession();
        exitSelectMode();
    }

    /** Forwards the texts of the selected messages through the apps that take text. */
    private void forwardSelected() {
        if (!adapter.isAllowTransmit()) {
            getIBaseActivity().showToast(R.string.chat_cant_forward);
            return;
        }
        StringBuilder text = new StringBuilder();
        for (ChatMessage message : adapter.getSelectedMessage()) {
            Attachment attachment = message.getAttachment();
            text.append(attachment != null && attachment.getSrcUri() != null ? attachment.getSrcUri() : message.getContent()).append('\n');
        }
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text.toString().trim());
        startActivity(Intent.createChooser(send, null));
        exitSelectMode();
    }

    /** Opens a downloaded file; downloads it first when it is not yet here. */
    private void openFile(ChatMessage message) {
        Attachment attachment = message.getAttachment();
        File file = new File(new File(getFilesDir(), "chat_files"), new File(attachment.getFilename()).getName());
        if ("download".equals(attachment.getFileStatus()) && file.exists()) {
            view(FileProvider.getUriForFile(this, "app.im.fileprovider", file), mimeOf(file.getName()));
            return;
        }
        attachment.setFileStatus("inprogress");
        adapter.updateItemWhenDownloadingFile(new DownloadInfo(message.getUniqueId(), 0, 2, null));
        String url = attachment.getSrcUri();
        Observable.fromCallable(() -> download(url, file))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindAutoDispose())
                .subscribe(done -> {
                    attachment.setFileStatus("download");
                    adapter.updateItemWhenDownloadingFile(new DownloadInfo(message.getUniqueId(), 100, 3, file.getAbsolutePath()));
                    openFile(message);
                }, e -> {
                    attachment.setFileStatus("undownload");
                    adapter.notifyDataSetChanged();
                    getIBaseActivity().showToast(R.string.chat_download_failed);
                });
    }

    private static File download(String url, File file) throws java.io.IOException {
        file.getParentFile().mkdirs();
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new java.io.IOException("HTTP " + response.code());
            }
            try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
        }
        return file;
    }

    private static String mimeOf(String name) {
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(name));
        return type == null ? "*/*" : type;
    }

    private void view(String url, String type) {
        view(Uri.parse(url), type);
    }

    private void view(Uri uri, String type) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, type).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
        } catch (ActivityNotFoundException e) {
            getIBaseActivity().showToast(R.string.chat_no_app_to_open);
        }
    }
}
