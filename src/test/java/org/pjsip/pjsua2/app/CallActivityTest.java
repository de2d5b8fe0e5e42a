/*
 * Tests of the call screen under Robolectric: each test reaches its screens the way a user would,
 * following started activities with StartApp.land, then checks the calls SipStack holds and
 * VoIpManager's current call. Before each test the demo account is logged in. The tests cover a
 * one-to-one call, a group video conference started from the home screen's popup, and a group call
 * notice that joins the conference only once it has members.
 */
package org.pjsip.pjsua2.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.pjsip.pjsua2.SipStack;
import org.pjsip.pjsua2.SipStack.Member;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import ak.im.sdk.manager.GroupManager;
import ak.im.ui.activity.AKeyLauncherActivity;
import ak.im.ui.activity.MainActivity;
import app.im.R;
import app.start.AppTest;
import app.start.StartApp;

public class CallActivityTest extends AppTest {
    /**
     * Runs before each test with the server from AppTest; with alice saved as logged in, the
     * launcher lands on MainActivity and the group g1 "Team" can be fetched.
     */
    @Before
    public void theDemoAccount() {
        StartApp.logInDemoAccount(server);
    }

    private static String callName(Activity call) {
        return ((TextView) call.findViewById(R.id.call_name)).getText().toString();
    }

    @Test
    public void aOneToOneCallIsWithThePeerAndHangUpEndsIt() {
        // The extras name the caller, the peer (callStr) and the purpose; with audio_p2p the
        // screen's name and the held call's id are both the peer.
        CallActivity call = (CallActivity) StartApp.land(new Intent().setClassName("app.im", CallActivity.class.getName())
                .putExtra("caller", "alice").putExtra("callStr", "bob").putExtra("callPurpose", "audio_p2p"));
        assertEquals("bob", callName(call));
        // The held call is the first of SipStack's calls, and its members list the caller first,
        // then the peer.
        SipStack.Call held = SipStack.getInstance().getCalls().get(0);
        assertEquals("bob", held.id);
        assertEquals(Arrays.asList("alice", "bob"), Arrays.asList(held.members.get(0).name, held.members.get(1).name));
        // One click must do three things: empty SipStack's calls, clear VoIpManager's current call
        // and finish the screen.
        call.findViewById(R.id.hang_up_btn).performClick();
        assertTrue(SipStack.getInstance().getCalls().isEmpty());
        assertNull(VoIpManager.getInstance().getmCurrentCall());
        assertTrue(call.isFinishing());
    }

    @Test
    public void theMorePopupsVideoCallHoldsAVideoConferenceOfAGroup() {
        MainActivity home = (MainActivity) StartApp.land(new Intent().setClassName("app.im", AKeyLauncherActivity.class.getName()));
        // Runs the main looper until g1 has been fetched, before the group list below is read,
        // which expects Team as its first item.
        StartApp.waitFor(() -> GroupManager.getInstance().getGroupBySimpleName("g1") != null);
        home.findViewById(R.id.more_btn).performClick();
        // The more button shows a PopupWindow; the application's shadow gives the latest one
        // shown.
        PopupWindow popup = Shadows.shadowOf(home.getApplication()).getLatestPopupWindow();
        View video = popup.getContentView().findViewById(R.id.video_call);
        assertEquals(View.VISIBLE, video.getVisibility());
        video.performClick();
        Activity groups = StartApp.land(Shadows.shadowOf(home).getNextStartedActivity());
        // The group picker's list is the first child of the content view, and its adapter items
        // are group names.
        ListView list = (ListView) ((ViewGroup) groups.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Team", list.getAdapter().getItem(0));
        // Picking row 0 (Team) starts the call screen; the held call is g1's video conference with
        // its two members, bob and alice.
        list.performItemClick(null, 0, 0);
        CallActivity call = (CallActivity) StartApp.land(Shadows.shadowOf(groups).getNextStartedActivity());
        assertEquals("Team", callName(call));
        SipStack.Call held = SipStack.getInstance().getCalls().get(0);
        assertTrue(held.id.equals("g1") && held.video && held.members.size() == 2);
    }

    @Test
    public void aGroupCallNoticeJoinsTheConferenceOnlyWhileItHasMembers() {
        // A notice to join bob's audio conference in g1, delivered to MainActivity with purpose
        // voip_group.
        Intent notice = new Intent().setClassName("app.im", MainActivity.class.getName()).putExtra("purpose", "voip_group")
                .putExtra("caller", "bob").putExtra("callStr", "g1").putExtra("callPurpose", "audio_mcu").putExtra("type", 0);
        StartApp.land(notice);
        // No conference is held for g1 yet, so the notice only shows a toast that the conference
        // has ended.
        StartApp.waitFor(() -> "The conference has ended".equals(ShadowToast.getTextOfLatestToast()));

        // Once SipStack holds g1 with bob and alice, the same notice makes the home screen start
        // the call screen, which the test waits for before following it.
        SipStack.getInstance().connect("g1", false, false, new Member("bob", true, true), new Member("alice", false, false));
        MainActivity home = Robolectric.buildActivity(MainActivity.class, notice).setup().get();
        StartApp.waitFor(() -> Shadows.shadowOf(home).peekNextStartedActivity() != null);
        StartApp.land(Shadows.shadowOf(home).getNextStartedActivity());
        // Joining adds no second call: exactly one call is held, and VoIpManager's current call
        // carries the group id g1.
        assertEquals(1, SipStack.getInstance().getCalls().size());
        assertEquals("g1", VoIpManager.getInstance().getmCurrentCall().getAkeyCallId());
    }
}
