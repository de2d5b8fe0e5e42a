// Part of the IM server stand-in (see ImServer): the settings each account keeps on the server
// (app lock pattern, pushes while the desktop client is active, ...), as the app uploads them.
package imserver;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PropertyRoutes {
    private final Map<String, Map<String, String>> properties = new ConcurrentHashMap<>();

    void register(ImServer server) {
        server.route("app/user_properties", request -> {
            if (request.account == null) {
                return ImServer.answer(401, "Not logged in");
            }
            properties.computeIfAbsent(request.account, a -> new ConcurrentHashMap<>())
                    .put(request.get("key"), request.get("value"));
            return ImServer.answer(0, "ok");
        });
    }

    /** The account's setting of the key, or null. */
    public String get(String account, String key) {
        return properties.getOrDefault(account, Map.of()).get(key);
    }
}
