/*
 * Robolectric tests that drive the home screen through the launcher against a test server whose
 * organisation the @Before seeds. start saves a login config that points at the test server under
 * a given account and lands on the launcher; loggedIn then waits until the account's user is
 * loaded and the contacts fragment has a view. Each test clicks tabs, popup entries or dialog
 * buttons, then checks the title, the visible texts, the intents queued as started, and the state
 * kept by the server, AppConfigManager and UserManager. Those singletons and the server are what a
 * test and the code under test share.
 */
package ak.im.ui.activity;

import static ak.im.ui.activity.HomeScreensTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import ak.im.module.LoginConfig;
import ak.im.module.Server;
import ak.im.sdk.manager.AppConfigManager;
import ak.im.sdk.manager.UserManager;
import app.im.R;
import app.start.AppTest;
import app.start.StartApp;

public class MainActivityTest extends AppTest {
    @Before
    public void anOrganisation() {
        // The two departments are keyed "1" and "2"; users and the group below refer to them by
        // those keys.
        server.contacts.addDepartment("1", "0", "Sales");
        server.contacts.addDepartment("2", "0", "Support");
        // The last argument puts Alice in "2" (Support) and Bob in "1" (Sales), so expanding Sales
        // is what shows Bob in the contacts test.
        server.contacts.addUser("alice", "Alice", "a100", "Female", "2");
        server.contacts.addUser("bob", "Bob", "b200", "Male", "1");
        // Group g1 "Team" holds both users; it is the row the contacts tests wait for and the id
        // the group chat intent must carry.
        server.contacts.addGroup("g1", "Team", "bob", "alice");
    }

    /**
     * The login config must be saved before landing, because the launcher reads the saved account
     * to decide where to go. The cast means the launcher is expected to end on MainActivity even
     * for an unknown or deactivated account, where the failure then shows as a dialog.
     */
    private MainActivity start(String account) {
        LoginConfig login = AppConfigManager.getInstance().getmLoginCfg();
        Server demo = new Server();
        demo.setId("demo");
        // The server host is the test server's base URL and its id is "demo", which is why user
        // extras read like "bob@demo".
        demo.setHost(server.baseUrl());
        login.setServer(demo);
        login.setUsername(account);
        AppConfigManager.getInstance().saveLoginConfig();
        return (MainActivity) StartApp.land(new Intent().setClassName("app.im", AKeyLauncherActivity.class.getName()));
    }

    private MainActivity loggedIn() {
        MainActivity home = start("alice");
        // The two waits are ordered: the current user is loaded first, then the contacts fragment
        // is given time to create its view, so tests that click the contacts tab have a list to
        // query.
        StartApp.waitFor(() -> UserManager.getInstance().getUserMe() != null);
        StartApp.waitFor(() -> home.getContactFragment().getView() != null);
        return home;
    }

    /**
     * Tab clicks change this header text, so the tests read it to tell which tab is active.
     */
    private static String title(MainActivity home) {
        return ((TextView) home.findViewById(R.id.tv_main_title)).getText().toString();
    }

    @Test
    public void aSavedAccountOpensTheHomeScreenWithItsTabs() {
        MainActivity home = loggedIn();
        // The bottom bar's texts must come in exactly this order, left to right.
        List<String> texts = StartApp.visibleTexts(home.findViewById(R.id.main_navigator_bottom_bar));
        assertEquals(List.of("Chats", "Contacts", "Me"), texts);
        assertEquals("Chats", title(home));

        home.findViewById(R.id.iv_search).performClick();
        // getNextStartedActivity removes the intent it returns from the queue, so each later call
        // sees the next activity started.
        Intent search = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals("ak.im.ui.activity.SearchActivity", search.getComponent().getClassName());
        assertEquals("global_search", search.getStringExtra("search_type"));
    }

