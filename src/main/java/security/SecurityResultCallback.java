package security;

/**
 * The result of a security operation: 3 on success, else the reason (1 or 4 refused, 2 network).
 */
public interface SecurityResultCallback {
    void onResult(int result);
}
