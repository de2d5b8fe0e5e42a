// Part of the IM server stand-in (see ImServer): the accounts of the server with their profiles,
// the organisation (departments and their users), the groups, the friends and the accounts'
// settings, as the home screen's tabs read them; a deactivated account is refused (29) until it
// asks to be recovered. The app makes groups (app/create_group) and sets the account's ID
// (app/set_akey_id), which no two accounts share.
package imserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ContactsRoutes {
    private final Map<String, Map<String, Object>> users = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Object>> departments = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Object>> roles = new ConcurrentHashMap<>();
    private final List<Map<String, Object>> groups = new ArrayList<>();
    private final Map<String, Set<String>> friends = new ConcurrentHashMap<>();
    private final Map<String, Map<String, String>> properties = new ConcurrentHashMap<>();
    private final Set<String> deactivated = ConcurrentHashMap.newKeySet();

    void register(ImServer server) {
        server.route("app/user_info", request -> {
            Map<String, Object> user = users.get(String.valueOf(request.get("name")));
            if (user == null) {
                return ImServer.answer(28, "The account " + request.get("name") + " does not exist");
            }
            if (deactivated.contains(user.get("name"))) {
                // The account's own login check recovers it when it asks to.
                if (!"true".equals(request.get("recover")) || !user.get("name").equals(request.account)) {
                    return ImServer.answer(29, "The account " + user.get("name") + " is deactivated");
                }
                deactivated.remove(user.get("name"));
            }
            Map<String, Object> answer = ImServer.answer(0, "ok");
            answer.put("user", user);
            Object role = user.get("role_id") == null ? null : roles.get(user.get("role_id"));
            if (role != null && request.get("name").equals(request.account)) {
                answer.put("role", role);
            }
            return answer;
        });
        server.route("app/organization", request -> {
            Map<String, Object> answer = ImServer.answer(0, "ok");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> department : departments.values()) {
                Map<String, Object> entry = new HashMap<>(department);
                entry.put("count", users.values().stream().filter(u -> department.get("id").equals(u.get("department"))).count());
                list.add(entry);
            }
            answer.put("organizations", list);
            answer.put("users", new ArrayList<>(users.values()));
            return answer;
        });
        server.route("app/groups", request -> {
            Map<String, Object> answer = ImServer.answer(0, "ok");
            List<Map<String, Object>> mine = new ArrayList<>();
            synchronized (groups) {
                for (Map<String, Object> group : groups) {
                    if (((List<?>) group.get("members")).contains(request.account)) {
                        mine.add(group);
                    }
                }
            }
            answer.put("groups", mine);
            return answer;
        });
        server.route("app/contacts", request -> {
            Map<String, Object> answer = ImServer.answer(0, "ok");
            answer.put("friends", new ArrayList<>(friendsOf(request.account)));
            return answer;
        });
        server.route("app/delete_friend", request -> {
            friendsOf(request.account).remove(request.get("name"));
            friendsOf(request.get("name")).remove(request.account);
            return ImServer.answer(0, "ok");
        });
        server.route("app/user_properties", request -> {
            if (!users.containsKey(String.valueOf(request.account))) {
                return ImServer.answer(28, "The account " + request.account + " does not exist");
            }
            properties.computeIfAbsent(request.account, a -> new ConcurrentHashMap<>())
                    .put(request.get("key"), request.get("value"));
            return ImServer.answer(0, "ok");
        });
        server.route("app/create_group", request -> {
            String members = request.get("members") == null ? "" : request.get("members");
            if (!users.containsKey(String.valueOf(request.account))) {
                return ImServer.answer(28, "The account " + request.account + " does not exist");
            } else if (members.isEmpty()) {
                return ImServer.answer(1, "A group needs members");
            }
            String name;
            synchronized (groups) {
                int n = groups.size();
                do {
                    name = "group" + ++n;
                } while (group(name) != null);
                addGroup(name, request.get("nick"), request.account, members.split(","));
            }
            Map<String, Object> answer = ImServer.answer(0, "ok");
            answer.put("groups", List.of(group(name)));
            return answer;
        });
        server.route("app/set_akey_id", request -> {
            Map<String, Object> user = users.get(String.valueOf(request.account));
            String id = request.get("akey_id") == null ? "" : request.get("akey_id").trim();
            if (user == null) {
                return ImServer.answer(28, "The account " + request.account + " does not exist");
            } else if (id.isEmpty()) {
                return ImServer.answer(1, "Enter an ID");
            }
            synchronized (users) {
                if (users.values().stream().anyMatch(other -> other != user && id.equals(other.get("akey_id")))) {
                    return ImServer.answer(2, "The ID " + id + " is taken");
                }
                user.put("akey_id", id);
            }
            Map<String, Object> answer = ImServer.answer(0, "ok");
            answer.put("user", user);
            return answer;
        });
    }

    private Set<String> friendsOf(String account) {
        return friends.computeIfAbsent(String.valueOf(account), a -> ConcurrentHashMap.newKeySet());
    }

    /** Adds a department; parentId "0" puts it at the top. */
    public void addDepartment(String id, String parentId, String name) {
        departments.put(id, Map.of("id", id, "parent_id", parentId, "name", name));
    }

    /** Adds an account of the server, with its ID (null for none), in the department (null for none), with gender Male/Female (null for none). */
    public void addUser(String name, String nick, String akeyId, String gender, String department) {
        Map<String, Object> user = new ConcurrentHashMap<>();
        user.put("name", name);
        user.put("nick", nick);
        if (akeyId != null) {
            user.put("akey_id", akeyId);
        }
        if (gender != null) {
            user.put("gender", gender);
        }
        if (department != null) {
            user.put("department", department);
        }
        users.put(name, user);
    }

    /** Deactivates the account: its login check answers 29 until the account asks to be recovered. */
    public void deactivate(String account) {
        deactivated.add(account);
    }

    /** Whether the account is deactivated. */
    public boolean isDeactivated(String account) {
        return deactivated.contains(account);
    }

    /** Gives the account a role: what it may do (allow_create_group, ...). */
    public void setRole(String account, String roleId, Map<String, Object> allows) {
        Map<String, Object> role = new HashMap<>(allows);
        role.put("id", roleId);
        roles.put(roleId, role);
        users.get(account).put("role_id", roleId);
    }

    /** Adds a group; the owner is a member too. */
    public void addGroup(String name, String nick, String owner, String... members) {
        List<String> all = new ArrayList<>(List.of(members));
        all.add(0, owner);
        synchronized (groups) {
            groups.add(Map.of("name", name, "nick", nick, "owner", owner, "members", all));
        }
    }

    /** Makes the two accounts friends. */
    public void addFriends(String a, String b) {
        friendsOf(a).add(b);
        friendsOf(b).add(a);
    }

    /** The account's setting as the app last set it, or null. */
    public String property(String account, String key) {
        Map<String, String> set = properties.get(account);
        return set == null ? null : set.get(key);
    }

    /** The account of the name, or null. */
    Map<String, Object> user(String name) {
        return users.get(name);
    }

    /** The group of the name, or null. */
    Map<String, Object> group(String name) {
        synchronized (groups) {
            return groups.stream().filter(group -> group.get("name").equals(name)).findFirst().orElse(null);
        }
    }

    /** The accounts but the asker whose nick or id holds the key (lower case). */
    List<Map<String, Object>> findUsers(String key, String asker) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> user : users.values()) {
            if (!user.get("name").equals(asker) && SearchRoutes.holds(key, user.get("nick"), user.get("akey_id"))) {
                found.add(user);
            }
        }
        return found;
    }

    /** The groups whose name or nick holds the key (lower case). */
    List<Map<String, Object>> findGroups(String key) {
        List<Map<String, Object>> found = new ArrayList<>();
        synchronized (groups) {
            for (Map<String, Object> group : groups) {
                if (SearchRoutes.holds(key, group.get("name"), group.get("nick"))) {
                    found.add(group);
                }
            }
        }
        return found;
    }
}
