/*
 * Carries a message and its download options to whoever handles the thumbnail download. The
 * constructor sets every field once, and wh keeps the caller's array rather than a copy.
 */
package event;

import ak.im.module.ChatMessage;

/**
 * A thumbnail of a message row to be downloaded.
 */
public class ThumbDownloadEvent {
    public final ChatMessage message;
    public final boolean isRef;
    public final boolean doNotScale;
    public final int[] wh;
    public final boolean isResend;

    public ThumbDownloadEvent(ChatMessage message, boolean isRef, boolean doNotScale, int[] wh, boolean isResend) {
        this.message = message;
        this.isRef = isRef;
        this.doNotScale = doNotScale;
        this.wh = wh;
        this.isResend = isResend;
    }
}
