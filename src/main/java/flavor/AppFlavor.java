package flavor;

import app.im.AppContextHolder;
import app.im.R;

/**
 * The app's flavor (brand), set by the string resource app_flavor.
 */
public final class AppFlavor {
    private AppFlavor() {
    }

    public static boolean isFlavor(String flavor) {
        return flavor.equals(AppContextHolder.get().getString(R.string.app_flavor));
    }

    /** Whether this brand hides remote destroy; none does. */
    public static boolean needHideRemote() {
        return false;
    }

    /** Whether this brand follows the app's theme mode (day/night) in its bars; none does. */
    public static boolean supportsThemeMode() {
        return false;
    }
}
