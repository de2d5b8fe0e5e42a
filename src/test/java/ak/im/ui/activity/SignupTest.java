package ak.im.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.im.BeepInputDataActivity;
import app.im.R;
import app.start.AppTest;
import app.start.StartApp;

/**
 * The sign-up and reset screens, reached after the demo server was chosen the app's way.
 */
public abstract class SignupTest extends AppTest {
    /** Chooses the demo server on the server-choice screen; returns the sign-up screen it starts. */
    protected Intent chooseDemoServer() {
        ChooseEnterpriseActivity choose = (ChooseEnterpriseActivity) StartApp.land(
                new Intent().setClassName("app.im", AKeyLauncherActivity.class.getName()));
        ((EditText) choose.findViewById(R.id.search_input)).setText("demo");
        choose.findViewById(R.id.search_button).performClick();
        StartApp.waitFor(() -> choose.findViewById(R.id.server_info_layout).getVisibility() == View.VISIBLE);
        choose.findViewById(R.id.connect_button).performClick();
        return Shadows.shadowOf(choose).getNextStartedActivity();
    }

    /** Fills in the account's data step and submits it. */
    protected static void submitAccountData(BeepInputDataActivity screen, String nickname, String pwd1, String pwd2) {
        ((EditText) screen.findViewById(R.id.input_data_nickname)).setText(nickname);
        ((EditText) screen.findViewById(R.id.input_data_pwd1)).setText(pwd1);
        ((EditText) screen.findViewById(R.id.input_data_pwd2)).setText(pwd2);
        screen.findViewById(R.id.input_data_submit).performClick();
    }

    /** The screen that the screen starts, once it starts one. */
    protected static Intent nextScreen(android.app.Activity screen) {
        StartApp.waitFor(() -> Shadows.shadowOf(screen).peekNextStartedActivity() != null);
        return Shadows.shadowOf(screen).getNextStartedActivity();
    }

    /** The texts of the dialog shown last, or none. */
    protected static List<String> dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? List.of() : StartApp.visibleTexts(dialog.getWindow().getDecorView());
    }
}
