package ak.im.sdk.manager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ak.im.module.AKBot;
import io.reactivex.Observable;

/**
 * The bots the account follows, and those the server's search found last (temp).
 */
public class BotManager {
    private static BotManager instance;
    private final Map<String, AKBot> bots = new ConcurrentHashMap<>();
    private final Map<String, AKBot> tempBots = new ConcurrentHashMap<>();

    public static synchronized BotManager getSingleton() {
        if (instance == null) {
            instance = new BotManager();
        }
        return instance;
    }

    public AKBot getBotByName(String name) {
        return name == null ? null : bots.get(name);
    }

    public AKBot getTempBotByName(String name) {
        return name == null ? null : tempBots.get(name);
    }

    public List<AKBot> getAllBots() {
        return new ArrayList<>(bots.values());
    }

    /** Loads the bots the account follows from the server, in place of those known (the login sync). */
    public Observable<List<AKBot>> queryFollowsFromServer() {
        return UserManager.accountApi().getFollows("bot").map(result -> {
            if (result.getReturnCode() != 0) {
                throw new IllegalStateException(result.getDescription());
            }
            bots.clear();
            for (AKBot bot : result.bots) {
                bots.put(bot.name, bot);
            }
            return result.bots;
        });
    }

    /** Keeps the bots of a search in place of the last ones. */
    public void setTempBots(List<AKBot> list) {
        tempBots.clear();
        for (AKBot bot : list) {
            tempBots.put(bot.name, bot);
        }
    }

    /** Asks the server to follow the bot found by the search; it then counts as followed. */
    public Observable<Boolean> followBot(String name) {
        return UserManager.accountApi().follow("bot", name).map(result -> {
            if (result.getReturnCode() != 0) {
                throw new IllegalStateException(result.getDescription());
            }
            AKBot bot = tempBots.get(name);
            if (bot != null) {
                bots.put(name, bot);
            }
            return true;
        });
    }
}
