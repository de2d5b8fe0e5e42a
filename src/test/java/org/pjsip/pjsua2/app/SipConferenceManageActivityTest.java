/*
 * Tests the conference member list (SipConferenceManageActivity) against SipStack: who is listed,
 * when Mute all shows, what it mutes, and how kicks close screens. Group calls to Team (g1) are
 * opened on the call screen, and the list is reached through its members button. Three-way calls
 * are made directly with SipStack.connect under the id room1. Before each test the demo account is
 * logged in and its groups are fetched, so g1 is known when the call screen opens.
 */
package org.pjsip.pjsua2.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.pjsip.pjsua2.SipStack;
import org.pjsip.pjsua2.SipStack.Member;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import ak.im.sdk.manager.GroupManager;
import app.im.R;
import app.start.AppTest;
import app.start.StartApp;

public class SipConferenceManageActivityTest extends AppTest {
    @Before
    public void theTeamGroup() {
        StartApp.logInDemoAccount(server);
        // blockingFirst waits for the query's first result, so the groups are fetched before any
        // test opens a call to g1.
        GroupManager.getInstance().queryGroupsFromServer().blockingFirst();
    }

    /** The call screen as the group "Team"'s call record opens it. */
    private CallActivity callTeam() {
        // callStr g1 with audio_mcu makes an audio conference of the group, which the call screen
        // names Team.
        return (CallActivity) StartApp.land(new Intent().setClassName("app.im", CallActivity.class.getName())
                .putExtra("caller", "alice").putExtra("callStr", "g1").putExtra("callPurpose", "audio_mcu"));
    }

    /** Opens the member list from the call screen, as the app does. */
    private SipConferenceManageActivity members(CallActivity call) {
        call.findViewById(R.id.conf_members_btn).performClick();
        // The members button starts the list screen; land follows that start and returns the
        // activity.
        return (SipConferenceManageActivity) StartApp.land(Shadows.shadowOf(call).getNextStartedActivity());
    }

    private List<String> shown(Activity screen) {
        // Runs pending main-looper work first, so the texts reflect the latest changes to the
        // call.
        ShadowLooper.idleMainLooper();
        return StartApp.visibleTexts(screen.findViewById(R.id.sip_conf_view));
    }

    @Test
    public void theCallScreenHoldsAConferenceOfTeamsMembersWhichMembersLists() {
        CallActivity call = callTeam();
        assertEquals("Team", ((TextView) call.findViewById(R.id.call_name)).getText().toString());
        SipStack.Call held = SipStack.getInstance().getCalls().get(0);
        assertEquals("g1", held.id);
        assertFalse(held.video);
        SipConferenceManageActivity screen = members(call);
        // Only the member names show, bob before alice, and nothing marks either as muted yet.
        assertEquals(Arrays.asList("bob", "alice"), shown(screen));
        // The first two texts of the whole window are the title and the Mute all action of a group
        // audio conference.
        assertEquals(Arrays.asList("Audio conference", "Mute all"),
                StartApp.visibleTexts(screen.findViewById(R.id.tv_title_back).getRootView()).subList(0, 2));
    }

    @Test
    public void aThreeWayCallIsListedWithoutMuteAll() {
        // Made straight on SipStack under room1, not through a group; its list shows the members
        // in the order given and hides Mute all as INVISIBLE, which keeps its space in the layout.
        SipStack.getInstance().connect("room1", false, true, new Member("alice", true, true),
                new Member("bob", false, true));
        SipConferenceManageActivity screen = (SipConferenceManageActivity) StartApp.land(
                new Intent().setClassName("app.im", SipConferenceManageActivity.class.getName()));
        assertEquals(Arrays.asList("alice", "bob"), shown(screen));
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.tv_mute_all).getVisibility());
    }

    @Test
    public void aMemberOfTheThreeWayCallWhoAnswersIsInTheRoom() {
        SipStack.getInstance().connect("room1", false, true, new Member("alice", true, true),
                new Member("bob", false, false));
        // bob, connected with his last flag false, is the second entry of VoIpManager's three-way
        // call and is not in the room until SipStack.join puts him there.
        assertFalse(VoIpManager.getInstance().getCurrentThreeTeeCall().getList().get(1).isInRoom());
        SipStack.getInstance().join("room1", "bob");
        assertTrue(VoIpManager.getInstance().getCurrentThreeTeeCall().getList().get(1).isInRoom());
    }

    @Test
    public void muteAllMutesTheOthersInTheRoom() {
        CallActivity call = callTeam();
        // bob joins g1 before the list opens, so the room holds a member other than the caller.
        SipStack.getInstance().join("g1", "bob");
        SipConferenceManageActivity screen = members(call);
        // Only the other member loses audio out; the list then shows Muted after bob, and alice is
        // left unmarked.
        screen.findViewById(R.id.tv_mute_all).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("All members are muted", ShadowToast.getTextOfLatestToast());
        List<Member> members = SipStack.getInstance().getCalls().get(0).members;
        assertFalse(members.get(0).isAudioOut());
        assertTrue(members.get(1).isAudioOut());
        assertEquals(Arrays.asList("bob", "Muted", "alice"), shown(screen));
    }

    @Test
    public void withNoOtherMemberInTheRoomNobodyIsMuted() {
        // Nobody has joined, so Mute all finds no one to mute, says so in a toast, and the first
        // member keeps audio out.
        SipConferenceManageActivity screen = members(callTeam());
        screen.findViewById(R.id.tv_mute_all).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("No members to mute", ShadowToast.getTextOfLatestToast());
        assertTrue(SipStack.getInstance().getCalls().get(0).members.get(0).isAudioOut());
    }

    @Test
    public void aKickEndsTheShownCallOnTheCallScreenAndClosesTheMemberListWhileAThreeWayCallIsHeldToo() {
        // A three-way call room1 is held alongside the group call that the screens show.
        SipStack.getInstance().connect("room1", false, true, new Member("carol", true, true));
        CallActivity call = callTeam();
        SipConferenceManageActivity screen = members(call);
        // Kicking c2, an id that is neither held call, closes nothing; kicking g1, the call shown,
        // finishes both the member list and the call screen.
        SipStack.getInstance().kick("c2");
        assertFalse(screen.isFinishing() || call.isFinishing());
        SipStack.getInstance().kick("g1");
        assertTrue(screen.isFinishing() && call.isFinishing());
    }
}
