package ak.im.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import ak.im.sdk.manager.AKeyManager;

/**
 * Feedback: opens the feedback chat with the account of the extra "aim_user" (the server's
 * feedback account), carrying the extra "text", and leaves no screen of its own.
 */
public class FeedbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(getIntent()).setClass(this, ChatActivity.class)
                .putExtra("message.prop.chattype", "feedback").putExtra("start_mode_key", AKeyManager.isSecurity()));
        finish();
    }
}
