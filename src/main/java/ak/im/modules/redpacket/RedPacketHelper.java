/*
 * Builds a red-packet tip's text by returning the message's content unchanged; the group and
 * context are not read.
 */
package ak.im.modules.redpacket;

import android.content.Context;

import ak.im.module.ChatMessage;
import ak.im.module.Group;

/**
 * The text of a red-packet tip row.
 */
public class RedPacketHelper {
    public static RedPacketHelper newInstance() {
        return new RedPacketHelper();
    }

    public String getTipsContent(ChatMessage message, Group group, Context context) {
        return message.getContent();
    }
}
