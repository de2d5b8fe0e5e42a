package push;

/**
 * The outcome of a push-service registration.
 */
public interface PushCallback {
    void onComplete(boolean success, String token);

    void onFailed(String reason);
}
