package ak.im.sdk.manager;

/**
 * The account's messages.
 */
public class MessageManager {
    private static MessageManager instance;

    public static synchronized MessageManager getInstance() {
        if (instance == null) {
            instance = new MessageManager();
        }
        return instance;
    }

    /** Whether the message store is ready: once the account's data is loaded. */
    public boolean isInit() {
        return UserManager.getInstance().getUserMe() != null;
    }

    private final java.util.Map<String, ak.im.module.ChatMessage> messages = new java.util.concurrent.ConcurrentHashMap<>();
    private final java.util.ArrayList<ak.im.module.ChatMessage> oldTransFormMsgs = new java.util.ArrayList<>();

    public ak.im.module.ChatMessage getOneMessageByUniqueId(String uniqueId) {
        return uniqueId == null ? null : messages.get(uniqueId);
    }

    /** Deletes the message from the account's store: a chat loaded again leaves it out. */
    public void delMessageByUniqueId(String uniqueId) {
        messages.remove(uniqueId);
        java.util.Set<String> deleted = deletedIds();
        deleted.add(uniqueId);
        AppConfigManager.getInstance().getMMKV().putString(deletedKey(), String.join(" ", deleted));
    }

    private static String deletedKey() {
        return "deleted_messages_" + AppConfigManager.getInstance().getUsername();
    }

    private static java.util.Set<String> deletedIds() {
        String deleted = AppConfigManager.getInstance().getMMKV().getString(deletedKey(), "");
        return new java.util.HashSet<>(java.util.Arrays.asList(deleted.split(" ")));
    }

    /** The messages of the forward task being recovered. */
    public java.util.ArrayList<ak.im.module.ChatMessage> getOldTransFormMsgs() {
        return oldTransFormMsgs;
    }

    /** Keeps the table of interrupted forwards (JSON) under the account's key. */
    public void saveTransformTable(String table) {
        AppConfigManager config = AppConfigManager.getInstance();
        config.getMMKV().putString(config.transFormTableKey(), table);
    }

    public void setTransFormTable(com.alibaba.fastjson.JSONObject table) {
        saveTransformTable(table == null ? "" : table.toJSONString());
    }

    /** The outside app of the key; the servers here register none, so none is found. */
    public io.reactivex.Observable<ak.im.module.ThirdAppInfo> queryThirdAppInfo(String appKey) {
        return io.reactivex.Observable.empty();
    }

    /** Opens a call that arrived while the app was closed; calls come with the call screens. */
    public void chechkCurrentVoipMessage(android.app.Activity activity) {
    }

    /** The topic of the name in a chat; the chats here have no topic pages. */
    public ak.im.module.AKTopic getTopic(String name, String with) {
        return null;
    }

    /** The ids of quoted messages whose quote is hidden. */
    public java.util.Set<String> getNeedHideRefSet() {
        return needHideRefSet;
    }

    private final java.util.Set<String> needHideRefSet = java.util.concurrent.ConcurrentHashMap.newKeySet();

    /** Asks the server for a chat's messages and keeps them, in the order sent. */
    public io.reactivex.Observable<java.util.List<ak.im.module.ChatMessage>> queryMessages(String with, String chatType) {
        return UserManager.accountApi().getMessages(with, chatType).map(result -> {
            if (result.getReturnCode() != 0) {
                throw new IllegalStateException(result.getDescription());
            }
            java.util.Set<String> deleted = deletedIds();
            result.messages.removeIf(message -> deleted.contains(message.getUniqueId()));
            for (ak.im.module.ChatMessage message : result.messages) {
                messages.put(message.getUniqueId(), message);
            }
            return result.messages;
        });
    }

    /** The ids of messages whose translation is asked for and not yet answered. */
    public java.util.Set<String> getTranslateMsgForWaittingSet() {
        return translateMsgForWaittingSet;
    }

    private final java.util.Set<String> translateMsgForWaittingSet = java.util.concurrent.ConcurrentHashMap.newKeySet();

    /** Whether the chat's texts are translated, as the server keeps it. */
    public io.reactivex.Observable<ak.im.module.TranslateConfigData> queryTranslateConfig(String with, String chatType) {
        return UserManager.accountApi().getTranslateConfig(with, chatType);
    }

    /** Turns on the translation of the texts received in the chat; the server keeps it. */
    public io.reactivex.Observable<ak.im.module.TranslateConfigData> openReceivedTranslation(String with, String chatType) {
        return UserManager.accountApi().setTranslateConfig(with, chatType, true);
    }

