package ak.im.sdk.manager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The version of each kind of data the app last synced with the server.
 */
public class SyncManager {
    private static final SyncManager singleton = new SyncManager();
    private final Map<String, Long> versions = new ConcurrentHashMap<>();

    public static SyncManager getSingleton() {
        return singleton;
    }

    public void updateSyncInfo(String key, long version) {
        versions.put(key, version);
    }

    public long getSyncInfo(String key) {
        Long version = versions.get(key);
        return version == null ? 0 : version;
    }
}
