package ak.im.sdk.manager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ak.im.module.Group;
import io.reactivex.Observable;

/**
 * The groups of the account, each under its simple name.
 */
public class GroupManager {
    private static GroupManager instance;
    private final Map<String, Group> groups = new ConcurrentHashMap<>();

    public static synchronized GroupManager getInstance() {
        if (instance == null) {
            instance = new GroupManager();
        }
        return instance;
    }

    public ArrayList<Group> getAllGroup() {
        return new ArrayList<>(groups.values());
    }

    public Group getGroupBySimpleName(String name) {
        return name == null ? null : groups.get(name);
    }

    /** Asks the server for the account's groups and keeps them in place of the old ones. */
    public Observable<List<Group>> queryGroupsFromServer() {
        return UserManager.accountApi().getGroups().map(result -> {
            if (result.getReturnCode() != 0) {
                throw new IllegalStateException(result.getDescription());
            }
            groups.clear();
            for (Group group : result.groups) {
                groups.put(group.getName(), group);
            }
            return result.groups;
        });
    }

    /** Asks the server to make a group of the account and the members under the nick, keeps it and refreshes the group lists. */
    public Observable<Group> createGroup(String nick, List<String> members) {
        return UserManager.accountApi().createGroup(nick, String.join(",", members)).map(result -> {
            if (result.getReturnCode() != 0) {
                throw new IllegalStateException(result.getDescription());
            }
            Group group = result.groups.get(0);
            groups.put(group.getName(), group);
            ak.im.utils.EventBus2.sendEvent(new events.GroupRefreshEvent());
            return group;
        });
    }

    private final Map<String, Group> tempGroups = new ConcurrentHashMap<>();

    /** The group of the name as the server's search found it last, or null. */
    public Group getOneGroupFromTempGroup(String name) {
        return name == null ? null : tempGroups.get(name);
    }

    /** Keeps the groups of a search in place of the last ones. */
    public void setTempGroups(List<Group> list) {
        tempGroups.clear();
        for (Group group : list) {
            tempGroups.put(group.getName(), group);
        }
    }

    /** Asks the owner of the group to let the account join. */
    public Observable<Boolean> joinGroup(String name) {
        return UserManager.accountApi().joinGroup(name).map(result -> {
            if (result.getReturnCode() != 0) {
                throw new IllegalStateException(result.getDescription());
            }
            return true;
        });
    }
}
