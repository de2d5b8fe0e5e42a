package ak.im.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import ak.im.module.Group;
import ak.im.sdk.manager.GroupManager;
import app.im.R;

/**
 * A group's info, as the server's search found it (the extra "aim_group"): nick, name and how many
 * members it has, in the three lines of the user info screen's layout.
 */
public class GroupInfoActivity extends OldActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        Group group = GroupManager.getInstance().getOneGroupFromTempGroup(getIntent().getStringExtra("aim_group"));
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
