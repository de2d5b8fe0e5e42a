/*
 * Shows the contacts tab as an expandable list whose sections (group chats, optionally own/joined
 * groups, and contacts) are fed to an OrgArchRootAdapter under a fixed header view. loadGroups
 * splits the groups by owner on an io thread, then on the main thread rebuilds the sections and
 * creates a new adapter; before that, events that need the adapter are ignored. Later changes come
 * in two ways: loadGroupsList refills the volatile ownGroups/joinedGroups fields and posts
 * RefreshContactsEvent(1), and refreshContacts posts RefreshContactsEvent(0); refreshContact then
 * updates section titles and items. A broadcast receiver, registered while the fragment is
 * resumed, and the pull-to-refresh server query both lead to refreshContacts. Scroll callbacks
 * keep a sticky copy of the current section title pinned at the top.
 */
package ak.im.ui.activity;

import app.im.ColorIds;
import app.im.LayoutIds;
import app.im.StringRes;
import app.im.ViewIds;
import ak.im.module.Group;
import ak.im.module.Notice;
import ak.im.module.OrgNode;
import ak.im.module.OrganizationBean;
import ak.im.module.Role;
import ak.im.module.User;
import ak.im.sdk.manager.AKeyManager;
import ak.im.sdk.manager.AppConfigManager;
import ak.im.sdk.manager.EnterpriseManager;
import ak.im.sdk.manager.GroupManager;
import ak.im.sdk.manager.MessageManager;
import ak.im.sdk.manager.RoleManager;
import ak.im.sdk.manager.UserManager;
import ak.im.sdk.manager.YouthModeManager;
import app.im.AppConstants;
import ak.im.ui.view.OrgArchRootAdapter;
import ak.im.ui.view.TestView;
import ak.im.ui.view.ContactSection;
import ak.im.utils.AkeyChatUtils;
import ak.im.utils.Log;
import ak.im.utils.EventBus2;
import ak.im.utils.ResourceUtils;
import ak.im.utils.GroupComparator;
import ak.view.AKeyDialog;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.baoyz.widget.PullRefreshLayout;

import observer.ResultObserver;

import events.RefreshContactsEvent;
import events.GroupAvatarComposeEvent;
import events.GroupRefreshEvent;
import events.AddUserResultEvent;
import events.SyncFriendsFinishEvent;
import events.UserDeletedEvent;
import events.UserInfoChangedEvent;
import events.GroupInfoChangedEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import listener.DebouncedClickListener;

import config.CaptchaConfig;

import flavor.AppFlavor;

public class ContactOrgArchFragment extends BaseFragment {
    /**
     * Maps the current state to the first argument of adapter.notifyDataChangedByChild: 0 under
     * youth restriction, else 1 or 2 by isGroupChatMode; since that returns true, an unrestricted
     * user gets 1.
     */
    private int getListMode(){
        if (isYouthRestricted()) return 0;
        return isGroupChatMode() ? 1 : 2;
    }

    private boolean isYouthRestricted(){
        return YouthModeManager.isFeatureRestricted();
    }

    /**
     * Replaced by a new instance each time loadGroups emits and null until the first emission;
     * every event handler checks it for null before use.
     */
    private OrgArchRootAdapter adapter;              //群列表的adapter
    /**
     * Set to the host activity in onCreateView and used for resources, intents and receiver
     * registration.
     */
    private Context context2;
    private IBaseActivity hostActivity;            //主activity
    private TestView listView = null;
    private View headerView = null;
    private ImageView newContacterImage = null;
    private View rootView;
    PullRefreshLayout refreshLayout;
    private GroupComparator groupComparator; //群comparator
    /**
     * Written on the io thread by collectGroups and read on the main thread by refreshContact,
     * hence volatile; each write swaps in a whole new list rather than changing the old one.
     */
    private volatile List ownGroups;
    private volatile List joinedGroups;
    /**
     * Main-thread copies of joinedGroups/ownGroups that refreshContact clears and refills, so the
     * adapter never holds the lists collectGroups replaces.
     */
    private List joinedItems=new ArrayList<>();
    private List ownItems=new ArrayList<>();
    /**
     * Ordered ContactSection list given to the adapter; an index here equals the
     * ExpandableListView group position, which is how updateStickyHeaderAt finds the sticky title.
     */
    List sections = new ArrayList<>();
    ContactSection groupChatSection = new ContactSection();
    ContactSection joinedSection = new ContactSection();
    ContactSection contactsSection = new ContactSection();
    /**
     * True from the end of onCreateView until onDestroy; refreshContacts and
     * refreshYouthModeGroupList do nothing while it is false.
     */
    private boolean started =false;

