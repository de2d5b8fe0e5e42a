/*
 * Tests that deletions in a chat are stored: a message deleted in select mode stays gone after a
 * send and when the chat is opened again, and destroying the messages with a contact removes the
 * session and the stored messages of both accounts. The @Before logs in the demo account and has
 * the server send the demo messages. openChatWithBob lands on the chat and waits for its items,
 * and shown and rowWith lay a view out at a fixed size before its texts or rows are read.
 */
package ak.im.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import ak.im.sdk.manager.AppConfigManager;
import ak.im.sdk.manager.MessageManager;
import ak.im.sdk.manager.SessionManager;
import app.im.R;
import app.start.AppTest;
import app.start.StartApp;

/**
 * The message store keeps what alice does to her chat with Bob: "Lunch at noon?" from him and
 * "Sure, see you there" from her.
 */
public class MessageStoreTest extends AppTest {
    @Before
    public void messages() {
        // Login must come before the messages, so they are delivered to the logged-in account.
        StartApp.logInDemoAccount(server);
        StartApp.sendDemoMessages(server);
    }

    private static ChatActivity openChatWithBob() {
        // The user extra uses the name@server form, here bob on the demo server.
        ChatActivity chat = (ChatActivity) StartApp.land(new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("aim_user", "bob@demo"));
        // The chat's items are loaded asynchronously; waiting for at least one means an absent
        // message later is missing, not merely still loading.
        StartApp.waitFor(() -> !chat.items.isEmpty());
        return chat;
    }

    private static List<String> shown(View view) {
        // A fixed 480 by 2000 layout gives the list a size, so it creates its rows before the
        // visible texts are collected.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 2000);
        return StartApp.visibleTexts(view);
    }

    private static View rowWith(ViewGroup list, String text) {
        shown(list);
        return StartApp.row(list, text);
    }

    @Test
    public void aMessageDeletedInSelectModeIsStillGoneAfterASendAndWhenTheChatOpensAgain() {
        ChatActivity chat = openChatWithBob();
        ViewGroup list = chat.findViewById(R.id.message_list);
        // A long click on the text of a received (left) bubble enters select mode with that
        // message picked, so the delete button removes it.
        rowWith(list, "Lunch at noon?").findViewById(R.id.btn_left_text_long_click_id).performLongClick();
        chat.findViewById(R.id.tv_select_delete).performClick();
        assertFalse(shown(list).contains("Lunch at noon?"));
        // Sending refreshes the list with a new message; the deleted one must not come back with
        // it.
        ChatActivityTest.send(chat, "Noted");
        ChatActivityTest.waitSent(chat, "Noted");
        assertFalse(shown(list).contains("Lunch at noon?"));

        // A fresh chat activity reads the store again: the deleted message must be absent and her
        // reply present exactly once, not duplicated.
        List<String> again = shown(openChatWithBob().findViewById(R.id.message_list));
        assertFalse(again.toString(), again.contains("Lunch at noon?"));
        assertEquals(1, again.stream().filter("Sure, see you there"::equals).count());
    }

    @Test
    public void destroyingTheMessagesWithAContactRemotelyEmptiesTheChat() {
        MainActivity home = (MainActivity) StartApp.land(new Intent().setClassName("app.im", AKeyLauncherActivity.class.getName()));
        // A session with bob must exist before the destroy, so its later absence shows that the
        // destroy removed it.
        StartApp.waitFor(() -> SessionManager.getInstance().getAKSession("bob") != null);
        home.findViewById(R.id.tab_contacts).performClick();
        ExpandableListView contacts = home.findViewById(R.id.contacts_list);
        StartApp.waitFor(() -> shown(contacts).contains("Sales"));
        // The Sales department is expanded first, because Bob's row is only shown inside it.
        rowWith(contacts, "Sales").performClick();
        rowWith(contacts, "Bob (friend)").performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.del_session_all_msg_btn).performClick();
        View confirm = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The confirmation dialog must show exactly this question and a single OK label.
        assertEquals(List.of("Destroy all messages with this contact on both sides?", "OK"), StartApp.visibleTexts(confirm));
        confirm.getTouchables().stream().filter(v -> v instanceof TextView && "OK".contentEquals(((TextView) v).getText()))
                .findFirst().get().performClick();
        // Running the main looper carries out the work posted by OK before the checks below.
        ShadowLooper.idleMainLooper();

        // gone from the chats, and from the server's chat for both sides
        StartApp.waitFor(() -> SessionManager.getInstance().getAKSession("bob") == null);
        assertEquals(List.of(), MessageManager.getInstance().queryMessages("bob", "single").blockingFirst());
        // The username is switched to bob, so the following queries run with bob as the configured
        // account.
        AppConfigManager.getInstance().getmLoginCfg().setUsername("bob");
        assertEquals(List.of(), MessageManager.getInstance().queryMessages("alice", "single").blockingFirst());
        assertTrue(SessionManager.getInstance().querySessions().blockingFirst().stream().noneMatch(s -> "alice".equals(s.getWith())));
    }
}
