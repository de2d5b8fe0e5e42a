package ak.im.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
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

    /** The screens of other parts of the app, started by their class names. */
    private static void startScreen(Activity activity, String screen, Intent extras) {
        activity.startActivity(extras.setClassName(activity, "ak.im.ui.activity." + screen));
    }

    /**
     * Opens the search screen: searchType "global_search", "user_search", ...; hint is the search
     * field's hint.
     */
    public static void startSearchActivity(Activity activity, String searchType, boolean fromContacts, String hint) {
        startScreen(activity, "SearchActivity", new Intent().putExtra("search_type", searchType)
                .putExtra("from_contacts", fromContacts).putExtra("search_hint", hint));
    }

    public static void startSearchActivity(Activity activity, String searchType, boolean fromContacts) {
        startSearchActivity(activity, searchType, fromContacts, null);
    }

    /** Opens the QR code of a user ("userinfo", name, id) or of a server ("server", id). */
    public static void startQRCodeActivity(Activity activity, String purpose, String name, String id) {
        startScreen(activity, "QRCodeActivity", new Intent().putExtra("purpose", purpose)
                .putExtra("name", name).putExtra("id", id));
    }

    /** Opens the chat with the feedback account. */
    public static void startFeedBackActivity(Activity activity, String feedbackName, String text, Object extra) {
        startScreen(activity, "FeedbackActivity", new Intent().putExtra("aim_user", feedbackName).putExtra("text", text));
    }

    public static void startBotListActivity(Activity activity) {
        startScreen(activity, "BotListActivity", new Intent());
    }

    public static void startChannelListActivity(Activity activity) {
        startScreen(activity, "ChannelListActivity", new Intent());
    }

    /** Registers the receiver for the app's own broadcasts. */
    public static void registerNewReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    /** Tells the user that the server is off, so the action can't be done. */
    public static void showServerOffDialog(Context context) {
        new ak.view.AKeyDialog(context).setMessage(context.getString(app.im.R.string.server_off_hint))
                .setPositiveButton(context.getString(app.im.R.string.ensure), null).show();
    }

    /** The AKey assistant is the service account "akey_assistant" of every server. */
    public static boolean isAKeyAssistant(String jid) {
        return jid != null && jid.startsWith("akey_assistant@");
    }

    /** Asks the server to end the friendship with the user; the contacts refresh when it is done. */
    public static void deleteOneFriend(ak.im.module.User user, BaseView view) {
        ak.im.sdk.manager.UserManager.getInstance().deleteFriend(user.getName())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new observer.ResultObserver<Boolean>() {
                    @Override
                    public void onNext(Boolean done) {
                        EventBus2.sendEvent(new events.UserDeletedEvent(user));
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showToast(e.getMessage());
                    }
                });
    }
}
