package org.pjsip.pjsua2.app;

import android.app.Activity;
import android.content.Intent;

import org.pjsip.pjsua2.SipStack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ak.application.AKApplication;
import ak.im.sdk.manager.AppConfigManager;
import ak.im.sdk.manager.GroupManager;
import ak.im.utils.EventBus2;
import io.reactivex.Observable;

/**
 * Holds the current SIP call and three-way call, as the SIP stack reports them, and passes the
 * stack's call events on to the app.
 */
public class VoIpManager implements SipStack.Observer {
    private static VoIpManager instance;
    private SipCall mCurrentCall;
    private ThreeTeeCall currentThreeTeeCall;

    private VoIpManager() {
    }

    public static synchronized VoIpManager getInstance() {
        if (instance == null) {
            instance = new VoIpManager();
            SipStack.getInstance().setObserver(instance);
            // The stack may hold calls from before this manager started
            instance.onCallState();
        }
        return instance;
    }

    public synchronized SipCall getmCurrentCall() {
        return mCurrentCall;
    }

    public synchronized ThreeTeeCall getCurrentThreeTeeCall() {
        return currentThreeTeeCall;
    }

    /** Switches a member's audio output in the current SIP call. */
    public void ctrlConferenceMemberAudioOutputSwitch(String name, boolean on) {
        SipCall call = getmCurrentCall();
        if (call != null) {
            SipStack.getInstance().setAudioOutput(call.getAkeyCallId(), name, on);
        }
    }

    /** Takes the calls in progress from the stack; a call still in progress keeps its object. */
    @Override
    public void onCallState() {
        SipStack.Call sip = null;
        SipStack.Call threeWay = null;
        for (SipStack.Call call : SipStack.getInstance().getCalls()) {
            if (call.threeWay) {
                threeWay = call;
            } else {
                sip = call;
            }
        }
        boolean threeWayChanged;
        synchronized (this) {
            if (sip == null) {
                mCurrentCall = null;
            } else if (mCurrentCall == null || !mCurrentCall.getAkeyCallId().equals(sip.id)) {
                mCurrentCall = new SipCall(sip.id, sip.video, members(sip));
            } else {
                takeInRoom(mCurrentCall.getCallees(), sip);
            }
            String room = currentThreeTeeCall == null ? null : currentThreeTeeCall.getRoomId();
            threeWayChanged = threeWay == null ? room != null : !threeWay.id.equals(room);
            if (threeWayChanged) {
                currentThreeTeeCall = threeWay == null ? null : new ThreeTeeCall(threeWay.id, members(threeWay));
            } else if (threeWay != null) {
                takeInRoom(currentThreeTeeCall.getList(), threeWay);
            }
        }
        if (threeWayChanged) {
            EventBus2.sendEvent(new ThreeTeeCallStatusChanged());
        }
    }

    @Override
    public void onCallEvent(String callId, int type) {
        EventBus2.sendEvent(new AKSipCallEvent("sip", type, callId));
    }

    /** A member who has answered since is in the room now. */
    private static void takeInRoom(List<ConfMember> members, SipStack.Call call) {
        for (int i = 0; i < call.members.size(); i++) {
            members.get(i).setInRoom(call.members.get(i).inRoom);
        }
    }

    private static List<ConfMember> members(SipStack.Call call) {
        List<ConfMember> members = new ArrayList<>();
        for (SipStack.Member m : call.members) {
            members.add(new ConfMember(m.name, m.caller, m.inRoom, m.isAudioOut()));
        }
        return members;
    }

    /** Video conferences need the server's MCU, where the server offers one. */
    public boolean isSupportVideoMcu() {
        return AppConfigManager.getInstance().isServerOn("video_mcu");
    }

    /** The members in the room of the conference that the stack holds under callStr; none once it has ended. */
    public Observable<ArrayList<String>> queryMCUMember(String callStr) {
        return Observable.fromCallable(() -> {
            ArrayList<String> names = new ArrayList<>();
            for (SipStack.Call call : SipStack.getInstance().getCalls()) {
                for (SipStack.Member member : call.members) {
                    if (call.id.equals(callStr) && member.inRoom) {
                        names.add(member.name);
                    }
                }
            }
            return names;
        });
    }

    /**
     * Calls the peer callStr names, or holds a conference of the members of the group it names; a
     * call the stack holds already is joined, not made again. The caller is in the room, the others
     * once they answer.
     */
    public void call(String caller, String callStr, String purpose) {
        if (SipStack.getInstance().getCalls().stream().anyMatch(call -> call.id.equals(callStr))) {
            return;
        }
        boolean conference = AKCallInfo.AUDIO_MCU.equals(purpose) || AKCallInfo.VIDEO_MCU.equals(purpose);
        List<String> names = conference ? GroupManager.getInstance().getGroupBySimpleName(callStr).getMembers()
                : Arrays.asList(caller, callStr);
        SipStack.Member[] members = new SipStack.Member[names.size()];
        for (int i = 0; i < members.length; i++) {
            boolean me = names.get(i).equals(caller);
            members[i] = new SipStack.Member(names.get(i), me, me);
        }
        boolean video = AKCallInfo.VIDEO_P2P.equals(purpose) || AKCallInfo.VIDEO_MCU.equals(purpose);
        SipStack.getInstance().connect(callStr, video, false, members);
    }

    /** Hangs up the current SIP call. */
    public void hangUp() {
        SipCall call = getmCurrentCall();
        if (call != null) {
            SipStack.getInstance().hangup(call.getAkeyCallId());
        }
    }

    public void startCallActivity(String caller, String callStr, String purpose, int type) {
        Activity activity = AKApplication.getTopActivity();
        activity.startActivity(new Intent(activity, CallActivity.class).putExtra("caller", caller)
                .putExtra("callStr", callStr).putExtra("callPurpose", purpose).putExtra("type", type));
    }
}
