package redpacket;

/**
 * What a red-packet message carries: its title, theme and state ("aparted", "expried", ...).
 */
public class RedPacketMessageBody {
    private String title;
    private String themeid;
    private String status;

    public String getTitle() {
        return title;
    }

    public String getThemeid() {
        return themeid;
    }

    public String getStatus() {
        return status;
    }
}
