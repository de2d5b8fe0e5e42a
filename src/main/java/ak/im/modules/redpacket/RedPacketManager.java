package ak.im.modules.redpacket;

import java.util.ArrayList;
import java.util.List;

import redpacket.RedPacketTheme;

/**
 * The red-packet themes known so far, filled from the wallet server.
 */
public final class RedPacketManager {
    private static final List<RedPacketTheme> themes = new ArrayList<>();

    private RedPacketManager() {
    }

    public static List<RedPacketTheme> getRedPackageThemeList() {
        return themes;
    }
}
