/*
 * Searches, as the user types, the users, groups, channels and bots the managers hold locally,
 * then on request the server, and lays the hits out as one flat list of typed rows for
 * SearchResultAdapter. Each text change rebuilds results and sections from scratch through search.
 * addHit keeps a model when its shown name, or a field the matching *Fields helper recorded,
 * contains the lower-cased keyword, and addSection sorts and clips each section. A tap dispatches
 * on the row's type in onItemClick. Server calls and the join, follow and add actions all go
 * through run, which works on the io scheduler, reports on the main thread and toasts any error.
 */
package ak.im.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import ak.im.module.AKBot;
import ak.im.module.AKChannel;
import ak.im.module.AccountDataResult;
import ak.im.module.BotSearchResultModel;
import ak.im.module.ChannelSearchResultModel;
import ak.im.module.GSearchResultModel;
import ak.im.module.Group;
import ak.im.module.SearchResultModel;
import ak.im.module.StgBotSearchResultModel;
import ak.im.module.StgChannelSearchResultModel;
import ak.im.module.StgGSearchResultModel;
import ak.im.module.StgUSearchResultModel;
import ak.im.module.USearchResultModel;
import ak.im.module.User;
import ak.im.sdk.manager.AKeyManager;
import ak.im.sdk.manager.AppConfigManager;
import ak.im.sdk.manager.BotManager;
import ak.im.sdk.manager.ChannelManager;
import ak.im.sdk.manager.GroupManager;
import ak.im.sdk.manager.UserManager;
import ak.im.ui.view.SearchResultAdapter;
import ak.im.utils.AkeyChatUtils;
import app.im.R;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Search (extras "search_type": "global_search" or "user_search", the latter for users only;
 * "search_hint"): what the keyword matches in the app's stores, by section, then on a tap of the
 * "search more" row what the server finds. A section shows its first rows and a "check all" row.
 */
