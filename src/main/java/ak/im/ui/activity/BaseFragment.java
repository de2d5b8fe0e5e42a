/*
 * Base for the app's fragments. It logs each lifecycle callback and can set the host window's
 * secure flag in onCreate. It also supplies the page and dialog helpers: one progress dialog
 * reused across calls, toasts sent as events, and an AutoDispose converter tied to ON_DESTROY.
 * onCreate stores the host activity in context, and the dialog, broadcast and string-resource
 * helpers use it, so they work only after onCreate.
 */
package ak.im.ui.activity;

import ak.application.AKApplication;
import ak.im.sdk.manager.AppConfigManager;
import ak.im.ui.view.DialogView;
import ak.im.ui.view.PageView;
import ak.im.utils.Log;
import ak.im.utils.EventBus2;
import ak.im.utils.ResourceUtils;
import ak.im.utils.ResourceUtils2;
import ak.view.AKeyPGDialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import events.ToastEventFactory;

import com.uber.autodispose.AutoDisposeConverter;

public class BaseFragment extends Fragment implements PageView,DialogView {
    /**
     * Set to true in onCreate when FLAG_SECURE is added to the host window; nothing in this class
     * sets it back to false.
     */
    protected boolean screenshotBlocked = false;
    /**
     * Host activity assigned in onCreate; it is null before then.
     */
    protected Context context;
    /**
     * Built on the first showPGDialog call and reused afterwards, so a title set earlier stays
     * until another non-empty title replaces it.
     */
    protected AKeyPGDialog pgDialog = null;
    protected void finishActivity(){
        // getActivity returns null once the fragment is detached, and this call then throws a
        // NullPointerException.
        getActivity().finish();
    }

    protected void sendBroadcastIntent(Intent intent){
        context.sendBroadcast(intent);
    }

    @Override
    @MainThread
    @NonNull
    public <X> AutoDisposeConverter<X> bindAutoDispose() {
        // Streams passed through this converter are disposed when the fragment itself reaches
        // ON_DESTROY, not when its view is destroyed.
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY));
    }

    @Override
    public void dismissPGDialog() {
        // Does nothing when the dialog was never built or is not showing.
        if (pgDialog != null && pgDialog.isShowing()) pgDialog.dismiss();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.debug("BaseFragment","check-lifecycle-on-attach:"+getClass().getSimpleName()+",hash:"+hashCode());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Log.debug("BaseFragment","check-lifecycle-create-view:"+getClass().getSimpleName()+",hash:"+hashCode());
        // context is the activity itself, not the application context.
        context = getActivity() ;
        Intent intent = getActivity().getIntent();
        super.onCreate(savedInstanceState);
        // The window is made secure only when the launching intent has start_mode_key set to true,
        // the build is not a debug build and the config does not allow screenshots. For example,
        // extra true, release build and supportScreenshot false add FLAG_SECURE. The flag sits on
        // the activity's window, so it affects every fragment in that activity.
        if (intent != null && intent.getBooleanExtra("start_mode_key", false) && !AKApplication.isAppDebug()){
            if (!AppConfigManager.getInstance().supportScreenshot()) {
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
                screenshotBlocked = true;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.debug("BaseFragment","check-lifecycle-on-destroy:"+getClass().getSimpleName()+",hash:"+hashCode());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.debug("BaseFragment","check-lifecycle-on-detach:"+getClass().getSimpleName()+",hash:"+hashCode());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        Log.i("BaseFragment","on hidden changed:"+ hidden);
    }

    @Override
    public void onPause() {
        super.onPause();

        Log.debug("BaseFragment","check-lifecycle-on-pause:"+getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.debug("BaseFragment","check-lifecycle-on-resume:"+getClass().getSimpleName());
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.debug("BaseFragment","check-lifecycle-on-stop:"+getClass().getSimpleName());
    }

    @Override
    public void showPGDialog(String title, String hint) {
        // The two-argument form always shows a non-cancelable dialog.
        showPGDialog(title, hint, false);
    }

    @Override
    public void showToast(String hint) {
        // Empty hints are dropped; anything else is posted on EventBus2, and whatever handles that
        // event shows the toast.
        if (ResourceUtils2.isEmptyString(hint)) return;
        EventBus2.sendEvent(ToastEventFactory.newToastEvent(hint));
    }

    @Override
    public void showPGDialog(String title, String hint, boolean cancelable) {
        if (pgDialog == null) {
            pgDialog = new AKeyPGDialog(context);
        }
        // An empty title keeps the reused dialog's previous title.
        if (!TextUtils.isEmpty(title)) pgDialog.setTitle(title);
        // With no hint the dialog is not shown and its cancelable setting is left alone, but the
        // title has already been applied. For example, showPGDialog("Saving", "") only sets the
        // title.
        if (TextUtils.isEmpty(hint)) return;
        pgDialog.setHintText(hint);
        pgDialog.setCancelable(cancelable);
        pgDialog.show();
    }

    @Override
    public void showToast(int stringRes) {
        // Resolves the string through context, so this call works only after onCreate.
        showToast(ResourceUtils.getString(context, stringRes));
    }
}
