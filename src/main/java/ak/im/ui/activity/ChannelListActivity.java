/*
 * Lists what the account follows and opens that entry's chat on a tap. Subclasses such as the bot
 * list override title, chatType and followed to reuse the screen. followed gives a map from name
 * to shown label; the values fill the rows and the keys are what a tap passes to the chat.
 */
package ak.im.ui.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import ak.im.module.AKChannel;
import ak.im.utils.AkeyChatUtils;
import ak.im.sdk.manager.ChannelManager;
import app.im.R;

/**
 * The channels the account follows (ChannelManager), by nick; a tap opens the channel's chat.
 */
public class ChannelListActivity extends OldActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_followed_list);
        ((TextView) findViewById(R.id.followed_title)).setText(title());
        Map<String, String> followed = followed();
        // keySet and values of the same map iterate in the same order, so a row's position picks
        // the matching name. The map is a TreeMap, so rows come out in name order, not label
        // order.
        ArrayList<String> names = new ArrayList<>(followed.keySet());
        ListView list = findViewById(R.id.followed_list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>(followed.values())));
        list.setOnItemClickListener((parent, row, position, id) ->
                AkeyChatUtils.startChatActivity(this, chatType(), names.get(position)));
    }

    protected int title() {
        return R.string.channel;
    }

    protected String chatType() {
        return "channel";
    }

    /** The nick (else the name) of each followed one, by name. */
    protected Map<String, String> followed() {
        Map<String, String> followed = new TreeMap<>();
        for (AKChannel channel : ChannelManager.getSingleton().getAllChannels()) {
            // A null nick falls back to the name, while an empty nick is kept and shows as a blank
            // row. A repeated name keeps only the last entry.
            followed.put(channel.name, channel.nick == null ? channel.name : channel.nick);
        }
        return followed;
    }
}
