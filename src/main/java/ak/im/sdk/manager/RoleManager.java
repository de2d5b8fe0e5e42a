package ak.im.sdk.manager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ak.im.module.Role;

/**
 * The roles the server gave, each under its id.
 */
public class RoleManager {
    private static RoleManager instance;
    private final Map<String, Role> roles = new ConcurrentHashMap<>();

    public static synchronized RoleManager getInstance() {
        if (instance == null) {
            instance = new RoleManager();
        }
        return instance;
    }

    /** The role of the id, or null when it is unknown (or the id is null). */
    public Role getRoleByIdFromDam(String id) {
        return id == null ? null : roles.get(id);
    }

    public void putRole(Role role) {
        roles.put(role.getId(), role);
    }

    /** Whether a role shows its identification flag; the roles here have none. */
    public boolean isOpenIdentification(Role role) {
        return false;
    }
}
