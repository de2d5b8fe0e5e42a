package ak.im.sdk.manager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import ak.im.module.AccountDataResult;
import ak.im.module.IdentificationStatus;
import ak.im.module.OrgNode;
import ak.im.module.User;
import ak.im.utils.AkeyChatUtils;
import ak.im.utils.EventBus2;
import client.AKApiFactory;
import io.reactivex.Observable;

/**
 * The users the app knows: the logged-in user (me), the organisation's users, the friends
 * (contacts) and the users picked on a choose-member screen.
 */
public class UserManager {
    private static UserManager instance;
    private User userMe;
    private final Map<String, User> users = new ConcurrentHashMap<>();
    private final Set<String> friends = ConcurrentHashMap.newKeySet();
    private final Set<String> selectedUserNames = new HashSet<>();
    /** 1 identification off, 2 identified, 3 not identified. */
    private int identityStatus = 1;

    public static synchronized UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    /** The AKApi of the account's server. */
    public static ak.network.AKApi accountApi() {
        String host = AppConfigManager.getInstance().getServer().getHost();
        String baseUrl = host.endsWith("/") ? host : host + "/";
        return new AKApiFactory(baseUrl, true, AkeyChatUtils.isNeedVerifyCertificate(baseUrl)).getAkapi();
    }

    public static String getMyStrJid() {
        User me = getInstance().getUserMe();
        return me == null ? null : me.getJID();
    }

    /** The account of the login config, on its server; null when none is logged in. */
    public User getUserMe() {
        AppConfigManager config = AppConfigManager.getInstance();
        if (userMe == null && config.getUsername() != null && config.getServer() != null) {
            userMe = new User();
            userMe.setName(config.getUsername());
            userMe.setHost(config.getServer().getId());
        }
        return userMe;
    }

    public void setUserMe(User user) {
        userMe = user;
        if (user != null) {
            users.put(user.getName(), user);
        }
    }

    public User getCurrentUserMeObject() {
        return userMe;
    }

    /** The user of the name as the app last got it from the server, or null. */
    public User getLocalUserMe(String name) {
        return name == null ? null : users.get(name);
    }

    public User getUserByName(String name) {
        return name == null ? null : users.get(name);
    }

    /** Asks the server for the user of the name. */
    public Observable<User> queryUserInfo(String name) {
        return accountApi().getUserInfo(name, null).map(result -> {
            if (result.getReturnCode() != 0 || result.user == null) {
                throw new IllegalStateException(result.getDescription());
            }
            result.user.setHost(AppConfigManager.getInstance().getServer().getId());
            users.put(result.user.getName(), result.user);
            return result.user;
        });
    }

    /** Keeps the organisation's users, each under its name. */
    public void setUsers(Collection<User> list) {
        String host = AppConfigManager.getInstance().getServer().getId();
        for (User user : list) {
            user.setHost(host);
            users.put(user.getName(), user);
        }
        if (userMe != null && users.containsKey(userMe.getName())) {
            users.put(userMe.getName(), userMe);
        }
    }

    public ArrayList<User> getUsersOfDepartment(String departmentId) {
        ArrayList<User> list = new ArrayList<>();
        for (User user : users.values()) {
            if (departmentId.equals(user.getmDepartment())) {
                list.add(user);
            }
        }
        list.sort((a, b) -> a.getName().compareTo(b.getName()));
        return list;
    }

    /** Asks the server for the account's friends and keeps their names. */
    public Observable<Integer> queryContacts() {
        return accountApi().getContacts().map(result -> {
            if (result.getReturnCode() != 0) {
                throw new IllegalStateException(result.getDescription());
            }
            friends.clear();
            friends.addAll(result.friends);
            return friends.size();
        });
    }

    /** Asks the server to end the friendship with the user of the name. */
    public Observable<Boolean> deleteFriend(String name) {
        return accountApi().deleteFriend(name).map(result -> {
            if (result.getReturnCode() != 0) {
                throw new IllegalStateException(result.getDescription());
            }
            friends.remove(name);
            return true;
        });
    }

    /**
     * Loads the account's data: the user (me), the organisation, the groups, the friends, the followed
     * channels and bots and the sessions, then posts the events that refresh the tabs. Fails with the
     * server's code (AKLoginException) when the server refuses the account.
     */
    public Observable<Boolean> syncAccount() {
        String name = AppConfigManager.getInstance().getUsername();
        EnterpriseManager enterprise = EnterpriseManager.getInstance();
        // "Recover account" sets the flag: this check asks the server to recover the account, once.
        AppConfigManager config = AppConfigManager.getInstance();
        Boolean recover = config.recoverAccount ? Boolean.TRUE : null;
        return accountApi().getUserInfo(name, recover).map(result -> {
            if (recover != null) {
                config.recoverAccount = false;
            }
            if (result.getReturnCode() != 0 || result.user == null) {
                throw new ak.smack.AKLoginException(result.getReturnCode(), result.getDescription(), null);
            }
            result.user.setHost(AppConfigManager.getInstance().getServer().getId());
            setUserMe(result.user);
            if (result.role != null) {
                RoleManager.getInstance().putRole(result.role);
            }
            return true;
        }).flatMap(ok -> enterprise.queryOrganizationFromServer())
                .map(list -> {
                    enterprise.inflateOrganizationData(list, true);
                    return true;
                })
                .flatMap(ok -> GroupManager.getInstance().queryGroupsFromServer())
                .flatMap(groups -> queryContacts())
                .flatMap(count -> ChannelManager.getSingleton().queryFollowsFromServer())
                .flatMap(channels -> BotManager.getSingleton().queryFollowsFromServer())
                .flatMap(count -> SessionManager.getInstance().querySessions())
                .map(sessions -> {
                    EventBus2.sendEvent(new events.MineRefreshEvent());
                    EventBus2.sendEvent(new events.RefreshContactsEvent(0));
                    EventBus2.sendEvent(new events.GroupRefreshEvent());
                    EventBus2.sendEvent(new events.PullingEvent());
                    return true;
                });
    }

