package ak.im.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Shadows;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import ak.im.sdk.manager.UserManager;
import app.im.R;
import app.start.AppTest;
import app.start.StartApp;

public class GroupChatActivityTest extends AppTest {
    private String fileUrl;

    @Before
    public void aConversation() {
        StartApp.logInDemoAccount(server);
        server.messages.add("group", "bob", "g1", "text", "Hello team, see www.example.com");
        server.messages.add("group", "alice", "g1", "image", "")
                .put("attachment", Map.of("src_uri", server.messages.putFile("photo.png", new byte[]{1}), "width", 60, "height", 40));
        fileUrl = server.messages.putFile("report.txt", "the report".getBytes(StandardCharsets.UTF_8));
        server.messages.add("group", "bob", "g1", "file", "")
                .put("attachment", Map.of("src_uri", fileUrl, "filename", "report.txt", "size", "10 B"));
        server.messages.add("group", "bob", "g1", "card", "")
                .put("card_info", Map.of("card_type", "single", "name", "carol", "nickname", "Carol", "akey_id", "c300"));
        server.messages.add("group", "alice", "g1", "ak_call", "")
                .put("call_info", Map.of("call_type", "audio_p2p", "status", "accepted", "length", 65));
    }

    /** Logs in, opens the contacts tab and taps the group's row, as a user reaches the chat. */
    private GroupChatActivity openTeamChat() {
        MainActivity home = (MainActivity) StartApp.land(new Intent().setClassName("app.im", AKeyLauncherActivity.class.getName()));
        StartApp.waitFor(() -> UserManager.getInstance().getUserMe() != null);
        StartApp.waitFor(() -> home.getContactFragment().getView() != null);
        home.findViewById(R.id.tab_contacts).performClick();
        ExpandableListView contacts = home.findViewById(R.id.contacts_list);
        StartApp.waitFor(() -> rowWith(contacts, "Team") != null);
        rowWith(contacts, "Team").performClick();
        GroupChatActivity chat = (GroupChatActivity) StartApp.land(Shadows.shadowOf(home).getNextStartedActivity());
        StartApp.waitFor(() -> shown(chat).contains("Hello team, see www.example.com"));
        return chat;
    }

    private static List<String> shown(GroupChatActivity chat) {
        View list = chat.findViewById(R.id.message_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 6000);
        return StartApp.visibleTexts(list);
    }

    private static View rowWith(android.view.ViewGroup list, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 6000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (StartApp.visibleTexts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void theGroupChatShowsItsTextImageFileCardAndCallRows() {
        GroupChatActivity chat = openTeamChat();
        List<String> texts = shown(chat);
        assertEquals("Team", ((android.widget.TextView) chat.findViewById(R.id.tv_group_name)).getText().toString());
        assertTrue(texts.toString(), texts.contains("report.txt") && texts.contains("10 B"));
        assertTrue(texts.toString(), texts.contains("Carol") && texts.contains("c300"));
        assertTrue(texts.toString(), texts.contains("Call length 01:05"));
        android.view.ViewGroup list = chat.findViewById(R.id.message_list);
        View image = list.getChildAt(2).findViewById(R.id.iv_right_image_thumb);
        assertTrue(image.isShown());
    }

    @Test
    public void tappingAFileDownloadsItFromTheServerAndOpensIt() throws Exception {
        GroupChatActivity chat = openTeamChat();
        android.view.ViewGroup list = chat.findViewById(R.id.message_list);
        assertTrue(shown(chat).contains("Not downloaded"));
        rowWith(list, "report.txt").findViewById(R.id.btn_left_file).performClick();
        StartApp.waitFor(() -> Shadows.shadowOf(chat).peekNextStartedActivity() != null);
        Intent open = Shadows.shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("text/plain", open.getType());
        java.io.File file = new java.io.File(chat.getFilesDir(), "chat_files/report.txt");
        assertEquals("the report", new String(java.nio.file.Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        try (java.io.InputStream in = chat.getContentResolver().openInputStream(open.getData())) {
            assertEquals("the report", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        assertTrue(shown(chat).toString(), shown(chat).contains("Downloaded"));
    }
}
