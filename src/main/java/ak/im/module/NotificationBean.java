package ak.im.module;

/**
 * A notification's content type, such as "handled" for a complaint's result.
 */
public class NotificationBean {
    private final String contentType;

    public NotificationBean(String contentType) {
        this.contentType = contentType;
    }

    public String getContent_type() {
        return contentType;
    }
}
