package ak.im.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import ak.im.module.User;
import ak.im.sdk.manager.UserManager;

/**
 * The chat with the peer of the extra "aim_user" (a JID or name; "message.prop.chattype" single,
 * channel or bot); here it shows the peer's name.
 */
public class ChatActivity extends OldActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String with = String.valueOf(getIntent().getStringExtra("aim_user"));
        User user = UserManager.getInstance().getUserByNameFromLoacl(with.split("@")[0]);
        TextView name = new TextView(this);
        name.setText(user == null ? with : user.getDisplayName());
        setContentView(name);
    }
}
