package ak.im.sdk.manager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ak.im.module.AKChannel;
import io.reactivex.Observable;

/**
 * The channels the account follows, and those the server's search found last (temp).
 */
public class ChannelManager {
    private static ChannelManager instance;
    private final Map<String, AKChannel> channels = new ConcurrentHashMap<>();
    private final Map<String, AKChannel> tempChannels = new ConcurrentHashMap<>();

    public static synchronized ChannelManager getSingleton() {
        if (instance == null) {
            instance = new ChannelManager();
        }
        return instance;
    }

    public AKChannel getChannelByName(String name) {
        return name == null ? null : channels.get(name);
    }

    public AKChannel getTempChannelByName(String name) {
        return name == null ? null : tempChannels.get(name);
    }

    public List<AKChannel> getAllChannels() {
        return new ArrayList<>(channels.values());
    }

    /** Loads the channels the account follows from the server, in place of those known (the login sync). */
    public Observable<List<AKChannel>> queryFollowsFromServer() {
        return UserManager.accountApi().getFollows("channel").map(result -> {
            if (result.getReturnCode() != 0) {
                throw new IllegalStateException(result.getDescription());
            }
            channels.clear();
            for (AKChannel channel : result.channels) {
                channels.put(channel.name, channel);
            }
            return result.channels;
        });
    }

    /** Keeps the channels of a search in place of the last ones. */
    public void setTempChannels(List<AKChannel> list) {
        tempChannels.clear();
        for (AKChannel channel : list) {
            tempChannels.put(channel.name, channel);
        }
    }

    /** Asks the server to follow the channel found by the search; it then counts as followed. */
    public Observable<Boolean> followChannel(String name) {
        return UserManager.accountApi().follow("channel", name).map(result -> {
            if (result.getReturnCode() != 0) {
                throw new IllegalStateException(result.getDescription());
            }
            AKChannel channel = tempChannels.get(name);
            if (channel != null) {
                channels.put(name, channel);
            }
            return true;
        });
    }
}
