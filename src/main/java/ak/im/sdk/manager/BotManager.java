package ak.im.sdk.manager;

import ak.im.module.AKBot;

/**
 * The bots the account knows; the servers here have none.
 */
public class BotManager {
    private static final BotManager singleton = new BotManager();

    public static BotManager getSingleton() {
        return singleton;
    }

    public AKBot getBotByName(String name) {
        return null;
    }
}
