package ak.im.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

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

    /** The app's cache folder, ending with "/". */
    public static String getGlobalCachePath() {
        File dir = AppContextHolder.get().getCacheDir();
        dir.mkdirs();
        return dir.getAbsolutePath() + "/";
    }

    public static void copyFile(File from, String to) throws IOException {
        copyFile(new FileInputStream(from), to);
    }

    /** Copies the stream to the path and closes it. */
    public static void copyFile(InputStream in, String to) throws IOException {
        if (in == null) {
            throw new FileNotFoundException("no stream for " + to);
        }
        try (InputStream input = in; OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = input.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
    }

    /** Whether the file lies in the app's own files folder. */
    public static boolean isVaultPath(String path) {
        return path != null && path.startsWith(getAppRootPath() + "/");
    }

    /** Whether a non-empty file is at the path. */
    public static boolean checkPathValid(String path) {
        return isNonEmptyFileExists(path);
    }

    public static boolean isFileExist(String path) {
        return path != null && new File(path).isFile();
    }

    public static boolean isNonEmptyFileExists(String path) {
        return isFileExist(path) && new File(path).length() > 0;
    }

    /** Where the thumbnail of a video is kept: named by the id, or by the video's file name. */
    public static String getVideoThumbById(String id, String videoPath) {
        String name = id == null || id.isEmpty() ? new File(videoPath).getName() : id;
        return getGlobalCachePath() + "video_thumb_" + name + ".jpg";
    }

    /** The path beside the file's for its re-encoded copy. */
    public static String getNewCompressFilePath(String path) {
        int dot = path.lastIndexOf('.');
        return dot > path.lastIndexOf('/') ? path.substring(0, dot) + "_q" + path.substring(dot) : path + "_q";
    }
}
