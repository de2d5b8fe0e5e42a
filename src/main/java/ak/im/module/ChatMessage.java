package ak.im.module;

/**
 * A chat message: its unique id and the sequence number the server gave it (0 until sent).
 */
public class ChatMessage {
    private final String uniqueId;
    private final long seqNo;

    public ChatMessage(String uniqueId, long seqNo) {
        this.uniqueId = uniqueId;
        this.seqNo = seqNo;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public long getmSeqNO() {
        return seqNo;
    }
}
