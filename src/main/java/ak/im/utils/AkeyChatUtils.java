package ak.im.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import ak.application.AKApplication;
import ak.im.ui.activity.BaseView;
import ak.im.ui.activity.ChooseEnterpriseActivity;
import ak.im.ui.activity.WebViewActivity;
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

    /** Opens the app's page in the phone's app market. */
    public static void goToMarket(Activity activity) {
        Uri market = Uri.parse("market://details?id=" + activity.getPackageName());
        startOutsideWeb(market.toString(), activity);
    }

    /** Shows the page in the app's web screen. */
    public static void startWebActivity(String url, Activity activity) {
        activity.startActivity(new Intent(activity, WebViewActivity.class).putExtra("purpose", "ak-url")
                .putExtra("ak-url-k", url));
    }

    /** Opens the address in the app of the phone that handles it (the browser, the market). */
    public static void startOutsideWeb(String url, Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }
    }

    /** The language the server's pages are asked for, e.g. "zh-CN" or "en-US". */
    public static String getLanForInterface() {
        return java.util.Locale.getDefault().toLanguageTag();
    }
}
