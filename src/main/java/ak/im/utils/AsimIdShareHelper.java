package ak.im.utils;

import android.app.Activity;
import android.content.Context;

/**
 * ShareHelper under the name the home screen uses.
 */
public class AsimIdShareHelper extends ShareHelper {
    public AsimIdShareHelper(Activity activity, Context context) {
        super(activity, context);
    }
}
