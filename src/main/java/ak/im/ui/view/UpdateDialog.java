package ak.im.ui.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import ak.application.AKApplication;
import ak.im.module.UpdateBean;
import ak.im.sdk.manager.UpdateManager;
import ak.im.ui.activity.BaseView;
import ak.view.AKeyDialog;
import app.im.StringRes;

/**
 * Checks for an upgrade and offers the one found: its description, with "upgrade" opening its
 * download page and, unless it is forced, "later".
 */
public class UpdateDialog {
    public UpdateDialog(BaseView view) {
    }

    public void startCheckVersion(boolean auto) {
        UpdateManager.manager.getInstance().checkUpdate(!auto, null);
    }

    public void startCheckVersion(boolean auto, String serverId) {
        UpdateManager.manager.getInstance().checkUpdate(!auto, serverId);
    }

    public void init() {
        UpdateBean bean = UpdateManager.manager.getInstance().getUpdateBeanLiveData().getValue();
        Activity activity = AKApplication.getTopActivity();
        if (bean == null || bean.getUpgrade() == 0 || activity == null) {
            return;
        }
        dismissAll();
        dialog = new AKeyDialog(activity)
                .setTitle(activity.getString(StringRes.settings_asim_new_version, bean.getVersion()))
                .setMessage(bean.getDescription())
                .setPositiveButton(activity.getString(StringRes.ensure), v ->
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(bean.getUrl()))));
        if (bean.getUpgrade() != 2) {
            dialog.setNegativeButton(activity.getString(StringRes.cancel), null);
        }
        dialog.setCancelable(bean.getUpgrade() != 2);
        dialog.show();
    }

    private AKeyDialog dialog;

    /** Offers the upgrade found (see init()); the flags are the caller's, the offer is the same. */
    public void init(boolean manual, boolean showAll) {
        init();
    }

    public void dismissAll() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
