/*
 * Tests the session-folder screens reached from the chats tab: creating a folder, choosing the
 * chats it includes or excludes, reordering, renaming and deleting folders, the folder limit, and
 * the mode that ticks the folders a chat belongs to. Each test works on one
 * UserFolderBaseActivity, whose title shows which fragment is current. awaitTitle waits for that
 * title before the next step, and the helpers drain the main looper so that clicks and adapter
 * updates have taken effect before rows are read. The tests check results both on screen and in
 * the folder map that AppConfigManager saves.
 */
package ak.im.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import ak.im.module.UserFolderItem;
import ak.im.sdk.manager.AppConfigManager;
import ak.im.sdk.manager.SessionManager;
import app.im.R;
import app.session.folder.ManagerSessionTagFragment;
import app.start.AppTest;
import app.start.StartApp;

/**
 * The session folders, opened from the session tab of the logged-in account "alice", which has
 * chatted with Bob, Carol and the group Team.
 */
public class UserFolderTest extends AppTest {
    /**
     * One message each from Bob and Carol and one in group g1 give the account three recent
     * sessions; the group appears as Team.
     */
    @Before
    public void chats() {
        StartApp.logInDemoAccount(server);
        server.messages.add("single", "bob", "alice", "text", "Hi");
        server.messages.add("single", "carol", "alice", "text", "Hi");
        server.messages.add("group", "bob", "g1", "text", "Hi");
    }

    private UserFolderBaseActivity openFolders() {
        MainActivity home = (MainActivity) StartApp.land(new Intent().setClassName("app.im", AKeyLauncherActivity.class.getName()));
        // The manager button and all three recent sessions must both be ready, or the chooser
        // would list fewer chats.
        StartApp.waitFor(() -> home.findViewById(R.id.session_folder_manager) != null
                && SessionManager.getInstance().getRecentSession().size() == 3);
        home.findViewById(R.id.session_folder_manager).performClick();
        // The folders screen is started by the main screen, so its intent is taken from the main
        // screen's shadow and landed.
        UserFolderBaseActivity folders = (UserFolderBaseActivity) StartApp.land(Shadows.shadowOf(home).getNextStartedActivity());
        StartApp.waitFor(() -> list(folders, R.id.show_list_view) != null);
        return folders;
    }

    private static RecyclerView list(UserFolderBaseActivity folders, int id) {
        RecyclerView list = folders.findViewById(id);
        // Returns null until the list exists and has an adapter, so waitFor can poll on it.
        return list != null && list.getAdapter() != null ? list : null;
    }

