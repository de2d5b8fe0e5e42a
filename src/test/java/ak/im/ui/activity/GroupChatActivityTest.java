/*
 * Robolectric tests of the group chat screen for group g1, titled Team. Setup logs in alice and
 * stores five group messages: a text, a file and a contact card from bob, and an image and a call
 * record from alice. The fake server serves the image and the file. Most tests reach the chat as a
 * user does, through the contacts tab of MainActivity, then lay out the message list and inspect
 * or tap its rows; the send, sent-state and server-read helpers come from ChatActivityTest. Two
 * tests instead land the chat directly and replace chat.items with hand-built messages, to check
 * the adapter's view types and its select-mode permissions.
 */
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
    /**
     * URL under which the fake server serves report.txt, set in setup before the file message that
     * points at it.
     */
    private String fileUrl;

    @Before
    public void aConversation() {
        StartApp.logInDemoAccount(server);
        // The order of these adds fixes the order of the rows. The show-rows test reads list child
        // 2 as the image row, and bob's server copy has these five messages before any new one.
        server.messages.add("group", "bob", "g1", "text", "Hello team, see www.example.com");
        server.messages.add("group", "alice", "g1", "image", "")
                .put("attachment", Map.of("src_uri", server.messages.putFile("photo.png", new byte[]{1}), "width", 60, "height", 40));
        // The file holds ten bytes of UTF-8 text, matching the 10 B size label and the content the
        // download test reads back.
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
        // Polls until the logged-in user is known and the contacts fragment has a view, so the
        // list exists before the tab is tapped and searched.
        StartApp.waitFor(() -> UserManager.getInstance().getUserMe() != null);
        StartApp.waitFor(() -> home.getContactFragment().getView() != null);
        home.findViewById(R.id.tab_contacts).performClick();
        ExpandableListView contacts = home.findViewById(R.id.contacts_list);
        StartApp.waitFor(() -> HomeScreensTest.shown(contacts).contains("Team"));
        rowWith(contacts, "Team").performClick();
        // The tap only records the start in the home activity's shadow. Landing that intent
        // creates the real GroupChatActivity, which is then awaited until bob's text is shown.
        GroupChatActivity chat = (GroupChatActivity) StartApp.land(Shadows.shadowOf(home).getNextStartedActivity());
        StartApp.waitFor(() -> shown(chat).contains("Hello team, see www.example.com"));
        return chat;
    }

    /**
     * Lays the list out at 480 by 6000 before collecting its visible texts, because rows exist as
     * children only after layout.
     */
    private static List<String> shown(GroupChatActivity chat) {
        View list = chat.findViewById(R.id.message_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 6000);
        return StartApp.visibleTexts(list);
    }

    /**
     * Applies the same layout step and then finds the row showing text. It takes any ViewGroup,
     * since it also searches the expandable contacts list.
     */
    private static View rowWith(android.view.ViewGroup list, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 6000);
        return StartApp.row(list, text);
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
        image.performClick();
        Intent view = Shadows.shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("image/*", view.getType());
        assertTrue(view.getDataString().endsWith("chatfile/photo.png"));

        // Tapping the card view must open UserInfoActivity for the card's name, carol.
        rowWith(list, "Carol").findViewById(R.id.card_view).performClick();
        Intent card = Shadows.shadowOf(chat).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("carol", card.getStringExtra("aim_user"));
    }

    @Test
    public void twoTypedTextsAreSentAsTheAccountsOwnAllUnreadAndTheGroupGetsBoth() {
        GroupChatActivity chat = openTeamChat();
        // Each text is sent and awaited in turn, and its row must show All unread.
        for (String text : List.of("Standup at ten", "Room 4")) {
            ChatActivityTest.send(chat, text);
            ChatActivityTest.waitSent(chat, text);
            assertTrue(StartApp.visibleTexts(ChatActivityTest.row(chat, text)).contains("All unread"));
        }
        // Bob's copy of g1 starts with the five setup messages, so subList(5, 7) takes the two new
        // ones. Both must arrive as received from alice.
        List<ak.im.module.ChatMessage> bobs = ChatActivityTest.seenBy("bob", "g1", "group").subList(5, 7);
        assertEquals(List.of("Standup at ten", "Room 4"), bobs.stream().map(ak.im.module.ChatMessage::getContent).toList());
        assertTrue(bobs.stream().allMatch(m -> "recv_message".equals(m.getDir()) && "alice".equals(m.getFrom())));
    }

    @Test
    public void tappingAFileDownloadsItFromTheServerAndOpensIt() throws Exception {
        GroupChatActivity chat = openTeamChat();
        android.view.ViewGroup list = chat.findViewById(R.id.message_list);
        // Before the tap the file row reads Not downloaded.
        assertTrue(shown(chat).contains("Not downloaded"));
        rowWith(list, "report.txt").findViewById(R.id.btn_left_file).performClick();
        // peekNextStartedActivity leaves the intent in place, so getNextStartedActivity can still
        // take it after the wait.
        StartApp.waitFor(() -> Shadows.shadowOf(chat).peekNextStartedActivity() != null);
        Intent open = Shadows.shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("text/plain", open.getType());
        // The download must be saved under chat_files in the app's files directory. The content
        // URI of the started intent must read back the same ten bytes, and the row then reads
        // Downloaded.
        java.io.File file = new java.io.File(chat.getFilesDir(), "chat_files/report.txt");
        assertEquals("the report", new String(java.nio.file.Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        try (java.io.InputStream in = chat.getContentResolver().openInputStream(open.getData())) {
            assertEquals("the report", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        assertTrue(shown(chat).toString(), shown(chat).contains("Downloaded"));
    }

    @Test
    public void selectModeSelectsTwoMessagesAndBlocksForwardingACall() {
        GroupChatActivity chat = openTeamChat();
        android.view.ViewGroup list = chat.findViewById(R.id.message_list);
        // A long press on bob's text enters select mode with it selected, and selecting the call
        // record brings the count to two.
        rowWith(list, "Hello team, see www.example.com").findViewById(R.id.btn_left_text_long_click_id).performLongClick();
        assertTrue(chat.findViewById(R.id.select_bar).isShown());
        rowWith(list, "Call length 01:05").findViewById(R.id.select_button).performClick();
        assertEquals(2, chat.adapter.getSelectedCount());

        // With the call record selected, forwarding is refused with the chat_cant_forward toast
        // and select mode stays on.
        chat.findViewById(R.id.tv_select_forward).performClick();
        assertEquals(chat.getString(R.string.chat_cant_forward), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(chat.adapter.isSelectMode());

        // Delete removes both selected rows, keeps the file row and leaves select mode, which also
        // hides the select bar.
        chat.findViewById(R.id.tv_select_delete).performClick();
        List<String> texts = shown(chat);
        assertTrue(texts.toString(), !texts.contains("Hello team, see www.example.com") && !texts.contains("Call length 01:05")
                && texts.contains("report.txt"));
        assertTrue(!chat.adapter.isSelectMode() && !chat.findViewById(R.id.select_bar).isShown());
    }

    /**
     * Parses a JSON string into a ChatMessage with the app's own Gson configuration, for the
     * hand-built items below.
     */
    private static ak.im.module.ChatMessage message(String text) {
        return json.GsonHolder.Companion.getInstance().akGson().fromJson(text, ak.im.module.ChatMessage.class);
    }

    @Test
    public void theTypeMapGivesEachItemItsRowAndEveryRowBinds() {
        // Groups are loaded first and g1 is landed directly. The items are then cleared, so that
        // only the hand-built items below are shown.
        ak.im.sdk.manager.GroupManager.getInstance().queryGroupsFromServer().blockingFirst();
        GroupChatActivity chat = (GroupChatActivity) StartApp.land(new Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                GroupChatActivity.class).putExtra("aim_group", "g1"));
        StartApp.waitFor(() -> chat.items.size() > 0);
        chat.items.clear();
        // Each entry gives a type name and then the view types the adapter must return for its
        // sent message and for its received one, in that order. For example, text must map to 32
        // when sent and 16 when received.
        String[][] expected = {{"text", "32", "16"}, {"image", "33", "17"}, {"audio", "34", "18"}, {"video", "35", "19"},
                {"file", "36", "20"}, {"card", "39", "23"}, {"ak_call", "40", "24"}, {"muc_vote", "42", "26"},
                {"muc_review", "43", "27"}, {"articles", "44", "28"}, {"webpage", "45", "29"}, {"redpocket", "49", "50"},
                {"sign_in", "52", "51"}, {"location", "47", "31"}};
        // n numbers the messages, so the unique ids u0, u1 and so on all differ.
        int n = 0;
        for (String[] row : expected) {
            for (String dir : new String[]{"send_message", "recv_message"}) {
                // Only type and dir change between the messages. Sender, group, content, timestamp
                // and an attachment holding just a filename are the same for all of them.
                chat.items.add(new ak.im.module.ChatMessageItem(row[0], message("{\"unique_id\":\"u" + (n++) + "\",\"type\":\"" + row[0]
                        + "\",\"chat_type\":\"group\",\"dir\":\"" + dir + "\",\"from\":\"bob\",\"with\":\"g1\",\"content\":\"x\","
                        + "\"timestamp\":\"1700000000000\",\"attachment\":{\"filename\":\"a.txt\"}}")));
            }
        }
        chat.items.add(new ak.im.module.ChatMessageItem("time", new ak.im.module.ChatTimeStamp("12-01 10:00")));
        chat.items.add(new ak.im.module.ChatMessageItem("tips", message("{\"unique_id\":\"t\",\"type\":\"tips\",\"chat_type\":\"group\",\"dir\":\"recv_message\",\"content\":\"Bob joined\",\"timestamp\":\"1700000000000\"}")));
        chat.adapter.notifyDataSetChanged();
        // For type i the sent message is at position 2i and the received one at 2i+1. Pass i = 1
        // checks image: 33 at position 2 and 17 at position 3.
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i][0], Integer.parseInt(expected[i][1]), chat.adapter.getItemViewType(2 * i));
            assertEquals(expected[i][0], Integer.parseInt(expected[i][2]), chat.adapter.getItemViewType(2 * i + 1));
        }
        // The history hint is appended, checked at the last position, and then removed again, so
        // the time stamp and tips items become the last two.
        chat.items.add(new ak.im.module.ChatMessageItem("history_msg_hint", null));
        assertEquals(38, chat.adapter.getItemViewType(chat.items.size() - 1));
        chat.items.remove(chat.items.size() - 1);
        assertEquals(1, chat.adapter.getItemViewType(chat.items.size() - 2));
        assertEquals(5, chat.adapter.getItemViewType(chat.items.size() - 1));
        // There are 14 types with two messages each, plus the time stamp and the tips item, for 30
        // items. The 20000-pixel height lays them all out, so the child count must equal the item
        // count.
        android.view.ViewGroup list = chat.findViewById(R.id.message_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000);
        assertEquals(chat.items.size(), list.getChildCount());
        // The last two children are the tips row and the time stamp row, and each shows only its
        // own text.
        assertEquals(List.of("Bob joined"), StartApp.visibleTexts(list.getChildAt(list.getChildCount() - 1)));
        assertEquals(List.of("12-01 10:00"), StartApp.visibleTexts(list.getChildAt(list.getChildCount() - 2)));
    }

    @Test
    public void eachSelectedMessageBlocksTheActionsItForbidsUntilItIsDeselected() {
        ak.im.sdk.manager.GroupManager.getInstance().queryGroupsFromServer().blockingFirst();
        GroupChatActivity chat = (GroupChatActivity) StartApp.land(new Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                GroupChatActivity.class).putExtra("aim_group", "g1"));
        StartApp.waitFor(() -> chat.items.size() > 0);
        // Three hand-built texts follow: m0 received, m1 sent and still in progress, and a sent
        // burn-after-read message shown as Burn after reading.
        chat.items.clear();
        String[] messages = {"\"dir\":\"recv_message\"", "\"dir\":\"send_message\",\"status\":\"inprogress\"",
                "\"dir\":\"send_message\",\"destroy\":\"burn_after_read\""};
        for (int i = 0; i < messages.length; i++) {
            chat.items.add(new ak.im.module.ChatMessageItem("text", message("{\"unique_id\":\"s" + i + "\",\"type\":\"text\","
                    + "\"chat_type\":\"group\",\"from\":\"bob\",\"content\":\"m" + i + "\",\"timestamp\":\"1700000000000\"," + messages[i] + "}")));
        }
        chat.adapter.notifyDataSetChanged();
        android.view.ViewGroup list = chat.findViewById(R.id.message_list);
        // Selecting m0 alone allows delete, forward and collect, but not remote destroy.
        rowWith(list, "m0").findViewById(R.id.btn_left_text_long_click_id).performLongClick();
        assertTrue(chat.adapter.isAllowDelete() && chat.adapter.isAllowTransmit() && chat.adapter.isAllowCollect());
        assertTrue(!chat.adapter.isAllowRemoteDestroy());

        // Adding m1 forbids delete and forward but still allows collect. Delete is refused with
        // chat_cant_delete, and all three items remain.
        rowWith(list, "m1").findViewById(R.id.select_button).performClick();
        assertTrue(!chat.adapter.isAllowDelete() && !chat.adapter.isAllowTransmit() && chat.adapter.isAllowCollect());
        chat.findViewById(R.id.tv_select_delete).performClick();
        assertEquals(chat.getString(R.string.chat_cant_delete), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(3, chat.items.size());

        // Tapping m1 again deselects it, and selecting the burn message leaves two selected. This
        // allows delete but neither forward nor collect.
        rowWith(list, "m1").findViewById(R.id.select_button).performClick();
        rowWith(list, "Burn after reading").findViewById(R.id.select_button).performClick();
        assertTrue(chat.adapter.isAllowDelete() && !chat.adapter.isAllowTransmit() && !chat.adapter.isAllowCollect());
        assertEquals(2, chat.adapter.getSelectedCount());

        // Cancel clears the selection, and forward, collect and remote destroy are allowed again.
        chat.findViewById(R.id.tv_select_cancel).performClick();
        assertTrue(chat.adapter.isAllowTransmit() && chat.adapter.isAllowCollect() && chat.adapter.isAllowRemoteDestroy());
        assertEquals(0, chat.adapter.getSelectedCount());
    }

    @Test
    public void aRedPacketTakesItsThemeFromTheWalletServer() {
        // Registers theme 7 with four image URLs on the fake wallet server. Once the chat shows
        // the packet, RedPacketManager's theme list must fill, and its first theme must carry the
        // x4 URL as given.
        server.messages.addPocketTheme(7, "http://127.0.0.1/x4.png", "http://127.0.0.1/x5.png", "http://127.0.0.1/x6.png", "http://127.0.0.1/x7.png");
        server.messages.add("group", "bob", "g1", "redpocket", "")
                .put("red_packet", Map.of("title", "Happy new year", "themeid", "7", "status", "new"));
        GroupChatActivity chat = openTeamChat();
        assertTrue(shown(chat).contains("Happy new year"));
        StartApp.waitFor(() -> !ak.im.modules.redpacket.RedPacketManager.getRedPackageThemeList().isEmpty());
        assertEquals("http://127.0.0.1/x4.png", ak.im.modules.redpacket.RedPacketManager.getRedPackageThemeList().get(0).getUrl().getX4());
        // A theme's image is asked for by id and position too (Retrofit refuses a method returning void)
        wealedger.WealedgerProvider.getWealedgerAPI().getThemeImgByID("7", "x4");
    }

    @Test
    public void aReplyShowsTheQuotedMessageAndGoesToIt() {
        // A text whose attachment names a referenced message shows a quote header. The header
        // holds the sender's display name Bob and the quoted body.
        server.messages.add("group", "bob", "g1", "text", "Yes, at noon").put("attachment",
                Map.of("ref_uid", "m1", "ref_src", "bob", "ref_msg_type", "text", "ref_body", "Hello team, see www.example.com"));
        GroupChatActivity chat = openTeamChat();
        android.view.ViewGroup list = chat.findViewById(R.id.message_list);
        View reply = rowWith(list, "Yes, at noon");
        assertEquals(List.of("Bob", "Hello team, see www.example.com"), StartApp.visibleTexts(reply.findViewById(R.id.ref_head)));

        ((androidx.recyclerview.widget.RecyclerView) list).scrollToPosition(chat.items.size() - 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 300);
        androidx.recyclerview.widget.LinearLayoutManager layout = (androidx.recyclerview.widget.LinearLayoutManager) ((androidx.recyclerview.widget.RecyclerView) list).getLayoutManager();
        assertTrue(layout.findFirstVisibleItemPosition() > 1);
        reply.findViewById(R.id.ref_head).performClick();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 300);
        assertEquals(1, layout.findFirstVisibleItemPosition());
    }

    @Test
    public void voteReviewSharedPageAndSignInRowsShowWhatTheyCarry() {
        // Received vote, review, shared-page and sign-in messages must show the subject, options,
        // files, title, description, app name and sign-in message they carry. Alice's own sign-in
        // must also read Signed in 3 days in a row, 10 in all, built from continuous_count 3 and
        // all_count 10, and Signed in must appear too.
        server.messages.add("group", "bob", "g1", "muc_vote", "")
                .put("vote_info", Map.of("subject", "Where to eat?", "options", List.of("Noodles", "Pizza")));
        server.messages.add("group", "bob", "g1", "muc_review", "")
                .put("review_info", Map.of("subject", "Review the plan", "files", List.of("plan.doc", "budget.xls")));
        server.messages.add("group", "bob", "g1", "webpage", "")
                .put("share_info", Map.of("title", "Release notes", "description", "What is new", "app_name", "Notes"));
        server.messages.add("group", "bob", "g1", "sign_in", "")
                .put("sign_in_info", Map.of("signin_message", "Good morning", "continuous_count", 2, "all_count", 5));
        server.messages.add("group", "alice", "g1", "sign_in", "")
                .put("sign_in_info", Map.of("signin_message", "Here", "continuous_count", 3, "all_count", 10));
        GroupChatActivity chat = openTeamChat();
        android.view.ViewGroup list = chat.findViewById(R.id.message_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000);
        List<String> texts = StartApp.visibleTexts(list);
        for (String shown : new String[]{"Where to eat?", "Noodles", "Pizza", "Review the plan", "plan.doc", "budget.xls",
                "Release notes", "What is new", "Notes", "Good morning", "Signed in", "Here", "Signed in 3 days in a row, 10 in all"}) {
            assertTrue(shown + " in " + texts, texts.contains(shown));
        }
    }

    @Test
    public void aTappedAvatarOpensTheSendersInfo() {
        GroupChatActivity chat = openTeamChat();
        // Tapping the avatar on bob's text must open UserInfoActivity for the sender, bob.
        rowWith(chat.findViewById(R.id.message_list), "Hello team, see www.example.com").findViewById(R.id.iv_icon).performClick();
        Intent info = Shadows.shadowOf(chat).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("bob", info.getStringExtra("aim_user"));
    }

    @Test
    public void aTappedSharedPageVoteOrReviewOpensItsPage() {
        server.messages.add("group", "bob", "g1", "webpage", "")
                .put("share_info", Map.of("title", "Release notes", "url", "https://notes.example.com/1"));
        server.messages.add("group", "bob", "g1", "muc_vote", "")
                .put("vote_info", Map.of("subject", "Where to eat?", "options", List.of("Noodles"), "url", "https://vote.example.com/2"));
        server.messages.add("group", "bob", "g1", "muc_review", "")
                .put("review_info", Map.of("subject", "Review the plan", "files", List.of("plan.doc"), "url", "https://review.example.com/3"));
        GroupChatActivity chat = openTeamChat();
        android.view.ViewGroup list = chat.findViewById(R.id.message_list);
        // Each entry pairs a row's text with the clickable view to tap and the URL expected. Each
        // started intent is taken right after its own tap, so one tap's intent is never read for
        // another.
        Object[][] taps = {{"Release notes", R.id.single_article_layout, "https://notes.example.com/1"},
                {"Where to eat?", R.id.card_view, "https://vote.example.com/2"}, {"Review the plan", R.id.review_view, "https://review.example.com/3"}};
        for (Object[] tap : taps) {
            rowWith(list, (String) tap[0]).findViewById((Integer) tap[1]).performClick();
            Intent page = Shadows.shadowOf(chat).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(tap[2], page.getStringExtra("ak-url-k"));
        }
    }

    @Test
    public void aTappedRedPacketShowsItsAmountAndThenThatItIsTaken() {
        // Registers wallet packet w1 with the two values given. The message points at it through
        // walletid.
        server.messages.addPocket("w1", "1.50", "2.00");
        server.messages.add("group", "bob", "g1", "redpocket", "")
                .put("red_packet", Map.of("title", "Happy new year", "themeid", "7", "walletid", "w1"));
        GroupChatActivity chat = openTeamChat();
        View packet = rowWith(chat.findViewById(R.id.message_list), "Happy new year");
        // A received packet row shows neither the sending spinner nor the failure icon.
        assertTrue(!packet.findViewById(R.id.sending_progress_img).isShown() && !packet.findViewById(R.id.sent_failed_img).isShown());
        // The row takes its message and taps once the red-packet themes are in
        StartApp.waitFor(() -> packet.findViewById(R.id.ll_red_package).getTag() != null);
        // The first tap opens a dialog with the title and You received 1.50. A second tap on the
        // same row must produce the already-taken toast.
        packet.findViewById(R.id.ll_red_package).performClick();
        StartApp.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
        assertEquals(List.of("Happy new year", "You received 1.50"),
                StartApp.visibleTexts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        packet.findViewById(R.id.ll_red_package).performClick();
        StartApp.waitFor(() -> "You have already taken this red packet".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aLongPressOnAReceivedCardStartsSelectMode() {
        GroupChatActivity chat = openTeamChat();
        // A long press on a received card's view must start select mode with exactly that one
        // message selected.
        rowWith(chat.findViewById(R.id.message_list), "Carol").findViewById(R.id.card_view).performLongClick();
        assertTrue(chat.adapter.isSelectMode() && chat.findViewById(R.id.select_bar).isShown());
        assertEquals(1, chat.adapter.getSelectedCount());
    }

    @Test
    public void aReplyToAVoteShowsTheVotesLabel() {
        // When the quoted message is a vote, the quote header shows the [Vote] label instead of
        // the quoted body.
        server.messages.add("group", "bob", "g1", "text", "Pizza!").put("attachment",
                Map.of("ref_uid", "m9", "ref_src", "bob", "ref_msg_type", "muc_vote", "ref_body", "Where to eat?"));
        GroupChatActivity chat = openTeamChat();
        View reply = rowWith(chat.findViewById(R.id.message_list), "Pizza!");
        assertEquals(List.of("Bob", "[Vote]"), StartApp.visibleTexts(reply.findViewById(R.id.ref_head)));
    }

    @Test
    public void aGroupsCallRecordStartsAGroupCall() {
        GroupChatActivity chat = openTeamChat();
        // Tapping alice's call record, stored as audio_p2p, must start CallActivity to the group
        // id g1 with purpose audio_mcu.
        rowWith(chat.findViewById(R.id.message_list), "Call length 01:05").findViewById(R.id.right_call_view).performClick();
        Intent call = Shadows.shadowOf(chat).getNextStartedActivity();
        assertEquals(org.pjsip.pjsua2.app.CallActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("g1", call.getStringExtra("callStr"));
        assertEquals("audio_mcu", call.getStringExtra("callPurpose"));
    }
}
