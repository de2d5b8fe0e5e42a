package ak.im.module;

/**
 * A message as the server sends it: its type, chat type, and the notification or notice it carries.
 */
public class IMMessage {
    private final String type;
    private final String chatType;
    private final NotificationBean notificationBean;
    private final Notice notice;

    public IMMessage(String type, String chatType, NotificationBean notificationBean, Notice notice) {
        this.type = type;
        this.chatType = chatType;
        this.notificationBean = notificationBean;
        this.notice = notice;
    }

    public String getType() {
        return type;
    }

    public String getChatType() {
        return chatType;
    }

    public NotificationBean getNotificationBean() {
        return notificationBean;
    }

    public Notice getNotice() {
        return notice;
    }

    public static boolean isNormalStatus(String status) {
        return "success".equals(status);
    }

    /** A name card: a user, group, channel or bot. */
    public static class CardInfo {
        @com.google.gson.annotations.SerializedName("card_type")
        public String cardType;
        @com.google.gson.annotations.SerializedName("akey_id")
        public String akeyId;
        public String nickname;
        @com.google.gson.annotations.SerializedName("avatar_url")
        public String avatarUrl;
        public String name;
    }

    /** One article of a channel message. */
    public static class ArticleMsgInfo {
        public String articleTitle;
        public String articleImgKey;
        public String articleAbstract;
    }
}