    /** The texts of each row of the list. */
    private static List<List<String>> rows(UserFolderBaseActivity folders, int id) {
        // Posted adapter updates run only when the main looper is idled, so rows are read after
        // them.
        ShadowLooper.idleMainLooper();
        RecyclerView list = folders.findViewById(id);
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(StartApp.visibleTexts(list.getChildAt(i)));
        }
        return rows;
    }

    private static View row(UserFolderBaseActivity folders, int id, String text) {
        return StartApp.row(folders.findViewById(id), text);
    }

    private static void tap(UserFolderBaseActivity folders, int id) {
        folders.findViewById(id).performClick();
        // Clicks often post work, and idling runs it before the caller checks the screen.
        ShadowLooper.idleMainLooper();
    }

    private static void awaitTitle(UserFolderBaseActivity folders, String title) {
        StartApp.waitFor(() -> {
            TextView text = folders.findViewById(R.id.text_title);
            // A new fragment's header is complete only once both the title and the back button are
            // shown, so both are checked.
            return text != null && title.equals(text.getText().toString()) && folders.findViewById(R.id.btn_back) != null;
        });
        ShadowLooper.idleMainLooper();
    }

    private static List<String> folderNames() {
        List<String> names = new ArrayList<>();
        // Names come out in the map's iteration order, which the tests compare as the saved folder
        // order; the "All" entry is in the map too.
        for (UserFolderItem folder : AppConfigManager.getInstance().getUserFolderMap().values()) {
            names.add(folder.getName());
        }
        return names;
    }

    private static void addFolders(String... names) {
        for (String name : names) {
            // Ids are "id-" plus the name, which is how later tests fetch a folder, and each
            // folder includes Bob's chat so none is empty.
            UserFolderItem folder = new UserFolderItem("id-" + name, name);
            folder.getIncludes().add("alice|bob");
            AppConfigManager.getInstance().getUserFolderMap().put(folder.getFolderID(), folder);
        }
        // The map is saved once, after all the folders are added.
        AppConfigManager.getInstance().saveUserFolderMap();
    }

    @Test
    public void aFolderIsCreatedWithTwoChosenChatsAndShownInTheManager() {
        UserFolderBaseActivity folders = openFolders();
        tap(folders, R.id.btn_create);
        awaitTitle(folders, "New folder");
        tap(folders, R.id.btn_submit);
        // Submitting without a name is refused with a toast and leaves the screen as it is.
        assertEquals("Give the folder a name", ShadowToast.getTextOfLatestToast());

        ((EditText) folders.findViewById(R.id.text_input)).setText("Work");
        tap(folders, R.id.btn_add_chat);
        awaitTitle(folders, "Included chats");
        StartApp.waitFor(() -> list(folders, R.id.show_list_view) != null);
        row(folders, R.id.show_list_view, "Bob").performClick();
        // Each tap toggles a chat's selection in the chooser.
        row(folders, R.id.show_list_view, "Team").performClick();
        tap(folders, R.id.btn_save);
        awaitTitle(folders, "New folder");
        assertEquals(List.of(List.of("Bob"), List.of("Team")), rows(folders, R.id.include_list_view));
        assertEquals("Work", ((EditText) folders.findViewById(R.id.text_input)).getText().toString());

        tap(folders, R.id.btn_submit);
        awaitTitle(folders, "Chat folders");
        StartApp.waitFor(() -> !rows(folders, R.id.show_list_view).isEmpty());
        assertEquals(List.of(List.of("Work", "Edit", "Delete")), rows(folders, R.id.show_list_view));
        // Index 1 is taken because the map's first entry is "All" and the new folder comes after
        // it; the group is stored by its id "g1".
        UserFolderItem work = new ArrayList<>(AppConfigManager.getInstance().getUserFolderMap().values()).get(1);
        assertEquals(List.of("alice|bob", "g1"), work.getIncludes());
    }

    @Test
    public void theChooserFiltersTheChatsAndAChipRemovedUnticksItsRow() {
        UserFolderBaseActivity folders = openFolders();
        tap(folders, R.id.btn_create);
        awaitTitle(folders, "New folder");
        tap(folders, R.id.btn_exclude_chat);
        awaitTitle(folders, "Excluded chats");
        StartApp.waitFor(() -> list(folders, R.id.show_list_view) != null);
        // The chooser lists the chat types first, then recent chats newest first: Team's message
        // was added last.
        assertEquals(List.of(List.of("Chat types", "Muted"), List.of("Read"), List.of("Recent chats", "Team"),
                List.of("Carol"), List.of("Bob")), rows(folders, R.id.show_list_view));

        row(folders, R.id.show_list_view, "Carol").performClick();
        row(folders, R.id.show_list_view, "Muted").performClick();
        // Chips appear in the order their rows were ticked, each with a close mark.
        assertEquals(List.of(List.of("Carol", "×"), List.of("Muted", "×")), rows(folders, R.id.select_list_view));
        ((EditText) folders.findViewById(R.id.edit_filter)).setText("Bo");
        // The filter "Bo" narrows the rows to Bob but leaves the chips as they are.
        assertEquals(List.of(List.of("Bob")), rows(folders, R.id.show_list_view));

        // Carol's row is filtered out when her chip is removed
        RecyclerView chips = folders.findViewById(R.id.select_list_view);
        // Chip 0 is Carol's, since she was ticked first.
        chips.getChildAt(0).findViewById(R.id.tag_close).performClick();
        StartApp.waitFor(() -> rows(folders, R.id.select_list_view).size() == 1);
        ((EditText) folders.findViewById(R.id.edit_filter)).setText("");
        // Clearing the filter brings every row back; idling applies it before the checks.
        ShadowLooper.idleMainLooper();
        assertFalse(((CheckBox) row(folders, R.id.show_list_view, "Carol").findViewById(R.id.tag_check)).isChecked());
        assertTrue(((CheckBox) row(folders, R.id.show_list_view, "Muted").findViewById(R.id.tag_check)).isChecked());

        tap(folders, R.id.btn_save);
        awaitTitle(folders, "New folder");
        // Only Muted is left excluded, because removing Carol's chip unticked her row.
        assertEquals(List.of(List.of("Muted")), rows(folders, R.id.exclude_list_view));
    }

    @Test
    public void theManagerReordersEditsAndDeletesFolders() {
        addFolders("Work", "Family");
        UserFolderBaseActivity folders = openFolders();
        // The manager lists only user folders, so two rows, not the "All" entry.
        StartApp.waitFor(() -> rows(folders, R.id.show_list_view).size() == 2);
        ManagerSessionTagFragment manager = (ManagerSessionTagFragment) folders.getSupportFragmentManager()
                .findFragmentById(R.id.user_folder_container);
        // The adapter is moved directly to swap Work and Family without simulating a drag.
        manager.getIncludeAdapter().moveItem(0, 1);
        tap(folders, R.id.btn_save);
        assertEquals(List.of("All", "Family", "Work"), folderNames());
        // Saving stores the new order and closes the screen.
        assertTrue(folders.isFinishing());

        UserFolderBaseActivity again = openFolders();
        StartApp.waitFor(() -> rows(again, R.id.show_list_view).size() == 2);
        row(again, R.id.show_list_view, "Work").findViewById(R.id.tag_edit).performClick();
        awaitTitle(again, "Edit folder");
        // Work's saved include "alice|bob" shows as Bob.
        assertEquals(List.of(List.of("Bob")), rows(again, R.id.include_list_view));
        ((EditText) again.findViewById(R.id.text_input)).setText("Office");
        tap(again, R.id.btn_submit);
        awaitTitle(again, "Chat folders");
        StartApp.waitFor(() -> rows(again, R.id.show_list_view).size() == 2);
        // The rename keeps the folder in its place.
        assertEquals(List.of("All", "Family", "Office"), folderNames());

        row(again, R.id.show_list_view, "Family").findViewById(R.id.tag_delete).performClick();
        ShadowLooper.idleMainLooper();
        // Deleting asks for confirmation first; OK in the dialog confirms it.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK");
        StartApp.waitFor(() -> rows(again, R.id.show_list_view).size() == 1);
        assertEquals(List.of(List.of("Office", "Edit", "Delete")), rows(again, R.id.show_list_view));
        assertEquals(List.of("All", "Office"), folderNames());
    }

    private static void clickText(View view, String text) {
        // Clicks every text view whose text matches, searching depth first, and idles the looper
        // after each call.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            view.performClick();
        } else if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                clickText(group.getChildAt(i), text);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aFolderPastTheMaximumIsRefused() {
        String[] names = new String[10];
        for (int i = 0; i < names.length; i++) {
            names[i] = "F" + i;
        }
        // Ten folders plus the "All" entry fill the map past the limit.
        addFolders(names);
        UserFolderBaseActivity folders = openFolders();
        tap(folders, R.id.btn_create);
        assertEquals("At most 10 folders can be made", ShadowToast.getTextOfLatestToast());
        // A refused create keeps the manager fragment in place and opens nothing else.
        assertTrue(folders.getSupportFragmentManager().findFragmentById(R.id.user_folder_container)
                instanceof ManagerSessionTagFragment);
    }

    @Test
    public void theCheckModeTicksTheFoldersAChatBelongsTo() {
        addFolders("Work", "Family");
        // Type 1 with a session id opens the screen in the mode titled "Add to folders" for
        // Carol's chat.
        Intent check = new Intent().setClassName("app.im", UserFolderBaseActivity.class.getName())
                .putExtra(UserFolderBaseActivity.EXTRA_TYPE, 1).putExtra(UserFolderBaseActivity.EXTRA_SESSION_ID, "alice|carol");
        UserFolderBaseActivity folders = (UserFolderBaseActivity) StartApp.land(check);
        awaitTitle(folders, "Add to folders");
        StartApp.waitFor(() -> rows(folders, R.id.show_list_view).size() == 2);
        row(folders, R.id.show_list_view, "Family").performClick();
        tap(folders, R.id.btn_save);
        // Saving appends Carol's chat after Family's existing include and leaves Work unchanged.
        assertEquals(List.of("alice|bob", "alice|carol"), AppConfigManager.getInstance().getUserFolderMap().get("id-Family").getIncludes());
        assertEquals(List.of("alice|bob"), AppConfigManager.getInstance().getUserFolderMap().get("id-Work").getIncludes());
    }
}
