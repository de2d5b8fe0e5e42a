package ak.im.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import ak.application.AKApplication;
import ak.im.utils.AkeyChatUtils;

/**
 * The launcher: sends the user on to the home screen when an account is logged in, else to the
 * server choice of the sign-up path.
 */
public class AKeyLauncherActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AKApplication.isAppHadLogin()) {
            startActivity(new Intent(this, MainActivity.class));
        } else {
            AkeyChatUtils.startChooseEnterpriseActivity(this, "for_sign_up");
        }
        finish();
    }
}
