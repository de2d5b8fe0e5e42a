package org.pjsip.pjsua2.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.pjsip.pjsua2.SipStack;
import org.pjsip.pjsua2.SipStack.Member;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import app.im.R;
import app.start.AppTest;
import app.start.StartApp;

public class SipConferenceManageActivityTest extends AppTest {
    /** Opens the member list from the call screen, as the app does. */
    private SipConferenceManageActivity open() {
        Activity call = StartApp.land(new Intent().setClassName("app.im", CallActivity.class.getName()));
        call.findViewById(R.id.conf_members_btn).performClick();
        return (SipConferenceManageActivity) StartApp.land(Shadows.shadowOf(call).getNextStartedActivity());
    }

    private List<String> shown(Activity screen) {
        ShadowLooper.idleMainLooper();
        return StartApp.visibleTexts(screen.findViewById(R.id.sip_conf_view));
    }

    private void connectThree(String id) {
        SipStack.getInstance().connect(id, false, false, new Member("alice", true, true), new Member("bob", false, true),
                new Member("carol", false, true));
    }

    @Test
    public void theMembersOfTheCallAreListed() {
        connectThree("c1");
        SipConferenceManageActivity screen = open();
        assertEquals(Arrays.asList("alice", "bob", "carol"), shown(screen));
        assertEquals(Arrays.asList("Audio conference", "Mute all"),
                StartApp.visibleTexts(screen.findViewById(R.id.tv_title_back).getRootView()).subList(0, 2));
    }

    @Test
    public void aThreeWayCallIsListedWithoutMuteAll() {
        SipStack.getInstance().connect("room1", false, true, new Member("alice", true, true),
                new Member("bob", false, true));
        SipConferenceManageActivity screen = open();
        assertEquals(Arrays.asList("alice", "bob"), shown(screen));
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.tv_mute_all).getVisibility());
    }

    @Test
    public void muteAllMutesTheOthersInTheRoom() {
        connectThree("c1");
        SipConferenceManageActivity screen = open();
        screen.findViewById(R.id.tv_mute_all).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("All members are muted", ShadowToast.getTextOfLatestToast());
        List<Member> members = SipStack.getInstance().getCalls().get(0).members;
        assertTrue(members.get(0).isAudioOut());
        assertFalse(members.get(1).isAudioOut());
        assertFalse(members.get(2).isAudioOut());
        assertEquals(Arrays.asList("alice", "bob", "Muted", "carol", "Muted"), shown(screen));
    }

    @Test
    public void withNoOtherMemberInTheRoomNobodyIsMuted() {
        SipStack.getInstance().connect("c1", false, false, new Member("alice", true, true), new Member("bob", false, false));
        SipConferenceManageActivity screen = open();
        screen.findViewById(R.id.tv_mute_all).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("No members to mute", ShadowToast.getTextOfLatestToast());
        assertTrue(SipStack.getInstance().getCalls().get(0).members.get(1).isAudioOut());
    }

    @Test
    public void aKickClosesTheScreenOnlyForTheShownCall() {
        connectThree("c1");
        SipConferenceManageActivity screen = open();
        SipStack.getInstance().kick("c2");
        assertFalse(screen.isFinishing());
        SipStack.getInstance().kick("c1");
        assertTrue(screen.isFinishing());
    }
}
