package org.pjsip.pjsua2.app;

import ak.im.ui.activity.OldActivity;

/**
 * The call screen; its content comes with the calls.
 */
public class CallActivity extends OldActivity {
}
