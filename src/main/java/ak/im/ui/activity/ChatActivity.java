package ak.im.ui.activity;

import android.os.Bundle;

import ak.im.module.User;
import ak.im.sdk.manager.UserManager;

/**
 * The chat with the user of the extra "aim_user" (a JID or name), under the user's name.
 */
public class ChatActivity extends BaseChatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String name = UserManager.getInstance().getUserNameByJid(getIntent().getStringExtra("aim_user"));
        User user = UserManager.getInstance().getUserInfoByName(name, false, false);
        showChat(name, chatType(), null, user.getDisplayName());
    }

    protected String chatType() {
        return "single";
    }
}
