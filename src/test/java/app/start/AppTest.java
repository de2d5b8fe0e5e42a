package app.start;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import ak.im.sdk.manager.AppConfigManager;
import ak.im.sdk.manager.EnterpriseManager;
import ak.im.sdk.manager.GroupManager;
import ak.im.sdk.manager.RoleManager;
import ak.im.sdk.manager.UserManager;
import imserver.ImServer;

/**
 * A test of the app's jobs: a fresh app with its settings read anew, and the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected ImServer server;

    /** The singletons whose state belongs to one run of the app. */
    private static final Class<?>[] SINGLETONS = {AppConfigManager.class, EnterpriseManager.class,
            UserManager.class, GroupManager.class, RoleManager.class};

    @Before
    public void startApp() throws ReflectiveOperationException {
        for (Class<?> singleton : SINGLETONS) {
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // The screens of an earlier test stay subscribed to the default bus: start a fresh one.
        Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        server = StartApp.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }
}
