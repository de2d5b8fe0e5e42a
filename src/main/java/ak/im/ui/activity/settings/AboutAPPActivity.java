package ak.im.ui.activity.settings;

import ak.application.AKApplication;
import app.im.FeedBackActivity;
import app.im.DrawableIds;
import app.im.ViewIds;
import app.im.LayoutIds;
import app.im.StringRes;
import ak.im.module.Server;
import ak.im.module.UpdateBean;
import ak.im.sdk.manager.AppConfigManager;
import ak.im.sdk.manager.UpdateManager;
import ak.im.ui.activity.SwipeBackActivity;
import ak.im.ui.activity.WebViewActivity;
import ak.im.ui.view.UpdateDialog;
import ak.im.utils.AkeyChatUtils;
import ak.im.utils.EventBus2;
import ak.im.utils.ResourceUtils;
import ak.im.utils.DensityUtils;
import ak.im.utils.TimeUtils;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import events.UpdateEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import config.CaptchaConfig;

import flavor.AppFlavor;

/**  关于应用页面*/
public class AboutAPPActivity extends SwipeBackActivity{
    private TextView titleBack = null;
    private TextView nameText =null;
    private TextView versionText ;
    private TextView appVerText;
    /**
     * Created lazily by whichever of checkVersion or updateVersionView runs first, then reused by
     * both so only one dialog instance exists; onDestroy dismisses it.
     */
    private UpdateDialog updateDialog;
    private View termsView;

    private boolean checkAppVer = false;
    /**
     * Counts taps on the version text; it runs from 0 to 4 and is reset to 0 when the full version
     * is revealed.
     */
    private int clickCount = 0;

    /**
     * True from the moment this screen starts a check until updateVersionView sees an upgrade and
     * opens the dialog; while true, the hide-update-pop rule is bypassed.
     */
    private boolean autoCheckUpdate = false;

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
            // Must run before setContentView, since Android rejects window features requested
            // after content is added.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            super.onCreate(savedInstanceState);
            setContentView(LayoutIds.activity_about_app);
            init();
            TextView customServiceTelephone = (TextView) findViewById(ViewIds.custom_phone);
            String phone = CaptchaConfig.config.hotline();

            // An empty hotline hides the row instead of showing a label with no number.
            if (phone.length() == 0) {
                customServiceTelephone.setVisibility(View.GONE);
            } else {
                customServiceTelephone.setText(ResourceUtils.getString(context, StringRes.custom_phone, phone));
            }


