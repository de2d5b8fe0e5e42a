package ak.im.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.Nullable;

import ak.event.FindBoxFailedEvent;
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
 * The sessions tab: the account's chats. The chats themselves come with the chat screens; until
 * then the list is empty and the unread badge shows none.
 */
public class SessionFragment extends BaseFragment {
    private ListView listView;
    private String folderId = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_session, container, false);
        listView = root.findViewById(R.id.session_list);
        listView.setEmptyView(root.findViewById(R.id.session_empty));
        root.findViewById(R.id.session_folder_manager).setOnClickListener(v -> openUserFolders());
        prepareSessionData("create");
        return root;
    }

    /** Shows the sessions anew and the total of their unread messages on the tab. */
    public void prepareSessionData(String from) {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setMessagePaoPao(0);
        }
    }

    public void scrollToFirstUnRead() {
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

    public void refreshUserFolder() {
    }

    /** Opens the manager of the session folders. */
    private void openUserFolders() {
        startActivity(new android.content.Intent(getActivity(), UserFolderBaseActivity.class)
                .putExtra(UserFolderBaseActivity.EXTRA_TYPE, 2));
    }
}
