package ak.im.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import java.security.cert.CertificateException;

import javax.net.ssl.SSLException;

import ak.application.AKApplication;
import ak.im.sdk.manager.AppConfigManager;
import ak.im.ui.activity.BaseView;
import ak.im.ui.activity.BeepRegisterActivity;
import ak.im.ui.activity.BoxTalkRegisterActivity;
import ak.im.ui.activity.ChooseEnterpriseActivity;
import ak.im.ui.activity.CountrySelectActivity;
import app.im.AppContextHolder;
import app.im.R;
import events.ToastEventFactory;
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
        Class<?> screen = AppFlavor.isFlavor("beep") ? BeepRegisterActivity.class : BoxTalkRegisterActivity.class;
        activity.startActivity(new Intent(activity, screen).putExtra("purpose", purpose));
    }

    /** The phone code of China. */
    private static final String CHINA_CODE = "86";

    public static boolean isChina(String countryCode) {
        return CHINA_CODE.equals(countryCode);
    }

    /**
     * The phone number as the server knows it: as typed in China, else "00", the country code and
     * the number.
     */
    public static String getWholePhone(String countryCode, String phone) {
        return isChina(countryCode) ? phone : "00" + countryCode + phone;
    }

    /**
     * Checks the number's length for the country: "" when it fits, else the message (toasted
     * with toast).
     */
    public static String isValidPhoneNumberLength(String countryCode, String phone, boolean toast) {
        if (!isChina(countryCode) || phone.length() == 11) {
            return "";
        }
        String msg = AppContextHolder.get().getString(R.string.illegal_phone_number);
        if (toast) {
            EventBus2.sendEvent(ToastEventFactory.newToastEvent(msg));
        }
        return msg;
    }

    /** Opens the country picker; its choice comes back as request 25. */
    public static void startSelectCountry(Activity activity) {
        activity.startActivityForResult(new Intent(activity, CountrySelectActivity.class), 25);
    }

    /** Opens the country picker; it shows the whole list whatever country is chosen already. */
    public static void startSelectCountry(Activity activity, String code, String name, boolean keep) {
        startSelectCountry(activity);
    }

    /** Shows the country ([code, name, region], or else the chosen one) with its phone code. */
    public static void showCountryName(TextView view, String[] country) {
        AppConfigManager config = AppConfigManager.getInstance();
        String code = country != null ? country[0] : config.getCountryCode();
        String name = country != null ? country[1] : config.getCountryName();
        view.setText(name + " +" + code);
    }

    public static void logException(Throwable e) {
        Log.e("AkeyChatUtils", android.util.Log.getStackTraceString(e));
    }

    /** True when the error or one of its causes is a failed certificate check. */
    public static boolean IsOrContainCertificateException(Throwable e) {
        for (Throwable t = e; t != null; t = t.getCause()) {
            if (t instanceof CertificateException || t instanceof SSLException) {
                return true;
            }
        }
        return false;
    }
}
