package ak.smack;

/**
 * A failed login: the server's code and description, and the detail, when there is one.
 */
public class AKLoginException extends Exception {
    public final int code;
    public String des;
    private final String detail;

    public AKLoginException(int code, String des, String detail) {
        super(des);
        this.code = code;
        this.des = des;
        this.detail = detail;
    }

    public static String getStr(AKLoginException e) {
        return e == null ? null : e.detail;
    }
}
