/*
 * Detects Flyme by searching the build's display string for "flyme", ignoring case.
 */
package ak.im.utils;

import android.os.Build;

/**
 * Facts about the device.
 */
public final class DeviceUtils {
    private DeviceUtils() {
    }

    public static boolean isMeizuFlymeOS() {
        return String.valueOf(Build.DISPLAY).toLowerCase().contains("flyme");
    }
}
