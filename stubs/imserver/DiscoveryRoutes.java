// Part of the IM server stand-in (see ImServer): discovery, the table of servers (enterprises) that
// a server id finds, and the client-upgrade rules.
package imserver;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DiscoveryRoutes {
    private final Map<String, Map<String, Object>> servers = new ConcurrentHashMap<>();
    private volatile Map<String, Object> upgradeRule;

    void register(ImServer server) {
        server.route("discovery", request -> {
            Map<String, Object> found = servers.get(String.valueOf(request.get("server_id")).toLowerCase());
            if (found == null) {
                return ImServer.answer(404, "Server " + request.get("server_id") + " not found");
            }
            Map<String, Object> answer = ImServer.answer(0, "ok");
            answer.put("server", found);
            return answer;
        });
        server.route("app/client_upgrade/get_rule", request -> {
            Map<String, Object> answer = ImServer.answer(0, "ok");
            Map<String, Object> rule = upgradeRule;
            if (rule != null && !rule.get("version").equals(request.get("version"))) {
                answer.put("rule", rule);
            }
            return answer;
        });
    }

    /** Adds a server that discovery finds by its id (case does not matter). */
    public void addServer(String id, String name, String logoUrl, String host) {
        Map<String, Object> entry = new ConcurrentHashMap<>();
        entry.put("id", id);
        entry.put("name", name);
        if (logoUrl != null) {
            entry.put("logo", logoUrl);
        }
        entry.put("host", host);
        servers.put(id.toLowerCase(), entry);
    }

    /** Turns the named settings of a known server on (channel, bot, workspace, address, feedback, video_mcu). */
    public void turnOn(String id, String... settings) {
        @SuppressWarnings("unchecked")
        Map<String, Object> on = (Map<String, Object>) servers.get(id.toLowerCase())
                .computeIfAbsent("settings", key -> new ConcurrentHashMap<String, Object>());
        for (String setting : settings) {
            on.put(setting, true);
        }
    }

    /** The server as discovery reports it, or null. */
    public Map<String, Object> server(String id) {
        return servers.get(id.toLowerCase());
    }

    /** Offers the version (upgrade 1 optional, 2 forced) to every other version. */
    public void setUpgrade(String version, int upgrade, String url, String description) {
        upgradeRule = Map.of("version", version, "upgrade", upgrade, "url", url, "description", description);
    }
}
