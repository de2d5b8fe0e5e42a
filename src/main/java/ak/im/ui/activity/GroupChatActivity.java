package ak.im.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import ak.im.module.Group;
import ak.im.sdk.manager.GroupManager;
import app.im.R;

/**
 * The chat of the group named by the extra "aim_group"; here it shows the group's name.
 */
public class GroupChatActivity extends OldActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_chat);
        String name = getIntent().getStringExtra("aim_group");
        Group group = GroupManager.getInstance().getGroupBySimpleName(name);
        ((TextView) findViewById(R.id.tv_group_name)).setText(group == null || group.getNick() == null ? name : group.getNick());
    }
}