    public int getContactCount() {
        return friends.size();
    }

    public boolean contactersContainsKey(String name) {
        return friends.contains(name);
    }

    public User getContacterByUserName(String name) {
        return friends.contains(name) ? users.get(name) : null;
    }

    /** The top of the organisation tree: the departments without a parent. */
    public ArrayList<OrgNode> getAllOrgList() {
        return new ArrayList<>(EnterpriseManager.getInstance().getChildOrganizations("0"));
    }

    public boolean isUserMebyJID(String jid) {
        return userMe != null && userMe.getJID().equals(jid);
    }

    public boolean isUserSelected(User user) {
        return selectedUserNames.contains(user.getName());
    }

    public void setUserSelected(User user, boolean selected) {
        if (selected) {
            selectedUserNames.add(user.getName());
        } else {
            selectedUserNames.remove(user.getName());
        }
    }

    /** The server's feedback account ("feedback"), when the server has one. */
    public User loadFeedBackUser() {
        return users.get("feedback");
    }

    public int getIdentityStatus() {
        return identityStatus;
    }

    public void setIdentificationStatus(IdentificationStatus status) {
        identityStatus = !status.getEnabled() ? 1 : status.getIdentified() ? 2 : 3;
    }

    public Observable<IdentificationStatus> checkIdentityStatus() {
        return accountApi().getIdentificationStatus();
    }

    /**
     * Uploads one of the account's settings (appLockPattern, close_push_when_desktop_active);
     * answers "success" or the server's description. Blocks: call it off the main thread.
     */
    public String setMyPropertiesToServer(String key) {
        AppConfigManager config = AppConfigManager.getInstance();
        String value = "appLockPattern".equals(key) ? config.getPatternUnlockCode()
                : String.valueOf(config.isClosePushWhenDesktopActive());
        AccountDataResult result = accountApi().setUserProperty(key, value == null ? "" : value).blockingFirst();
        return result.getReturnCode() == 0 ? "success" : result.getDescription();
    }

    /** Asks the server to set the account's ID; the account as the server keeps it then. */
    public Observable<User> setMyAkeyId(String akeyId) {
        return accountApi().setAkeyId(akeyId).map(result -> {
            if (result.getReturnCode() != 0 || result.user == null) {
                throw new IllegalStateException(result.getDescription());
            }
            result.user.setHost(AppConfigManager.getInstance().getServer().getId());
            setUserMe(result.user);
            return result.user;
        });
    }

    /** Asks for the friends' last-seen times; the servers here don't keep them. */
    public void queryALlFriendsLastSeen(Object callback) {
    }

    /** Sends the user's public info; the servers here take no changes to it, so the answer is null. */
    public com.asim.protobuf.Akeychat.UserPublicSetResponse updateUserPublicInfo(User user, String info, Object extra) {
        return null;
    }

    /** Switches the night lock; it needs a security code, which is not set here. */
    public Observable<Boolean> setUserNightClock(boolean on, String start, String end) {
        return Observable.just(false);
    }

    private final Map<String, User> tempUsers = new ConcurrentHashMap<>();
    private final Set<String> addedUsers = ConcurrentHashMap.newKeySet();

    /** The user of the name as the server's search found it last, or null. */
    public User getOneTempUser(String name) {
        return name == null ? null : tempUsers.get(name);
    }

    /** The user of the name that the app keeps or that the server's search found last, or null. */
    public User getUserByNameFromLoacl(String name) {
        User user = getUserByName(name);
        return user != null ? user : getOneTempUser(name);
    }

    public Collection<User> getAllUsers() {
        return new ArrayList<>(users.values());
    }

    /** Keeps the users of a search in place of the last ones. */
    public void setTempUsers(Collection<User> list) {
        tempUsers.clear();
        for (User user : list) {
            tempUsers.put(user.getName(), user);
        }
    }

    public boolean isMyFriend(String name) {
        return friends.contains(name);
    }

    /** Whether the account asked the user of the name to be its friend. */
    public boolean isAddedUser(String name) {
        return addedUsers.contains(name);
    }

    /** Asks the user of the name to become the account's friend. */
    public Observable<Boolean> addFriend(String name) {
        return accountApi().addFriend(name).map(result -> {
            if (result.getReturnCode() != 0) {
                throw new IllegalStateException(result.getDescription());
            }
            addedUsers.add(name);
            return true;
        });
    }

    /** The name part of a JID ("name@server"). */
    public String getUserNameByJid(String jid) {
        return ak.im.utils.ResourceUtils2.getUserNameByJid(jid);
    }

    /** The user of a JID as the app knows it, or null. */
    public User getUserIncontacters(String jid) {
        return users.get(getUserNameByJid(jid));
    }

    /** The user of the name as the app knows it, or one of that name only. */
    public User getUserInfoByName(String name, boolean fromServer, boolean withOrg) {
        User user = getUserByName(name);
        if (user == null && name != null) {
            user = new User();
            user.setName(name);
        }
        return user;
    }

    /** The personal-cloud account; the servers here have none. */
    public User getPrivateCloud() {
        return null;
    }

    public static String getFeedBackWithByJid(String jid) {
        return jid;
    }

    /** The server translates texts (the translation IQs). */
    public boolean isSupportAiTranslate() {
        return true;
    }

    /** Whether a message may not be saved: a read-only attachment. */
    public boolean JudgeReadMsgCantSave(ak.im.module.ChatMessage message) {
        return message.getAttachment() != null && message.getAttachment().isReadOnly();
    }
}
