package app.im;

import android.os.Bundle;

import ak.im.sdk.manager.UserManager;
import ak.im.ui.activity.SwipeBackActivity;
import ak.im.utils.AkeyChatUtils;

/**
 * The feedback screen that the about screen's rating opens ("needs work"): opens the feedback
 * chat with the server's feedback account, as the Me tab's Feedback does, and leaves no screen of its own.
 */
public class FeedBackActivity extends SwipeBackActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AkeyChatUtils.startFeedBackActivity(this, UserManager.getInstance().loadFeedBackUser().getName(), "", null);
        finish();
    }
}
