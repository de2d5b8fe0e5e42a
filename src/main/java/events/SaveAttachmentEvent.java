package events;

import ak.im.module.ChatMessage;

/**
 * The file of a message is to be saved.
 */
public class SaveAttachmentEvent {
    public final ChatMessage message;

    public SaveAttachmentEvent(ChatMessage message) {
        this.message = message;
    }
}
