package org.pjsip.pjsua2.app;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.pjsip.pjsua2.SipStack;

import ak.im.module.Group;
import ak.im.sdk.manager.GroupManager;
import ak.im.sdk.manager.UserManager;
import ak.im.ui.activity.SwipeBackActivity;
import app.im.LayoutIds;
import app.im.ViewIds;

/**
 * The call screen: makes the call its extras name (callPurpose, and the peer or group in callStr)
 * and shows who is called; hang-up ends the call, Members opens its member list. A kick of the call
 * ends it here too.
 */
public class CallActivity extends SwipeBackActivity {
    private String callId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_sip_call);
        callId = getIntent().getStringExtra("callStr");
        VoIpManager.getInstance().call(getIntent().getStringExtra("caller"), callId, getIntent().getStringExtra("callPurpose"));
        Group group = GroupManager.getInstance().getGroupBySimpleName(callId);
        ((TextView) findViewById(ViewIds.call_name)).setText(group != null ? group.getNick()
                : UserManager.getInstance().getUserInfoByName(callId, false, false).getDisplayName());
        findViewById(ViewIds.conf_members_btn).setOnClickListener(v ->
                startActivity(new Intent(this, SipConferenceManageActivity.class)));
        findViewById(ViewIds.hang_up_btn).setOnClickListener(v -> {
            VoIpManager.getInstance().hangUp();
            finish();
        });
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /** The server removed this device from the call: the call has ended. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AKSipCallEvent event) {
        if (event.getType() == SipStack.EVENT_KICKED && callId.equals(event.getCallId())) {
            finish();
        }
    }
}
