package ak.im.ui.activity;

import android.os.Bundle;

import ak.im.module.AKBot;
import ak.im.module.AKChannel;
import ak.im.sdk.manager.BotManager;
import ak.im.sdk.manager.ChannelManager;
import ak.im.sdk.manager.UserManager;

/**
 * The chat with the user, channel or bot of the extra "aim_user" (a JID or name), of the chat type
 * of the extra "message.prop.chattype" ("single" when none), under the user's, channel's or bot's
 * name.
 */
public class ChatActivity extends BaseChatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String name = UserManager.getInstance().getUserNameByJid(getIntent().getStringExtra("aim_user"));
        showChat(name, chatType(), null, title(name));
    }

    protected String chatType() {
        String chatType = getIntent().getStringExtra("message.prop.chattype");
        return chatType == null ? "single" : chatType;
    }

    private String title(String name) {
        String nick;
        if ("channel".equals(chatType())) {
            AKChannel channel = ChannelManager.getSingleton().getChannelByName(name);
            channel = channel == null ? ChannelManager.getSingleton().getTempChannelByName(name) : channel;
            nick = channel == null ? null : channel.nick;
        } else if ("bot".equals(chatType())) {
            AKBot bot = BotManager.getSingleton().getBotByName(name);
            bot = bot == null ? BotManager.getSingleton().getTempBotByName(name) : bot;
            nick = bot == null ? null : bot.nick;
        } else {
            return UserManager.getInstance().getUserInfoByName(name, false, false).getDisplayName();
        }
        return nick == null || nick.isEmpty() ? name : nick;
    }
}