            TextView record_number = (TextView) findViewById(ViewIds.record_number);
            String documentNum="";
            // Flavors not matched below leave documentNum empty, which hides the row; the click
            // listener is still attached but cannot be reached on a hidden view.
            if (AppFlavor.isFlavor("enterprise")) {
                documentNum = "ICP 备案号：浙ICP备15007747号-52A";
            } else if (AppFlavor.isFlavor("boxtalk")) {
                documentNum = "ICP 备案号：浙ICP备15007747号-53A";
            } else if (AppFlavor.isFlavor("gov")) {
                documentNum = "ICP 备案号：浙ICP备15007747号-54A";
            }else if(AppFlavor.isFlavor("anxintong")){
                documentNum = "ICP 备案号：浙ICP备15007747号-55A";
            }else if(AppFlavor.isFlavor("carrot")){
                documentNum = "ICP 备案号：浙ICP备15007747号-56A";
            }else if(AppFlavor.isFlavor("zenchat")){
                documentNum = "ICP 备案号：浙ICP备2024058909号-3A";
            }else if(AppFlavor.isFlavor("tiachat")){
                documentNum = "ICP 备案号：浙ICP备2024058909号-9A";
            }
            record_number.setText(documentNum);
            if(TextUtils.isEmpty(documentNum))
                record_number.setVisibility(View.GONE);
            record_number.setOnClickListener(this::openBeian);
            EventBus2.register(this);

    }

    private void init() {
        termsView = findViewById(ViewIds.service_terms);
        titleBack = (TextView) findViewById(ViewIds.tv_title_back);
        nameText = (TextView) findViewById(ViewIds.asim_name_tv);
        versionText = (TextView) findViewById(ViewIds.tv_about_asim_version);
        // Initial text shows the installed version with no dot; updateVersionView may replace it
        // once update data arrives.
        versionText.setText(String.format(ResourceUtils.getString(context, StringRes.settings_asim_version), AppConfigManager.getInstance().getBigVersion()));
        versionText.setCompoundDrawables(null, null, null, null);
        nameText.setText(AKApplication.getAppName());
        if (AppConfigManager.getInstance().isProjectMode()) {
            String appName = nameText.getText().toString().trim();
            nameText.setText(appName + ResourceUtils.getString(context, StringRes.x_project_mode_x)); //追加project mode字样
        }
        titleBack.setOnClickListener(this::onBackClick);
        View v = findViewById(ViewIds.ll_update_ver);
        // The update row is hidden when in-app upgrade is off, but its listener is still set.
        if (!CaptchaConfig.config.canInAppUpgrade()) {
            v.setVisibility(View.GONE);
        }
        v.setOnClickListener(this::onUpdateClick);
        findViewById(ViewIds.feature_introduce_txt).setOnClickListener(this::onFeatureClick);
        TextView tv = (TextView) findViewById(ViewIds.tv_agreement);
        String line = agreementText(AppConfigManager.getInstance().getServer());
        if (!TextUtils.isEmpty(line))
            tv.setText(line);
        termsView.setOnClickListener(this::openAgreement);
        findViewById(ViewIds.tv_privacy).setOnClickListener(this::openPrivacy);
        appVerText = (TextView) findViewById(ViewIds.app_ver_txt);
        String appEnName = ResourceUtils.getString(context, StringRes.app_en_name_in_version);
        // The suffixes are joined with the version only in the full string revealed by
        // onAppVerClick; the normal text shows just the English name and big version.
        String debugString = AKApplication.isAppDebug() ? "-D" : "";
        String testString = AppFlavor.isFlavor("enterprise") ||
                AppFlavor.isFlavor("carrot")? "-normal":"";
        final String version = AppConfigManager.getInstance().getVersion();
        final int versionCode = AKApplication.getAppVersionCode();
        String app_ver_text = AppConfigManager.getInstance().getBigVersion();
        appVerText.setOnClickListener(view -> onAppVerClick(appEnName, app_ver_text, version, versionCode, debugString, testString, view));
        appVerText.setText(appEnName + " " + app_ver_text);

        String purpose = getIntent().getStringExtra("purpose");
        String strCheckAppVer = "check_app_ver";
        if (strCheckAppVer.equals(purpose)) {
            checkAppVer = true;
            // Waits one second on the io scheduler and delivers on the main thread, so onTimer can
            // touch views and dialogs; the subscription is tied to this activity through
            // bindAutoDispose.
            Observable.timer(1, TimeUnit.SECONDS, Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .as(bindAutoDispose()).subscribe(this::onTimer);
        }

        // Observing with this activity as owner limits callbacks to while the screen is active,
        // and each new UpdateBean re-runs updateVersionView.
        UpdateManager.updateManager.getInstance().getUpdateBeanLiveData().observe(this, (updateBean) -> updateVersionView(updateBean));

        findViewById(ViewIds.to_rate).setOnClickListener(this::showRateDialog);

        findViewById(ViewIds.btn_down_load_desktop).setOnClickListener(this::openDesktopDownload);
    }

    /**
     * Any UpdateEvent resets the row to the installed version and removes the update dot, whatever
     * the event carries.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateEvent event) {

        versionText.setText(String.format(ResourceUtils.getString(context, StringRes.settings_asim_version), AppConfigManager.getInstance().getBigVersion()));
        versionText.setCompoundDrawables(null, null, null, null);
    }

    private String agreementText(Server server) {
        return buildAgreement(server, 2026);
    }

    private String buildAgreement(Server server, int year) {
        int now = TimeUtils.getYear(TimeUtils.getRightTime());
        // A year not yet past prints alone; once the current year is later, it prints as a range.
        // For example, with year Y and the current year Y+2 the text is "Y-(Y+2)", while with the
        // current year Y or earlier it is just "Y".
        String formatYears = year - now >= 0 ? String.valueOf(year) : year + "-" + now;

        // With a known server the provider name is added to the text; otherwise a fixed text with
        // only the years is used.
        if (null != server) {
            return ResourceUtils.getString(context, StringRes.agreement_bases_new, formatYears, server.getProviderName());
        }
        return ResourceUtils.getString(context, StringRes.agreement_bases_bonchat, formatYears);
    }

    private void onTimer(Long aLong) {
        checkVersion();
    }

    private void onBackClick(View view) {
        finish();
    }

    private void updateVersionView(UpdateBean b) {

        // No bean, or an upgrade value of 0, means no update, so the plain version shows with no
        // dot.
        if (b == null || b.getUpgrade() == 0 ){
            versionText.setText(String.format(ResourceUtils.getString(context, StringRes.settings_asim_version), AppConfigManager.getInstance().getBigVersion()));
            versionText.setCompoundDrawables(null, null, null, null);

        }else if(AppConfigManager.getInstance().needHideUpdatePop(b) &&!autoCheckUpdate){
            versionText.setText(String.format(ResourceUtils.getString(context, StringRes.settings_asim_version), AppConfigManager.getInstance().getBigVersion()));
            versionText.setCompoundDrawables(null, null, null, null);

        }else {

            // The text names the target version, and a dot drawable is placed on the left;
            // setBounds is needed because setCompoundDrawables uses the drawable's bounds as
            // given.
            versionText.setText(String.format(ResourceUtils.getString(context, StringRes.settings_asim_new_version), UpdateManager.updateManager.getInstance().getBigVersion(b.getTargetVersion())));
            Drawable drawable = getResources().getDrawable(DrawableIds.shape_update_dot);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            versionText.setCompoundDrawablePadding(DensityUtils.dip2px(8.0F));
            versionText.setCompoundDrawables(drawable, null, null, null);

            // Opens the dialog only once per check: autoCheckUpdate is cleared right after, and
            // the manager is told an automatic prompt was shown.
            if(autoCheckUpdate){
                if(updateDialog==null){
                    updateDialog = new UpdateDialog(getIBaseActivity());
                }
                updateDialog.init(true,true);
                autoCheckUpdate=false;
                UpdateManager.updateManager.getInstance().setHasShownAuto(true);
            }
        }

    }

    private void onFeedBackClick(Dialog dialog, View view) {
        dialog.dismiss();
        startActivity(new Intent(AboutAPPActivity.this, FeedBackActivity.class));
    }

    /**
     * Static because it only closes the dialog and needs nothing from the activity.
     */
    private static void onCancelRate(Dialog dialog, View view) {
        dialog.dismiss();
    }

    private void onGoodRate(Dialog dialog, View view) {
        dialog.dismiss();
        AkeyChatUtils.goToMarket(this);
    }

    private void openAgreement(View view) {
        Intent intent = new Intent(context, WebViewActivity.class);
        // The purpose extra tells WebViewActivity which page to load; the same pattern is used by
        // openPrivacy and onFeatureClick with their own values.
        intent.putExtra("purpose", "62c151646774c20e");
        startActivity(intent);
    }

    private void openPrivacy(View view) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("purpose", "234fr56gce5gc5t5");
        startActivity(intent);
    }

    private void openDesktopDownload(View view) {
        // The URL adds the interface language in lower case, a fixed product parameter and the
        // current time from TimeUtils.getRightTime as t.
        AkeyChatUtils.startWebActivity(CaptchaConfig.config.downloadDesktopPage() + "?lang=" +
                AkeyChatUtils.getLanForInterface().toLowerCase() + "&product=tiachat&t=" + TimeUtils.getRightTime(), this);
    }

    private void openBeian(View view) {
        AkeyChatUtils.startOutsideWeb("https://beian.miit.gov.cn",this);
    }

    // Shows the full version string after the version text has been tapped five times
    private void onAppVerClick(String appEnName, String app_ver_text, String version,
                               int versionCode, String debugString, String testString, View view) {
        // Taps 1 to 4 raise the count from 0 to 4 and keep the short text; tap 5 finds the count
        // at 4, shows name, version, "-", version code and any "-D" or "-normal" suffix, then
        // resets so the cycle starts over.
        if (clickCount < 4) {
            clickCount++;
            appVerText.setText(appEnName + " " + app_ver_text);
        } else {
            appVerText.setVisibility(View.VISIBLE);
            appVerText.setText(appEnName + " " + version + "-" + versionCode + debugString + testString);
            clickCount = 0;
        }
    }

    private void onUpdateClick(View view) {
        checkVersion();
    }

    private void checkVersion() {
        // Reuses the dialog made by an earlier check or update so a second tap does not build
        // another one.
        if(updateDialog==null){
            updateDialog = new UpdateDialog(getIBaseActivity());
        }
        updateDialog.startCheckVersion(true,"");
        // Set after the check starts, so the update result that the LiveData later delivers to
        // updateVersionView finds it true and opens the dialog.
        autoCheckUpdate = true;
    }

    private void onFeatureClick(View view) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("purpose", "0a9605c6e4f5d5b4");
        startActivity(intent);

    }

    private void showRateDialog(View view) {
        //首先创建一个带有默认样式的Dialog　
        final Dialog dialog = new Dialog(this);
        // A ColorDrawable of 0 is fully transparent, so only the inflated layout's own background
        // is visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        View contentView = getLayoutInflater().inflate(LayoutIds.rate_layout_dialog, null);
        // Each button closes the dialog first: good goes to the app market, bad opens feedback,
        // and cancel only dismisses.
        contentView.findViewById(ViewIds.good).setOnClickListener(v -> onGoodRate(dialog, v));
        contentView.findViewById(ViewIds.bad).setOnClickListener(v -> onFeedBackClick(dialog, v));
        contentView.findViewById(ViewIds.cancel).setOnClickListener(v -> onCancelRate(dialog, v));

        //设置主体内容，自定义的布局文件
        dialog.setContentView(contentView);
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any dialogs the update dialog still has open so they do not outlive the activity.
        if(updateDialog!=null){
            updateDialog.dismissAll();
        }
        // Pairs with the register in onCreate so the bus holds no reference to a destroyed
        // activity.
        EventBus2.unregister(this);
    }

}
