package ak.im.module;

/**
 * The progress of a file download: the message it belongs to, the percent done, what happened
 * and where the file is kept.
 */
public class DownloadInfo {
    public int progress;
    public int what;
    public String srcPath;
    private final String uniID;

    public DownloadInfo(String uniID, int progress, int what, String srcPath) {
        this.uniID = uniID;
        this.progress = progress;
        this.what = what;
        this.srcPath = srcPath;
    }

    public String getUniID() {
        return uniID;
    }
}
