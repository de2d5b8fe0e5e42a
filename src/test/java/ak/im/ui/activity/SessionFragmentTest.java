/*
 * Tests the chats tab of the main screen against the test server: each test starts from a
 * logged-in account with three chats loaded, then reads the tab back as text. The setup stores the
 * main screen and its session list in fields that every helper and test uses, and waits until the
 * list shows three rows before any test runs. rows() lays the tab out before each read, and
 * badge() reads the unread total. The tests check row order and unread counts, that opening a chat
 * marks it read, and that a session folder filters the list.
 */
package ak.im.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import ak.im.module.UserFolderItem;
import ak.im.sdk.manager.AppConfigManager;
import ak.im.sdk.manager.SessionManager;
import ak.im.utils.EventBus2;
import app.im.R;
import app.start.AppTest;
import app.start.StartApp;
import events.UserFolderChangedEvent;

/**
 * The chats tab of alice, who has messages from Carol (two unread), in the group Team (one
 * unread) and with Bob, the last one.
 */
public class SessionFragmentTest extends AppTest {
    private MainActivity home;
    private ListView list;

    @Before
    public void openTheChatsTab() {
        // The account must be logged in and the messages seeded before the launcher is landed,
        // because the tab loads its sessions when the main screen opens.
        StartApp.logInDemoAccount(server);
        StartApp.sendDemoMessages(server);
        home = (MainActivity) StartApp.land(new Intent().setClassName("app.im", AKeyLauncherActivity.class.getName()));
        list = home.findViewById(R.id.session_list);
        // Sessions arrive asynchronously, so the tests wait until all three rows exist rather than
        // reading a half-filled list.
        StartApp.waitFor(() -> rows().size() == 3);
    }

    /** The texts of each row of the list, but its time. */
    private List<List<String>> rows() {
        View tab = home.getSessionFragment().getView();
        // Views are not laid out by themselves here, so the list would have no children; a fixed
        // 480 by 2000 size is tall enough to hold all three rows.
        tab.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        tab.layout(0, 0, 480, 2000);
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = StartApp.visibleTexts(list.getChildAt(i));
            // The time text is removed so the expected rows do not depend on the clock; remove
            // drops only the first matching text.
            texts.remove(((TextView) list.getChildAt(i).findViewById(R.id.session_time)).getText().toString());
            rows.add(texts);
        }
        return rows;
    }

    private String badge() {
        TextView badge = home.findViewById(R.id.message_paopao_txt);
        // A hidden badge reads as an empty string, so callers can compare it against a plain
        // value.
        return badge.isShown() ? badge.getText().toString() : "";
    }

    @Test
    public void theTabListsTheSessionsNewestFirstWithTheirUnreadCountsAndTheBadgeTheirTotal() {
        // Bob's row has no count text, so a count shows only when a chat has unread messages.
        assertEquals(List.of(List.of("Bob", "Sure, see you there"), List.of("Team", "1", "Standup moves to ten"),
                List.of("Carol", "2", "It is in the shared folder")), rows());
        // The badge total is Carol's 2 plus Team's 1.
        assertEquals("3", badge());
    }

    @Test
    public void openingTheChatWithUnreadMessagesReadsItAndTheBadgeDropsByTwo() {
        // Carol's chat is the third row, at position 2 in the newest-first order.
        list.performItemClick(list.getChildAt(2), 2, 2);
        Intent open = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("carol@demo", open.getStringExtra("aim_user"));

        ChatActivity chat = (ChatActivity) StartApp.land(open);
        // The chat screen loads its items asynchronously, so the test waits until they have
        // arrived.
        StartApp.waitFor(() -> chat.items.size() > 2);
        ViewGroup messages = chat.findViewById(R.id.message_list);
        messages.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        messages.layout(0, 0, 480, 2000);
        // Carol's two unread are gone, so the badge drops from 3 to 1.
        assertEquals("1", badge());
        assertEquals(List.of("Carol", "It is in the shared folder"), rows().get(2));
        // the server keeps the read: the sessions loaded anew have it read
        SessionManager.getInstance().querySessions().blockingFirst();
        assertEquals(0, SessionManager.getInstance().getAKSession("carol").getUnread());
    }

    @Test
    public void aFolderShowsAsAChoiceAndFiltersTheListToItsChats() {
        ViewGroup choices = home.findViewById(R.id.session_folders);
        // With no user folders the folder chooser stays hidden.
        assertTrue(!choices.isShown());
        UserFolderItem work = new UserFolderItem("work", "Work");
        work.getIncludes().add("alice|carol");
        AppConfigManager.getInstance().getUserFolderMap().put("work", work);
        // The folder map is saved before the event is sent, so the tab reads the new folder when
        // it reacts.
        AppConfigManager.getInstance().saveUserFolderMap();
        EventBus2.sendEvent(new UserFolderChangedEvent(Set.of("work")));
        // The fixed "All" choice comes before the user's folders.
        assertEquals(List.of("All", "Work"), StartApp.visibleTexts(choices));

        choices.getChildAt(1).performClick();
        assertEquals("work", home.getSessionFragment().currentFolderId());
        // Only Carol's chat is in Work, but the badge still counts every chat's unread, so it
        // stays 3.
        assertEquals(List.of(List.of("Carol", "2", "It is in the shared folder")), rows());
        assertEquals("3", badge());
        choices.getChildAt(0).performClick();
        assertEquals(3, rows().size());
    }
}
