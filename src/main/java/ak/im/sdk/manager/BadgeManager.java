package ak.im.sdk.manager;

import android.app.NotificationManager;
import android.content.Context;

/**
 * The unread count shown on the app's icon, which the notifications carry.
 */
public class BadgeManager {
    private static final BadgeManager singleton = new BadgeManager();

    public static BadgeManager getSingleton() {
        return singleton;
    }

    public void clearBadge(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }
}
