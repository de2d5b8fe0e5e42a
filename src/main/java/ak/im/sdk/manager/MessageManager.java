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

    public void delMessageByUniqueId(String uniqueId) {
        messages.remove(uniqueId);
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
            for (ak.im.module.ChatMessage message : result.messages) {
                messages.put(message.getUniqueId(), message);
            }
            return result.messages;
        });
    }
}