public class SearchActivity extends OldActivity {
    /** Rows of a section shown before its "check all" row. */
    static final int SHOWN = 3;
    /**
     * Null when the extra is absent, which usersOnly treats the same as a global search.
     */
    private String searchType;
    /**
     * The lower-cased keyword that matches compares against. It starts empty, so show hides the
     * empty view before any search, and searchServer compares against it to drop stale replies.
     */
    private String keyword = "";
    /**
     * The rows the adapter shows, in order; the adapter is built on this list, and refreshList is
     * handed it again after each rebuild.
     */
    private final List<SearchResultModel> results = new ArrayList<>();
    /** Each section's rows, under the type of its "check all" row. */
    private final Map<Integer, List<SearchResultModel>> sections = new HashMap<>();
    /**
     * Each section's title string, under the same key as sections, so showSection can put the
     * header row back.
     */
    private final Map<Integer, String> titles = new HashMap<>();
    private SearchResultAdapter adapter;
    /**
     * Visible only when a non-empty keyword found nothing but the search more row.
     */
    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        searchType = getIntent().getStringExtra("search_type");
        EditText input = findViewById(R.id.et_search);
        if (getIntent().getStringExtra("search_hint") != null) {
            input.setHint(getIntent().getStringExtra("search_hint"));
        }
        emptyView = findViewById(R.id.tv_search_empty);
        adapter = new SearchResultAdapter(this, results);
        adapter.setmItemListener(this::onItemClick);
        // The N and L listeners ask the server with the national or the local scope; the join and
        // follow listeners read the row's model from the tapped view's tag.
        adapter.setmItemListenerN(v -> searchServer("national"));
        adapter.setmItemListenerL(v -> searchServer("local"));
        adapter.setmAddUserListener(this::onAddUserClick);
        // A join only sends a request: a toast confirms it and the row stays as it is.
        adapter.setmJoinGroupListener(v -> run(GroupManager.getInstance().joinGroup(model(v).getName()),
                done -> getIBaseActivity().showToast(R.string.join_request_sent)));
        adapter.setmFollowChannelListener(v -> run(ChannelManager.getSingleton().followChannel(model(v).getName()),
                done -> onFollowed(model(v))));
        adapter.setFollowBotListener(v -> run(BotManager.getSingleton().followBot(model(v).getName()),
                done -> onFollowed(model(v))));
        ((ListView) findViewById(R.id.lv_search_result)).setAdapter(adapter);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so spaces alone leave the keyword empty and the list empty; every
                // change reruns the whole local search.
                search(s.toString().trim());
            }
        });
    }

    public String getmSearchType() {
        return searchType;
    }

    private boolean usersOnly() {
        return "user_search".equals(searchType);
    }

    /** Searches the app's stores and ends the list with the "search more" row. */
    private void search(String text) {
        // Locale.ROOT keeps lower-casing independent of the device language; matches lower-cases
        // each value the same way, so "Ann" finds "ANNA".
        keyword = text.toLowerCase(Locale.ROOT);
        adapter.setmSearchKeyWords(keyword);
        adapter.setmShowSearchKeyWords(text);
        // Both lists are rebuilt, so any server sections shown for the previous keyword are
        // dropped here too.
        results.clear();
        sections.clear();
        if (!keyword.isEmpty()) {
            List<SearchResultModel> users = new ArrayList<>();
            // The account's own user is left out of the contacts.
            String me = AppConfigManager.getInstance().getUsername();
            for (User user : UserManager.getInstance().getAllUsers()) {
                if (!user.getName().equals(me)) {
                    addHit(users, userFields(new USearchResultModel(user), user));
                }
            }
            // Each section is keyed by the type of its check all row: 2 here, then 4, 18 and 22
            // below.
            addSection(2, R.string.search_contacts, users);
            if (!usersOnly()) {
                List<SearchResultModel> groups = new ArrayList<>();
                for (Group group : GroupManager.getInstance().getAllGroup()) {
                    // true: local groups are also matched by their members' names.
                    addHit(groups, groupFields(new GSearchResultModel(group.getName(), group.getNick()), group, true));
                }
                addSection(4, R.string.search_groups, groups);
                List<SearchResultModel> channels = new ArrayList<>();
                for (AKChannel channel : ChannelManager.getSingleton().getAllChannels()) {
                    // A channel or bot without a nick shows under its name.
                    addHit(channels, channelFields(new ChannelSearchResultModel(channel.name, shown(channel.nick, channel.name)), channel));
                }
                addSection(18, R.string.search_channels, channels);
                List<SearchResultModel> bots = new ArrayList<>();
                for (AKBot bot : BotManager.getSingleton().getAllBots()) {
                    addHit(bots, botFields(new BotSearchResultModel(bot.name, shown(bot.nick, bot.name)), bot));
                }
                addSection(22, R.string.search_bots, bots);
            }
            // The search more row ends the list even when no section matched, so the server can
            // still be asked; show does not count it as a hit.
            results.add(new SearchResultModel(17, "", ""));
        }
        show();
    }

    /** Asks the server (scope "national" or "local") and puts its sections in place of the "search more" row. */
    private void searchServer(String scope) {
        // The keyword at call time. A reply is shown only if the keyword is still the same, so a
        // reply for "an" arriving after the user typed "ann" is dropped.
        String key = keyword;
        run(UserManager.accountApi().search(key, scope), result -> {
            if (key.equals(keyword)) {
                showServerResults(result);
            }
        });
    }

    private void showServerResults(AccountDataResult result) {
        // Removing the search more row leaves the server sections to follow the local ones.
        results.removeIf(m -> m.getType() == 17);
        UserManager.getInstance().setTempUsers(result.users);
        List<SearchResultModel> users = new ArrayList<>();
        for (User user : result.users) {
            // Server users match on the shown name and field 4098, the same fields as local users.
            addHit(users, userFields(new StgUSearchResultModel(user.getName(), user.getDisplayName()), user));
        }
        addSection(15, R.string.search_server_users, users);
        if (!usersOnly()) {
            GroupManager.getInstance().setTempGroups(result.groups);
            List<SearchResultModel> groups = new ArrayList<>();
            String me = AppConfigManager.getInstance().getUsername();
            for (Group group : result.groups) {
                // A group the account is in shows as the account's group: its chat, no request to join
                SearchResultModel m = group.isMemberInGroup(me) ? new GSearchResultModel(group.getName(), group.getNick())
                        : new StgGSearchResultModel(group.getName(), group.getNick());
                // false: server groups are matched on name and id only, not on members.
                addHit(groups, groupFields(m, group, false));
            }
            addSection(16, R.string.search_server_groups, groups);
            ChannelManager.getSingleton().setTempChannels(result.channels);
            List<SearchResultModel> channels = new ArrayList<>();
            for (AKChannel channel : result.channels) {
                addHit(channels, channelFields(new StgChannelSearchResultModel(channel.name, shown(channel.nick, channel.name)), channel));
            }
            addSection(21, R.string.search_server_channels, channels);
            BotManager.getSingleton().setTempBots(result.bots);
            List<SearchResultModel> bots = new ArrayList<>();
            for (AKBot bot : result.bots) {
                addHit(bots, botFields(new StgBotSearchResultModel(bot.name, shown(bot.nick, bot.name)), bot));
            }
            addSection(25, R.string.search_server_bots, bots);
        }
        show();
    }

    /** The section's title, its first rows (by name) and, when it has more, its "check all" row. */
    private void addSection(int moreType, int title, List<SearchResultModel> rows) {
        // An empty section adds nothing: no title, no entry in sections, and no check all row.
        if (rows.isEmpty()) {
            return;
        }
        // Sorted case-insensitively by shown name before clipping, so the first SHOWN rows are the
        // alphabetically first; the whole sorted list is kept for showSection.
        rows.sort(Comparator.comparing(SearchResultModel::getDisplayName, String.CASE_INSENSITIVE_ORDER));
        sections.put(moreType, rows);
        titles.put(moreType, getString(title));
        results.add(new SearchResultModel(12, "", getString(title)));
        // With SHOWN at 3 and 5 rows, this adds the title, rows 1 to 3, then a check all row with
        // count 5. With exactly 3 rows, no check all row is added.
        results.addAll(rows.subList(0, Math.min(SHOWN, rows.size())));
        if (rows.size() > SHOWN) {
            SearchResultModel more = new SearchResultModel(moreType, "", "");
            more.setCount(rows.size());
            results.add(more);
        }
    }

    /** Only the section of the "check all" row, with all its rows. */
    private void showSection(int moreType) {
        // Replaces the whole list. The other sections stay in sections but remain hidden until
        // search rebuilds on the next text change.
        results.clear();
        results.add(new SearchResultModel(12, "", titles.get(moreType)));
        // onItemClick calls this only for a type present in sections, so the lookup is not null.
        results.addAll(sections.get(moreType));
        show();
    }

    private void show() {
        boolean found = false;
        // Any row except the search more row counts as a hit; titles count too, but a title is
        // only added together with rows.
        for (SearchResultModel m : results) {
            found |= m.getType() != 17;
        }
        // An empty keyword hides the message just as a non-empty result does.
        emptyView.setVisibility(keyword.isEmpty() || found ? View.GONE : View.VISIBLE);
        adapter.refreshList(results);
    }

    private boolean matches(String value) {
        // Null never matches. The value is lower-cased like the keyword, so this is a
        // case-insensitive substring test.
        return value != null && value.toLowerCase(Locale.ROOT).contains(keyword);
    }

    /** Puts the field in the model's matched fields when it holds the keyword. */
    private void field(SearchResultModel m, int code, String value) {
        if (matches(value)) {
            // Keyed by the field's code; a later put under the same code replaces the earlier
            // value.
            m.getmContentArray().put(code, value);
        }
    }

    /** A hit when the name shown or a field holds the keyword. */
    private void addHit(List<SearchResultModel> rows, SearchResultModel m) {
        // The model is kept if its shown name matches or if the *Fields call that built it
        // recorded any field.
        if (matches(m.getDisplayName()) || m.getmContentArray().size() > 0) {
            rows.add(m);
        }
    }

    private static String shown(String nick, String name) {
        // A null or empty nick falls back to the name: nick "" with name "news" shows "news".
        return nick == null || nick.isEmpty() ? name : nick;
    }

    private SearchResultModel userFields(SearchResultModel m, User user) {
        field(m, 4098, user.getAkeyId());
        return m;
    }

    /** The group's id and, for a group of the stores, the members whose names hold the keyword. */
    private SearchResultModel groupFields(SearchResultModel m, Group group, boolean members) {
        field(m, 4353, group.getName());
        JSONArray found = new JSONArray();
        // Server groups pass false and iterate an empty list, so only their id is matched.
        for (String member : members ? group.getMembers() : List.<String>of()) {
            User user = UserManager.getInstance().getUserByName(member);
            // A member not known locally is matched by the raw member name instead of a display
            // name.
            String name = user == null ? member : user.getDisplayName();
            if (matches(name)) {
                found.add(name);
            }
        }
        if (!found.isEmpty()) {
            // All matching member names go into one field as a JSON array string, for example
            // ["Ann","Annie"].
            m.getmContentArray().put(4354, found.toJSONString());
        }
        return m;
    }

    private SearchResultModel channelFields(SearchResultModel m, AKChannel channel) {
        field(m, 5377, channel.name);
        field(m, 5379, channel.description);
        return m;
    }

    private SearchResultModel botFields(SearchResultModel m, AKBot bot) {
        field(m, 5381, bot.name);
        field(m, 5382, bot.description);
        return m;
    }

    private static SearchResultModel model(View v) {
        return (SearchResultModel) v.getTag();
    }

    private void onItemClick(View v) {
        SearchResultModel m = model(v);
        // Types 1, 3, 13, 14, 17, 19, 20, 23 and 24 lead somewhere. Any other type is treated as a
        // check all row only if its section exists, so title rows and unknown types do nothing.
        switch (m.getType()) {
            case 1:
                openChat("single", ((USearchResultModel) m).getUser().getJID());
                break;
            case 3:
                startActivity(new Intent(this, GroupChatActivity.class).putExtra("message.prop.chattype", "group")
                        .putExtra("aim_group", m.getName()).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .putExtra("start_mode_key", AKeyManager.isSecurity()));
                break;
            case 14:
                startActivity(new Intent(this, GroupInfoActivity.class).putExtra("aim_group", m.getName()));
                break;
            case 19:
            case 20:
                openChat("channel", m.getName());
                break;
            case 23:
            case 24:
                openChat("bot", m.getName());
                break;
            case 13:
                startActivity(new Intent(this, UserInfoActivity.class).putExtra("aim_user", m.getName()));
                break;
            case 17:
                // A tap on the search more row itself asks the national scope.
                searchServer("national");
                break;
            default:
                if (sections.containsKey(m.getType())) {
                    showSection(m.getType());
                }
                break;
        }
    }

    private void openChat(String chatType, String with) {
        AkeyChatUtils.startChatActivity(this, chatType, with);
    }

    /** A friend's button opens the chat; anyone else's asks the user to be a friend. */
    private void onAddUserClick(View v) {
        String name = model(v).getName();
        UserManager users = UserManager.getInstance();
        // With automatic friend adding on, the chat opens even for someone who is not a friend,
        // through the locally stored user.
        if (AppConfigManager.getInstance().isAllowAutoAddFriend() || users.isMyFriend(name)) {
            openChat("single", users.getUserByNameFromLoacl(name).getJID());
            return;
        }
        // After the request is sent, only a toast and a redraw follow; the row's model is not
        // changed here.
        run(users.addFriend(name), done -> {
            getIBaseActivity().showToast(R.string.friend_request_sent);
            adapter.notifyDataSetChanged();
        });
    }

    /** A followed channel or bot leaves the server's rows: it is one of the account's now. */
    private void onFollowed(SearchResultModel m) {
        getIBaseActivity().showToast(R.string.followed);
        adapter.removeAResult(m);
    }

    private <T> void run(Observable<T> call, Consumer<T> onDone) {
        // The call runs on an io thread and its callbacks on the main thread, tied to this screen
        // through bindAutoDispose; any error shows as a toast of its message.
        call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .as(bindAutoDispose())
                .subscribe(onDone, e -> getIBaseActivity().showToast(e.getMessage()));
    }
}
