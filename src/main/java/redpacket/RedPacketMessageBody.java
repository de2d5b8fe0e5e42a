package redpacket;

/**
 * What a red-packet message carries: its title, theme, state ("aparted", "expried", ...) and the
 * wallet's id of the packet.
 */
public class RedPacketMessageBody {
    private String title;
    private String themeid;
    private String status;
    private String walletid;

    public String getTitle() {
        return title;
    }

    public String getThemeid() {
        return themeid;
    }

    public String getStatus() {
        return status;
    }

    public String getWalletid() {
        return walletid;
    }
}