    /**
     * Asks the server to translate received messages into the device's language (status 1 while
     * asked); each answered one takes its translation (status 2), the others fail with a retry
     * (status 3). Emits the messages once the answer is in.
     */
    public io.reactivex.Observable<java.util.List<ak.im.module.ChatMessage>> translateReceived(
            ak.im.module.TranslateConfigData config, java.util.List<ak.im.module.ChatMessage> msgs, boolean noCache) {
        for (ak.im.module.ChatMessage message : msgs) {
            message.setTranslateStatus(1);
        }
        ak.smack.ReceiveMsgTranslateIq iq = new ak.smack.ReceiveMsgTranslateIq(config, msgs, noCache, "",
                java.util.Locale.getDefault().getLanguage(), new java.util.HashMap<>(), new java.util.HashMap<>());
        return ak.smack.IqChannel.send(iq)
                // no answer: the request itself, which holds none, so every message fails
                .onErrorReturn(e -> iq)
                .map(answer -> {
                    java.util.Map<String, String> done = new java.util.HashMap<>();
                    com.asim.protobuf.Akeychat.TranslateMessagesIQResponse response = answer instanceof ak.smack.ReceiveMsgTranslateIq
                            ? ((ak.smack.ReceiveMsgTranslateIq) answer).getMResponse() : null;
                    for (com.asim.protobuf.Akeychat.TranslatedMsg translated : response == null
                            ? java.util.List.<com.asim.protobuf.Akeychat.TranslatedMsg>of() : response.getTranMsgList()) {
                        done.put(translated.getMessageId(), translated.getContent());
                    }
                    for (ak.im.module.ChatMessage message : msgs) {
                        translateMsgForWaittingSet.remove(message.getUniqueId());
                        String text = done.get(message.getUniqueId());
                        message.setContent_translate(text);
                        message.setTranslateStatus(text == null ? 3 : 2);
                    }
                    return msgs;
                });
    }

    /**
     * Sends a message whose sending failed again: sending ("inprogress"), then sent or failed again;
     * once sent, the sessions load anew and the chat's shows it as its last message.
     */
    public io.reactivex.Observable<ak.im.module.ChatMessage> resend(ak.im.module.ChatMessage message) {
        message.setStatus("inprogress");
        return UserManager.accountApi().sendMessage(message.getUniqueId(), message.getWith(), message.getChatType(),
                message.getType(), message.getContent()).map(result -> {
            if (result.getReturnCode() != 0) {
                throw new IllegalStateException(result.getDescription());
            }
            message.setStatus("success");
            return message;
        }).doOnError(e -> message.setStatus("error"))
                .flatMap(sent -> SessionManager.getInstance().querySessions().map(sessions -> {
                    SessionManager.getInstance().updateLastMessage(sent.getWith(), sent);
                    return sent;
                }));
    }

    /**
     * Sends a text of the account to the chat: emits its message at once, sending ("inprogress"),
     * then again once sent; when the sending fails, the message stays "error" for a resend.
     */
    public io.reactivex.Observable<ak.im.module.ChatMessage> sendText(String with, String chatType, String text) {
        ak.im.module.ChatMessage message = new ak.im.module.ChatMessage(java.util.UUID.randomUUID().toString(),
                UserManager.getInstance().getUserMe().getName(), with, chatType, "text", text);
        messages.put(message.getUniqueId(), message);
        return io.reactivex.Observable.just(message).concatWith(resend(message));
    }

    /**
     * Destroys the messages of a chat on both sides (a contact's "destroy messages remotely"): here,
     * then on the server, which drops both accounts' messages of it; then loads the sessions anew.
     */
    public io.reactivex.Observable<java.util.List<ak.im.module.AKSession>> destroyChat(String with, String chatType) {
        return queryMessages(with, chatType)
                .flatMap(list -> {
                    for (ak.im.module.ChatMessage message : list) {
                        messages.remove(message.getUniqueId());
                    }
                    return UserManager.accountApi().destroyChat(with, chatType);
                })
                .map(result -> {
                    if (result.getReturnCode() != 0) {
                        throw new IllegalStateException(result.getDescription());
                    }
                    return result;
                })
                .flatMap(done -> SessionManager.getInstance().querySessions());
    }

    /** Destroys the messages with the contact of the broadcast (AppConstants.deleteContactMsgAction). */
    public static class DeleteContactMsgReceiver extends android.content.BroadcastReceiver {
        @Override
        public void onReceive(android.content.Context context, android.content.Intent intent) {
            String with = ak.im.utils.ResourceUtils2.getUserNameByJid(intent.getStringExtra("delete_contact_msg_key"));
            getInstance().destroyChat(with, "single")
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .subscribe(done -> ak.im.utils.EventBus2.sendEvent(new events.SingleSessionRemoteDestroyEvent(with)),
                            e -> ak.im.utils.EventBus2.sendEvent(events.ToastEventFactory.newToastEvent(e.getMessage())));
        }
    }

    /** Destroys a read burn-after-read message: here at once, then on the server. */
    public io.reactivex.Observable<base.ApiResponse> destroy(ak.im.module.ChatMessage message) {
        delMessageByUniqueId(message.getUniqueId());
        return UserManager.accountApi().destroyMessage(message.getUniqueId(), message.getWith(), message.getChatType()).map(result -> {
            if (result.getReturnCode() != 0) {
                throw new IllegalStateException(result.getDescription());
            }
            return result;
        });
    }
}
