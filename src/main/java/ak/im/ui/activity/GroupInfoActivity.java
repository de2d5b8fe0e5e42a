package ak.im.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import ak.im.module.Group;
import ak.im.sdk.manager.GroupManager;
import app.im.R;

/**
 * A group's info, as the server's search found it: nick, name and how many members it has. The
 * group is the extra "aim_group"; the info screen's layout holds the three lines.
 */
public class GroupInfoActivity extends OldActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        String name = getIntent().getStringExtra("aim_group");
        Group group = GroupManager.getInstance().getOneGroupFromTempGroup(name);
        if (group == null) {
            group = GroupManager.getInstance().getGroupBySimpleName(name);
        }
        if (group == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.tv_user_nick)).setText(group.getNick());
        ((TextView) findViewById(R.id.tv_user_name)).setText(group.getName());
        ((TextView) findViewById(R.id.tv_user_akey_id)).setText(getString(R.string.group_member_count,
                group.getMembers().size()));
    }
}
