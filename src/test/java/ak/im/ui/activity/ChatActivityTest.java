/*
 * Robolectric tests of the one-to-one chat screen, run against the fake server held in the
 * inherited server field. Each test seeds messages between alice and bob, lands ChatActivity for
 * bob@demo, forces a layout of the message list, and then checks the rows and the clicks, intents
 * or dialogs they lead to. The setup stores four messages, and an opened chat holds five items for
 * them, as aBlankTextSendsNothing pins. GroupChatActivityTest reuses the static helpers laidOut,
 * row, send, waitSent, shown and seenBy on any BaseChatActivity. seenBy briefly switches the login
 * name to read the server as another account and then restores alice.
 */
package ak.im.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.im.R;
import app.start.AppTest;
import app.start.StartApp;

public class ChatActivityTest extends AppTest {
    /**
     * Runs before every test. It logs in the demo account as alice and stores one received text
     * that holds an emoji, a web address and a phone number. It then stores three sent texts whose
     * read_status or status fields stand for a read receipt, a send still in progress and a failed
     * send.
     */
    @Before
    public void aConversationWithBob() {
        StartApp.logInDemoAccount(server);
        server.messages.add("single", "bob", "alice", "text", "Look 🙂 at www.example.com or call 5551234567");
        server.messages.add("single", "alice", "bob", "text", "Seen it").put("read_status", "peer_read");
        server.messages.add("single", "alice", "bob", "text", "On its way").put("status", "inprogress");
        // Order matters: aTappedFailedIconSendsTheMessageAgain takes the last entry of chat.items
        // as this failed message, so it must be stored last.
        server.messages.add("single", "alice", "bob", "text", "Lost").put("status", "error");
    }

    /**
     * Lands the chat through the aim_user extra and polls until more than four items are loaded,
     * the count the seeded conversation reaches. Only then does it force a layout, so that each
     * row exists as a child view.
     */
    private ChatActivity openChatWithBob() {
        ChatActivity chat = (ChatActivity) StartApp.land(new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("aim_user", "bob@demo"));
        StartApp.waitFor(() -> chat.items.size() > 4);
        return laidOut(chat);
    }

    /**
     * Measures and lays out the message list at a fixed 480 by 6000 pixels, so rows within that
     * height get child views without a real screen. Returns the same activity so that calls can be
     * chained, as waitSent does inside its poll.
     */
    static <T extends BaseChatActivity> T laidOut(T chat) {
        ViewGroup list = chat.findViewById(R.id.message_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 6000);
        return chat;
    }

    /**
     * Delegates to StartApp.row on the message list. It relies on the list having been laid out,
     * as laidOut does, because before that there are no children to search.
     */
    static View row(BaseChatActivity chat, String text) {
        return StartApp.row(chat.findViewById(R.id.message_list), text);
    }

    /**
     * The received text sits in the left-side text view. getUrls must return exactly two links, in
     * the order they appear in the text. The web address gets an http scheme and the ten-digit
     * number becomes a tel: link.
     */
    @Test
    public void aReceivedTextShowsItsEmojiAndLinksItsWebAddressAndPhoneNumber() {
        ChatActivity chat = openChatWithBob();
        TextView text = row(chat, "Look 🙂 at www.example.com or call 5551234567").findViewById(R.id.btn_left_text);
        URLSpan[] links = text.getUrls();
        assertEquals(2, links.length);
        assertEquals("http://www.example.com", links[0].getURL());
        assertEquals("tel:5551234567", links[1].getURL());
    }

    /**
     * Each of the three sent messages shows exactly one state. The read one shows the Read
     * receipt. The in-progress one shows the spinner and hides both the failure icon and the
     * receipt. The failed one shows the failure icon while its text stays visible in the
     * right-side bubble.
     */
    @Test
    public void sentMessagesShowTheirReceiptOrTheirSendState() {
        ChatActivity chat = openChatWithBob();
        assertTrue(StartApp.visibleTexts(row(chat, "Seen it")).contains("Read"));
        View sending = row(chat, "On its way");
        assertTrue(sending.findViewById(R.id.sending_progress_img).isShown());
        assertTrue(!sending.findViewById(R.id.sent_failed_img).isShown() && !sending.findViewById(R.id.receipts_txt).isShown());
        View lost = row(chat, "Lost");
        assertTrue(lost.findViewById(R.id.sent_failed_img).isShown());
        assertTrue(StartApp.visibleTexts(lost.findViewById(R.id.btn_right_text_long_click_id)).contains("Lost"));
    }

