package ak.im.ui.activity;

import java.util.Map;
import java.util.TreeMap;

import ak.im.module.AKBot;
import ak.im.sdk.manager.BotManager;
import app.im.R;

/**
 * The bots the account follows (BotManager), by nick; a tap opens the bot's chat.
 */
public class BotListActivity extends ChannelListActivity {
    @Override
    protected int title() {
        return R.string.bot;
    }

    @Override
    protected String chatType() {
        return "bot";
    }

    @Override
    protected Map<String, String> followed() {
        Map<String, String> followed = new TreeMap<>();
        for (AKBot bot : BotManager.getSingleton().getAllBots()) {
            followed.put(bot.name, bot.nick == null ? bot.name : bot.nick);
        }
        return followed;
    }
}
