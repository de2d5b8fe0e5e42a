/*
 * Keeps one lazily created, process-wide list of red-packet themes; getRedPackageThemeList hands
 * out that same mutable list, so callers fill and read it directly.
 */
package ak.im.modules.redpacket;

import java.util.ArrayList;
import java.util.List;

import redpacket.RedPacketTheme;

/**
 * The red-packet themes known so far, filled from the wallet server.
 */
public final class RedPacketManager {
    private static RedPacketManager instance;
    private final List<RedPacketTheme> themes = new ArrayList<>();

    /**
     * Synchronized so that concurrent first calls share one instance.
     */
    private static synchronized RedPacketManager getInstance() {
        if (instance == null) {
            instance = new RedPacketManager();
        }
        return instance;
    }

    public static List<RedPacketTheme> getRedPackageThemeList() {
        return getInstance().themes;
    }
}
