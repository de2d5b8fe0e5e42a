package ak.im.ui.activity;

import android.view.View;

import app.im.R;

/**
 * A screen of the app (see OldActivity).
 */
public class ForbiddenBackActivity extends OldActivity {

    private boolean drop;

    /**
     * Whether back is held back now (while the screen's work would be lost).
     */
    public boolean shouldInterceptBack() {
        return false;
    }

    /**
     * With drop, the user may still leave while back is held back, after confirming.
     */
    public void setDrop(boolean drop) {
        this.drop = drop;
    }

    @Override
    public void onBackPressed() {
        if (shouldInterceptBack()) {
            confirmLeave();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Back was held back: asks whether to leave, when dropping the screen's work is allowed.
     */
    public void confirmLeave() {
        if (!drop) {
            return;
        }
        getIBaseActivity().showAlertDialog(getString(R.string.signup_abandon), getString(R.string.signup_leave),
                getString(R.string.cancel), v -> {
                    getIBaseActivity().dismissAlertDialog();
                    finish();
                }, v -> getIBaseActivity().dismissAlertDialog());
    }

    public void visible(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public void gone(View view) {
        view.setVisibility(View.GONE);
    }
}
