package ak.im.module;

import com.google.gson.annotations.SerializedName;

/**
 * Whether sent and received texts of a chat are translated, as the server keeps it; chatType is an
 * Akeychat.ChatType number and with the chat's JID.
 */
public class TranslateConfigData {
    @SerializedName("open_sent")
    private boolean openSent;
    @SerializedName("open_rcv")
    private boolean openRcv;
    @SerializedName("chat_type")
    private int chatType;
    @SerializedName("with")
    private String with;

    public boolean getOpenSent() {
        return openSent;
    }

    public boolean getOpenRcv() {
        return openRcv;
    }

    public int getChatType() {
        return chatType;
    }

    public String getWith() {
        return with;
    }
}
