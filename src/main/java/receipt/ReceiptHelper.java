package receipt;

/**
 * Whether a chat shows receipts for the messages sent to a group.
 */
public final class ReceiptHelper {
    private ReceiptHelper() {
    }

    public static boolean isShowGroupReceipt(String chatType, String with) {
        return "group".equals(chatType);
    }
}
