package ak.im.module;

import java.io.File;

/**
 * A picked photo: its path and file, whether it is checked for sending and whether it goes out
 * as the original.
 */
public class PhotoModel {
    public File mFile;
    private final String originalPath;
    private boolean checked;
    private String imageName;
    private long imageSize;
    private boolean source;

    public PhotoModel(String originalPath, boolean checked) {
        this.originalPath = originalPath;
        this.checked = checked;
        this.mFile = new File(originalPath);
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    /** The size in KB. */
    public long getImageSize() {
        return imageSize;
    }

    public void setImageSize(long imageSize) {
        this.imageSize = imageSize;
    }

    /** Whether the photo is sent as the original, uncompressed. */
    public boolean isSource() {
        return source;
    }

    public void setSource(boolean source) {
        this.source = source;
    }
}
