package ak.im.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ak.event.FindBoxFailedEvent;
import ak.im.module.AKSession;
import ak.im.module.ChatHisBean;
import ak.im.module.ChatMessage;
import ak.im.module.UserFolderItem;
import ak.im.sdk.manager.AppConfigManager;
import ak.im.sdk.manager.SessionManager;
import ak.im.utils.ResourceUtils2;
import ak.im.utils.TimeUtils;
import app.im.R;
import events.BotEvent;
import events.ChannelEvent;
import events.DeskTopStatusEvent;
import events.GroupAvatarComposeEvent;
import events.LicenseChangedEvent;
import events.NetworkEvent;
import events.SessionDeleteEvent;
import events.SetAllMessageEvent;
import events.SystemFraudTipEvent;

/**
 * The sessions tab: the account's chats, the newest first, each with its last message, its time
 * and its unread count; the total unread goes to the tab's badge. The session folders show as
 * choices above the list ("All" first); the chosen one keeps to the chats its rules take in. A
 * tap on a chat opens it.
 */
public class SessionFragment extends BaseFragment {
    /** The folders' filter keys of the chat types. */
    private static final Map<String, String> TYPE_FILTERS = Map.of("single", "FolderFilterTypeSingleChat",
            "group", "FolderFilterTypeGroupChat", "bot", "FolderFilterTypeBotChat");
    private ListView listView;
    private LinearLayout folderChoices;
    private final List<AKSession> shown = new ArrayList<>();
    private ArrayAdapter<AKSession> adapter;
    private String folderId = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_session, container, false);
        listView = root.findViewById(R.id.session_list);
        listView.setEmptyView(root.findViewById(R.id.session_empty));
        adapter = new SessionAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> openChat(shown.get(position)));
        folderChoices = root.findViewById(R.id.session_folders);
        root.findViewById(R.id.session_folder_manager).setOnClickListener(v -> openUserFolders());
        refreshUserFolder();
        prepareSessionData("create");
        return root;
    }

    /** Shows the sessions of the chosen folder anew and the total of all their unread messages on the tab. */
    public void prepareSessionData(String from) {
        SessionManager manager = SessionManager.getInstance();
        UserFolderItem folder = AppConfigManager.getInstance().getUserFolderMap().get(folderId);
        int total = 0;
        shown.clear();
        for (ChatHisBean recent : manager.getRecentSession()) {
            AKSession session = manager.getAKSession(recent.getWith());
            if (session == null) {
                continue;
            }
            total += session.getUnread();
            if (folder == null || inFolder(folder, session)) {
                shown.add(session);
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setMessagePaoPao(total);
        }
    }

    /** Whether the folder's rules take the session in: included by id or type, and not excluded by id or as read. */
    private static boolean inFolder(UserFolderItem folder, AKSession session) {
        if (folder.getFolderID().isEmpty()) {
            return true;
        }
        List<String> in = folder.getIncludes();
        List<String> out = folder.getExcludes();
        boolean included = in.contains(session.getSessionId()) || in.contains(TYPE_FILTERS.get(session.getChatType()));
        boolean excluded = out.contains(session.getSessionId()) || out.contains("FolderFilterTypeReaded") && session.getUnread() == 0;
        return included && !excluded;
    }

    /** Opens the chat of the session, as the contacts tab does. */
    private void openChat(AKSession session) {
        Intent intent = new Intent().putExtra("message.prop.chattype", session.getChatType());
        if ("group".equals(session.getChatType())) {
            intent.setClass(getActivity(), GroupChatActivity.class).putExtra("aim_group", session.getWith());
        } else {
            intent.setClass(getActivity(), ChatActivity.class).putExtra("aim_user", ResourceUtils2.getJidByName(session.getWith()));
        }
        startActivity(intent);
    }

    /** A session's row: name, last message, time and unread count (none when all is read). */
    private class SessionAdapter extends ArrayAdapter<AKSession> {
        SessionAdapter() {
            super(requireContext(), R.layout.session_item, shown);
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View row, @NonNull ViewGroup parent) {
            View view = row != null ? row : LayoutInflater.from(getContext()).inflate(R.layout.session_item, parent, false);
            AKSession session = shown.get(position);
            ChatMessage last = session.getLastMessage();
            ((TextView) view.findViewById(R.id.session_name)).setText(session.getName());
            ((TextView) view.findViewById(R.id.session_last_message)).setText(last == null ? ""
                    : last.getContent() != null && !last.getContent().isEmpty() ? last.getContent() : "[" + last.getType() + "]");
            ((TextView) view.findViewById(R.id.session_time)).setText(last == null ? ""
                    : TimeUtils.getMDHM(Long.parseLong(last.getTimestamp())));
            TextView unread = view.findViewById(R.id.session_unread);
            unread.setText(String.valueOf(session.getUnread()));
            unread.setVisibility(session.getUnread() > 0 ? View.VISIBLE : View.GONE);
            return view;
        }
    }

    /** Scrolls to the first session with unread messages; to the head when none has any. */
    public void scrollToFirstUnRead() {
        for (int i = 0; i < shown.size(); i++) {
            if (shown.get(i).getUnread() > 0) {
                listView.smoothScrollToPosition(i);
                return;
            }
        }
        scrollToHead();
    }

    public void scrollToHead() {
        if (listView != null) {
            listView.smoothScrollToPosition(0);
        }
    }

    public void refreshUnreadByWith(String with) {
        prepareSessionData("unread-" + with);
    }

    public void refreshSystemNotify() {
        prepareSessionData("system-notify");
    }

    public void handleSetAllMessageEvent(SetAllMessageEvent event) {
        prepareSessionData("set-all-message");
    }

    public void handleSessionDeleteEvent(SessionDeleteEvent event) {
        prepareSessionData("session-delete");
    }

    public void handleLicenseChanged(LicenseChangedEvent event) {
        prepareSessionData("license-changed");
    }

    public void handleNetChangeEvent(NetworkEvent event) {
    }

    public void handleSatelliteDeviceConnectStateEvent(String state) {
    }

    public void handleGroupAvatarComposeCompleteEvent(GroupAvatarComposeEvent event) {
        prepareSessionData("group-avatar");
    }

    public void handleChannelEvent(ChannelEvent event) {
        prepareSessionData("channel");
    }

    public void handleBotEvent(BotEvent event) {
        prepareSessionData("bot");
    }

    public void onUserInfoChangedEvent() {
        prepareSessionData("user-info");
    }

    public void onSystemFraudTipEvent(SystemFraudTipEvent event) {
    }

    public void onFindBoxFailedEvent(FindBoxFailedEvent event) {
    }

    public void onRefreshDeskTopStatusEvent(DeskTopStatusEvent event) {
    }

    /** The session folder shown: "" for all sessions. */
    public String currentFolderId() {
        return folderId;
    }

    /** Shows the folders as choices anew ("All" first); a chosen folder that is gone gives way to "All". */
    public void refreshUserFolder() {
        if (folderChoices == null) {
            return;
        }
        Map<String, UserFolderItem> folders = AppConfigManager.getInstance().getUserFolderMap();
        if (!folders.containsKey(folderId)) {
            folderId = "";
        }
        folderChoices.removeAllViews();
        for (UserFolderItem folder : folders.values()) {
            TextView choice = new TextView(getContext());
            choice.setText(folder.getShowName());
            choice.setGravity(android.view.Gravity.CENTER);
            choice.setPadding(32, 0, 32, 0);
            choice.setTextColor(folder.getFolderID().equals(folderId) ? Color.parseColor("#1E88E5") : Color.GRAY);
            choice.setOnClickListener(v -> {
                folderId = folder.getFolderID();
                refreshUserFolder();
                prepareSessionData("choose_user_folder");
            });
            folderChoices.addView(choice, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        ((View) folderChoices.getParent()).setVisibility(folders.size() > 1 ? View.VISIBLE : View.GONE);
    }

    /** Opens the manager of the session folders. */
    private void openUserFolders() {
        startActivity(new android.content.Intent(getActivity(), UserFolderBaseActivity.class)
                .putExtra(UserFolderBaseActivity.EXTRA_TYPE, 2));
    }
}
