/*
 * Gson maps a message's file part into this class, and loads builds one from a JSON string. The
 * getters return what the server sent, unchanged. Only the file status and source URI can be set
 * afterwards, so download code can record progress and location on the same object. The ref fields
 * describe a quoted message and the article fields a shared article.
 */
package ak.im.module;

import com.google.gson.annotations.SerializedName;

/**
 * The file part of a message: where it is served, its name, size and local state, and the quoted
 * message that a reply carries.
 */
public class Attachment {
    @SerializedName("src_uri")
    private String srcUri;
    private String filename;
    private String size;
    @SerializedName("file_status")
    private String fileStatus = "undownload";
    private int width;
    private int height;
    @SerializedName("audio_length")
    private long audioLength;
    @SerializedName("anti_shot")
    private int antiShot;
    @SerializedName("read_only")
    private boolean readOnly;
    @SerializedName("ref_uid")
    private String refUid;
    @SerializedName("ref_msg_type")
    private String refMsgType;
    @SerializedName("ref_body")
    private String refBody;
    @SerializedName("ref_src")
    private String refSrc;
    @SerializedName("article_title")
    private String articleTitle;
    @SerializedName("article_description")
    private String articleDescription;
    @SerializedName("article_url")
    private String articleContentUrl;
    @SerializedName("article_img")
    private String articleTitleImg;

    /** An attachment from its JSON form, or null for a text that is none (a quoted card's or vote's body). */
    public static Attachment loads(String text) {
        // Only text whose first character is an opening brace is parsed; null, plain bodies and
        // text with leading whitespace give null. Text that starts with a brace but is not valid
        // JSON makes Gson throw instead.
        if (text == null || !text.startsWith("{")) {
            return null;
        }
        return json.GsonHolder.Companion.getInstance().akGson().fromJson(text, Attachment.class);
    }

    public String getSrcUri() {
        return srcUri;
    }

    public void setSrcUri(String srcUri) {
        this.srcUri = srcUri;
    }

    public String getFilename() {
        return filename;
    }

    /**
     * The size is kept as the server's string, with no parsing or unit conversion.
     */
    public String getFileSize() {
        return size;
    }

    /** "download", "undownload", "inprogress" or "file_decryping". */
    public String getFileStatus() {
        return fileStatus;
    }

    public void setFileStatus(String fileStatus) {
        this.fileStatus = fileStatus;
    }

    /** The folder the downloaded files are kept in. */
    public String getFolderName() {
        return "files";
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public long getAudioLength() {
        return audioLength;
    }

    public int getAntiShot() {
        return antiShot;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public String getDLPInfo() {
        return null;
    }

    public String getRefUid() {
        return refUid;
    }

    public String getRefMsgType() {
        return refMsgType;
    }

    public String getRefBody() {
        return refBody;
    }

    public String getRefSrc() {
        return refSrc;
    }

    /**
     * A quote counts as showable exactly when the server sent a ref_uid; the other ref fields are
     * not checked, so they may still be null.
     */
    public boolean isRefCanShow() {
        return refUid != null;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public String getArticleDescription() {
        return articleDescription;
    }

    public String getArticleContentUrl() {
        return articleContentUrl;
    }

    public String getArticleTitleImg() {
        return articleTitleImg;
    }
}
