package ak.im.ui.view;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

/**
 * The preview of a long image: shown as wide as the screen from its top, scrolled down by the user.
 */
public class PhotoPreview extends SubsamplingScaleImageView {
    public PhotoPreview(Context context) {
        super(context);
        setMinimumScaleType(SCALE_TYPE_START);
        setMaxScale(4f);
    }

    /** Shows the image at path; a non-empty preview path is shown while the full image loads. */
    public void displayImageByPath(String path, String previewPath) {
        if (previewPath == null || previewPath.isEmpty()) {
            setImage(ImageSource.uri(path));
        } else {
            // A preview needs the full image's size up front
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, opts);
            setImage(ImageSource.uri(path).dimensions(opts.outWidth, opts.outHeight), ImageSource.uri(previewPath));
        }
    }
}
