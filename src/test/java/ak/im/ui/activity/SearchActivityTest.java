/*
 * Tests the search screen as it is opened from the home screen's search button or from the
 * contacts tab's add user row. The @Before logs in the demo account and adds a user, carla, on
 * another server. type sets the keyword and returns the result list, which the tests read right
 * away for local results. row, text and highlighted locate a result row, the text view in it that
 * shows a given text, and the parts of that text coloured by ForegroundColorSpan. searchMore
 * clicks the row that searches the server and waits until it is gone. The tests cover section
 * titles, highlighting, trimming of long matches, the three-row limit, phone-like keywords, and
 * the buttons and targets of the server's rows.
 */
package ak.im.ui.activity;

import static ak.im.ui.activity.HomeScreensTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Shadows;

import java.util.List;

import ak.im.sdk.manager.UserManager;
import app.im.R;
import app.start.AppTest;
import app.start.StartApp;

public class SearchActivityTest extends AppTest {
    @Before
    public void anOrganisation() {
        StartApp.logInDemoAccount(server);
        // Carla exists only on the server "other", so she can appear only in server results, never
        // in local ones.
        server.search.addOuterUser("other", "carla", "Carla", "c900");
    }

    private MainActivity home() {
        MainActivity home = (MainActivity) StartApp.land(new Intent().setClassName("app.im", AKeyLauncherActivity.class.getName()));
        // Bob being a friend is the sign that the account's contacts have loaded before the search
        // screen is used.
        StartApp.waitFor(() -> UserManager.getInstance().isMyFriend("bob"));
        return home;
    }

    /** The search screen as the home screen's search button opens it, the account's data loaded. */
    private SearchActivity open() {
        MainActivity home = home();
        home.findViewById(R.id.iv_search).performClick();
        return (SearchActivity) StartApp.land(Shadows.shadowOf(home).getNextStartedActivity());
    }

    private static ListView type(SearchActivity search, String keyword) {
        ((EditText) search.findViewById(R.id.et_search)).setText(keyword);
        return search.findViewById(R.id.lv_search_result);
    }

