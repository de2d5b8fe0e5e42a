package ak.im.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import org.pjsip.pjsua2.app.AKCallInfo;
import org.pjsip.pjsua2.app.VoIpManager;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import ak.im.module.Group;
import ak.im.module.User;
import ak.im.sdk.manager.AKeyManager;
import ak.im.sdk.manager.GroupManager;
import ak.im.sdk.manager.UserManager;
import app.im.R;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Choosing users. For a new group chat (purpose "create_group") it lists the account's contacts to
 * tick, and Create makes the group of them and the account on the server and opens its chat. For a
 * video call with no callee yet (purpose "video_call") it lists the account's groups, and a tap holds
 * the video conference of that group's members.
 */
public class UserListActivity extends OldActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if ("create_group".equals(getIntent().getStringExtra("purpose"))) {
            setTitle(R.string.create_group_chat);
            List<User> contacts = showContactsToTick(this, R.string.create_group_confirm);
            findViewById(R.id.tick_confirm).setOnClickListener(v -> createGroup(ticked(this, contacts)));
            return;
        }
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

    private void createGroup(List<User> members) {
        if (members.isEmpty()) {
            getIBaseActivity().showToast(getString(R.string.create_group_none_ticked));
            return;
        }
        String nick = UserManager.getInstance().getUserMe().getDisplayName() + ", "
                + members.stream().map(User::getDisplayName).collect(Collectors.joining(", "));
        GroupManager.getInstance().createGroup(nick, members.stream().map(User::getName).collect(Collectors.toList()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindAutoDispose())
                .subscribe(group -> {
                    startActivity(new Intent(this, GroupChatActivity.class).putExtra("message.prop.chattype", "group")
                            .putExtra("aim_group", group.getName()).putExtra("start_mode_key", AKeyManager.isSecurity()));
                    finish();
                }, e -> getIBaseActivity().showToast(e.getMessage()));
    }

    /**
     * Shows the account's contacts (its friends and the organisation's users, by name) to tick, above
     * the button of the text; the contacts in the list's order.
     */
    static List<User> showContactsToTick(Activity screen, int button) {
        UserManager users = UserManager.getInstance();
        List<User> contacts = users.getAllUsers().stream()
                .filter(user -> !users.isUserMebyJID(user.getJID()) && (users.isMyFriend(user.getName()) || user.getmDepartment() != null))
                .sorted(Comparator.comparing(User::getName)).collect(Collectors.toList());
        screen.setContentView(R.layout.activity_tick_users);
        ((ListView) screen.findViewById(R.id.tick_list)).setAdapter(new ArrayAdapter<>(screen,
                android.R.layout.simple_list_item_multiple_choice, contacts.stream().map(User::getDisplayName).toArray(String[]::new)));
        ((Button) screen.findViewById(R.id.tick_confirm)).setText(button);
        return contacts;
    }

    /** The contacts ticked on the screen. */
    static List<User> ticked(Activity screen, List<User> contacts) {
        SparseBooleanArray checked = ((ListView) screen.findViewById(R.id.tick_list)).getCheckedItemPositions();
        List<User> ticked = new ArrayList<>();
        for (int i = 0; i < contacts.size(); i++) {
            if (checked.get(i)) {
                ticked.add(contacts.get(i));
            }
        }
        return ticked;
    }
}
