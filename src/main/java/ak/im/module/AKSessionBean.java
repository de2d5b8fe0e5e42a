package ak.im.module;

/**
 * A chat session: with whom, how far it is read and how many messages are unread.
 */
public class AKSessionBean {
    private String with;
    @com.google.gson.annotations.SerializedName("read_seq")
    private long readServerSeq;
    private int unread;
    private long premierTime;
    @com.google.gson.annotations.SerializedName("last_seq")
    private long localLastMessageSeq;

    public AKSessionBean(String with) {
        this.with = with;
    }

    public String getWith() {
        return with;
    }

    public long getReadServerSeq() {
        return readServerSeq;
    }

    public void setReadServerSeq(long readServerSeq) {
        this.readServerSeq = readServerSeq;
    }

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }

    public void setPremierTime(long premierTime) {
        this.premierTime = premierTime;
    }

    public long getLocalLastMessageSeq() {
        return localLastMessageSeq;
    }

    /** The feedback user of a feedback session; the sessions here are not feedback ones. */
    public User getFeedbackSession() {
        return null;
    }
}
