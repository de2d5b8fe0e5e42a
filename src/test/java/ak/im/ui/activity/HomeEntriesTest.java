/*
 * Robolectric tests that follow the entries of the home screen's More popup and Me tab into the
 * screens they start, against the demo `server` that `AppTest` provides. Each test logs in first,
 * then reaches a screen with `HomeScreensTest`'s `home`, `opens` and `shown` helpers or the local
 * `more` and `tick`. It drives that screen by clicks and text, and checks toasts, started intents
 * and what the server then holds. Work that finishes asynchronously is awaited by polling with
 * `StartApp.waitFor` rather than asserted at once.
 */
package ak.im.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import ak.im.module.Group;
import ak.im.sdk.manager.GroupManager;
import app.im.R;
import app.start.AppTest;
import app.start.StartApp;

/**
 * The screens that the home screen's More popup and Me tab open for a job: a new group chat, adding
 * a friend, feedback from the about screen, setting the account's ID and a broadcast message.
 */
public class HomeEntriesTest extends AppTest {
    /**
     * Runs before every test: logs the demo account in against the shared server, then makes
     * Robolectric check activities so that starting a screen the manifest does not declare throws
     * instead of passing silently.
     */
    @Before
    public void loggedIn() {
        StartApp.logInDemoAccount(server);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    }

