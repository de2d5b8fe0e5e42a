package ak.im.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reading and showing the images the user picks.
 */
public final class ImageUtils {
    private ImageUtils() {
    }

    /** GIFs are shown by Glide, which animates them; other images by the tiling view. */
    public static boolean useGlideToLoadImage(String path) {
        return isGifImage(path);
    }

    /** Fits the image in the view and lets it zoom in up to four times more. */
    public static void configScaledImageView(SubsamplingScaleImageView view) {
        view.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_INSIDE);
        view.setMaxScale(4f);
        view.setDoubleTapZoomScale(2f);
    }

    /** Whether the file starts with the GIF signature. */
    public static boolean isGifImage(String path) {
        if (path == null) {
            return false;
        }
        byte[] head = new byte[4];
        try (InputStream in = new FileInputStream(path)) {
            return in.read(head) == 4 && "GIF8".equals(new String(head, "US-ASCII"));
        } catch (IOException e) {
            return false;
        }
    }

    /** Re-encodes the image at src as a JPEG of lower quality at dest. */
    public static void compressImageNew(String dest, String src) {
        BitmapUtil.compress(src, 1.0, 0.6, dest);
    }

    /** A frame of the video, or null if none can be read. */
    public static Bitmap getVideoThumbnail(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (IOException e) {
                Log.i("ImageUtils", "release failed: " + e.getMessage());
            }
        }
    }
}
