package ak.smack;

/**
 * The result of a login: 0 on success, else the server's code with its description.
 */
public class LoginResult {
    public static final int SUCCESS = 0;
    /** The account no longer exists on the server. */
    public static final int ACCOUNT_NOT_EXIST = 28;
    /** The account was deactivated and can still be recovered. */
    public static final int DEACTIVATED_RECOVERABLE = 29;
    private final int code;
    private final String str;

    public LoginResult(int code, String str) {
        this.code = code;
        this.str = str;
    }

    public int getCode() {
        return code;
    }

    public String getStr() {
        return str;
    }

    public static boolean isDeactivateAccountWithRecovery(int code) {
        return code == DEACTIVATED_RECOVERABLE;
    }
}