    /** Taps the More popup's entry and lands on the screens it starts. */
    private static Activity more(MainActivity home, int entry) {
        // The popup is read back as the application's latest popup window, so this click must be
        // the last thing to open one before the lookup below.
        home.findViewById(R.id.more_btn).performClick();
        PopupWindow popup = Shadows.shadowOf(home.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(entry).performClick();
        // Only the first activity the home screen started is landed on; a second start from the
        // same tap would stay queued in the shadow.
        return StartApp.land(Shadows.shadowOf(home).getNextStartedActivity());
    }

    /** Ticks the contacts of the names on a ticking screen. */
    private static void tick(Activity screen, String... names) {
        // Rows are matched by `equals` against the adapter item itself, so the list's items must
        // be the plain name strings; a name that matches no row is skipped without error, and one
        // matching two rows clicks both.
        ListView list = screen.findViewById(R.id.tick_list);
        for (String name : names) {
            for (int i = 0; i < list.getCount(); i++) {
                if (name.equals(list.getItemAtPosition(i))) {
                    // The click is sent with a null row view and the position as the id, which is
                    // enough for a click listener that only uses position.
                    list.performItemClick(null, i, i);
                }
            }
        }
    }

    @Test
    public void aNewGroupChatOfTheTickedContactsAndTheAccountIsMadeOnTheServerAndListed() {
        MainActivity home = HomeScreensTest.home(R.id.tab_message_layout);
        Activity create = more(home, R.id.group_chat);
        // Before anything is ticked, the screen shows only the two other contacts and the Create
        // button, so the account itself is not offered for ticking.
        assertEquals(List.of("Bob", "Carol", "Create"), HomeScreensTest.shown(create.findViewById(android.R.id.content)));
        create.findViewById(R.id.tick_confirm).performClick();
        // Confirming with nothing ticked is refused with a toast, and the server's group count
        // stays at one, proving no group was made.
        assertEquals("Tick the contacts to have in the group", ShadowToast.getTextOfLatestToast());
        assertEquals(1, GroupManager.getInstance().queryGroupsFromServer().blockingFirst().size());

        tick(create, "Bob", "Carol");
        create.findViewById(R.id.tick_confirm).performClick();
        // Creation is asynchronous; the screen finishes only after it succeeds, and only then has
        // it started the group chat.
        StartApp.waitFor(create::isFinishing);
        Intent chat = Shadows.shadowOf(create).getNextStartedActivity();
        assertEquals(GroupChatActivity.class.getName(), chat.getComponent().getClassName());
        home.findViewById(R.id.tab_contacts).performClick();
        // The new group shows under Contacts by its members' names, "Alice, Bob, Carol", which
        // includes the account although only Bob and Carol were ticked.
        StartApp.waitFor(() -> HomeScreensTest.shown(home.findViewById(R.id.contacts_list)).contains("Alice, Bob, Carol"));
        Group made = GroupManager.getInstance().queryGroupsFromServer().blockingFirst().stream()
                .filter(group -> group.getName().equals(chat.getStringExtra("aim_group"))).findFirst().get();
        assertEquals(List.of("alice", "bob", "carol"), made.getMembers());
    }

    @Test
    public void addFriendFindsAServerUserByName() {
        SearchActivity search = (SearchActivity) more(HomeScreensTest.home(R.id.tab_message_layout), R.id.add_friend);
        ((EditText) search.findViewById(R.id.et_search)).setText("Carol");
        ListView list = search.findViewById(R.id.lv_search_result);
        // `shown` lays the list out first, so the rows counted by `getChildCount` below are the
        // ones actually built.
        StartApp.waitFor(() -> HomeScreensTest.shown(list).contains("Search \"Carol\" on the server"));
        for (int i = 0; i < list.getChildCount(); i++) {
            if (StartApp.visibleTexts(list.getChildAt(i)).contains("Search \"Carol\" on the server")) {
                // Only the row offering the server search is tapped, on its inner `R.id.view`,
                // rather than clicking the whole list item.
                list.getChildAt(i).findViewById(R.id.view).performClick();
            }
        }
        StartApp.waitFor(() -> HomeScreensTest.shown(list).contains("Users on the server"));
        assertTrue(HomeScreensTest.shown(list).toString(), HomeScreensTest.shown(list).containsAll(List.of("Carol", "Add")));
    }

    @Test
    public void aboutsGiveFeedbackOpensTheFeedbackChat() {
        MainActivity home = HomeScreensTest.home(R.id.tab_mine);
        Activity settings = HomeScreensTest.opens(home, home.getMineFragment().getView().findViewById(R.id.ll_start_settings), ak.im.ui.activity.settings.SettingsActivity.class);
        Activity about = HomeScreensTest.opens(settings, settings.findViewById(R.id.settings_about), ak.im.ui.activity.settings.AboutAPPActivity.class);
        about.findViewById(R.id.to_rate).performClick();
        // The dialog's "bad" button starts `FeedBackActivity`, yet the landed screen is a
        // `ChatActivity`, so that entry hands on to the chat with the feedback account.
        Activity chat = HomeScreensTest.opens(about, ShadowDialog.getLatestDialog().findViewById(R.id.bad), app.im.FeedBackActivity.class);
        assertEquals(ChatActivity.class, chat.getClass());
        assertEquals("feedback", chat.getIntent().getStringExtra("aim_user"));
        assertEquals("feedback", chat.getIntent().getStringExtra("message.prop.chattype"));
    }

    @Test
    public void anAccountWithoutAnIdSetsOneThatNoOtherAccountHolds() {
        // Registers alice again with an empty third field, which the Me tab then shows as "ID not
        // set".
        server.contacts.addUser("alice", "Alice", "", "Female", "2");
        MainActivity home = HomeScreensTest.home(R.id.tab_mine);
        TextView id = home.getMineFragment().getView().findViewById(R.id.tv_asimid);
        StartApp.waitFor(() -> "ID not set".contentEquals(id.getText()));
        id.performClick();
        // The ID screen is started for a result, which Robolectric does not deliver itself; it is
        // handed back by hand once the screen finishes.
        Intent started = Shadows.shadowOf(home).getNextStartedActivityForResult().intent;
        Activity modify = StartApp.land(started);
        EditText field = modify.findViewById(R.id.asimid_edit);
        // Each pair is an input and the toast it must bring: an empty ID and one another account
        // holds are both refused, and the screen stays open.
        for (String[] refused : new String[][]{{"", "Enter an ID"}, {"b200", "The ID b200 is taken"}}) {
            field.setText(refused[0]);
            modify.findViewById(R.id.asimid_save).performClick();
            // The toast is awaited, not read at once, because the taken-ID check goes through the
            // server.
            StartApp.waitFor(() -> refused[1].equals(ShadowToast.getTextOfLatestToast()));
        }
        assertFalse(modify.isFinishing());
        field.setText("alice7");
        modify.findViewById(R.id.asimid_save).performClick();
        StartApp.waitFor(modify::isFinishing);
        // Feeding the screen's result code and intent back to the home screen is what updates the
        // Me tab's ID text to "alice7".
        Shadows.shadowOf(home).receiveResult(started, Shadows.shadowOf(modify).getResultCode(), Shadows.shadowOf(modify).getResultIntent());
        assertEquals("alice7", id.getText().toString());
    }

    @Test
    public void aBroadcastReachesEachTickedContactsSingleChatAndShowsOnTheChatsTab() {
        MainActivity home = HomeScreensTest.home(R.id.tab_mine);
        Activity broadcast = HomeScreensTest.opens(home, home.getMineFragment().getView().findViewById(R.id.tv_broadcast_message), BroadcastMessageActivity.class);
        EditText text = broadcast.findViewById(R.id.tick_text);
        text.setText("Office closed Friday");
        broadcast.findViewById(R.id.tick_confirm).performClick();
        // Text alone is refused while no contact is ticked.
        assertEquals("Tick the contacts to send it to", ShadowToast.getTextOfLatestToast());
        tick(broadcast, "Bob", "Carol");
        // A single space counts as no message, so the next tap is refused although contacts are
        // ticked.
        text.setText(" ");
        broadcast.findViewById(R.id.tick_confirm).performClick();
        assertEquals("Type the message", ShadowToast.getTextOfLatestToast());
        // After both refusals nothing has reached Carol's single chat with alice.
        assertEquals(List.of(), ChatActivityTest.seenBy("carol", "alice", "single"));

        text.setText("Office closed Friday");
        broadcast.findViewById(R.id.tick_confirm).performClick();
        StartApp.waitFor(broadcast::isFinishing);
        for (String peer : List.of("bob", "carol")) {
            // `reduce((a, b) -> b)` keeps the last message each peer received from alice; `get`
            // throws if the peer saw none.
            ak.im.module.ChatMessage last = ChatActivityTest.seenBy(peer, "alice", "single").stream().reduce((a, b) -> b).get();
            assertEquals("Office closed Friday", last.getContent());
            assertEquals("recv_message", last.getDir());
        }
        // The chats tab must show the text twice, once in each of the two single chats, not once
        // for a shared broadcast.
        StartApp.waitFor(() -> HomeScreensTest.shown(home.getSessionFragment().getView()).stream().filter("Office closed Friday"::equals).count() == 2);
        assertTrue(HomeScreensTest.shown(home.getSessionFragment().getView()).containsAll(List.of("Bob", "Carol")));
    }
}
