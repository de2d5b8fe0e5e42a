package ak.im.module;

/**
 * One row of a chat's message list: its type ("time", "tips", "text", "image", ...) and what it
 * shows (a ChatMessage, or a ChatTimeStamp for a time row).
 */
public class ChatMessageItem {
    private final String type;
    private final Object value;

    public ChatMessageItem(String type, Object value) {
        this.type = type;
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public Object getValue() {
        return value;
    }
}
