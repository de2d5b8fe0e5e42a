package ak.im.module;

/**
 * A thumbnail that could not be shown yet, kept to be loaded again.
 */
public class ThumbLoadFailed {
    private final ChatMessage msg;
    private final boolean ref;
    private final boolean doNotScale;
    private final int[] wh;

    public ThumbLoadFailed(ChatMessage msg, boolean ref, boolean doNotScale, int[] wh) {
        this.msg = msg;
        this.ref = ref;
        this.doNotScale = doNotScale;
        this.wh = wh;
    }

    public ChatMessage getMsg() {
        return msg;
    }

    public boolean isRef() {
        return ref;
    }

    public boolean getDoNotScale() {
        return doNotScale;
    }

    public int[] getWh() {
        return wh;
    }
}
