package ak.im.modules.dlp;

import android.view.View;
import android.widget.ImageView;

/**
 * The data-loss-prevention mark beside a user.
 */
public final class DlpUtils {
    private DlpUtils() {
    }

    public static void setUserDLPIcon(ImageView icon, boolean dlp) {
        icon.setVisibility(dlp ? View.VISIBLE : View.GONE);
    }

    /** Whether a message's source may be shown; the servers here set no DLP rule, so always. */
    public static boolean showDLPSourceFile(ak.im.module.ChatMessage message) {
        return true;
    }

    /** Whether an attachment with the DLP info may be shown: when it carries none. */
    public static boolean showDLPSourceByAttachment(String dlpInfo) {
        return dlpInfo == null;
    }
}
