package ak.im.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import ak.im.module.LoginConfig;
import ak.im.module.Server;
import ak.im.sdk.manager.AppConfigManager;
import ak.im.sdk.manager.UserManager;
import app.start.AppTest;
import app.start.StartApp;

public class ContactOrgArchFragmentTest extends AppTest {
    private OldActivity host;
    private ExpandableListView list;

    @Before
    public void loggedInWithAnOrganisation() {
        server.contacts.addDepartment("1", "0", "Sales");
        server.contacts.addDepartment("2", "0", "Support");
        server.contacts.addUser("alice", "Alice", "a100", "Female", "2");
        server.contacts.addUser("bob", "Bob", "b200", "Male", "1");
        server.contacts.addGroup("g1", "Team", "bob", "alice");
        LoginConfig login = AppConfigManager.getInstance().getmLoginCfg();
        Server demo = new Server();
        demo.setId("demo");
        demo.setHost(server.baseUrl());
        login.setServer(demo);
        login.setUsername("alice");
        UserManager.getInstance().syncAccount().blockingFirst();

        host = Robolectric.buildActivity(OldActivity.class).setup().get();
        FrameLayout root = new FrameLayout(host);
        root.setId(View.generateViewId());
        host.setContentView(root);
        host.getSupportFragmentManager().beginTransaction().add(root.getId(), new ContactOrgArchFragment()).commitNow();
        StartApp.waitFor(() -> host.findViewById(app.im.R.id.contacts_list) != null);
        list = host.findViewById(app.im.R.id.contacts_list);
        StartApp.waitFor(() -> list.getExpandableListAdapter() != null);
        ShadowLooper.idleMainLooper();
    }

    private List<String> texts() {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return StartApp.visibleTexts(list);
    }

    private View row(String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (StartApp.visibleTexts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(text + " not in " + texts());
    }

    @Test
    public void theDepartmentsExpandToTheirMembersAndAUserOpensItsInfo() {
        List<String> shown = texts();
        assertTrue(shown.toString(), shown.contains("Sales") && shown.contains("Support") && shown.contains("Team"));
        assertTrue(shown.toString(), !shown.contains("Bob"));

        row("Sales").performClick();
        assertTrue(texts().contains("Bob"));
        row("Bob").performClick();
        Intent info = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("bob@demo", info.getStringExtra("aim_user"));

        row("Sales").performClick();
        assertTrue(!texts().contains("Bob"));
    }
}
