package ak.im.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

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

    /** The texts of the dialog shown last, or none. */
    protected static List<String> dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? List.of() : StartApp.visibleTexts(dialog.getWindow().getDecorView());
    }
}
