/*
 * Builds the settings screen. The back, general, identification and about rows each open their
 * screen, and the youth-mode row is shown only when the configured server supports it. The
 * youth-mode switch is handed to YouthModeSettings together with runYouthModeOp, which runs each
 * operation it is given on an io thread and passes the result back on the main thread. onResume
 * refreshes the switch each time the screen comes back to the front.
 */
package ak.im.ui.activity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import ak.im.sdk.manager.AppConfigManager;
import ak.im.sdk.manager.YouthModeManager;
import ak.im.ui.activity.SettingGeneralActivity;
import ak.im.ui.activity.SwipeBackActivity;
import ak.view.AKSwitchBtn;
import app.im.LayoutIds;
import app.im.StringRes;
import app.im.ViewIds;
import config.CaptchaConfig;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The settings the mine tab opens: the general settings (theme), real-name identification, youth mode
 * and about.
 */
public class SettingsActivity extends SwipeBackActivity {
    private AKSwitchBtn youthModeSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_settings);
        findViewById(ViewIds.tv_title_back).setOnClickListener(v -> finish());
        findViewById(ViewIds.settings_general).setOnClickListener(v -> startActivity(new Intent(this, SettingGeneralActivity.class)));
        findViewById(ViewIds.settings_user_auth).setOnClickListener(v -> UserAuthActivity.Companion.start(this));
        findViewById(ViewIds.settings_about).setOnClickListener(v -> startActivity(new Intent(this, AboutAPPActivity.class)));
        boolean youthMode = CaptchaConfig.supportYouthMode(AppConfigManager.getInstance().getServer());
        // The row is hidden rather than removed, so the switch below is still found and bound when
        // youth mode is unsupported.
        findViewById(ViewIds.youth_mode_layout).setVisibility(youthMode ? View.VISIBLE : View.GONE);
        youthModeSwitch = findViewById(ViewIds.youth_mode_switch);
        YouthModeSettings.INSTANCE.bind(this, getIBaseActivity(), youthModeSwitch, this::runYouthModeOp);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every return to the front, not only after onCreate.
        YouthModeSettings.INSTANCE.refresh(youthModeSwitch);
    }

    /** The manager uploads to the server: its work runs off the main thread. */
    private void runYouthModeOp(Observable<YouthModeManager.OpResult> op) {
        // The operation is subscribed on io and observed on the main thread, because the handlers
        // touch the switch and show toasts. Any error, whatever its cause, shows the same
        // network-failure toast.
        op.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .as(this.<YouthModeManager.OpResult>bindAutoDispose())
                .subscribe(result -> YouthModeSettings.INSTANCE.handleResult(this, getIBaseActivity(), youthModeSwitch, result),
                        error -> getIBaseActivity().showToast(StringRes.youth_mode_net_fail));
    }
}
