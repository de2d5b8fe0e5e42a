package ak.im.module;

/**
 * The time shown on a time separator row.
 */
public class ChatTimeStamp {
    public String timeStampStr;

    public ChatTimeStamp(String timeStampStr) {
        this.timeStampStr = timeStampStr;
    }
}
