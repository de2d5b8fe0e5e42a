package event;

/**
 * What an attachment's progress is about.
 */
public class AttachProgressEvent {
    public static final String UPLOAD = "upload";
    public static final String ENCRYPT = "encrypt";
}
