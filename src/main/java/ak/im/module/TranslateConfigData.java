package ak.im.module;

/**
 * Whether sent and received texts are translated.
 */
public class TranslateConfigData {
    private boolean openSent;
    private boolean openRcv;

    public boolean getOpenSent() {
        return openSent;
    }

    public boolean getOpenRcv() {
        return openRcv;
    }
}
