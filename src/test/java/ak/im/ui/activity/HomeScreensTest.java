/*
 * Robolectric tests of the home screen's tabs for the demo account alice, plus the static helpers
 * that `HomeEntriesTest` also calls. `home` launches the app from its launcher screen and switches
 * to a tab. `opens` taps a view, checks which screen was started and lands on it. `shown` lays a
 * view out and returns its visible texts. Tests seed the demo server's contacts, channels, bots
 * and approvals first, then check the screens' texts, started intents and the server's state.
 */
package ak.im.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;
import java.util.Map;

import ak.im.sdk.manager.AppConfigManager;
import ak.im.sdk.manager.BotManager;
import ak.im.sdk.manager.UserManager;
import app.im.R;
import app.start.AppTest;
import app.start.StartApp;
import presenter.ApprovalPresenterImplKt;

/**
 * The home screen of the demo server's account "alice", whose server turns channels, bots, the
 * workspace, the address book and feedback on; a screen the manifest lacks throws on its start.
 */
public class HomeScreensTest extends AppTest {
    /**
     * Before every test: logs the demo account in and makes starting an undeclared activity throw.
     */
    @Before
    public void loggedIn() {
        StartApp.logInDemoAccount(server);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    }

    static MainActivity home(int tab) {
        // The launcher activity is started, and the screen it lands on is cast to `MainActivity`,
        // so the login done before each test must already send it straight home.
        MainActivity home = (MainActivity) StartApp.land(new Intent().setClassName("app.im", AKeyLauncherActivity.class.getName()));
        // Waits until the account's profile is loaded, so tab contents built from it are filled
        // before the tab is tapped.
        StartApp.waitFor(() -> UserManager.getInstance().getUserMe().getNickName() != null);
        home.findViewById(tab).performClick();
        // The contacts fragment having a view is the sign that the home screen's fragments are
        // attached and ready.
        StartApp.waitFor(() -> home.getContactFragment().getView() != null);
        return home;
    }

    /** Taps the view and lands on the screens it starts, checking the first one's class. */
    static Activity opens(Activity host, View view, Class<?> screen) {
        view.performClick();
        Intent next = Shadows.shadowOf(host).getNextStartedActivity();
        // The class checked is that of the started intent, not of the landed screen, so an entry
        // whose screen hands on to another one still passes here.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return StartApp.land(next);
    }

    static List<String> shown(View view) {
        // Measures and lays the view out at a fixed 480 by 4000 pixels so that rows and children
        // have sizes and positions before `visibleTexts` collects them.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 4000);
        return StartApp.visibleTexts(view);
    }

    @Test
    public void theMineTabsEntriesOpenTheirScreens() {
        // Registers alice with a null third field before the home screen loads, so the Me tab
        // shows every one of the entries opened below.
        server.contacts.addUser("alice", "Alice", null, "Female", "2");
        MainActivity home = home(R.id.tab_mine);
        View mine = home.getMineFragment().getView();
        assertTrue(shown(mine).containsAll(List.of("Share invite code", "Broadcast message", "Feedback")));
        opens(home, mine.findViewById(R.id.tv_share_akchat), InviteCodeActivity.class);
        opens(home, mine.findViewById(R.id.tv_broadcast_message), BroadcastMessageActivity.class);
        opens(home, mine.findViewById(R.id.user_device_layout), app.im.NewManageOnlineDeviceActivity.class);
        opens(home, mine.findViewById(R.id.tv_asimid), ModifyAsimIdActivity.class);
        // Feedback starts `FeedbackActivity`, and the landed chat carries "feedback" both as peer
        // and as chat type.
        Activity chat = opens(home, mine.findViewById(R.id.contact_feedback_layout), FeedbackActivity.class);
        assertEquals("feedback", chat.getIntent().getStringExtra("aim_user"));
        assertEquals("feedback", chat.getIntent().getStringExtra("message.prop.chattype"));
    }

    @Test
    public void aTextSentInTheFeedbackChatReachesTheFeedbackAccount() {
        MainActivity home = home(R.id.tab_mine);
        ChatActivity chat = (ChatActivity) opens(home, home.getMineFragment().getView().findViewById(R.id.contact_feedback_layout),
                FeedbackActivity.class);
        ChatActivityTest.send(chat, "The app is great");
        ChatActivityTest.waitSent(chat, "The app is great");
        // The feedback account must have received exactly the one text, marked as received on its
        // side.
        List<ak.im.module.ChatMessage> seen = ChatActivityTest.seenBy("feedback", "alice", "feedback");
        assertEquals(List.of("The app is great"), seen.stream().map(ak.im.module.ChatMessage::getContent).toList());
        assertEquals("recv_message", seen.get(0).getDir());
    }

