// Part of the IM server stand-in (see ImServer): the search of users, groups, channels and bots,
// the users of other servers that a search of all servers finds, the channels and bots with their
// followers, and the friend and join requests sent from the search's rows.
package imserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class SearchRoutes {
    private final ContactsRoutes contacts;
    private final List<Map<String, Object>> outerUsers = new CopyOnWriteArrayList<>();
    private final Map<String, Map<String, Object>> channels = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Object>> bots = new ConcurrentHashMap<>();
    private final Map<String, Set<String>> friendRequests = new ConcurrentHashMap<>();
    private final Map<String, Set<String>> joinRequests = new ConcurrentHashMap<>();
    private final Map<String, Set<String>> follows = new ConcurrentHashMap<>();

    SearchRoutes(ContactsRoutes contacts) {
        this.contacts = contacts;
    }

    void register(ImServer server) {
        server.route("app/search", request -> {
            String key = String.valueOf(request.get("key")).toLowerCase();
            List<Map<String, Object>> users = contacts.findUsers(key, request.account);
            if ("national".equals(request.get("scope"))) {
                users.addAll(find(outerUsers, key, "nick", "akey_id"));
            }
            Map<String, Object> answer = ImServer.answer(0, "ok");
            answer.put("users", users);
            answer.put("groups", contacts.findGroups(key));
            answer.put("channels", find(channels.values(), key, "name", "nick", "description"));
            answer.put("bots", find(bots.values(), key, "name", "nick", "description"));
            return answer;
        });
        server.route("app/add_friend", request -> {
            requests(friendRequests, request.get("name")).add(request.account);
            return ImServer.answer(0, "ok");
        });
        server.route("app/join_group", request -> {
            requests(joinRequests, request.get("name")).add(request.account);
            return ImServer.answer(0, "ok");
        });
        server.route("app/follow", request -> {
            Map<String, ?> kind = "bot".equals(request.get("kind")) ? bots : channels;
            if (!kind.containsKey(request.get("name"))) {
                return ImServer.answer(404, "No " + request.get("kind") + " " + request.get("name"));
            }
            requests(follows, request.account).add(request.get("name"));
            return ImServer.answer(0, "ok");
        });
        server.route("app/follows", request -> {
            boolean bot = "bot".equals(request.get("kind"));
            List<Map<String, Object>> followed = new ArrayList<>();
            for (String name : requests(follows, request.account)) {
                Map<String, Object> entry = (bot ? bots : channels).get(name);
                if (entry != null) {
                    followed.add(entry);
                }
            }
            Map<String, Object> answer = ImServer.answer(0, "ok");
            answer.put(bot ? "bots" : "channels", followed);
            return answer;
        });
    }

    /** Whether one of the values holds the key (lower case). */
    static boolean holds(String key, Object... values) {
        for (Object value : values) {
            if (value != null && value.toString().toLowerCase().contains(key)) {
                return true;
            }
        }
        return false;
    }

    private static List<Map<String, Object>> find(Iterable<Map<String, Object>> all, String key, String... fields) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> entry : all) {
            if (holds(key, Arrays.stream(fields).map(entry::get).toArray())) {
                found.add(entry);
            }
        }
        return found;
    }

    private static Set<String> requests(Map<String, Set<String>> all, String key) {
        return all.computeIfAbsent(String.valueOf(key), k -> ConcurrentHashMap.newKeySet());
    }

    /** Adds a user of another server (host), found by "national" searches as "name#host". */
    public void addOuterUser(String host, String name, String nick, String akeyId) {
        outerUsers.add(Map.of("name", name + "#" + host, "nick", nick, "akey_id", akeyId));
    }

    public void addChannel(String name, String nick, String description) {
        channels.put(name, Map.of("name", name, "nick", nick, "description", description));
    }

    public void addBot(String name, String nick, String description, boolean custom) {
        bots.put(name, Map.of("name", name, "nick", nick, "description", description, "custom", custom));
    }

    /** The accounts that asked the user to be their friend. */
    public Set<String> friendRequestsTo(String name) {
        return requests(friendRequests, name);
    }

    /** The accounts that asked to join the group. */
    public Set<String> joinRequestsOf(String group) {
        return requests(joinRequests, group);
    }

    /** The channels and bots the account follows. */
    public Set<String> followsOf(String account) {
        return requests(follows, account);
    }
}
