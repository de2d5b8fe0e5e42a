package ak.im.ui.activity.settings;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.robolectric.Shadows;

import ak.im.module.Server;
import ak.im.sdk.manager.AppConfigManager;
import app.start.AppTest;
import app.start.StartApp;

/**
 * A test of the mine tab's screens: the account "alice" is logged in to the demo server, and the
 * settings screen the mine tab opens is where the screens start.
 */
public abstract class MineTest extends AppTest {
    protected static final String ACCOUNT = "alice";

    @Before
    public void login() {
        Server demo = new Server();
        demo.setId("demo");
        demo.setEnterpriseName("Demo Enterprise");
        demo.setHost(server.baseUrl());
        AppConfigManager config = AppConfigManager.getInstance();
        config.getmLoginCfg().setUsername(ACCOUNT);
        config.getmLoginCfg().setServer(demo);
        config.saveLoginConfig();
        server.contacts.addUser(ACCOUNT, "Alice", "alice01", "Female", null);
        server.identity.setEnabled(true);
    }

    protected SettingsActivity openSettings() {
        return (SettingsActivity) StartApp.land(new Intent().setClassName("app.im", SettingsActivity.class.getName()));
    }

    /** Taps the view of the screen and lands on the screen it starts. */
    protected Activity tapAndLand(Activity screen, int viewId) {
        screen.findViewById(viewId).performClick();
        return StartApp.land(Shadows.shadowOf(screen).getNextStartedActivity());
    }
}