    /**
     * The two unread messages are added after the setup ones. The banner must therefore fall after
     * the last setup message, Lost, and before the first unread one. An equal lastIndexOf shows
     * that the banner appears only once.
     */
    @Test
    public void aBannerStandsAboveTheFirstUnreadMessage() {
        server.messages.add("single", "bob", "alice", "text", "Are you there?").put("read_status", "unread");
        server.messages.add("single", "bob", "alice", "text", "Hello?").put("read_status", "unread");
        ChatActivity chat = openChatWithBob();
        List<String> texts = StartApp.visibleTexts(chat.findViewById(R.id.message_list));
        int banner = texts.indexOf("Unread messages below");
        assertTrue(texts.toString(), banner > texts.indexOf("Lost") && banner < texts.indexOf("Are you there?"));
        assertEquals(banner, texts.lastIndexOf("Unread messages below"));
    }

    @Test
    public void aTappedVoiceMessagePlaysUntilTappedAgain() {
        String url = server.messages.putFile("hello.amr", new byte[]{1, 2, 3});
        server.messages.add("single", "bob", "alice", "audio", "").put("attachment", java.util.Map.of("src_uri", url, "audio_length", 4));
        // Registers a clip of 4000 ms with no preparation delay for the served URL in the media
        // player shadow, so that playback can prepare. The row is found by the label 4" that comes
        // from audio_length 4.
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(url),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(4000, 0));
        ChatActivity chat = openChatWithBob();
        View voice = row(chat, "4\"");
        voice.findViewById(R.id.rl_left_audio).performClick();
        // The audio message was added last, so the last item holds it. If that item is not a
        // ChatMessage, the expected id is null.
        String id = chat.items.get(chat.items.size() - 1).getValue() instanceof ak.im.module.ChatMessage
                ? ((ak.im.module.ChatMessage) chat.items.get(chat.items.size() - 1).getValue()).getUniqueId() : null;
        // The first tap must mark this message's unique id as the clicked audio. The second tap on
        // the same row must clear it again.
        assertEquals(id, chat.adapter.getClickAudioMessageId());
        voice.findViewById(R.id.rl_left_audio).performClick();
        assertTrue(android.text.TextUtils.isEmpty(chat.adapter.getClickAudioMessageId()));
    }

    /**
     * The article message is added after the setup ones, so its row is the last child of the list.
     * Tapping the article layout must start WebViewActivity with article_url under the ak-url-k
     * extra.
     */
    @Test
    public void aTappedArticleOpensItsPage() {
        server.messages.add("single", "bob", "alice", "articles", "")
                .put("attachment", java.util.Map.of("article_url", "https://news.example.com/a1", "article_title", "News"));
        ChatActivity chat = openChatWithBob();
        ViewGroup list = chat.findViewById(R.id.message_list);
        assertTrue(StartApp.visibleTexts(list.getChildAt(list.getChildCount() - 1)).contains("News"));
        list.getChildAt(list.getChildCount() - 1).findViewById(R.id.single_article_layout).performClick();
        Intent page = org.robolectric.Shadows.shadowOf(chat).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://news.example.com/a1", page.getStringExtra("ak-url-k"));
    }

    /**
     * An accepted video_p2p call of length 65 is labelled Call length 01:05, because 65 s is 1 min
     * 5 s. Tapping it must call bob again with the same call purpose.
     */
    @Test
    public void aTappedCallRecordCallsTheChatAgain() {
        server.messages.add("single", "bob", "alice", "ak_call", "")
                .put("call_info", java.util.Map.of("call_type", "video_p2p", "status", "accepted", "length", 65));
        ChatActivity chat = openChatWithBob();
        row(chat, "Call length 01:05").findViewById(R.id.left_call_view).performClick();
        Intent call = org.robolectric.Shadows.shadowOf(chat).getNextStartedActivity();
        assertEquals(org.pjsip.pjsua2.app.CallActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("bob", call.getStringExtra("callStr"));
        assertEquals("video_p2p", call.getStringExtra("callPurpose"));
    }

    @Test
    public void aTappedFailedIconSendsTheMessageAgain() {
        ChatActivity chat = openChatWithBob();
        // The last item is the failed Lost message. The wait below polls this same ChatMessage
        // object until its status turns to success.
        ak.im.module.ChatMessage lost = (ak.im.module.ChatMessage) chat.items.get(chat.items.size() - 1).getValue();
        row(chat, "Lost").findViewById(R.id.sent_failed_img).performClick();
        StartApp.waitFor(() -> "success".equals(lost.getStatus()));
        // Opening the chat again creates a fresh activity. In it the resent row must show neither
        // the failure icon nor the spinner.
        View sent = row(openChatWithBob(), "Lost");
        assertTrue(!sent.findViewById(R.id.sent_failed_img).isShown() && !sent.findViewById(R.id.sending_progress_img).isShown());
    }

    /**
     * A burn_after_read message is shown as a placeholder labelled Burn after reading, not as its
     * content. Tapping it opens a dialog that shows the content, and the dialog's first Close view
     * must remove the message from chat.items. After a new text has gone through the list, shown
     * must still find no such item. The final wait polls the server until it no longer returns the
     * message.
     */
    @Test
    public void aReadBurnAfterReadMessageIsDestroyed() {
        server.messages.add("single", "bob", "alice", "text", "The code is 42").put("destroy", "burn_after_read");
        ChatActivity chat = openChatWithBob();
        row(chat, "Burn after reading").findViewById(R.id.new_burn_left_view).performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        List<String> shown = StartApp.visibleTexts(dialog.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("The code is 42"));
        java.util.ArrayList<View> close = new java.util.ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(close, "Close", View.FIND_VIEWS_WITH_TEXT);
        close.get(0).performClick();
        assertTrue(chat.items.stream().noneMatch(item -> item.getValue() instanceof ak.im.module.ChatMessage
                && "The code is 42".equals(((ak.im.module.ChatMessage) item.getValue()).getContent())));
        send(chat, "Got it");
        waitSent(chat, "Got it");
        assertEquals(null, shown(chat, "The code is 42"));
        StartApp.waitFor(() -> ak.im.sdk.manager.UserManager.accountApi().getMessages("bob", "single").blockingFirst()
                .messages.stream().noneMatch(m -> "The code is 42".equals(m.getContent())));
    }

    /**
     * The tips message with dir translate_tips is rendered with the visible text Translation
     * failed Turn on translation. Clicking its tv_tips view must turn translation on, so that the
     * Hola amigo row later also shows the fake server's translation.
     */
    @Test
    public void theTranslateTipTurnsOnTheTranslationOfReceivedTexts() {
        server.messages.add("single", "bob", "alice", "tips", "translate").put("dir", "translate_tips");
        server.messages.add("single", "bob", "alice", "text", "Hola amigo");
        ChatActivity chat = openChatWithBob();
        row(chat, "Translation failed Turn on translation").findViewById(R.id.tv_tips).performClick();
        StartApp.waitFor(() -> StartApp.visibleTexts(row(chat, "Hola amigo")).contains("hello friend"));
    }

    /** The message of the text that the chat shows, or null. */
    static ak.im.module.ChatMessage shown(BaseChatActivity chat, String text) {
        // Scans chat.items in order and skips values that are not ChatMessage, such as time
        // stamps. It returns the first message whose content equals text exactly, so a later
        // message with the same content is never found. text must not be null, because equals is
        // called on it.
        return chat.items.stream().map(item -> item.getValue()).filter(value -> value instanceof ak.im.module.ChatMessage
                && text.equals(((ak.im.module.ChatMessage) value).getContent())).map(value -> (ak.im.module.ChatMessage) value)
                .findFirst().orElse(null);
    }

    /** Types the text and sends it. */
    static void send(BaseChatActivity chat, String text) {
        ((TextView) chat.findViewById(R.id.et_message)).setText(text);
        // The send button sends whatever the input field holds at the moment of the click, so the
        // setText above must come first.
        chat.findViewById(R.id.btn_send).performClick();
    }

    /** Waits until the server has taken the text sent; its row then shows it as the account's, sent. */
    static void waitSent(BaseChatActivity chat, String text) {
        // The list is laid out again on every poll, because a newly added row has no child view
        // until layout runs. The wait ends once the message is in chat.items and its row no longer
        // shows the spinner.
        StartApp.waitFor(() -> shown(chat, text) != null && !row(laidOut(chat), text).findViewById(R.id.sending_progress_img).isShown());
        // After the wait, the status must be success. The text must also show in the right-side
        // bubble with no failure icon.
        assertEquals("success", shown(chat, text).getStatus());
        View sent = row(chat, text);
        assertTrue(sent.findViewById(R.id.btn_right_text_long_click_id).isShown() && !sent.findViewById(R.id.sent_failed_img).isShown());
    }

    /** The chat's messages as the peer reads them from the server replacement. */
    static List<ak.im.module.ChatMessage> seenBy(String peer, String with, String chatType) {
        // The server replacement answers for the account named in the login config. The username
        // is therefore set to peer for one blocking read and then set back to alice. If the read
        // throws, the username stays as peer.
        ak.im.sdk.manager.AppConfigManager.getInstance().getmLoginCfg().setUsername(peer);
        List<ak.im.module.ChatMessage> seen = ak.im.sdk.manager.UserManager.accountApi().getMessages(with, chatType).blockingFirst().messages;
        ak.im.sdk.manager.AppConfigManager.getInstance().getmLoginCfg().setUsername("alice");
        return seen;
    }

    @Test
    public void theTextGivenAndOneTypedAreSentAsTheAccountsOwnAndBobGetsBothUnreadAtTheirTime() {
        // Every message sent in this test must carry a timestamp no earlier than this start time.
        long start = System.currentTimeMillis();
        // The text extra must prefill the input field, which is checked before anything is sent.
        ChatActivity chat = (ChatActivity) StartApp.land(new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("aim_user", "bob@demo").putExtra("text", "Lunch tomorrow?"));
        StartApp.waitFor(() -> chat.items.size() > 4);
        TextView input = chat.findViewById(R.id.et_message);
        assertEquals("Lunch tomorrow?", input.getText().toString());
        // Holding the lock lets the test catch the new row in its sending state, with the input
        // already cleared, before the server takes the message.
        synchronized (server.messages) { // the server takes no message until this ends: the row is sending
            chat.findViewById(R.id.btn_send).performClick();
            StartApp.waitFor(() -> shown(chat, "Lunch tomorrow?") != null);
            assertTrue(row(laidOut(chat), "Lunch tomorrow?").findViewById(R.id.sending_progress_img).isShown());
            assertEquals("", input.getText().toString());
        }
        waitSent(chat, "Lunch tomorrow?");
        send(chat, "At noon");
        waitSent(chat, "At noon");
        // Bob's copy starts with the four setup messages, so subList(4, 6) takes exactly the two
        // new ones. Each must arrive as a message received from alice, unread, and timestamped
        // after the test started.
        List<ak.im.module.ChatMessage> bobs = seenBy("bob", "alice", "single").subList(4, 6);
        assertEquals(List.of("Lunch tomorrow?", "At noon"), bobs.stream().map(ak.im.module.ChatMessage::getContent).toList());
        assertTrue(bobs.stream().allMatch(m -> "recv_message".equals(m.getDir()) && "alice".equals(m.getFrom())));
        assertTrue(bobs.stream().allMatch(m -> Long.parseLong(m.getTimestamp()) >= start && "unread".equals(m.getReadStatus())));
        // Read as bob, the first session returned must count both new messages as unread.
        ak.im.sdk.manager.AppConfigManager.getInstance().getmLoginCfg().setUsername("bob");
        assertEquals(2, ak.im.sdk.manager.UserManager.accountApi().getSessions().blockingFirst().sessions.get(0).getUnread());
    }

    @Test
    public void aBlankTextSendsNothing() {
        ChatActivity chat = openChatWithBob();
        ((TextView) chat.findViewById(R.id.et_message)).setText("  \n ");
        chat.findViewById(R.id.btn_send).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(5, chat.items.size());
        assertEquals(4, seenBy("bob", "alice", "single").size());
    }

    @Test
    public void aChannelOpenedFromSearchIsTitledWithItsName() {
        server.search.addChannel("news", "Daily News", "What happened");
        ak.im.sdk.manager.ChannelManager.getSingleton().setTempChannels(
                ak.im.sdk.manager.UserManager.accountApi().search("news", "national").blockingFirst().channels);
        ChatActivity chat = (ChatActivity) StartApp.land(new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("message.prop.chattype", "channel").putExtra("aim_user", "news"));
        assertEquals("Daily News", ((TextView) chat.findViewById(R.id.tv_group_name)).getText().toString());
    }
}
