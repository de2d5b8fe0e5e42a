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
}
