/*
 * Robolectric tests of the screen where a new user enters an enterprise server id. Launching the
 * app's launcher activity lands on ChooseEnterpriseActivity with purpose for_sign_up. The search
 * helper types an id and presses search, and the answer arrives asynchronously from the fake
 * server, so tests wait on the info layout or the hint text. Other tests cover the upgrade dialog
 * raised by a ServerIdEvent, the input filter and an osscenter command typed into the search
 * field.
 */
package ak.im.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import ak.im.sdk.manager.AppConfigManager;
import ak.im.utils.EventBus2;
import events.ServerIdEvent;
import app.im.R;
import app.start.AppTest;
import app.start.StartApp;

public class ChooseEnterpriseActivityTest extends AppTest {
    /**
     * Starts the launcher by class name. In these tests, which log no account in, the landed
     * activity is cast to the enterprise chooser.
     */
    private ChooseEnterpriseActivity launch() {
        return (ChooseEnterpriseActivity) StartApp.land(new Intent().setClassName("app.im", AKeyLauncherActivity.class.getName()));
    }

    private void search(ChooseEnterpriseActivity screen, String id) {
        ((EditText) screen.findViewById(R.id.search_input)).setText(id);
        screen.findViewById(R.id.search_button).performClick();
    }

    @Test
    public void aKnownIdIsFoundAndConnectSavesItAndGoesOnToSignUp() {
        ChooseEnterpriseActivity screen = launch();
        assertEquals("for_sign_up", screen.getIntent().getStringExtra("purpose"));
        search(screen, "demo");
        View info = screen.findViewById(R.id.server_info_layout);
        StartApp.waitFor(() -> info.getVisibility() == View.VISIBLE);
        assertEquals("Demo Enterprise", ((TextView) screen.findViewById(R.id.server_name)).getText().toString());

        // Connect must set the server id in AppConfigManager and save it in the login_config JSON
        // of the app_config preferences, both as id and as userInput. It must then start the
        // registration screen with the same purpose and finish the chooser.
        screen.findViewById(R.id.connect_button).performClick();
        assertEquals("demo", AppConfigManager.getInstance().getServer().getId());
        String saved = screen.getSharedPreferences("app_config", 0).getString("login_config", "");
        assertTrue(saved, saved.contains("\"id\":\"demo\"") && saved.contains("\"userInput\":\"demo\""));
        Intent next = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals("ak.im.ui.activity.BoxTalkRegisterActivity", next.getComponent().getClassName());
        assertEquals("for_sign_up", next.getStringExtra("purpose"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anUnknownIdShowsTheServersAnswer() {
        // For an unknown id the hint shows the server's answer, the info layout stays gone and no
        // server is set.
        ChooseEnterpriseActivity screen = launch();
        search(screen, "nowhere");
        TextView hint = screen.findViewById(R.id.hint_tv);
        StartApp.waitFor(() -> hint.getText().length() > 0);
        assertEquals("Server nowhere not found", hint.getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.server_info_layout).getVisibility());
        assertNull(AppConfigManager.getInstance().getServer());
    }

    @Test
    public void eachNewServerIdOffersItsUpgradeOnceAndOnlyWhenItsAnswerIsIn() {
        server.discovery.setUpgrade("2.1.0", 1, "https://download.invalid/app.apk", "Faster start");
        ChooseEnterpriseActivity screen = launch();
        // Runs once per id. Right after the event no dialog is showing, and a dialog appears once
        // the discovery answer is in. After the looper idles, exactly one is still showing, so no
        // second copy is stacked. Dismissing it lets the next id start again from zero.
        for (String id : new String[] {"demo", "other"}) {
            EventBus2.sendEvent(new ServerIdEvent(id));
            assertEquals(0, showing());
            StartApp.waitFor(() -> showing() > 0);
            ShadowLooper.idleMainLooper();
            assertEquals(1, showing());
            ShadowDialog.getLatestDialog().dismiss();
        }
    }

    /**
     * Filters by isShowing, so dialogs shown earlier in the test and already dismissed do not
     * count.
     */
    private static long showing() {
        return ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count();
    }

    @Test
    public void chineseCharactersAreRefusedAndTheOssCommandSetsTheHost() {
        ChooseEnterpriseActivity screen = launch();
        EditText input = screen.findViewById(R.id.search_input);
        // Appending a Chinese character must be dropped by the input, which leaves ab. A search
        // for osscenter:host:port must store the host and port part as the OSS center host.
        input.setText("ab");
        input.append("中");
        assertEquals("ab", input.getText().toString());

        search(screen, "osscenter:oss.example:9000");
        assertEquals("oss.example:9000", AppConfigManager.getInstance().getOssCenterHost());
    }
}
