package org.pjsip.pjsua2.app;

import android.content.Intent;
import android.os.Bundle;

import ak.im.ui.activity.SwipeBackActivity;
import app.im.LayoutIds;
import app.im.ViewIds;

/**
 * The call screen: opens the member list of the call.
 */
public class CallActivity extends SwipeBackActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_sip_call);
        findViewById(ViewIds.conf_members_btn).setOnClickListener(v ->
                startActivity(new Intent(this, SipConferenceManageActivity.class)));
    }
}
