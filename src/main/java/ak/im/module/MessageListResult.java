package ak.im.module;

import java.util.ArrayList;
import java.util.List;

/**
 * The server's answer with a chat's messages.
 */
public class MessageListResult extends base.ApiResponse {
    public List<ChatMessage> messages = new ArrayList<>();
}
