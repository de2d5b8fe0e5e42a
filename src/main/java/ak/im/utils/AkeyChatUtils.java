package ak.im.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.TextView;

import java.security.cert.CertificateException;

import javax.net.ssl.SSLException;
import android.view.View;
import android.widget.RelativeLayout;

import java.io.File;
import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import ak.application.AKApplication;
import ak.im.sdk.manager.AppConfigManager;
import ak.im.ui.activity.BaseView;
import ak.im.ui.activity.BeepRegisterActivity;
import ak.im.ui.activity.BoxTalkRegisterActivity;
import ak.im.ui.activity.ChooseEnterpriseActivity;
import ak.im.ui.activity.CountrySelectActivity;
import ak.im.ui.activity.QRCodeScanActivity;
import app.im.AppContextHolder;
import app.im.R;
import events.ToastEventFactory;
import ak.im.ui.activity.WebViewActivity;
import flavor.AppFlavor;

/**
 * Starts the app's screens and answers small questions about servers.
 */
public final class AkeyChatUtils {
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
        Activity activity = AKApplication.getTopActivity();
        activity.startActivity(new Intent(activity, QRCodeScanActivity.class).putExtra("purpose", purpose));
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
            if (t instanceof CertificateException) {
                return true;
            }
        }
        return false;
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

    /** Opens the chat of the type (single, channel, bot) with the user, channel or bot. */
    public static void startChatActivity(Activity activity, String chatType, String with) {
        activity.startActivity(new Intent(activity, ak.im.ui.activity.ChatActivity.class).putExtra("message.prop.chattype", chatType)
                .putExtra("aim_user", with).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra("start_mode_key", ak.im.sdk.manager.AKeyManager.isSecurity()));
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

    /** Opens the launcher, carrying the outside intent (share, link, ...) the app was opened with. */
    public static void startLauncherActivityIntent(Intent outside, Activity activity) {
        Intent intent = new Intent(activity, ak.im.ui.activity.AKeyLauncherActivity.class);
        if (outside != null) {
            intent.putExtra("enter_main_activity_purpose_key", outside);
        }
        activity.startActivity(intent);
    }

    /**
     * Whether the permission may still be asked for: it is when it was never refused, else the
     * hint (when given) tells the user to allow it in the settings.
     */
    public static boolean handlePermissionDenied(BaseView view, String hint, String permission, boolean showHint) {
        boolean refused = !ak.im.sdk.manager.AppConfigManager.getInstance().getMMKV().getBoolean(permission, true);
        if (refused && showHint && hint != null && !hint.isEmpty()) {
            view.showToast(hint);
        }
        return !refused;
    }

    public static boolean judgeThePermission(String permission) {
        return androidx.core.content.ContextCompat.checkSelfPermission(app.im.AppContextHolder.get(), permission)
                == android.content.pm.PackageManager.PERMISSION_GRANTED;
    }

    public static void logNormalAppAction(boolean security, String with, ak.im.module.AppAction action, String how, int count) {
        Log.i("AppAction", action + " " + how + " security:" + security);
    }

    public static void checkTimeDiff(long diff, String what) {
        Log.i("TimeDiff", what + ": " + diff + "ms");
    }

    /** Unread counts show "99+" above 99 (the old way), not AKTools' form. */
    public static boolean useOldLoadMsg() {
        return false;
    }

    /** The system's language tag, such as "en-US". */
    public static String getLan() {
        return java.util.Locale.getDefault().toLanguageTag();
    }

    /** The data an outside app shared with the share action (extra "ak_share_data"). */
    public static String parseOuterActionData(Intent intent) {
        return intent.getStringExtra("ak_share_data");
    }

    /** Starts an audio or video call; with no user, the screen to pick the callees. */
    public static void prepareAVCall(Activity activity, ak.im.module.User user, boolean video, boolean group) {
        startScreen(activity, "UserListActivity", new Intent().putExtra("purpose", video ? "video_call" : "audio_call")
                .putExtra("aim_user", user == null ? null : user.getName()));
    }

    /** Forwards what an outside app sent (ACTION_SEND) into a chat the user picks. */
    public static void handleOutsideIntent(Intent outside, Activity activity) {
        startScreen(activity, "UserListActivity", new Intent().putExtra("purpose", "share")
                .putExtra("enter_main_activity_purpose_key", outside));
    }

    /** Opens the link an outside app asked for. */
    public static void handleBrowserOpenEvent(Intent outside, boolean allowSnapshot, Activity activity) {
        if (outside.getData() != null) {
            startWebActivity(outside.getData().toString(), activity);
        }
    }

    public static void handleAKShareIntent(Intent outside, Activity activity) {
        handleOutsideIntent(outside, activity);
    }

    /** Asks the user to set the security code; the servers here offer none. */
    public static void showSecurityCodeDialog(Activity activity, int purpose) {
    }

    /** Opens the system's settings of this app. */
    public static void gotoPhoneSetting() {
        Activity activity = AKApplication.getTopActivity();
        activity.startActivity(new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null)));
    }

    /** Whether the action waits for real-name identification: true (and says so) when it does. */
    public static boolean checkIdentify(BaseView view) {
        boolean waiting = ak.im.sdk.manager.UserManager.getInstance().getIdentityStatus() == 3;
        if (waiting) {
            view.showToast(app.im.R.string.identity_no);
        }
        return waiting;
    }

    /** Reports a problem found at the login; none is checked here. */
    public static void checkReportAfterLogin(BaseView view, boolean manual) {
    }

    /** Asks whether to delete the session folder; deletes it on yes. */
    public static void showDeleteUserFolderDialog(String folderId, ak.im.ui.activity.IBaseActivity view,
                                                  ak.im.ui.activity.UserFolderBaseActivity activity) {
        if (folderId == null || folderId.isEmpty()) {
            return;
        }
        view.showAlertDialog(activity.getString(R.string.lng_session_folder_delete_hint), activity.getString(R.string.ensure),
                activity.getString(R.string.cancel), v -> {
                    view.dismissAlertDialog();
                    activity.deleteUserFolder(folderId);
                }, v -> view.dismissAlertDialog());
    }

    /** The whole number as it is shown: "+code number" for a number of the country, else as it is. */
    public static String newShowPhone(String phone, java.util.List<String> country) {
        return country == null ? phone : "+" + country.get(1) + " " + phone.substring(2 + country.get(1).length());
    }

    /** The chat list reads the messages against its session's server read sequence, in every chat. */
    public static boolean useOldLoadMsg(String chatType) {
        return false;
    }

    /** The size a message's image shows at: its own, scaled to fit 150dp on its longer side. */
    public static int[] calculateScaledSize(ak.im.module.ChatMessage message) {
        ak.im.module.Attachment a = message.getAttachment();
        int max = DensityUtils.dip2px(150);
        int w = a == null || a.getWidth() <= 0 ? max : a.getWidth();
        int h = a == null || a.getHeight() <= 0 ? max : a.getHeight();
        float scale = Math.min(1f, (float) max / Math.max(w, h));
        return new int[]{Math.round(w * scale), Math.round(h * scale)};
    }

    /** Shows a message's image (the quoted one when isRef), with the placeholder until it loads. */
    public static void loadChatMessageBitmap(ak.im.module.ChatMessage message, android.widget.ImageView view,
                                             android.graphics.Bitmap placeholder, boolean isRef, boolean doNotScale, int[] wh) {
        ak.im.module.Attachment a = message.getAttachment();
        String src = a == null ? null : isRef ? a.getRefSrc() : a.getSrcUri();
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                .placeholder(new android.graphics.drawable.BitmapDrawable(view.getResources(), placeholder));
        if (!doNotScale && wh != null) {
            options = options.override(wh[0], wh[1]);
        }
        com.bumptech.glide.Glide.with(view).load(src).apply(options).into(view);
    }

    public static void loadBitmap(ak.im.module.ChatMessage message, android.widget.ImageView view,
                                  android.graphics.Bitmap placeholder, boolean isRef, int[] wh) {
        loadChatMessageBitmap(message, view, placeholder, isRef, false, wh);
    }
}