    @Test
    public void theMineTabsQrCodeShowsTheAccountsNameAndId() throws Exception {
        MainActivity home = home(R.id.tab_mine);
        Activity qr = opens(home, home.getMineFragment().getView().findViewById(R.id.qr_code), QRCodeActivity.class);
        // The QR screen shows the account name and its ID, a100, and no other text.
        assertEquals(List.of("alice", "a100"), shown(qr.findViewById(android.R.id.content)));
        Bitmap image = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.qr_image)).getDrawable()).getBitmap();
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        // The bitmap's ARGB pixels are copied row by row, with the image width as the stride, into
        // the array ZXing's luminance source reads.
        image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels);
        // Decoding the drawn code must give the name and the ID joined by a newline.
        assertEquals("alice\na100", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText());
    }

    @Test
    public void theContactsTabsChannelsAndBotsListTheFollowsTheServerHoldsAndOpenTheirChats() {
        server.search.addChannel("news", "Daily News", "What happened");
        server.search.addChannel("sport", "Sport", "Who won");
        server.search.addBot("helper", "Helper", "Answers", false);
        // Alice follows one channel and one bot, and "sport" stays unfollowed, so the lists below
        // must show only the followed items.
        server.search.followsOf("alice").addAll(List.of("news", "helper"));
        MainActivity home = home(R.id.tab_contacts);
        // Bots load asynchronously; the list is checked only once the bot manager holds at least
        // one bot.
        StartApp.waitFor(() -> !BotManager.getSingleton().getAllBots().isEmpty());
        assertTrue(shown(home.findViewById(R.id.contacts_list)).containsAll(List.of("Phone contacts", "Channels", "Bots")));
        opens(home, home.findViewById(R.id.address_book_tv), AddressBookActivity.class);
        Activity bots = opens(home, home.findViewById(R.id.rl_bot), BotListActivity.class);
        assertEquals(List.of("Bots", "Helper"), shown(bots.findViewById(android.R.id.content)));

        Activity channels = opens(home, home.findViewById(R.id.rl_channel), ChannelListActivity.class);
        ListView list = channels.findViewById(R.id.followed_list);
        assertEquals(List.of("Channels", "Daily News"), shown(channels.findViewById(android.R.id.content)));
        // Tapping the first followed channel opens a chat whose chat type is "channel" and whose
        // peer is the channel's id "news".
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent chat = Shadows.shadowOf(channels).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("channel", chat.getStringExtra("message.prop.chattype"));
        assertEquals("news", chat.getStringExtra("aim_user"));
    }

    @Test
    public void theWorkspaceTabOpensTheApprovalsAndAgreeingOneCountsAnew() {
        server.approvals.addDefine("leave", "Leave request");
        // The login username is switched to bob only while the approval is created, making bob its
        // author with alice as approver, and is set back before the home screen starts.
        AppConfigManager.getInstance().getmLoginCfg().setUsername("bob");
        String leave = ApprovalPresenterImplKt.approvalApi().createWorkflowData(
                Map.of("define_id", "leave", "approver", "alice", "Reason", "Holiday")).blockingFirst().workflowId;
        AppConfigManager.getInstance().getmLoginCfg().setUsername("alice");
        MainActivity home = home(R.id.tab_app_layout);
        assertEquals(List.of("Chats", "Contacts", "Workspace", "Me"),
                StartApp.visibleTexts(home.findViewById(R.id.main_navigator_bottom_bar)));
        TextView todo = home.findViewById(R.id.workspace_todo);
        // The workspace's to-do counter reads the server asynchronously and must reach one pending
        // approval.
        StartApp.waitFor(() -> "To do (1)".contentEquals(todo.getText()));

        Activity approvals = opens(home, todo, ApprovalActivity.class);
        assertEquals("todo", approvals.getIntent().getStringExtra(ApprovalActivity.EXTRA_APPROVAL_TYPE));
        androidx.recyclerview.widget.RecyclerView rows = approvals.findViewById(R.id.rv_approval_list);
        StartApp.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        // The opinion screen is started directly with the workflow id returned by the create call,
        // not by tapping a row.
        Activity opinion = StartApp.land(new Intent().setClassName("app.im", ApprovalOpinionActivity.class.getName())
                .putExtra("workflowidBundleKey", leave));
        opinion.findViewById(R.id.btnAgree).performClick();
        // Agreeing must both bring the counter back to zero and set the server-side state to
        // "agreed", and the approvals list then shows its empty hint.
        StartApp.waitFor(() -> "To do (0)".contentEquals(todo.getText()));
        assertEquals("agreed", server.approvals.state(leave));
        StartApp.waitFor(() -> approvals.findViewById(R.id.empty_hint_tv).getVisibility() == View.VISIBLE);
    }
}