    @Test
    public void theContactsTabShowsTheDepartmentsWhichExpandToTheirMembers() {
        MainActivity home = loggedIn();
        home.findViewById(R.id.tab_contacts).performClick();
        assertEquals("Contacts", title(home));
        ExpandableListView list = home.findViewById(R.id.contacts_list);
        // Waiting for "Team" covers the group row as well as the departments; departments start
        // collapsed, so Bob must not be visible yet.
        StartApp.waitFor(() -> shown(list).contains("Team"));
        List<String> texts = shown(list);
        assertTrue(texts.toString(), texts.contains("Sales") && texts.contains("Support") && !texts.contains("Bob"));

        // A department row toggles: this click expands Sales to show Bob, and the same click at
        // the end collapses it again.
        StartApp.row(list, "Sales").performClick();
        assertTrue(shown(list).contains("Bob"));
        StartApp.row(list, "Bob").performClick();
        Intent info = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), info.getComponent().getClassName());
        // The user extra joins the account name and the server id set in start: bob and demo give
        // "bob@demo".
        assertEquals("bob@demo", info.getStringExtra("aim_user"));
        StartApp.row(list, "Team").performClick();
        Intent chat = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(GroupChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("g1", chat.getStringExtra("aim_group"));

        StartApp.row(list, "Sales").performClick();
        assertFalse(shown(list).contains("Bob"));
    }

    @Test
    public void pullingTheContactsDownLoadsTheOrganisationAnew() {
        MainActivity home = loggedIn();
        home.findViewById(R.id.tab_contacts).performClick();
        ExpandableListView list = home.findViewById(R.id.contacts_list);
        StartApp.waitFor(() -> shown(list).contains("Sales"));
        // Legal is added only after the first load, so it can appear below only if the pull
        // refresh fetches the organisation again.
        server.contacts.addDepartment("3", "0", "Legal");

        com.baoyz.widget.PullRefreshLayout pull = home.findViewById(R.id.pullRefreshLayout);
        // The layout is run first so the pull layout has a size before touch events reach it.
        shown(pull);
        long t = android.os.SystemClock.uptimeMillis();
        // A simulated drag at x 100, all at the same time t: down at y 10, move to y 400, up at y
        // 400. That is 390 pixels downward, which must be enough to start a refresh.
        for (int[] e : new int[][]{{android.view.MotionEvent.ACTION_DOWN, 10}, {android.view.MotionEvent.ACTION_MOVE, 400},
                {android.view.MotionEvent.ACTION_UP, 400}}) {
            pull.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
        }
        assertTrue(pull.isRefreshing());
        StartApp.waitFor(() -> !pull.isRefreshing());
        assertTrue(shown(list).contains("Legal"));
    }

    @Test
    public void theMineTabShowsTheAccountsNickAndId() {
        MainActivity home = loggedIn();
        home.findViewById(R.id.tab_mine).performClick();
        assertEquals("Me", title(home));
        View mine = home.getMineFragment().getView();
        // The nick is filled in asynchronously, so the test waits for "Alice"; the id a100 is the
        // value seeded for alice.
        StartApp.waitFor(() -> "Alice".contentEquals(((TextView) mine.findViewById(R.id.tv_my_nick)).getText()));
        assertEquals("a100", ((TextView) mine.findViewById(R.id.tv_asimid)).getText().toString());

        mine.findViewById(R.id.ll_start_settings).performClick();
        assertEquals("ak.im.ui.activity.settings.SettingsActivity",
                Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theMorePopupOpensAndItsEntriesOpenTheirScreens() {
        MainActivity home = loggedIn();
        // With activity checking on, starting an activity that does not resolve fails instead of
        // only being recorded.
        Shadows.shadowOf(home.getApplication()).checkActivities(true);
        home.findViewById(R.id.more_btn).performClick();
        PopupWindow popup = Shadows.shadowOf(home.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The video call entry exists in the popup but must be hidden.
        assertEquals(View.GONE, popup.getContentView().findViewById(R.id.video_call).getVisibility());

        popup.getContentView().findViewById(R.id.add_friend).performClick();
        assertEquals(AddUserActivity.class.getName(), Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // After the entry has been used and More has been clicked again, the popup captured above
        // must not be showing; the following click precedes the group chat entry.
        home.findViewById(R.id.more_btn).performClick();
        assertFalse(popup.isShowing());
        home.findViewById(R.id.more_btn).performClick();
        popup.getContentView().findViewById(R.id.group_chat).performClick();
        Intent create = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(UserListActivity.class.getName(), create.getComponent().getClassName());
        // The group chat entry opens the user list with purpose "create_group" instead of opening
        // a chat.
        assertEquals("create_group", create.getStringExtra("purpose"));
    }

    @Test
    public void anAccountTheServerDoesNotKnowShowsTheLoginFailureAndIsForgottenOnOk() {
        // "ghost" is not among the seeded users, so the login check fails and shows a dialog on
        // top of the home screen.
        MainActivity home = start("ghost");
        StartApp.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<String> texts = StartApp.visibleTexts(dialog.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("The account ghost does not exist"));

        // Every touchable view in the dialog is clicked, not only a button found by its label; the
        // test expects this to act as OK.
        for (View button : dialog.getWindow().getDecorView().getTouchables()) {
            button.performClick();
        }
        // OK must clear the saved username and start the launcher again.
        assertNull(AppConfigManager.getInstance().getUsername());
        assertEquals(AKeyLauncherActivity.class.getName(), Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void searchAgainChecksTheLoginAgainAndASuccessAfterAFailureKeepsTheAccount() {
        MainActivity home = start("ghost");
        StartApp.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog unknown = ShadowDialog.getLatestDialog();
        // Ghost is created on the server only after the failure dialog is up, so a fresh check can
        // now succeed.
        server.contacts.addUser("ghost", "Ghost", "g900", "Male", null);
        // The event is posted sticky so a subscriber that registers after the post still receives
        // it; idling the main looper runs the delivery and the dialog it shows.
        org.greenrobot.eventbus.EventBus.getDefault().postSticky(new events.LoginResultEvent(1004, "Certificate changed"));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // The latest dialog is the one shown for the posted event; every touchable is cast to
        // TextView, and only the one labelled "Search again" is clicked.
        for (View button : ShadowDialog.getLatestDialog().getWindow().getDecorView().getTouchables()) {
            if ("Search again".contentEquals(((TextView) button).getText())) {
                button.performClick();
            }
        }
        // The first dialog closing is the sign that the repeated check succeeded; the account must
        // then be loaded as Ghost and kept in the config.
        StartApp.waitFor(() -> !unknown.isShowing());
        assertEquals("Ghost", UserManager.getInstance().getUserMe().getNickName());
        assertEquals("ghost", AppConfigManager.getInstance().getUsername());
        assertFalse(home.isFinishing());
    }

    @Test
    public void recoverAccountRecoversADeactivatedAccountOnTheServerAndKeepsTheHomeScreen() {
        // Deactivated before starting, so the first login check reports the account as
        // deactivated.
        server.contacts.deactivate("alice");
        MainActivity home = start("alice");
        StartApp.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog deactivated = ShadowDialog.getLatestDialog();
        assertTrue(StartApp.visibleTexts(deactivated.getWindow().getDecorView()).contains("The account alice is deactivated"));
        for (View button : deactivated.getWindow().getDecorView().getTouchables()) {
            if ("Recover account".contentEquals(((TextView) button).getText())) {
                button.performClick();
            }
        }
        // Waits first for the reloaded user's nick and then for the Me fragment to show it, since
        // both update asynchronously.
        StartApp.waitFor(() -> "Alice".equals(UserManager.getInstance().getUserMe().getNickName()));
        StartApp.waitFor(() -> shown(home.getMineFragment().getView()).contains("Alice"));
        assertFalse(server.contacts.isDeactivated("alice"));
        // The recover flag must be cleared once recovery is done.
        assertFalse(AppConfigManager.getInstance().recoverAccount);
        assertFalse(deactivated.isShowing());
        assertFalse(home.isFinishing());
    }

    @Test
    public void withoutALoginTheHomeScreenHandsOverToTheLauncher() {
        // No login config is saved here, so the activity, built directly and run through setup,
        // must finish at once and hand over to the launcher.
        MainActivity home = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(home.isFinishing());
        assertEquals(AKeyLauncherActivity.class.getName(), Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
