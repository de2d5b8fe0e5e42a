package ak.im.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writing bitmaps to files.
 */
public final class BitmapUtil {
    private BitmapUtil() {
    }

    public static void saveBitmapFile(Bitmap bitmap, String path, Bitmap.CompressFormat format) throws IOException {
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(format, 90, out);
        }
    }

    /**
     * Writes the image at path as a JPEG at out, its sides times scale and at the quality
     * (0..1); nothing is left at out if it can't be decoded or written.
     */
    public static void compress(String path, double scale, double quality, String out) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return;
        }
        if (scale != 1.0) {
            bitmap = Bitmap.createScaledBitmap(bitmap, (int) Math.max(1, bitmap.getWidth() * scale),
                    (int) Math.max(1, bitmap.getHeight() * scale), true);
        }
        try (FileOutputStream stream = new FileOutputStream(out)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, (int) (quality * 100), stream)) {
                throw new IOException("encoding failed");
            }
        } catch (IOException e) {
            Log.i("BitmapUtil", "compress failed: " + e.getMessage());
            new File(out).delete();
        }
    }
}
