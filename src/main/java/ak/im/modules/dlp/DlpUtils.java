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
}