    /**
     * Latest group-loading subscription; loadGroupsList disposes it before starting another, so
     * only the newest load posts RefreshContactsEvent(1).
     */
    private ResultObserver disposable;
    /**
     * Turns roster and key-status broadcasts into calls that all end in refreshContacts; an action
     * with no branch, such as sysMsgAction, is only logged.
     */
    private class ContactBroadcastReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if(action!=null)
                Log.i(TAG, "action:"+action);
            if(AppConstants.aukeyStatusUpdateAction.equals(action)){
                refreshContacts("AKEY_STATUS_UPDATE");
            }
            else if(AppConstants.rosterDeletedAction.equals(action)){
                String userJID = intent.getStringExtra("aim_user");
                onUserDeleted(userJID);
            }
            else if(AppConstants.rosterPresenceChangedAction.equals(action)){
                MessageManager messageManager = MessageManager.getInstance();
                // A presence change leads to a refresh only once MessageManager reports it is
                // initialised.
                if (messageManager.isInit())
                onPresenceChanged();
            }
            else if(AppConstants.rosterSubscribeAction.equals(action)){
                Notice notice = intent.getParcelableExtra("aim_notify");
                onSubscribeReceived(notice);
            }
        }

    }

    private static final String TAG = "ContactOrgArchFragment";

    private ContactBroadcastReceiver receiver = null;

    private AKeyDialog dialog; //删除用户对话框


    /**
     * Group position currently shown in the sticky header, or -1 when none has been picked;
     * comparing against it avoids resetting the title on every scroll frame.
     */
    private int stickyGroupPosition = -1;
    /**
     * Measured from the first group header view seen at the top; while it is 0,
     * updateStickyHeaderAt stops before setting the title or margin.
     */
    private int stickyHeaderHeight;
    private LinearLayout stickyHeaderLayout;
    private TextView stickyHeaderTitle;//float title

    /**
     * Base section titles without a count; refreshContact appends the formatted count to them.
     */
    private String joinedTitle="";
    private String ownTitle="";

    /**
     * 注册广播
     */
    private void registerReceiver() {
        // The null check keeps a single registration even though onCreateView and onResume both
        // call this; onPause unregisters and nulls the field so the next onResume registers again.
        if(null==receiver) {
            receiver = new ContactBroadcastReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(AppConstants.rosterDeletedAction);
            filter.addAction(AppConstants.rosterPresenceChangedAction);
            filter.addAction(AppConstants.rosterSubscribeAction);
            filter.addAction(AppConstants.sysMsgAction);
            filter.addAction(AppConstants.aukeyStatusUpdateAction);
            AkeyChatUtils.registerNewReceiver(context2, receiver,filter);
        }

    }


    protected void onPresenceChanged() {
        refreshContacts("changePresenceReceive");
    }

    protected void onUserDeleted(String jid) {

        refreshContacts("deleteUserReceive");
    }

    protected void onSubscribeReceived(Notice notice) {
        refreshContacts("subscripUserReceive");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.i(TAG,"on attach");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity must implement IBaseActivityHost; the cast fails otherwise.
        hostActivity = ((IBaseActivityHost) getActivity()).getIBaseActivity();
        Log.i(TAG,"on create");
    }

    /**
     * Snapshots all groups on the calling thread, partitions and sorts them on the io thread with
     * GetGroup, then rebuilds sections, adapter and listeners on the main thread. It needs
     * groupComparator, listView and the sticky header views from onCreateView.
     */
    private void loadGroups(){
        ArrayList<Group> allGroup = GroupManager.getInstance().getAllGroup();
        Observable.just("join")
                .map(new GetGroup(allGroup))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<GroupPartition>() {
            @Override
            public void onNext(GroupPartition m) {
                // Section order fixes group positions: youth restriction gives [contacts],
                // group-chat mode gives [groups, contacts], otherwise [own, joined, contacts].
                sections.clear();
                List l = new ArrayList();
                contactsSection.setTitle(ResourceUtils.getString(context2,StringRes.contacts_linkman)+" ("+UserManager.getInstance().getContactCount()+AppConfigManager.getInstance().showContacrsUi()+")");
                if (isYouthRestricted()) {
                    sections.add(contactsSection);
                }
                else if (isGroupChatMode()) {
                    // Own groups come before joined ones, each part already sorted by
                    // groupComparator.
                    l.addAll(m.ownGroups); l.addAll(m.joinedGroups);
                    ownTitle=ResourceUtils.getString(context2,StringRes.groupchat);
                    groupChatSection.setTitle(ownTitle + " ("+l.size()+")");groupChatSection.setItems(l);
                    sections.add(groupChatSection);sections.add(contactsSection);
                }
                else {
                    joinedTitle=ResourceUtils.getString(context2, StringRes.contacts_groups_in);
                    joinedSection.setTitle(joinedTitle + " ("+m.joinedGroups.size()+")");joinedSection.setItems(m.joinedGroups);
                    ownTitle=ResourceUtils.getString(context2, StringRes.contacts_groups_own);
                    groupChatSection.setTitle(ownTitle + " ("+m.ownGroups.size()+")");groupChatSection.setItems(m.ownGroups);
                    sections.add(groupChatSection);sections.add(joinedSection);sections.add(contactsSection);
                }

                adapter = new OrgArchRootAdapter(context2);
                adapter.setData(sections);
                // Captured so the click listener below collapses exactly the sections built in
                // this pass.
                final int sectionCount = sections.size();
                listView.setAdapter(adapter);

                // With more than 50 items in a group section, clicks switch to accordion
                // behaviour; e.g. 60 group chats means tapping one section opens it and collapses
                // every other one.
                if(groupChatSection.getItems().size()>50 || (!isGroupChatMode() && joinedSection.getItems().size()>50)){
                    listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                        @Override
                        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                            if (listView.isGroupExpanded(groupPosition)) {
                                listView.collapseGroup(groupPosition);
                            } else {
                                listView.expandGroup(groupPosition);
                            }
                            // For sections [groups, contacts], clicking position 1 toggles it and
                            // collapses position 0; returning true stops the list's default toggle
                            // from running as well.
                            for (int i = 0; i < sectionCount ; i++) {
                                if (i == groupPosition) {
                                    continue;
                                }
                                listView.collapseGroup(i);
                            }
                            return true;
                        }
                    });
                }

                adapter.setOnClickListener(clickListener);
                adapter.setOnLongClickListener(longClickListener);
                // While the list is idle, onScroll only hides the sticky header once the top row
                // is the list header; while the user is scrolling, it repositions the header for
                // the top row.
                listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                    boolean scrolling= false;
                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        ExpandableListView listView2 = (ExpandableListView) view;
                        // pointToPosition(0, 0) gives the flat position under the top-left corner,
                        // where 0 is the header view added in onCreateView and -1 means no row is
                        // there.
                        int firstVisibleItem2 = view.pointToPosition(0, 0);
                        if (!scrolling) {
                            if (firstVisibleItem2==0) {
                                stickyHeaderLayout.setVisibility(View.GONE);
                            }
                        } else {
                            updateStickyHeaderAt(listView2, firstVisibleItem2);
                        }
                    }
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        boolean scrolling2;
                        scrolling2 = scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
                        this.scrolling = scrolling2;
                    }

                });

            }
        });

    }

    private boolean isGroupChatMode(){
        return true;
    }
    /**
     * Result of GetGroup: the current user's groups and everyone else's, each sorted.
     */
    private static class GroupPartition{
        List ownGroups;
        List joinedGroups;
    }
    /**
     * A group is own when its owner equals the configured username exactly; all others go to
     * joinedGroups, and both lists are sorted with groupComparator.
     */
    private class GetGroup implements Function<String,GroupPartition> {
        private final List groups;

        private GetGroup(List groups) {
            this.groups = groups;
        }

        @Override
        public GroupPartition apply(String s) throws Exception {
            GroupPartition m=new GroupPartition();
            String username = AppConfigManager.getInstance().getUsername();
            m.joinedGroups=new ArrayList();m.ownGroups=new ArrayList();
            for (Group g:(ArrayList<Group>)this.groups){
                if (username.equals(g.getOwner())){
                    m.ownGroups.add(g);
                }else {
                    m.joinedGroups.add(g);
                }
            }
            Collections.sort(m.joinedGroups, groupComparator);
            Collections.sort(m.ownGroups, groupComparator);
            return m;
        }
    }

    /**
     * The tapped row's model is read from the tag of its name view (contact_name_txt, falling back
     * to name); users open ProfileActivity for the current user or UserInfoActivity for others,
     * and groups open GroupChatActivity.
     */
    private View.OnClickListener clickListener=(View v)->{
        View title = v.findViewById(ViewIds.contact_name_txt);
        if (null==title){
            title = v.findViewById(ViewIds.name);
        }
        Object data = title.getTag();
        if (data instanceof User){
            Intent intent = new Intent();
            if (UserManager.getInstance().isUserMebyJID(((User)data).getJID())) {
                intent.setClass(context2, ProfileActivity.class);
            }
            else {
                intent.setClass(context2, UserInfoActivity.class);
            }
            intent.putExtra("aim_user", ((User) data).getJID());
            context2.startActivity(intent);
        }
        else if (data instanceof Group){
            Intent intent = new Intent();
            intent.setClass(context2, GroupChatActivity.class);
            intent.putExtra("message.prop.chattype","group");
            intent.putExtra("aim_group",((Group) data).getName());
            // CLEAR_TOP brings an existing GroupChatActivity instance to the front, closing the
            // activities above it, instead of stacking a second one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("start_mode_key", AKeyManager.isSecurity());
            startActivity(intent);
        }
    };

    /**
     * 通讯录长按listener
     */
    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        // Broadcasts deleteContactMsgAction carrying the contact's JID and then closes the host's
        // alert dialog, which is the TIP confirmation shown by confirmRemoteDestroy.
        private void sendDeleteContactMsg(User user,View v){
            Intent intent = new Intent(AppConstants.deleteContactMsgAction);
            intent.putExtra("delete_contact_msg_key",user.getJID());
            context2.sendBroadcast(intent);
            hostActivity.dismissAlertDialog();
        }

        // In off-server mode this only shows the server-off dialog; otherwise it asks for
        // confirmation first, and only the confirm click sends the delete broadcast. The popup
        // closes in both cases.
        private void confirmRemoteDestroy(User user,View v){
            if(AppConfigManager.getInstance().isOffServerModel()){
                AkeyChatUtils.showServerOffDialog(getContext());
                dialog.dismiss();
                return;
            }
            hostActivity.showTIPAlertDialog(ResourceUtils.getString(context2, StringRes.dialog_group_destroy_alert), (View v1)->{sendDeleteContactMsg(user,v1);});
            dialog.dismiss();
        }
        // Always returns true so the long press is consumed; group rows, rows without a
        // contact_name_txt view and the assistant account get no popup.
        @Override
        public boolean onLongClick(View v) {
            View title = v.findViewById(ViewIds.contact_name_txt);
            Log.i(TAG, "long click event");
            if (title == null) {
                Log.w(TAG, "illegal ignore");
                return true;
            }
            Object data = title.getTag();
            if (data instanceof Group){
                Log.i(TAG, "group long click");
                return true;
            }
            // Any tag that is not a Group is treated as a User here.
            final User user = (User) data;

            if (AkeyChatUtils.isAKeyAssistant(user.getJID())) {
                Log.i(TAG, "customer long click");
                return true;
            }

            View view = LayoutInflater.from(context2).inflate(LayoutIds.contactor_delview, null);
            Button delBtn = (Button) view.findViewById(ViewIds.del_btn);
            delBtn.setText(ResourceUtils.getString(context2,StringRes.delete_user));
            Button delSessionAllMsgBtn = (Button) view.findViewById(ViewIds.del_session_all_msg_btn);
            delSessionAllMsgBtn.setText(ResourceUtils.getString(context2, StringRes.remote_destory));
            // Hides the remote-destroy button per server; the role check below runs later and can
            // show it again, and only needHideRemote at the end overrides both.
            if(CaptchaConfig.translateModeKeys.hideRemote(AppConfigManager.getInstance().getServer())){
                view.findViewById(ViewIds.v_divider).setVisibility(View.GONE);
                delSessionAllMsgBtn.setVisibility(View.GONE);
            }
            // A fresh dialog is built per long press and stored in the field so onPause and the
            // button handlers can dismiss it.
            dialog = new AKeyDialog(context2);
            dialog.setView(view).setViewWidth(236).setCanceledOnTouchOutside(true).show();

            delBtn.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    AkeyChatUtils.deleteOneFriend(user, ((IBaseActivityHost)getActivity()).getIBaseActivity());
                    dialog.dismiss();
                }
            });
            delSessionAllMsgBtn.setOnClickListener((View v2)->{confirmRemoteDestroy(user,v2);});
            // Button visibility follows the current user's role; with no role found, the state set
            // above is kept.
            Role roleByIdFromDam = RoleManager.getInstance().getRoleByIdFromDam(UserManager.getInstance().getUserMe().getUser_role_id());
            if (null != roleByIdFromDam) {
                if (roleByIdFromDam.isAllow_delete_friend()) {
                    delBtn.setVisibility(View.VISIBLE);
                }
                else {
                    delBtn.setVisibility(View.GONE);
                }

                if (roleByIdFromDam.isAllow_remote_destroy()) {
                    delSessionAllMsgBtn.setVisibility(View.VISIBLE);
                } else {
                    delSessionAllMsgBtn.setVisibility(View.GONE);
                }
            }else {
                Log.d(TAG, "the  role is null");
            }

            // Applied last, so this flavor always hides remote destroy regardless of role.
            if (AppFlavor.needHideRemote()) {
                delSessionAllMsgBtn.setVisibility(View.GONE);
            }

            return true;
        }
    };

    /**
     * Runs on the io thread for loadGroupsList. The full list is sorted before partitioning, so
     * ownGroups and joinedGroups stay in comparator order. Both fields are replaced with newly
     * filled lists; refreshContact copies them after RefreshContactsEvent(1).
     */
    private void collectGroups(ObservableEmitter<List<Group>>consumer){
        ArrayList<Group> allGroup = GroupManager.getInstance().getAllGroup();

        // Sorting before the split keeps the comparator order inside both own and joined.
        Collections.sort(allGroup,groupComparator);

        List own = new ArrayList<>();
        List joined = new ArrayList<>();
        String myJid = UserManager.getInstance().getUserMe().getJID();
        for (Group group:allGroup){
            // Here a group counts as own when the owner equals the user's JID or its part before
            // '@', e.g. owner "u1" with JID "u1@host". GetGroup uses exact equality with the username.
            String owner = group.getOwner();
            if (owner != null && (myJid.equals(owner) || myJid.startsWith(owner + "@"))){
                own.add(group);
            }else {
                joined.add(group);
            }
        }
        ownGroups = own;
        joinedGroups = joined;
        // Only the joined list is emitted, and the observer in loadGroupsList just logs its size;
        // the data reaches the UI through the fields written above.
        consumer.onNext(joined);
        consumer.onComplete();
    }


    /**
     * Order matters: groupComparator must exist before loadGroups uses it, headerView before
     * refreshHead, and started must be true before refreshContacts or that call does nothing.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        Log.i(TAG,"ContactsFragment onCreateView");
        // Inflate the layout for this fragment
        context2 = getActivity();

        rootView = inflater.inflate(LayoutIds.org_ach_contacts, container, false);
        refreshLayout = (PullRefreshLayout) rootView.findViewById(ViewIds.pullRefreshLayout);
        refreshLayout.setRefreshStyle(4);

        refreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshFromServer();//do full sync
            }
        });
        groupComparator = new GroupComparator(); //获取群comparator

        listView = (TestView) rootView.findViewById(ViewIds.contacts_list);
        listView.setGroupIndicator(null);
        // A fully transparent drawable makes the row dividers invisible.
        listView.setDivider(getResources().getDrawable(ColorIds.transparent_absolute));
        stickyHeaderTitle = (TextView) rootView.findViewById(ViewIds.group_category_name);
        stickyHeaderLayout = (LinearLayout) rootView.findViewById(ViewIds.topGroup);

        headerView = LayoutInflater.from(context2).inflate(LayoutIds.contacts_header, null);
        newContacterImage = (ImageView) headerView.findViewById(ViewIds.user_new_contacter_img);

        refreshHead();
        //增加朋友
        headerView.findViewById(ViewIds.add_user_layout).setOnClickListener(this::onAddUserClick);
        // The address-book entry is hidden for the teleme flavor or when config disables it;
        // showContactsView later rechecks only the config flag.
        if (AppFlavor.isFlavor("teleme") || !AppConfigManager.getInstance().isShowAddress()){
            headerView.findViewById(ViewIds.address_book_tv).setVisibility(View.GONE);
        }

        headerView.findViewById(ViewIds.address_book_tv).setOnClickListener(this::onAddressBookClick);

        // The header is added as non-selectable and takes flat position 0, which is why the sticky
        // logic hides the header when position 0 is at the top.
        listView.addHeaderView(headerView, null, false);

        // Builds the sections and adapter asynchronously, so RefreshContactsEvents posted by the
        // next two calls may arrive while adapter is still null.
        loadGroups();
        //start and start update ui
        started=true;
        registerReceiver();
        refreshContacts("onResume");
        loadGroupsList("onResume");
        return rootView;
    }

    @Override
    public void onDestroy() {
        Log.i(TAG,"on destroy");
        super.onDestroy();
        started=false;
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
        Log.i(TAG,"on destroy view");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.i(TAG,"on detach");
    }

    private void onAddUserClick(View view){
        newContacterImage.setVisibility(View.GONE);
        String searchHint = ResourceUtils.getString(context2,StringRes.search_hint);
        AkeyChatUtils.startSearchActivity(getActivity(), "user_search",true,searchHint);
    }

    private void onAddressBookClick(View view){
        Intent intent = new Intent();
        intent.setClass(context2, AddressBookActivity.class);
        startActivity(intent);
    }
    private void onBotClick(View view){
        AkeyChatUtils.startBotListActivity(getActivity());
    }
    private void onChannelClick(View view){
        AkeyChatUtils.startChannelListActivity(getActivity());
    }

    /**
     * Unregisters the receiver and nulls it so onResume can register again, and closes any open
     * long-press dialog.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (null != receiver)
            context2.unregisterReceiver(receiver);
        receiver=null;
        if (dialog!=null&&dialog.isShowing()){
            dialog.dismiss();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        registerReceiver();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    /**
     * 点击sticky头时收起该组并隐藏sticky头
     */
    private void onStickyHeaderClick(ExpandableListView listView,View v) {
        listView.collapseGroup(stickyGroupPosition);
        stickyHeaderLayout.setVisibility(View.GONE);
    }

    private void scrollToTop(){
        listView.smoothScrollToPosition(0);
    }

    /**
     * Any earlier load still running is disposed; collectGroups then runs on the io thread and the
     * observer receives its result on the main thread.
     */
    private void loadGroupsList(String type){
        Log.i(TAG,"start prepare contacts group date,come:"+type);
        if(null!=disposable&&!disposable.isDisposed()){
            Log.i(TAG,"subscriber exited,so un subscribe:"+type);
            disposable.dispose();
        }else{
            Log.i(TAG,"go to subscribe:"+type);
        }
        disposable = new ResultObserver<List<Group>>() {
            @Override
            public void onNext(List<Group> m) {
                Log.i(TAG,"groups get over");
                if(null!=m)
                    Log.i(TAG,"group size:"+m.size());
                else
                    Log.w(TAG,"group size is 0");
                EventBus2.sendEvent(new RefreshContactsEvent(1));
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                Log.w(TAG,"load-session-error");
            }

            @Override
            public void onComplete() {
                Log.i(TAG,"load session complete");
            }
        };
        // subscribeOn puts collectGroups on the io pool, and observeOn delivers onNext/onComplete
        // on the main thread whatever order the two calls are written in.
        Observable.create(this::collectGroups)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(disposable);
    }

    /**
     * Posts RefreshContactsEvent(0), the contact-count refresh handled by refreshContact. It does
     * nothing before onCreateView or after onDestroy.
     */
    final void refreshContacts(String tip) {
        Log.i(TAG,"start prepare contacts data,come:"+tip);
        Log.i(TAG,"run in thread:"+Thread.currentThread().getName());
        if (!started) {
            return;
        }
        EventBus2.sendEvent(new RefreshContactsEvent(0));
    }


    /**
     * Recomputes the sticky header for the current top row outside of scroll callbacks, after the
     * adapter has been notified.
     */
    private void updateStickyHeader(){
        int firstVisibleItem = listView.pointToPosition(0, 0);
        if (firstVisibleItem==0){
            stickyHeaderLayout.setVisibility(View.GONE);
        }
        updateStickyHeaderAt(listView,firstVisibleItem);
    }

    /**
     * Decodes the top row into group and child positions, shows the header once a row inside a
     * section is at the top, updates its title when the section changes, then pushes the header up
     * as the next section header reaches it.
     */
    private void updateStickyHeaderAt(ExpandableListView listView, int firstVisibleItem) {
        if (firstVisibleItem == -1){
            return;
        }
        long position = listView.getExpandableListPosition(firstVisibleItem);
        int childPosition = ExpandableListView.getPackedPositionChild(position);
        int groupPosition = ExpandableListView.getPackedPositionGroup(position);
        // A group header row is at the top (child -1 with a valid group): its height becomes the
        // sticky header height; group -1 means a non-section row such as the list header.
        if (childPosition == -1) {
            if (groupPosition == -1) {
                stickyHeaderLayout.setVisibility(View.GONE);
            } else {
                // getChildAt takes an index among visible children, so the flat position is offset
                // by the first visible position.
                View view = listView.getChildAt(firstVisibleItem - listView.getFirstVisiblePosition());
                stickyHeaderHeight=view.getHeight();
                stickyHeaderLayout.setVisibility(View.VISIBLE);
            }
        } else {
            stickyHeaderLayout.setVisibility(View.VISIBLE);
        }
        // Until a group header has been measured, the title and margin are not updated.
        if (stickyHeaderHeight==0){
            return;
        }
        // The title and tag change only when the section changes; the tag stores the group
        // position so handleUserDeleteEvent can refresh the title text later.
        if (groupPosition != stickyGroupPosition) {
            stickyGroupPosition = groupPosition;
            if (groupPosition>-1){
                stickyHeaderTitle.setText(((ContactSection)sections.get(groupPosition)).getTitle());
                stickyHeaderTitle.setTag(Integer.valueOf(groupPosition));
            }

            stickyHeaderLayout.setOnClickListener(v -> onStickyHeaderClick(listView, v));
        }
        if (stickyGroupPosition == -1) {
            return;
        }
        // Probes the row just below where the sticky header ends to see whether the next section's
        // header is pushing into it.
        int newFirstVisibleItem2 = stickyHeaderHeight;
        int firstVisibleItem2 = listView.pointToPosition(0, newFirstVisibleItem2);
        if (firstVisibleItem2 == -1) {
            return;
        }

        int topMargin = 0;
        long position2 = listView.getExpandableListPosition(firstVisibleItem2);
        int groupPosition2 = ExpandableListView.getPackedPositionGroup(position2);

        // If that row belongs to another section, its top gives the overlap; otherwise the header
        // stays fully in place.
        if (groupPosition2!=stickyGroupPosition) {
            View view2 = listView.getChildAt(firstVisibleItem2 - listView.getFirstVisiblePosition());
            topMargin=view2.getTop();
        }else{
            topMargin=stickyHeaderHeight;
        }
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) stickyHeaderLayout.getLayoutParams();
        // Example: height 100 and the next header's top at 40 gives topMargin -(100-40) = -60,
        // sliding the sticky header 60px up; in the same section topMargin = 100 gives 0.
        layoutParams.topMargin = -(stickyHeaderHeight-topMargin);
        stickyHeaderLayout.setLayoutParams(layoutParams);


    }

    /**
     * Runs inside the io-thread map of refreshFromServer; passes the fetched list to
     * EnterpriseManager with true and returns that same list to the observer.
     */
    private static ArrayList<OrganizationBean> inflateOrganization(ArrayList<OrganizationBean> json){

        EnterpriseManager.getInstance().inflateOrganizationData(json,true);
        return json;
    }

    /**
     * Pull-to-refresh handler; OrgDataObserver stops the spinner on success or error and asks for
     * a contact-count refresh on success.
     */
    private void refreshFromServer(){

        EnterpriseManager.getInstance().queryOrganizationFromServer()
            .map(ContactOrgArchFragment::inflateOrganization)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new OrgDataObserver(this));
    }

    /**
     * Makes refreshContact show the new-contact indicator only the first time during sign-up;
     * onAddUserClick hides it again when the user opens search.
     */
    boolean headerShown=false;
    @SuppressLint("CheckResult")
    public void handleAddUserEvent(AddUserResultEvent event) {
        if (null == adapter) {
            Log.w(TAG, "adapter is null do not handle add user event");
            return;
        }

        if (event.user != null) {
            int contactCount = UserManager.getInstance().getContactCount();
            ArrayList<OrgNode> allOrgList = UserManager.getInstance().getAllOrgList();
            if (allOrgList != null) {
                adapter.notifyDataChangedByChild(getListMode(), allOrgList);
                contactsSection.setTitle(ResourceUtils.getString(context2, StringRes.contacts_linkman) +" ("+contactCount+ AppConfigManager.getInstance().showContacrsUi()+")");
                adapter.notifyDataSetChanged(0);
            }
        }
    }

    /**
     * Forwards a composed group avatar to the adapter so it can redraw that group.
     */
    public void handleComposedGroupAvatarEvent(GroupAvatarComposeEvent aEvent) {
        if (null == adapter) {
            Log.w(TAG, "adapter is null do not handle compose group avatarUrl event");
            return;
        }
        adapter.notifyGroupAvatarChanged(aEvent.getG());
    }

    public void handleFriendSyncFinishEvent(SyncFriendsFinishEvent e) {
        refreshContacts("friends-list-sync-over");
    }


    /**
     * Re-notifies child data with 0 and a null list, plus 1 when not in group-chat mode.
     */
    public void handleGroupInfoChanged(GroupInfoChangedEvent event) {
        if (null == adapter) {
            Log.w(TAG, "adapter is null do not handle group info changed event");
            return;
        }
        if (event.group != null) {
            adapter.notifyDataChangedByChild(0, null);
            if (!isGroupChatMode()){
                adapter.notifyDataChangedByChild(1, null);
            }
        }
    }

    /**
     * Reloads groups through loadGroupsList, which ends in RefreshContactsEvent(1).
     */
    public void handleGroupRefreshEvent(GroupRefreshEvent e) {
        loadGroupsList("Refresh groups list");
    }

    @SuppressLint("CheckResult")
    public void handleUserDeleteEvent(UserDeletedEvent event) {
        if (null == adapter) {
            Log.w(TAG, "adpter is null do not handle user delete event");
            return;
        }
        int contactCount = UserManager.getInstance().getContactCount();
        contactsSection.setTitle(ResourceUtils.getString(context2, StringRes.contacts_linkman)+ " ("+contactCount+ AppConfigManager.getInstance().showContacrsUi()+")");
        adapter.notifyDataSetChanged(0);
        ArrayList<OrgNode> allOrgList = UserManager.getInstance().getAllOrgList();
        if (allOrgList != null) {
            adapter.notifyDataChangedByChild(getListMode(), allOrgList);
            if (stickyHeaderTitle.getVisibility()==View.VISIBLE){
                Object tag = stickyHeaderTitle.getTag();
                if (tag instanceof Integer){
                    ContactSection section = (ContactSection) sections.get(((Integer)tag).intValue());
                    stickyHeaderTitle.setText(section.getTitle());
                }
            }
        }
    }

    @SuppressLint("CheckResult")
    public void handleUserInfoChangedEvent(UserInfoChangedEvent event) {
        if (event.user == null) {
            Log.w(TAG, "user is null");
            return;
        }
        if (null == adapter) {
            Log.w(TAG, "adapter is null do not handle user info changed event");
            return;
        }
        Log.d(TAG, "handleUserInfoChangedEvent");
        ArrayList<OrgNode> allOrgList = UserManager.getInstance().getAllOrgList();
        if (allOrgList != null) {
            adapter.notifyDataChangedByChild(getListMode(), allOrgList);
        }

    }

    /**
     * Type 1 copies the group lists filled by collectGroups into the sections, type 0 recounts
     * contacts; any type then notifies the adapter and recomputes the sticky header.
     */
    public void refreshContact(RefreshContactsEvent event) {
        Log.i(TAG,"receive one event in thread should be main,it is:"+Thread.currentThread().getName()+",type:"+event.getType());
        if(adapter==null){
            Log.w(TAG,"adapter is null do not continue");
            return;
        }

        // During sign-up the new-contact indicator is shown once; otherwise it is always hidden.
        if (AppConfigManager.getInstance().isSignUp()) {
            if (!headerShown) {
                headerShown = true;
                newContacterImage.setVisibility(View.VISIBLE);
            }
        } else {
            newContacterImage.setVisibility(View.GONE);
        }
        if (1 == event.getType()) {
            // Under youth restriction there is no group section to fill, so only the adapter and
            // sticky header are refreshed.
            if (isYouthRestricted()){
                adapter.notifyDataSetChanged(event.getType());
                updateStickyHeader();
                return;
            }
            joinedItems.clear();
            if (null!=joinedGroups)
                joinedItems.addAll(joinedGroups);
            ownItems.clear();
            if (null!=ownGroups)
                ownItems.addAll(ownGroups);
            Log.i(TAG,"join size:"+joinedItems.size()+",own size:"+ownItems.size());
            if (isGroupChatMode()) {
                List items = groupChatSection.getItems();
                // Reuses the section's own list object when it exists so the adapter keeps seeing
                // the same list; e.g. 3 own and 5 joined give 8 items, own first, and a title of
                // ownTitle with 8.
                if (items==null) {
                    items = new ArrayList();
                    groupChatSection.setItems(items);
                }
                items.clear();items.addAll(ownItems);items.addAll(joinedItems);
                groupChatSection.setTitle(ownTitle+ResourceUtils.getString(context2,StringRes.left_bracket_number_right_bracket,items.size()));
            }
            else {
                int more=joinedItems.size()-ownItems.size();
                // joinedSection's title is set twice and the second call, with joinedItems.size(),
                // is the one that stays.
                joinedSection.setTitle(joinedTitle+ResourceUtils.getString(context2,StringRes.left_bracket_number_right_bracket,more));
                groupChatSection.setTitle(ownTitle+ResourceUtils.getString(context2,StringRes.left_bracket_number_right_bracket,ownItems.size()));
                joinedSection.setTitle(joinedTitle+ResourceUtils.getString(context2,StringRes.left_bracket_number_right_bracket,joinedItems.size()));
                joinedSection.setItems(joinedItems);
                groupChatSection.setItems(ownItems);
            }
        }
        else if (event.getType() == 0) {
            int contactCount = UserManager.getInstance().getContactCount();
            Log.i(TAG,"contact size:"+contactCount);
            contactsSection.setTitle(ResourceUtils.getString(context2, StringRes.contacts_linkman) + " ("+contactCount+AppConfigManager.getInstance().showContacrsUi()+")");
        }
        adapter.notifyDataSetChanged(event.getType());
        updateStickyHeader();
    }

    /**
     * Shows and wires the channel and bot rows only when AppConfigManager supports them; does
     * nothing before onCreateView has inflated headerView.
     */
    public void refreshHead() {
        if(null==headerView){
            return;
        }
        View viewChannel = headerView.findViewById(ViewIds.rl_channel);
        if (!AppConfigManager.isSupportChannel()){
            viewChannel.setVisibility(View.GONE);
        }else {
            viewChannel.setVisibility(View.VISIBLE);
            viewChannel.setOnClickListener(this::onChannelClick);
        }
        View botView = headerView.findViewById(ViewIds.rl_bot);
        if (!AppConfigManager.isSupportBot()){
            botView.setVisibility(View.GONE);
        }else{
            botView.setVisibility(View.VISIBLE);
            botView.setOnClickListener(this::onBotClick);
        }

    }
    //update status
    public void refreshSingleUserOnlineStatus(String userId) {
        if(null!=adapter)
            adapter.refreshUserOnlineStatus(userId);
    }
    /**
     * Rebuilds all sections through loadGroups so a youth-mode change alters the section layout;
     * ignored outside the started window.
     */
    public void refreshYouthModeGroupList(){
        if (started)
            loadGroups();
    }

    /**
     * Starts a smooth scroll now and a second one 100 ms later via scrollToTop.
     */
    public void scrollToHead(){
        listView.smoothScrollToPosition(0);
        listView.postDelayed(this::scrollToTop,100);
    }

    /**
     * Needs headerView, so it must run after onCreateView; only the isShowAddress flag decides
     * visibility here.
     */
    public void showContactsView(){
        headerView.findViewById(ViewIds.address_book_tv).setVisibility((AppConfigManager.getInstance().isShowAddress())?View.VISIBLE:View.GONE);
    }
}
