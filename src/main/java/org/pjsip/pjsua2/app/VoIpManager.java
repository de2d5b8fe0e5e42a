package org.pjsip.pjsua2.app;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

import ak.application.AKApplication;
import io.reactivex.Observable;

/**
 * The SIP calls: the current call and three-way call, the members of a conference (MCU), and the
 * call screen.
 */
public class VoIpManager {
    private static final VoIpManager instance = new VoIpManager();
    private volatile Object currentCall;
    private volatile Object currentThreeTeeCall;

    public static VoIpManager getInstance() {
        return instance;
    }

    public Object getmCurrentCall() {
        return currentCall;
    }

    public Object getCurrentThreeTeeCall() {
        return currentThreeTeeCall;
    }

    /** Video conferences need the server's MCU; the servers here have none. */
    public boolean isSupportVideoMcu() {
        return false;
    }

    /** The members still in the conference; none without an MCU. */
    public Observable<ArrayList<String>> queryMCUMember(String callStr) {
        return Observable.just(new ArrayList<>());
    }

    public void startCallActivity(String caller, String callStr, String purpose, int type) {
        Activity activity = AKApplication.getTopActivity();
        activity.startActivity(new Intent(activity, CallActivity.class).putExtra("caller", caller)
                .putExtra("callStr", callStr).putExtra("callPurpose", purpose).putExtra("type", type));
    }
}
