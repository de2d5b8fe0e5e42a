// Stand-in for pjsua2, the native SIP stack (see the class comment).
package org.pjsip.pjsua2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Stands in for pjsua2, the native SIP stack (libpjsua2 through JNI) that runs the app's calls on a
 * device. It keeps the calls in progress with their conference members and each member's audio
 * output switch, and reports to one observer what the stack's call callbacks report.
 */
public final class SipStack {
    /** The event type of the conference server removing this device from a call. */
    public static final int EVENT_KICKED = 3;

    /** What the stack reports to the app. */
    public interface Observer {
        /** The calls in progress have changed. */
        void onCallState();

        /** The server sent an event about a call. */
        void onCallEvent(String callId, int type);
    }

    /** A member of a conference. */
    public static final class Member {
        public final String name;
        public final boolean caller;
        public boolean inRoom;
        private boolean audioOut = true;

        public Member(String name, boolean caller, boolean inRoom) {
            this.name = name;
            this.caller = caller;
            this.inRoom = inRoom;
        }

        public boolean isAudioOut() {
            return audioOut;
        }
    }

    /** A call in progress: a SIP conference, or a three-way call whose id is its room. */
    public static final class Call {
        public final String id;
        public final boolean video;
        public final boolean threeWay;
        public final List<Member> members;

        Call(String id, boolean video, boolean threeWay, List<Member> members) {
            this.id = id;
            this.video = video;
            this.threeWay = threeWay;
            this.members = members;
        }
    }

    private static SipStack instance;
    private final List<Call> calls = new ArrayList<>();
    private Observer observer;

    public static synchronized SipStack getInstance() {
        if (instance == null) {
            instance = new SipStack();
        }
        return instance;
    }

    public synchronized void setObserver(Observer observer) {
        this.observer = observer;
    }

    public synchronized List<Call> getCalls() {
        return Collections.unmodifiableList(new ArrayList<>(calls));
    }

    /** A call is set up with its members. */
    public void connect(String id, boolean video, boolean threeWay, Member... members) {
        synchronized (this) {
            calls.add(new Call(id, video, threeWay, Arrays.asList(members)));
        }
        report(null, 0);
    }

    /** A member answers the call and is in the room from now on. */
    public void join(String callId, String member) {
        synchronized (this) {
            for (Call call : calls) {
                for (Member m : call.members) {
                    if (call.id.equals(callId) && m.name.equals(member)) {
                        m.inRoom = true;
                    }
                }
            }
        }
        report(null, 0);
    }

    /** This device hangs up: the call ends. */
    public void hangup(String callId) {
        synchronized (this) {
            calls.removeIf(call -> call.id.equals(callId));
        }
        report(null, 0);
    }

    /** Switches a member's audio output in the conference bridge. */
    public synchronized void setAudioOutput(String callId, String member, boolean on) {
        for (Call call : calls) {
            if (call.id.equals(callId)) {
                for (Member m : call.members) {
                    if (m.name.equals(member)) {
                        m.audioOut = on;
                    }
                }
            }
        }
    }

    /** The server removes this device from the call: the kick is reported, then the call ends. */
    public void kick(String callId) {
        synchronized (this) {
            calls.removeIf(call -> call.id.equals(callId));
        }
        report(callId, EVENT_KICKED);
    }

    private void report(String callId, int event) {
        Observer o;
        synchronized (this) {
            o = observer;
        }
        if (o == null) {
            return;
        }
        if (callId != null) {
            o.onCallEvent(callId, event);
        }
        o.onCallState();
    }
}
