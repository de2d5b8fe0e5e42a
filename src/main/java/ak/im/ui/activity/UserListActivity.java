package ak.im.ui.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.pjsip.pjsua2.app.AKCallInfo;
import org.pjsip.pjsua2.app.VoIpManager;

import java.util.List;

import ak.im.module.Group;
import ak.im.sdk.manager.GroupManager;
import ak.im.sdk.manager.UserManager;

/**
 * Choosing users, for a new group chat among others: a screen of its own part of the app, opened from the home screen; its content is not in
 * this build. For a video call with no callee yet (purpose "video_call") it lists the account's groups, and a tap holds
 * the video conference of that group's members.
 */
public class UserListActivity extends OldActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!"video_call".equals(getIntent().getStringExtra("purpose"))) {
            return;
        }
        List<Group> groups = GroupManager.getInstance().getAllGroup();
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                groups.stream().map(Group::getNick).toArray(String[]::new)));
        list.setOnItemClickListener((parent, view, position, id) -> {
            VoIpManager.getInstance().startCallActivity(UserManager.getInstance().getUserMe().getName(),
                    groups.get(position).getName(), AKCallInfo.VIDEO_MCU, 1);
            finish();
        });
        setContentView(list);
    }
}
