package translate;

/**
 * What the translation state of a message shows: 0 none, 1 translating, 2 done, 3 failed (may
 * retry), 4 failed for good.
 */
public final class TranslateStatusUtils {
    private TranslateStatusUtils() {
    }

    /** Mode 0 shows the translation of received quotes only, mode 1 of every quote. */
    public static boolean canShowByStrategy(int mode, boolean openSent, boolean openRcv,
                                            boolean currentIsSent, boolean quoteIsSent) {
        if (mode == 0 && quoteIsSent) {
            return false;
        }
        return currentIsSent ? openSent : openRcv;
    }

    public static boolean shouldHideReceiveTranslateUi(int state) {
        return state == 0;
    }

    public static boolean isTranslateInProgress(int state) {
        return state == 1;
    }

    public static boolean isTranslateFailWithRetry(int state) {
        return state == 3 || state == 4;
    }

    public static boolean useFailNoRetryCopy(int state) {
        return state == 4;
    }
}
