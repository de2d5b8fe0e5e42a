package app.start;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import ak.im.sdk.manager.AppConfigManager;
import ak.im.ui.activity.AKeyLauncherActivity;
import imserver.ImServer;

/**
 * The app's start under Robolectric, its host here: opens the launcher, follows the screens it
 * starts to the one it lands on, writes a PNG of that screen to target/ and prints its visible texts.
 * Run by the README's start command; the tests use {@link #land} to reach a screen the same way.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * Starts the activity of the intent and follows each activity it starts, up to one of another
     * app (an intent without a class, such as a permission request); returns the last.
     */
    public static Activity land(Intent intent) {
        Activity activity = null;
        while (intent != null && intent.getComponent() != null) {
            Class<? extends Activity> type = activityClass(intent);
            activity = Robolectric.buildActivity(type, intent).setup().get();
            ShadowLooper.idleMainLooper();
            intent = Shadows.shadowOf(activity).getNextStartedActivity();
        }
        return activity;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts of the visible text views under the view, in layout order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (!view.isShown()) {
            return texts;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence shown = text.length() > 0 ? text : ((TextView) view).getHint();
            if (shown != null && shown.length() > 0) {
                texts.add(shown.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts.addAll(visibleTexts(group.getChildAt(i)));
            }
        }
        return texts;
    }

    /** The list's first row that shows the text; fails when none does. */
    public static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (visibleTexts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(text + " not in " + visibleTexts(list));
    }

    /** Runs the main looper until the condition holds (work of other threads included), or fails. */
    public static void waitFor(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts the server replacement with a demo server and points the app's base URL at it. */
    public static ImServer startServer() {
        ImServer server = ImServer.start();
        server.discovery.addServer("demo", "Demo Enterprise", null, server.baseUrl());
        server.discovery.turnOn("demo", "channel", "bot", "workspace", "address", "feedback", "video_mcu");
        AppConfigManager.getInstance().setBaseURL(server.baseUrl());
        return server;
    }

    /**
     * Seeds the server replacement with a demo organisation and saves its account "alice" as
     * logged in, so that the launcher opens the home screen.
     */
    public static void logInDemoAccount(ImServer server) {
        server.contacts.addDepartment("1", "0", "Sales");
        server.contacts.addDepartment("2", "0", "Support");
        server.contacts.addUser("alice", "Alice", "a100", "Female", "2");
        server.contacts.addUser("bob", "Bob", "b200", "Male", "1");
        server.contacts.addUser("carol", "Carol", "c300", "Female", "1");
        server.contacts.addGroup("g1", "Team", "bob", "alice");
        server.contacts.addFriends("alice", "bob");
        server.contacts.addUser("feedback", "Feedback", "f000", "Female", null);
        com.google.gson.Gson gson = new com.google.gson.Gson();
        ak.im.module.Server demo = gson.fromJson(gson.toJson(server.discovery.server("demo")), ak.im.module.Server.class);
        AppConfigManager.getInstance().getmLoginCfg().setServer(demo);
        AppConfigManager.getInstance().getmLoginCfg().setUsername("alice");
        AppConfigManager.getInstance().saveLoginConfig();
    }

    /**
     * Gives alice messages in three chats, oldest first: two unread from Carol, one unread in the
     * group Team, and a read exchange with Bob.
     */
    public static void sendDemoMessages(ImServer server) {
        server.messages.add("single", "carol", "alice", "text", "Can you review my draft?").put("read_status", "unread");
        server.messages.add("single", "carol", "alice", "text", "It is in the shared folder").put("read_status", "unread");
        server.messages.add("group", "bob", "g1", "text", "Standup moves to ten").put("read_status", "unread");
        server.messages.add("single", "bob", "alice", "text", "Lunch at noon?");
        server.messages.add("single", "alice", "bob", "text", "Sure, see you there");
    }

    @Test
    public void start() throws IOException {
        ImServer server = startServer();
        if (Boolean.getBoolean("loggedIn")) {
            logInDemoAccount(server);
            sendDemoMessages(server);
        }
        Integer themeMode = Integer.getInteger("themeMode");
        if (themeMode != null) {
            // As the settings' theme picker stores and applies it: 1 day, 2 dark
            AppConfigManager.getInstance().setAppThemeMode(themeMode);
            app.im.BeepSettingActivity.applyThemeMode(themeMode);
        }
        Intent launch = new Intent(Intent.ACTION_MAIN).setClassName("app.im", AKeyLauncherActivity.class.getName());
        Activity screen = land(launch);
        if (Boolean.getBoolean("loggedIn")) {
            waitFor(() -> ak.im.sdk.manager.UserManager.getInstance().getUserMe() != null);
            ShadowLooper.idleMainLooper();
        }
        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + screen.getClass().getName());
        System.out.println("PNG: " + png.getAbsolutePath());
        for (String text : visibleTexts(root)) {
            System.out.println("  " + text);
        }
    }
}
