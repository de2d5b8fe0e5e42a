package events;

import ak.im.module.ChatMessage;

/**
 * A received message was shown and so is read.
 */
public class MessageReadEvent {
    public final ChatMessage message;

    public MessageReadEvent(ChatMessage message) {
        this.message = message;
    }
}
