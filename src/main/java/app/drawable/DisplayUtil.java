package app.drawable;

import android.content.Context;

/**
 * Converts dp to pixels.
 */
public final class DisplayUtil {
    private DisplayUtil() {
    }

    public static int dipToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
