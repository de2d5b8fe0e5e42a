package ak.im.ui.activity;

import android.os.Bundle;

import ak.im.utils.AkeyChatUtils;
import app.im.R;

/**
 * Adding a friend: opens the user search, as the contacts tab's Add friend does, and leaves no
 * screen of its own.
 */
public class AddUserActivity extends OldActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AkeyChatUtils.startSearchActivity(this, "user_search", true, getString(R.string.search_hint));
        finish();
    }
}
