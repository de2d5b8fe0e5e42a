package ak.im.sdk.manager;

/**
 * The AKey (the hardware key) and security mode, which it switches on.
 */
public class AKeyManager {
    private static AKeyManager instance;
    private static volatile boolean security;

    public static synchronized AKeyManager getInstance() {
        if (instance == null) {
            instance = new AKeyManager();
        }
        return instance;
    }

    /** Whether security mode is on. */
    public static boolean isSecurity() {
        return security;
    }

    /** The AKey is not attached on this device. */
    public String getAKeyStatus() {
        return "detached";
    }

    /** The AKey in use; none is attached. */
    public Object getWorkingAKey() {
        return null;
    }

    public boolean isBindABKey() {
        return false;
    }

    /** Shows the security-mode switch only while an AKey is attached. */
    public static void showSecModeSwitch(android.view.View view) {
        if (view != null && getInstance().getWorkingAKey() == null) {
            view.setVisibility(android.view.View.GONE);
        }
    }

    /** Locks the app now when the user has a passcode; none is set without an AKey. */
    public void startNowLock() {
    }

    public void startNowLock(android.app.Activity activity) {
    }

    public void stopSecurity() {
        security = false;
    }

    /** Checks the security code for the operation; without an AKey there is none to check. */
    public void verifySecurityCode(ak.im.ui.activity.IBaseActivity view, String key, String code,
                                   com.asim.protobuf.Akeychat.SecurityOperate operate,
                                   security.SecurityResultCallback callback) {
        callback.onResult(1);
    }
}
