/*
 * Builds a plain-text send intent and opens the system chooser from the activity given at
 * construction.
 */
package ak.im.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Shares the user's id through the system's share sheet.
 */
public class ShareHelper {
    private final Activity activity;

    public ShareHelper(Activity activity, Context context) {
        this.activity = activity;
    }

    public void startShare(boolean withId, String text) {
        ak.im.module.User me = ak.im.sdk.manager.UserManager.getInstance().getUserMe();
        // The logged-in user's id goes in front, followed by a space, only when withId is set and
        // both the user and the id are non-null. For example, id abc and text hi give "abc hi".
        String body = withId && me != null && me.getAkeyId() != null ? me.getAkeyId() + " " + text : text;
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, body);
        activity.startActivity(Intent.createChooser(send, null));
    }
}
