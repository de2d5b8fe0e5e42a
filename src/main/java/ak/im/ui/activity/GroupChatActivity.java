package ak.im.ui.activity;

import android.os.Bundle;

import ak.im.module.Group;
import ak.im.sdk.manager.GroupManager;

/**
 * The chat of the group named by the extra "aim_group", under the group's name.
 */
public class GroupChatActivity extends BaseChatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String name = getIntent().getStringExtra("aim_group");
        Group group = GroupManager.getInstance().getGroupBySimpleName(name);
        showChat(name, "group", group, group == null || group.getNick() == null ? name : group.getNick());
    }
}
