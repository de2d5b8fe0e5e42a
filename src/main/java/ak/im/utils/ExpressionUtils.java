package ak.im.utils;

import android.content.Context;
import android.text.SpannableString;

/**
 * The text of a message as shown; emoji are Unicode characters and show as they are.
 */
public final class ExpressionUtils {
    private ExpressionUtils() {
    }

    public static SpannableString getExpressionString(Context context, String text, int size) {
        return new SpannableString(text == null ? "" : text);
    }
}
