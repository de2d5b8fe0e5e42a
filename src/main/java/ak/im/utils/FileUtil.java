package ak.im.utils;

import app.im.AppContextHolder;

/**
 * The app's file locations.
 */
public final class FileUtil {
    private FileUtil() {
    }

    /**
     * The root of the app's own files: the application's files folder.
     */
    public static String getAppRootPath() {
        return AppContextHolder.get().getFilesDir().getAbsolutePath();
    }

    public static String getAppDataPath() {
        return getAppRootPath() + "/data";
    }
}
