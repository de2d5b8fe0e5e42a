/*
 * Shows the nick, account name and id of the user named by the extra "aim_user", looked up among
 * the locally stored users. If the extra is missing or the lookup gives null, the screen closes
 * without showing anything.
 */
package ak.im.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import ak.im.module.User;
import ak.im.sdk.manager.UserManager;
import app.im.R;

/**
 * A user's info: nick, account name and id. The user is the extra "aim_user" (a JID or name).
 */
public class UserInfoActivity extends OldActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        User user = user();
        // The views are only filled when a user was found, so the lookup is checked first.
        if (user == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.tv_user_nick)).setText(user.getDisplayName());
        ((TextView) findViewById(R.id.tv_user_name)).setText(user.getName());
        ((TextView) findViewById(R.id.tv_user_akey_id)).setText(user.getAkeyId());
    }

    protected User user() {
        String jid = getIntent().getStringExtra("aim_user");
        // Only the part before the first "@" is looked up, so "name@host" and "name" find the same
        // user; a value without "@" is used whole.
        return jid == null ? null : UserManager.getInstance().getUserByNameFromLoacl(jid.split("@")[0]);
    }
}