    /** The list's nth row (from 0) that shows the text. */
    private static View row(ListView list, String text, int nth) {
        // shown is called only for its effect on the list before its children are read.
        shown(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            // nth is decremented only for rows that show the text, thanks to &&: with nth 1, the
            // first matching row turns it to 0 and the second matching row is returned.
            if (StartApp.visibleTexts(list.getChildAt(i)).contains(text) && nth-- == 0) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(text + " not in " + shown(list));
    }

    private static View row(ListView list, String text) {
        return row(list, text, 0);
    }

    /** The row's text view that shows the text. */
    private static TextView text(View row, String text) {
        // The three text views a result row may use are checked in order, and the first whose text
        // equals the given text exactly wins.
        for (int id : new int[]{R.id.display_name_txt, R.id.t1, R.id.t2}) {
            TextView found = row.findViewById(id);
            if (found != null && text.contentEquals(found.getText())) {
                return found;
            }
        }
        throw new AssertionError(text + " not in " + StartApp.visibleTexts(row));
    }

    /** The highlighted parts of the text. */
    private static List<String> highlighted(TextView view) {
        Spanned text = (Spanned) view.getText();
        // Each ForegroundColorSpan becomes the substring between its start and its end, so a
        // result of ["Car"] means exactly those three characters are coloured.
        return java.util.Arrays.stream(text.getSpans(0, text.length(), ForegroundColorSpan.class))
                .map(span -> text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString()).toList();
    }

    private static void searchMore(ListView list, String keyword) {
        // The row's label quotes the keyword, as in Search "Car" on the server.
        String more = "Search \"" + keyword + "\" on the server";
        row(list, more).findViewById(R.id.view).performClick();
        StartApp.waitFor(() -> !shown(list).contains(more));
    }

    @Test
    public void aNameShowsTheLocalAndTheServersUsersHighlightedAndTheLocalOneOpensItsChat() {
        SearchActivity search = open();
        ListView list = type(search, "Car");
        // The local search runs as the text changes: one Contacts match, then the row that offers
        // to search the server.
        assertEquals(List.of("Contacts", "Carol", "Search \"Car\" on the server"), shown(list));
        assertEquals(List.of("Car"), highlighted(text(row(list, "Carol"), "Carol")));

        searchMore(list, "Car");
        // After the server search Carol appears twice, locally and again among the server's users
        // with Add; row(list, "Carol") finds the local one.
        assertEquals(List.of("Contacts", "Carol", "Users on the server", "Carla", "@c900:other", "Add", "Carol", "Add"),
                shown(list));
        assertEquals(List.of("Car"), highlighted(text(row(list, "Carla"), "Carla")));

        row(list, "Carol").findViewById(R.id.view).performClick();
        Intent chat = Shadows.shadowOf(search).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("carol@demo", chat.getStringExtra("aim_user"));
        // Opening a local contact starts a single chat with the name@server user extra.
        assertEquals("single", chat.getStringExtra("message.prop.chattype"));
    }

    @Test
    public void aKeywordWithNoMatchShowsTheEmptyResultHereAndOnTheServer() {
        SearchActivity search = open();
        ListView list = type(search, "zzz");
        assertTrue(search.findViewById(R.id.tv_search_empty).isShown());
        // With no local match the empty view shows, but the row that searches the server is still
        // offered.
        assertEquals(List.of("Search \"zzz\" on the server"), shown(list));

        searchMore(list, "zzz");
        assertTrue(search.findViewById(R.id.tv_search_empty).isShown());
        // The server also finding nothing leaves the list empty and the empty view still shown.
        assertEquals(List.of(), shown(list));
    }

    @Test
    public void aServersUserButtonAddsAStrangerAndChatsWithAFriend() {
        SearchActivity search = open();
        ListView list = type(search, "o");
        searchMore(list, "o");
        // Index 1 picks the server's copy of each user: Bob, already a friend, gets Chat, while
        // Carol gets Add.
        assertEquals("Chat", ((TextView) row(list, "Bob", 1).findViewById(R.id.op_btn)).getText().toString());
        TextView add = row(list, "Carol", 1).findViewById(R.id.op_btn);
        assertEquals("Add", add.getText().toString());

        add.performClick();
        StartApp.waitFor(() -> server.search.friendRequestsTo("carol").contains("alice"));
        // After the request reaches the server, Carol's button changes to "Add again".
        StartApp.waitFor(() -> "Add again".contentEquals(((TextView) row(list, "Carol", 1).findViewById(R.id.op_btn)).getText()));
    }

    @Test
    public void eachSectionShowsItsTitleThreeRowsAndACheckAllRowForTheRest() {
        // The four users are added in the order D, B, A, C, so the sorted rows below show that
        // results are ordered by name, not by insertion.
        for (String n : List.of("D", "B", "A", "C")) {
            server.contacts.addUser("dan" + n, "Dan " + n, "d" + n, "Male", "1");
        }
        SearchActivity search = open();
        ListView list = type(search, "dan");
        // A section shows its first three rows and a row that counts all matches, here 4.
        assertEquals(List.of("Contacts", "Dan A", "Dan B", "Dan C", "Check all 4 results", "Search \"dan\" on the server"),
                shown(list));
        // Checking all expands the section to its four rows and drops the row that searches the
        // server.
        row(list, "Check all 4 results").findViewById(R.id.view).performClick();
        assertEquals(List.of("Contacts", "Dan A", "Dan B", "Dan C", "Dan D"), shown(list));

        type(search, "bob");
        // "bob" also matches the group Team through its member, so a Groups section appears with a
        // Members:Bob line.
        assertEquals(List.of("Contacts", "Bob", "Groups", "Team", "Members:Bob", "Search \"bob\" on the server"), shown(list));
        assertEquals(List.of("Bob"), highlighted(text(row(list, "Team"), "Members:Bob")));
        row(list, "Team").findViewById(R.id.view).performClick();
        assertEquals("g1", Shadows.shadowOf(search).getNextStartedActivity().getStringExtra("aim_group"));
    }

    @Test
    public void aMatchedFieldKeepsThreeCharactersBeforeTheKeywordAndOnlyTheKeywordIsHighlighted() {
        server.contacts.addUser("erin", "Erin", "id-00123456789xyz", "Female", "1");
        SearchActivity search = open();
        ListView list = type(search, "345");
        View erin = row(list, "Erin");
        // The name Erin does not contain the keyword, so nothing in it is highlighted.
        assertEquals(List.of(), highlighted(text(erin, "Erin")));
        TextView id = erin.findViewById(R.id.t1);
        // In "id-00123456789xyz", "345" starts at index 7; the three characters before it, "012",
        // are kept after "ID:...", giving "ID:...012345", and the rest is cut to "...".
        assertTrue(id.getText().toString(), id.getText().toString().startsWith("ID:...012345"));
        assertTrue(id.getText().toString().endsWith("..."));
        assertEquals(List.of("345"), highlighted(id));
    }

    @Test
    public void aPhoneLikeKeywordSearchesThisServerOrAllServers() {
        server.search.addOuterUser("other", "gus", "Gus", "139009001");
        SearchActivity search = open();
        // A phone-like keyword shows no local section, only the three rows that search on the
        // server, on all servers and on this server.
        ListView list = type(search, "3900900");
        assertEquals(List.of("Search \"3900900\" on the server", "Search \"3900900\" on all servers",
                "Search \"3900900\" on this server"), shown(list));
        row(list, "Search \"3900900\" on this server").findViewById(R.id.view_local).performClick();
        // Gus exists only on the server "other", so searching this server finds nothing.
        StartApp.waitFor(() -> shown(list).isEmpty());

        type(search, "3900900");
        row(list, "Search \"3900900\" on all servers").findViewById(R.id.view_national).performClick();
        // Searching all servers reaches the other server, where Gus's number 139009001 contains
        // the keyword.
        StartApp.waitFor(() -> shown(list).contains("Gus"));
    }

    @Test
    public void theContactsTabsAddUserRowSearchesUsersOnly() {
        MainActivity home = home();
        home.findViewById(R.id.tab_contacts).performClick();
        StartApp.waitFor(() -> home.getContactFragment().getView() != null);
        home.getContactFragment().getView().findViewById(R.id.add_user_layout).performClick();
        SearchActivity search = (SearchActivity) StartApp.land(Shadows.shadowOf(home).getNextStartedActivity());
        // Opened from the add user row, the search screen's hint asks for a user and nothing else.
        assertEquals("Search by name, phone or ID", ((EditText) search.findViewById(R.id.et_search)).getHint().toString());

        ListView list = type(search, "bob");
        // Unlike the home screen's search, "bob" shows no Groups section here, only contacts and
        // the server row.
        assertEquals(List.of("Contacts", "Bob", "Search \"bob\" on the server"), shown(list));
    }

    @Test
    public void theServersGroupChannelAndBotRowsAskToJoinAndFollow() {
        server.contacts.addGroup("g2", "News Team", "bob");
        server.search.addChannel("news", "Daily News", "What happened");
        server.search.addBot("newsbot", "News Bot", "Reads the news", false);
        SearchActivity search = open();
        ListView list = type(search, "news");
        searchMore(list, "news");
        // Each server section has its own title; the group row offers "Request to join", while
        // channels and bots offer "Follow".
        assertEquals(List.of("Groups on the server", "News Team",
                "Request to join", "Channels on the server", "Daily News", "Channel ID:news", "Follow",
                "Bots on the server", "News Bot", "Bot ID:newsbot", "Follow"), shown(list));

        row(list, "News Team").findViewById(R.id.op_btn).performClick();
        StartApp.waitFor(() -> server.search.joinRequestsOf("g2").contains("alice"));
        row(list, "Daily News").findViewById(R.id.op_btn).performClick();
        // A followed channel leaves the server results, and the server records the follow.
        StartApp.waitFor(() -> !shown(list).contains("Daily News"));
        assertTrue(server.search.followsOf("alice").contains("news"));

        type(search, "news");
        // Searched again, the followed channel now shows in a local Channels section.
        assertEquals(List.of("Channels", "Daily News", "Channel ID:news", "Search \"news\" on the server"), shown(list));
        row(list, "Daily News").findViewById(R.id.view).performClick();
        Intent chat = Shadows.shadowOf(search).getNextStartedActivity();
        assertEquals("channel", chat.getStringExtra("message.prop.chattype"));
        // A channel opens as a chat of type "channel" with its id as the user extra, without a
        // server suffix.
        assertEquals("news", chat.getStringExtra("aim_user"));
    }

    @Test
    public void theServersRowsOpenTheirChatOrInfoAndTheAccountsGroupIsNotAskedToJoin() {
        server.contacts.addGroup("g2", "Team Two", "bob");
        server.search.addChannel("talk", "Team Talk", "Talk of the week");
        SearchActivity search = open();
        ListView list = type(search, "team");
        searchMore(list, "team");
        // The account's own group Team appears among the server's groups without "Request to
        // join"; only Team Two, which the account is not in, offers it.
        assertEquals(List.of("Groups", "Team", "Groups on the server", "Team", "Team Two", "Request to join",
                "Channels on the server", "Team Talk", "Follow"), shown(list));

        row(list, "Team Talk").findViewById(R.id.view).performClick();
        Intent chat = Shadows.shadowOf(search).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("channel", chat.getStringExtra("message.prop.chattype"));
        assertEquals("talk", chat.getStringExtra("aim_user"));
        // Index 1 picks the server's Team row, which must still open the account's group chat g1.
        row(list, "Team", 1).findViewById(R.id.view).performClick();
        assertEquals("g1", Shadows.shadowOf(search).getNextStartedActivity().getStringExtra("aim_group"));
        row(list, "Team Two").findViewById(R.id.view).performClick();
        GroupInfoActivity info = (GroupInfoActivity) StartApp.land(Shadows.shadowOf(search).getNextStartedActivity());
        // A server group the account is not in opens its info instead, showing its name, id and
        // one member.
        assertEquals(List.of("Team Two", "g2", "Members: 1"), StartApp.visibleTexts(info.findViewById(android.R.id.content)));
    }
}
