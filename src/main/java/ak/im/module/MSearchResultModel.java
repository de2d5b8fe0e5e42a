package ak.im.module;

/**
 * The messages of one chat found by the search (type 5): the chat type ("single", "group",
 * "channel", "bot"), the sender of the message shown, the number of messages found and whether
 * the message is burnt after reading ("never_burn", "burn_after_read").
 */
public class MSearchResultModel extends SearchResultModel {
    private final String chatType;
    private final String src;
    private final int msgCount;
    private final String destroy;

    public MSearchResultModel(String name, String displayName, String chatType, String src, int msgCount, String destroy) {
        super(5, name, displayName);
        this.chatType = chatType;
        this.src = src;
        this.msgCount = msgCount;
        this.destroy = destroy;
    }

    public String getmChatType() {
        return chatType;
    }

    public String getmSrc() {
        return src;
    }

    public int getmMsgCount() {
        return msgCount;
    }

    public String getmDestroy() {
        return destroy;
    }
}
