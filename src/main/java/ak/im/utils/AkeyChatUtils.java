package ak.im.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import ak.application.AKApplication;
import ak.im.ui.activity.BaseView;
import ak.im.ui.activity.ChooseEnterpriseActivity;
import flavor.AppFlavor;

/**
 * Starts the app's screens and answers small questions about servers.
 */
public final class AkeyChatUtils {
    /** The outside scanner app's intent. */
    private static final String SCAN_ACTION = "com.google.zxing.client.android.SCAN";

    private AkeyChatUtils() {
    }

    /**
     * A server reached by its IP address has no certificate for a host name to verify.
     */
    public static boolean isNeedVerifyCertificate(String url) {
        String host = Uri.parse(url).getHost();
        return host == null || !host.matches("[0-9.]+|\\[[0-9a-fA-F:]+]");
    }

    public static void startChooseEnterpriseActivity(Activity activity, String purpose) {
        activity.startActivity(new Intent(activity, ChooseEnterpriseActivity.class).putExtra("purpose", purpose));
    }

    public static void startQRCodeScanActivity(BaseView view, String purpose) {
        AKApplication.getTopActivity().startActivity(new Intent(SCAN_ACTION).putExtra("purpose", purpose));
    }

    /**
     * Opens the phone-input screen of sign-up that the app's flavor has.
     */
    public static void startInputPhoneActivity(BaseView view, String purpose) {
        Activity activity = AKApplication.getTopActivity();
        String screen = AppFlavor.isFlavor("beep") ? "ak.im.ui.activity.BeepRegisterActivity"
                : "ak.im.ui.activity.BoxTalkRegisterActivity";
        activity.startActivity(new Intent().setClassName(activity, screen).putExtra("purpose", purpose));
    }
}
