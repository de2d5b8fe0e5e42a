package ak.im.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;

import java.io.File;
import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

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

    /** Hides the title and bottom bars and the system bars, leaving the image alone on screen. */
    public static void hideTitleAfterImageClick(RelativeLayout head, View bottom, Activity activity) {
        head.setVisibility(View.GONE);
        bottom.setVisibility(View.GONE);
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /** Shows the bars again, with the system bars as they were before hiding. */
    public static void displayTitleAfterImageClick(RelativeLayout head, View bottom, Activity activity,
                                                   int systemUiVisibility, int navigationBarColor, int statusBarColor) {
        head.setVisibility(View.VISIBLE);
        bottom.setVisibility(View.VISIBLE);
        activity.getWindow().getDecorView().setSystemUiVisibility(systemUiVisibility);
        activity.getWindow().setNavigationBarColor(navigationBarColor);
        activity.getWindow().setStatusBarColor(statusBarColor);
    }

    /** Writes the chat thumbnail of an image (at most 200 pixels a side) and returns its path. */
    public static String generateAKImageThumb(String path) {
        String thumb = FileUtil.getGlobalCachePath() + "thumb_" + new File(path).getName();
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        double scale = Math.min(1.0, 200.0 / Math.max(1, Math.max(opts.outWidth, opts.outHeight)));
        BitmapUtil.compress(path, scale, 0.8, thumb);
        return thumb;
    }

    /** Whether chat images must pass the server's image check; the servers here have none. */
    public static boolean needCheckChatImage() {
        return false;
    }

    /** Checks the images one by one; with no check service every image passes. */
    public static void checkChatImagesSequential(ArrayList<String> images, Function1<ArrayList<String>, Unit> onPassed,
                                                 Function0<Unit> onFailed) {
        onPassed.invoke(images);
    }
}
