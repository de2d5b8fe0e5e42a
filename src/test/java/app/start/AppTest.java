package app.start;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.pjsip.pjsua2.SipStack;
import org.pjsip.pjsua2.app.VoIpManager;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import ak.im.sdk.manager.AppConfigManager;
import ak.im.sdk.manager.EnterpriseManager;
import ak.im.sdk.manager.GroupManager;
import ak.im.sdk.manager.MessageManager;
import ak.im.sdk.manager.RoleManager;
import ak.im.sdk.manager.SessionManager;
import ak.im.sdk.manager.UpdateManager;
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
            VoIpManager.class, SipStack.class,
            UserManager.class, GroupManager.class, RoleManager.class, UpdateManager.class, MessageManager.class,
            SessionManager.class, ak.im.sdk.manager.ChannelManager.class, ak.im.sdk.manager.BotManager.class,
            ak.im.modules.redpacket.RedPacketManager.class};

    @Before
    public void startApp() {
        server = StartApp.startServer();
    }

    @After
    public void stopServer() throws ReflectiveOperationException, InterruptedException {
        server.stop();
        // This run's work does not go on into the next: its timers and counts (e.g. an SMS code's) stop
        // with it, and its workers end before the settings are dropped, so that a request still under
        // way can't make them anew from this run's (the pools' other threads only keep the pools)
        io.reactivex.schedulers.Schedulers.shutdown();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().matches("Rx(CachedThreadScheduler|ComputationThreadPool|NewThreadScheduler|SingleScheduler)-.*")) {
                thread.join(5_000);
            }
        }
        io.reactivex.schedulers.Schedulers.start();
        // The next app (whose start comes before the next @Before) reads its own settings, not this run's (a theme among them)
        for (Class<?> singleton : SINGLETONS) {
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // The next app registers on a bus of its own, without this run's screens
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // Nor does a later theme change make this run's screens anew
        Field screens = androidx.appcompat.app.AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        screens.setAccessible(true);
        ((java.util.Collection<?>) screens.get(null)).clear();
    }
}
