package hiboard;

/**
 * The broadcasts and intents shared with the HiBoard app (the jwmx brand's home app).
 */
public final class HiBoardActions {
    public static final String requestUnreadAction = "hiboard.action.REQUEST_UNREAD";
    public static final String unreadUpdateAction = "hiboard.action.UNREAD_UPDATE";
    public static final String unreadCountAction = "hiboard.action.UNREAD_COUNT";
    public static final String openJwmxAction = "hiboard.action.OPEN_JWMX";

    private HiBoardActions() {
    }
}
