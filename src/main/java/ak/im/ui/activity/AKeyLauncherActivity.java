package ak.im.ui.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * The launcher: sends the user on to the home screen when an account is logged in, else to the
 * server choice of the sign-up path.
 */
public class AKeyLauncherActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
