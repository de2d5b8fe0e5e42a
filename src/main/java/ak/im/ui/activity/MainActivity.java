/*
 * Runs the main screen shown after login: a view pager of tab fragments (sessions, contacts,
 * optional news and workspace, and "mine") under a title bar, a floating secure-mode button and a
 * "more" popup. onCreate sends the user to the launcher when no login exists; otherwise it handles
 * any forwarded intent, registers a broadcast receiver and the EventBus, and builds the tabs
 * through initView, initLoginSuccessView and setupTabs or restoreTabs. Every tab change goes
 * through selectTabIndex, which moves the pager, calls doChange to restyle the title and records
 * currentTabIndex, which later rebuilds reuse. Most EventBus handlers look up the live fragment in
 * the adapter and forward the event, doing nothing when that fragment is absent. The activity also
 * reports login results through a presenter, registers for FCM push, resumes interrupted
 * message-transform tasks and colours the title bar from the secure-mode state.
 */
package ak.im.ui.activity;

import ak.application.AKApplication;
import ak.event.FindBoxFailedEvent;
import app.im.AppConstants;
import app.im.ColorIds;
import app.im.DrawableRes;
import app.im.LayoutIds;
import app.im.StringRes;
import app.im.ViewIds;
import ak.im.module.AKCDiscoverInstance;
import ak.im.module.AppAction;
import ak.im.module.ChatMessage;
import ak.im.module.EnterpriseInfo;
import ak.im.module.IMMessage;
import ak.im.module.IdentificationStatus;
import ak.im.module.NotificationBean;
import ak.im.module.Role;
import ak.im.module.Server;
import ak.im.module.ThirdAppInfo;
import ak.im.module.UpdateBean;
import ak.im.module.User;
import ak.im.modules.dlp.DlpUtils;
import ak.im.sdk.manager.AKCDiscoverManager;
import ak.im.sdk.manager.AKeyManager;
import ak.im.sdk.manager.AppConfigManager;
import ak.im.sdk.manager.BadgeManager;
import ak.im.sdk.manager.CallManager;
import ak.im.sdk.manager.DesktopSessionManager;
import ak.im.sdk.manager.DiscoverServerManager;
import ak.im.sdk.manager.EnterpriseManager;
import ak.im.sdk.manager.GlideImageManager;
import ak.im.sdk.manager.GroupManager;
import ak.im.sdk.manager.IntentManager;
import ak.im.sdk.manager.MessageManager;
import ak.im.sdk.manager.RoleManager;
import ak.im.sdk.manager.SecurityConfigManager;
import ak.im.sdk.manager.StatisticsManager;
import ak.im.sdk.manager.SyncManager;
import ak.im.sdk.manager.UpdateManager;
import ak.im.sdk.manager.UserManager;
import ak.im.sdk.manager.YouthModeManager;
import ak.im.ui.activity.settings.MessageNoticeSettingActivity;
import ak.im.ui.view.BadgeRadioButton.BadgeRadioButton;
import ak.im.ui.view.FloatActionButton;
import ak.im.ui.view.LoginResultView;
import ak.im.ui.view.NonSwipeableViewPager;
import ak.im.ui.view.PopupBackgroundDrawable;
import ak.im.ui.view.SlidingMenu;
import ak.im.ui.view.TabPagerAdapter;
import ak.im.ui.view.UpdateDialog;
import ak.im.uitls.AKTools;
import ak.im.utils.AkeyChatUtils;
import ak.im.utils.AsimIdShareHelper;
import ak.im.utils.DeviceUtils;
import ak.im.utils.EventBus2;
import ak.im.utils.Log;
import ak.im.utils.ResourceUtils;
import ak.im.utils.ResourceUtils2;
import ak.im.utils.ScreenInfoUtils;
import ak.im.utils.ScreenUtil;
import ak.im.utils.TimeUtils;
import ak.presenter.impl.MainPresenterImpl;
import ak.smack.AKLoginException;
import ak.smack.LoginResult;
import ak.view.AKeyDialog;
import ak.view.IosDialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.asim.protobuf.Akeychat;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import config.TranslateModeKeys;

import events.AKeyStatusEvent;
import events.AccountRefreshEvent;
import events.AddUserResultEvent;
import events.AllUserLastSeenEvent;
import events.AppThemeModeEvent;
import events.BotEvent;
import events.BulkRemoteDestroyEvent;
import events.ChangeFeedbackMasterEvent;
import events.ChangeSupportFeedbackEvent;
import events.ChannelEvent;
import events.ChatRefreshEvent;
import events.ConnectingEvent;
import events.ContactsViewEvent;
import events.CustomServiceChangedEvent;
import events.CustomerBotEvent;
import events.CustomerServiceChangedEvent;
import events.DelayedSetupEvent;
import events.DeskTopStatusEvent;
import events.DesktopSessionsEvent;
import events.EnterpriseBadgeEvent;
import events.EnterpriseForbiddenEvent;
import events.FeedbackResetEvent;
import events.GlobalRefreshEvent;
import events.GroupAvatarComposeEvent;
import events.GroupInfoChangedEvent;
import events.GroupRefreshEvent;
import events.GroupRefreshRequestEvent;
import events.GroupRemoteDestroyEvent;
import events.IdentityStatusEvent;
import events.LicenseChangedEvent;
import events.LoginResultEvent;
import events.MineBadgeEvent;
import events.MineInfoEvent;
import events.MineRefreshEvent;
import events.NetworkEvent;
import events.NewsSupportEvent;
import events.NoopEvent;
import events.OpenContactsFragmentEvent;
import events.OrgBeanEvent;
import events.PermissionDialogEvent;
import events.PullFeedbackSessionFinishEvent;
import events.PullingEvent;
import events.PullingStartEvent;
import events.RecreateEvent;
import events.RefreshContactsEvent;
import events.RefreshMessageEvent;
import events.RefreshNoticeEvent;
import events.RemoteDestroyEvent;
import events.RestartCheckLoginEvent;
import events.RoleChangedEvent;
import events.RoleEvent;
import events.SatelliteConnectEvent;
import events.SatelliteDisconnectEvent;
import events.SecurityChangedEvent;
import events.SessionChangedEvent;
import events.SessionDeleteEvent;
import events.SessionPrepareEvent;
import events.SessionRefreshEvent;
import events.SetAllMessageEvent;
import events.SingleSessionRemoteDestroyEvent;
import events.SingleUserOnlineEvent;
import events.SlidingEnabledEvent;
import events.StartActivityEvent;
import events.SupportChangedEvent;
import events.SyncFriendsFinishEvent;
import events.SystemFraudTipEvent;
import events.ToastEventFactory;
import events.TransformDialogEvent;
import events.UnreadCountChangedEvent;
import events.UpdateDismissEvent;
import events.UpdateInfoEvent;
import events.UserDeletedEvent;
import events.UserFolderChangedEvent;
import events.UserInfoChangedEvent;
import events.UserInfoUpdateEvent;
import events.UserMeMissingEvent;
import events.UserPublicInfoEvent;
import events.WorkflowChangedEvent;
import events.WorkspaceChangedEvent;

import fcm.FcmPushManager;

import flavor.AppFlavor;

import hiboard.HiBoardActions;
import hiboard.HiBoardUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function1;

import kotlin.Pair;


import loginview.LoginView;

import com.jakewharton.rxbinding2.view.RxView;

import observer.ResultObserver;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.pjsip.pjsua2.app.CallActivity;
import org.pjsip.pjsua2.app.VoIpManager;

import presenter.MainPresenter;

import push.PushCallback;

import restart.RestartTask;

import security.SecurityResultCallback;

import tabs.BaseFragment;
import tabs.FortuneFragment;
import tabs.MallFragment;
import tabs.NewsFragment;
import tabs.WorkspaceFragment;

import task.BackgroundTask;

/**
 * Implements LoginResultView and LoginView so the presenter built in initView can report login
 * outcomes back through showLoginResultDialog, dismissLoginResultDialog and the other view
 * callbacks; onClick maps a tab view to the position of its fragment type in the current adapter
 * list.
 */
@SuppressLint("HandlerLeak")
public class MainActivity extends OldActivity implements LoginResultView, View.OnClickListener, LoginView {

    private static final String TAG = "MainActivity";

    /**
     * Set to this activity at the start of onCreate, then cleared and nulled in onDestroy, so code
     * outside the activity can reach the live instance without keeping a destroyed one in memory.
     */
    public static WeakReference instanceRef;
    /**
     * 进入主界面的时间，用于统计耗时
     */
    public static long startTime;
    private View tabMe;
    private AKeyDialog audioPermissionDialog;
    private ImageView titleNameImage;
    private View beepSearchBonchat;
    private View titleBar;
    private View bonchatLinkIcon;
    private SlidingMenu menu;
    private View tiaTitleLayout;
    View myInfoView;
    private TextView messagePaopaoText;
    /**
     * Set by the finish override. onCreate and onResume check it after handleIntentAction, which
     * can end the activity, so no setup runs on an activity that is about to close.
     */
    private boolean finishing;
    private View fakeStatusBar;
    private BadgeRadioButton homeRadioButton;
    private BadgeRadioButton msgRadioButton;
    /**
     * Guard for deleteDesktopSessions: true while a delete request is in flight, reset by each
     * terminal callback of deleteSessionsObserver, so a second tap is ignored instead of starting
     * a parallel request.
     */
    private boolean deletingDesktopSessions;
    private BadgeRadioButton contactsRadioButton;
    /**
     * Kept so a new delete request can dispose of the previous observer before subscribing a new
     * one.
     */
    private ResultObserver<String> deleteSessionsObserver;
    private BadgeRadioButton dynamicRadioButton;
    /**
     * Intent still waiting to be acted on, taken from the "enter_main_activity_purpose_key" extra
     * or the launch intent itself. handleIntentAction nulls it once a share or view action has
     * been handled, so those run only once.
     */
    private Intent outsideIntent;
    private BadgeRadioButton mineRadioButton;
    /**
     * Intent that started the activity, read in onCreate and again by applyStartIntent for the
     * start tab, the page and the unread count.
     */
    private Intent launchIntent;
    private ImageView dlpIcon;
    private NonSwipeableViewPager viewPager;
    private MainPresenter presenter;
    private FloatActionButton akeyButton;
    /**
     * Single dialog reused for login failures. It is built on first use with a dismiss listener
     * that restarts the app, and dismissLoginResultDialog drops it so the next failure builds a
     * new one.
     */
    private AKeyDialog loginResultDialog;
    // top title
    private TextView mainTitleText;
    private ImageView searchImage;
    private View messageTabLayout;
    private View fortuneTabLayout;
    private View menuCaView;
    private View mallTabLayout;
    private TextView beepSearchText;
    private View contactsTabLayout;
    private View broadcastView;
    private View newsTabLayout;
    private View mineTabLayout;
    private View meTabLayout;
    private View mineTab;
    private View appTabLayout;
    private TextView updatePaopaoText;
    private View messageTab;
    private View fortuneTab;
    private LinearLayout fcmTipsLayout;
    private View mallTab;
    /**
     * Read from MMKV in initLoginSuccessView; once the user has closed the FCM tip, the push
     * callbacks no longer make the tip bar visible.
     */
    private boolean fcmTipsClosed;
    private TextView topRightText;
    /**
     * Same as fcmTipsClosed but for the auto-start tip; onFcmTipCloseClick chooses which flag to
     * save from the text the tip bar currently shows.
     */
    private boolean autoTipsClosed;
    private View contactsTab;
    private TextView fcmTipText;
    private View newsTab;
    private SpinKitView progressView;
    private View appTab;
    private LinearLayout mainTitleLayout;
    /**
     * Extra key read from ACTION_CLOSE_SYSTEM_DIALOGS broadcasts; a reason equal to
     * globalActionsReason means the long-press power menu opened.
     */
    final String reasonKey = "reason";
    final String globalActionsReason = "globalactions";
    private ImageView moreButton = null;
    private PopupWindow popupWindow = null;
    private View moreView = null;
    /**
     * Created on the main thread with the activity, so the 200 ms delayed dismissal of the "more"
     * popup runs on the UI thread.
     */
    private Handler handler = new Handler();
    private ListView morePopupListView = null;
    private List morePopupItems = new ArrayList<>();
    private LinearLayout enterpriseLayout = null;
    private LinearLayout masterDeviceLayout = null;
    private ImageView avatarImage = null;
    private ImageView genderImage = null;
    private TextView nickNameText = null;
    private TextView asimIDText = null;
    private TextView personSignatureText = null;
    private TextView extraInfoText = null;
    private LinearLayout menuExtraLayout = null;
    private TextView enterpriseNameText = null;
    private User currentUser = null;
    /**
     * Last ID read from currentUser by refreshAsimIdText; null or empty shows the "not set" text
     * instead.
     */
    private String akeyId = null;
    /**
     * Total unread count stored by setMessagePaoPao; broadcastUnreadCount and the HiBoard launch
     * intents send it on.
     */
    private int unreadMsgNum = 0;

    /**
     * 监听系统对话框、锁屏、AKey状态以及锦文明信相关广播
     */
    private BroadcastReceiver systemReceiver = new BroadcastReceiver() {
        // Toast shown only when the background task reports that secure mode was really stopped.
        private void showSecModeStopped(boolean stopped) {
            if (stopped) {
                getIBaseActivity().showToast(StringRes.sec_mode_stop);
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The intent is checked for null before reading its action; a null action matches none
            // of the branches below and only gets logged.
            String action = intent != null ? intent.getAction() : null;
            Log.i(TAG, "BroadcastReceiver rcv :" + action);
            // Screen off or a system dialog (home, recents, power menu) is taken as the app
            // leaving the foreground, which may end secure mode below.
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action) || Intent.ACTION_SCREEN_OFF.equals(action)) {
                String reason = intent.getStringExtra(reasonKey);
                Log.i(TAG, "run in bg!  " + reason);
                // Secure mode stays on while any VoIP call, single or three-way, is in progress,
                // so a call is not disturbed by turning the screen off.
                if (VoIpManager.getInstance().getmCurrentCall() != null || VoIpManager.getInstance().getCurrentThreeTeeCall() != null) {
                    Log.w(TAG, "there is a user is callling.");
                    return;
                }

                // Users bound to an ABKey keep secure mode in the background; this check needs a
                // logged-in user object first.
                if (UserManager.getInstance().getCurrentUserMeObject() != null && AKeyManager.getInstance().isBindABKey()) {
                    Log.i(TAG, "run in background,akey the type is abkey");
                    return;
                }

                if (globalActionsReason.equals(reason)) {
                    //长按电源键弹出系统对话框，不退出安全模式。
                    Log.w(TAG, "SYSTEM_DIALOG_REASON_LONG_POWER_KEY");
                    return;
                }

                // Secure mode is stopped only when the auto-close setting is on and secure mode is
                // currently active, and only in builds that support plain mode; otherwise there is
                // no mode to fall back to.
                if (AppConfigManager.getInstance().isSecurityAutoClose() && AKeyManager.isSecurity()) {
                    if (!AppConfigManager.getInstance().isSupportPlainMode()) {
                        Log.w(TAG, "this ver do not support plain mode");
                        return;
                    }
                    // BackgroundTask does the stop work; its callback reports whether secure mode
                    // really stopped.
                    new BackgroundTask(context, stopped -> showSecModeStopped(stopped), false).exec();
                }
            } else if (AppConstants.abkeyStatusUpdateAction.equals(action) || AppConstants.aukeyStatusUpdateAction.equals(action)) {
                // A key status change alters the secure-mode look, so the title bar and the
                // floating button are restyled, then the user info is refreshed in the mine tab
                // when shown or in the slide menu otherwise.
                Log.i(TAG, "AKEY_STATUS_UPDATE:" + action);
                updateStatusBar2();
                if (myInfoView != null) {
                    if (isMineTabVisible()) {
                        refreshMineView();
                    } else {
                        refreshMyInfoView();
                    }
                }
            } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
                Log.i(TAG, "ACTION_SCREEN_ON");
            } else if (HiBoardActions.requestUnreadAction.equals(action)) {
                broadcastUnreadCount();
            } else if (HiBoardActions.unreadUpdateAction.equals(action)) {
                // The HiBoard side pushes its own unread count, shown on the dynamic radio button.
                updateJwmxUnread(intent);
            }
        }
    };
    /**
     * Tracks registration so register and unregister are each done at most once;
     * unregisterReceiver would throw for a receiver that was never registered.
     */
    private boolean receiverRegistered = false;
    /**
     * One dialog for the whole activity; both onUpdateBeanChanged and showUpgradeHintDialog call
     * init on it.
     */
    private UpdateDialog updateDialog = new UpdateDialog(getIBaseActivity());
    private boolean updatePopupShown = false;
    /**
     * True while the mine tab is on screen with its dark header; updateTitleBarColor checks it so
     * a later secure-mode recolour does not undo the dark status bar.
     */
    private boolean darkThemeActive = false;
    /**
     * Bottom-bar height from the layout, captured on the first insets pass; -1 means not captured
     * yet. Keeping the original lets repeated inset passes add the navigation-bar height only
     * once.
     */
    private int bottomBarHeight = -1;
    /**
     * Cleared in the first onResume, which asks for an app rating; later resumes refresh the title
     * bar instead.
     */
    boolean firstResume = true;
    /**
     * Makes the contacts tab reload its list only the first time doChange opens it; later reloads
     * come from contact events.
     */
    boolean contactsNeedRefresh = true;
    /**
     * Position of the selected tab, -1 before any selection. Rebuilds call
     * Math.max(currentTabIndex, 0), so -1 becomes the first tab.
     */
    private int currentTabIndex = -1;
    /**
     * Callback handed to openOrCloseSecMode by both the floating button and the title long-press,
     * so both paths end in onSecurityModeSwitchResult.
     */
    SecurityResultCallback securitySwitchCallback = result -> onSecurityModeSwitchResult(result);
    View.OnClickListener akeyIdClickListener = view -> onAkeyIdClick(view);

    /**
     * Runs on the main thread 300 ms after the first login. It does nothing when secure mode is
     * already on or no user exists, and skips users with the passcode switch on. The "auto" tag
     * makes onAkeyButtonClick clear the tag instead of logging a user action.
     */
    private void triggerAutoSecModeSwitch(Long o) {
        if (AKeyManager.isSecurity()) {
            return;
        }
        User user = UserManager.getInstance().getUserMe();
        if (user != null && !user.getPasscodeSwitch()) {
            akeyButton.setTag("auto");
            akeyButton.performClick();
        }
    }

    /**
     * 底部Tab的选中状态统一在这里控制
     *
     * @param tab 当前选中的Tab视图
     */
    private void updateTabSelection(View tab) {
        // isMineTabVisible returns true, so the first array with mineTab is the one used. Every
        // tab is deselected except the one passed in; passing null deselects all.
        View[] tabs = isMineTabVisible() ? new View[]{messageTab, fortuneTab, mallTab, contactsTab, newsTab, appTab, tabMe, mineTab} :
                new View[]{messageTab, fortuneTab, mallTab, contactsTab, newsTab, appTab, tabMe};
        List<View> tabList = new ArrayList<>(Arrays.asList(tabs));

        for (View t : tabList) {
            if (t == tab) {
                tab.setSelected(true);
            } else {
                t.setSelected(false);
            }
        }
    }

    /**
     * A plain rebuild: no 2-second delay, and the first tab is selected afterwards.
     */
    private void setupTabsDefault() {
        setupTabs(false, false);
    }

    /**
     * 安全模式切换的回调，状态编码3代表切换成功
     *
     * @param result
     */
    private void onSecurityModeSwitchResult(int result) {
        // Nothing happens in builds without plain mode. Result 3 means the switch worked;
        // handleIntentAction then retries a pending intent such as a share that was held back
        // until secure mode was on.
        if (AppConfigManager.getInstance().isSupportPlainMode()) {
            if (result != 3) {
                getIBaseActivity().showToast(ResourceUtils.getString(activityContext, StringRes.security_switch_fail_for_net_err));
            } else {
                handleIntentAction();
            }
        }
    }

    /**
     * 主界面显示DLP图标
     *
     * @param visible
     */
    private void updateDlpIcon(boolean visible) {
        // dlpIcon is never assigned in this activity, so the call is skipped while it is null.
        if (null != dlpIcon) {
            DlpUtils.setUserDLPIcon(dlpIcon, visible);
        }
    }

    /**
     * @param first              true: 延迟2秒后再重建tab
     * @param needResetSessionID true: 恢复到上次选中的tab，false: 选中第一个tab
     */
    private void setupTabs(final boolean first, final boolean needResetSessionID) {
        // Delayed path: after 2 seconds on an IO timer, the callback comes back to the main thread
        // and rebuilds with needResetSessionID true, so the tab selected before the rebuild stays
        // selected.
        if (first) {
            Observable.timer(2, TimeUnit.SECONDS, Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResultObserver<Long>() {
                        @Override
                        public void onNext(Long aLong) {
                            setupTabs(false, true);
                        }
                    });
            return;
        }
        // Old fragments are removed from the FragmentManager first, so the new adapter does not
        // sit beside stale instances.
        clearFragments();
        ArrayList<Fragment> fragments = new ArrayList<>();
        Fragment sf = new SessionFragment();
        fragments.add(sf);
        Log.debug("SessionFragment", "addFragmentTab " + sf.hashCode());
        fragments.add(new ContactOrgArchFragment());//1
        // Order before insertion: session 0, contacts 1, news 2 (when enabled), mine last.
        if (AppConfigManager.getInstance().isSupportNews()) {
            fragments.add(new NewsFragment());//2
            newsTabLayout.setVisibility(View.VISIBLE);
        } else {
            newsTabLayout.setVisibility(View.GONE);
        }
        if (isMineTabVisible()) {
            fragments.add(new MineFragment());
        }

        if (AppConfigManager.getInstance().isWorkspaceOpen()) {
            // The workspace goes in at position 2, shifting later tabs: with news enabled the list
            // becomes session 0, contacts 1, workspace 2, news 3, mine 4. onClick and the event
            // handlers find tabs by fragment type, not by fixed numbers, for this reason.
            fragments.add(2, new WorkspaceFragment());
            updateWorkspaceName();
            ViewGroup fragmentLayout = (ViewGroup) findViewById(ViewIds.main_navigator_bottom_bar);
            appTabLayout.setVisibility(View.VISIBLE);
        } else {
            appTabLayout.setVisibility(View.GONE);
        }
        viewPager = (NonSwipeableViewPager) findViewById(ViewIds.fragment_container);
        // A limit of 10 is above the most tabs built here (five), so every tab fragment stays
        // alive and keeps its state when switching.
        viewPager.setOffscreenPageLimit(10);
        // Swiping is off; tabs change only through selectTabIndex.
        viewPager.setSwipe(false);
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // The listener of the previous build holds the old fragment list; removing it keeps
        // onPageSelected from checking an out-of-date list.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new FragmentPageListener(fragments));
        //默认打开会话tab
        if (adapter.getCount() > 0) {
            // With needResetSessionID false the first tab is chosen; with true the previous
            // currentTabIndex is restored, and -1 becomes 0.
            selectTabIndex(needResetSessionID ? Math.max(currentTabIndex, 0) : 0);
        }
    }

    private void onAkeyIdClick(View view) {
        String akeyID = null;
        User me = UserManager.getInstance().getUserMe();
        if (me != null) {
            akeyID = me.getAkeyId();
        } else {
            Log.e(TAG, "click my AK id but me is null");
        }
        // Opens the editor only when a user exists and has no ID yet; an ID that is already set
        // cannot be changed here.
        if (me != null && (akeyID == null || akeyID.length() <= 0)) { // 只有没有设置AKeyID，才要去修改
            Intent intent = new Intent(activityContext, ModifyAsimIdActivity.class);
            intent.putExtra("user_jid", me.getJID());
            // Request code 52 is handled in onActivityResult, which refreshes the shown ID and may
            // start sharing it.
            startActivityForResult(intent, 52);
        }
    }

    private void showTitleBar() {
        titleBar.setVisibility(View.VISIBLE);
    }

    /**
     * Used when the FragmentManager still holds fragments, for example after the activity was
     * recreated. The existing SessionFragment and MineFragment are kept so their state survives;
     * contacts, news and workspace fragments are always built fresh.
     */
    private void restoreTabs(List<Fragment> fragments) {
        SessionFragment sf = null;
        NewContactFragment newContact = null;
        MineFragment mineFragment = null;
        for (Fragment f : fragments) {
            if (f instanceof SessionFragment) {
                sf = (SessionFragment) f;
            } else if (f instanceof NewContactFragment) {
                newContact = (NewContactFragment) f;
            } else if (f instanceof MineFragment) {
                mineFragment = (MineFragment) f;
            }
        }
        // A missing instance is replaced by a new one so the session tab is always at position 0.
        sf = null == sf ? new SessionFragment() : sf;
        newContact = null == newContact ? new NewContactFragment() : newContact;
        ArrayList<Fragment> fs = new ArrayList<>();
        fs.add(sf);
        Log.debug("SessionFragment", "addFragmentTab " + sf.hashCode());
        fs.add(new ContactOrgArchFragment());//1
        if (AppConfigManager.getInstance().isSupportNews()) {
            fs.add(new NewsFragment());//2
            newsTabLayout.setVisibility(View.VISIBLE);
        } else {
            newsTabLayout.setVisibility(View.GONE);
        }

        if (isMineTabVisible()) {
            // The restored MineFragment is reused when one was found, otherwise a new one is made.
            fs.add(mineFragment == null ? new MineFragment() : mineFragment);
        }
        if (AppConfigManager.getInstance().isWorkspaceOpen()) {
            fs.add(2, new WorkspaceFragment());
            updateWorkspaceName();
            ViewGroup fragmentLayout = (ViewGroup) findViewById(ViewIds.main_navigator_bottom_bar);
            appTabLayout.setVisibility(View.VISIBLE);
        } else {
            appTabLayout.setVisibility(View.GONE);
        }
        viewPager = (NonSwipeableViewPager) findViewById(ViewIds.fragment_container);
        viewPager.setOffscreenPageLimit(10);
        viewPager.setSwipe(false);
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), fs);
        viewPager.setAdapter(adapter);
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new FragmentPageListener(fs));
        if (adapter.getCount() > 0) {
            // Unlike setupTabs, this path always restores the previous tab, with -1 becoming 0.
            selectTabIndex(Math.max(currentTabIndex, 0));
        }
    }

    private void onSecurityPasscodeResult(int result) {
        // Result codes from verifySecurityCode: 1 and 4 mean the passcode could not be used, 2 a
        // network failure, 3 success; any other value is ignored.
        switch (result) {
            case 1:
            case 4:
                getIBaseActivity().showToast(ResourceUtils.getString(activityContext, StringRes.setup_passcode_failed));
                break;
            case 2:
                getIBaseActivity().showToast(ResourceUtils.getString(activityContext, StringRes.security_switch_fail_for_net_err));
                break;
            case 3:
                // On success the pending intent is retried before the "secure mode running" toast
                // is shown.
                handleIntentAction();
                getIBaseActivity().showToast(ResourceUtils.getString(activityContext, StringRes.sec_mode_running));
                break;
            default:
                break;
        }
    }

    /**
     * 在“我的”标签上显示数字提示
     *
     * @param pushNum
     */
    private void showMinePopBadge(int pushNum) {
        // Sets the second badge flag and then the number. The order matters because
        // updateMinePopBadge clears the text; the number must be written after it.
        updatePaopaoText.setTag(ViewIds.mine_pop_two, Boolean.TRUE);
        updateMinePopBadge();
        updatePaopaoText.setText(String.valueOf(pushNum));
    }

    /**
     * Records the state first, because updateTitleBarColor reads darkThemeActive and sends a dark
     * state back here.
     */
    private void setDarkTheme(boolean dark) {
        darkThemeActive = dark;
        if (dark) {
            int odColor = ContextCompat.getColor(this, ColorIds.theme_bg_od);
            findViewById(ViewIds.main_layout).setBackgroundColor(odColor);
            // The fake status bar view must be found before updateStatusBar and setBackgroundColor
            // use it.
            ensureStatusBarView();
            updateStatusBar();
            fakeStatusBar.setBackgroundColor(odColor);
        } else {
            findViewById(ViewIds.main_layout).setBackgroundColor(getResources().getColor(ColorIds.sec_title_unpress));
            // Light path: updateTitleBarColor picks the secure or normal title colour. With
            // darkThemeActive now false it does not call back here, so there is no loop.
            updateTitleBarColor();
        }
    }

    private void onGlobalSearchClick(View view) {
        AkeyChatUtils.startSearchActivity(this, "global_search", false);
    }

    /**
     * Copies the map's messages into newMsgs ordered by their sequence-number keys. Example: keys
     * {30, 10, 20} append the messages for 10, 20, 30 in that order.
     */
    private void sortTransformMessages(HashMap<Long, ChatMessage> maps, List<ChatMessage> newMsgs) {
        Log.debug(TAG, "xfer keyset " + maps.keySet().size());
        List<Long> longs = new ArrayList<>(maps.keySet());
        Log.debug(TAG, "xfer longs " + longs.size());
        Collections.sort(longs, (o1, o2) -> compareLongs(o1, o2));
        for (int i = 0; i < longs.size(); i++) {
            Log.debug(TAG, "xfer old seq " + longs.get(i) + ",uniq:" + maps.get(longs.get(i)).getUniqueId() + ",seq " + maps.get(longs.get(i)).getmSeqNO());
            newMsgs.add(maps.get(longs.get(i)));
        }
    }

    private void resetFeedbackState() {
    }

    /**
     * Runs on an IO timer thread; a failure is only logged so the timer subscription never
     * receives an error.
     */
    private static void downloadSeaweedLogin(AppConfigManager manager, Long o) {
        try {
            manager.downLoadSeaweedLogin();
        } catch (Exception e) {
            Log.i(TAG, "downLoadSeaweedLogin failed ,reason is " + e.getMessage());
            e.printStackTrace();
        }
    }

    private void showSecurityCodePrompt() {
        // The prompt is skipped when the server is off, when the user has already set a security
        // code, when the feature is unsupported, or when the first value of the current server
        // status is false.
        if (AppConfigManager.getInstance().isOffServerModel()) {
            return;
        }
        if (SecurityConfigManager.Companion.getInstance().isUserSecurityCodeSwitch()) {
            return;
        }
        if (!AppConfigManager.getInstance().supportSecurityCode() ||
                !(Boolean) AppConfigManager.getInstance().getCurrentServerStatus().getFirst()) {
            return;
        }
        AKeyDialog akeyDialog = new AKeyDialog(this);
        // The positive button opens the security-code dialog; the negative one turns off the night
        // lock instead. Both dismiss this dialog.
        akeyDialog.setPositiveButton(ResourceUtils.getString(activityContext, StringRes.lng_goset_security_passcode),
                ColorIds.blue_bonchat, v -> onSecurityCodeSetClick(akeyDialog, v));
        akeyDialog.setNegativeButton(ResourceUtils.getString(activityContext, StringRes.lng_goset_close_nightlock),
                v -> onCloseNightLockClick(akeyDialog, v), ColorIds.bonchat_text_black);
        akeyDialog.setTitle(ResourceUtils.getString(activityContext, StringRes.lng_security_update_nightlock_tip1));
        akeyDialog.setMessage(ResourceUtils.getString(activityContext, StringRes.lng_security_update_nightlock_tip2));
        // Touching outside does not close it; the user must pick one of the two buttons.
        akeyDialog.setCanceledOnTouchOutside(false);
        akeyDialog.show();
    }

    private void refreshFeedbackPopup() {
    }

    private void onUpdateBeanChanged(UpdateBean bean) {
        // An update counts as pending when upgrade is non-zero and the config does not hide it for
        // this bean. It lights the first badge flag, and the dialog opens automatically only once,
        // tracked in UpdateManager.
        if (bean != null && bean.getUpgrade() != 0 && !AppConfigManager.getInstance().needHideUpdatePop(bean)) {
            updatePopupShown = true;
            updatePaopaoText.setTag(ViewIds.mine_pop_one, Boolean.TRUE);
            UpdateManager.Companion companion = UpdateManager.Companion;
            if (!companion.getInstance().getHasShownAuto()) {
                updateDialog.init();
                companion.getInstance().setHasShownAuto(true);
            }
        } else {
            // A null bean, no upgrade, or a hidden one clears the flag, so the badge stays only
            // when another flag is set.
            updatePaopaoText.setTag(ViewIds.mine_pop_one, Boolean.FALSE);
        }
        updateMinePopBadge();
    }

    private void requestAppRating() {
        // Asks only when no automatic rating was done before and the configured delay is not
        // negative.
        if (!AppConfigManager.getInstance().isHadAutoRate() && TranslateModeKeys.INSTANCE.toAutoRateTime() >= 0) {
            // Waits 1 second, checks install age on an IO thread through shouldAutoRate, then
            // returns to the main thread; bindAutoDispose ties the chain to this activity's
            // lifecycle.
            Observable.timer(1, TimeUnit.SECONDS)
                    .map(time -> shouldAutoRate(time)).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(bindAutoDispose()).subscribe(new ResultObserver<Boolean>() {
                private void logLaunchResult(com.google.android.gms.tasks.Task task) {
                    Log.i(TAG, "launchReviewFlow result is " + task.isSuccessful());
                }

                private void onReviewFlowRequested(ReviewManager manager, com.google.android.gms.tasks.Task task) {
                    Log.i(TAG, "requestReviewFlow result is " + task.isSuccessful());
                    // The done flag is saved only when the review request succeeded, so a failed
                    // request lets a later launch try again.
                    if (task.isSuccessful()) {
                        manager.launchReviewFlow(MainActivity.this, (ReviewInfo) task.getResult())
                                .addOnCompleteListener(launchTask -> logLaunchResult(launchTask));
                        AppConfigManager.getInstance().setHadAutoRate(true);
                    }
                }

                @Override
                public void onNext(Boolean suc) {
                    // Any exception from the review library is swallowed; asking for a rating must
                    // not affect the main screen.
                    if (suc) {
                        try {
                            ReviewManager manager = ReviewManagerFactory.create(MainActivity.this);
                            manager.requestReviewFlow().addOnCompleteListener(requestTask -> onReviewFlowRequested(manager, requestTask));
                        } catch (Exception e) {
                        }
                    }
                }
            });
        }
    }

    private void checkIdentityStatus() {
        // Servers without identity checks skip the query entirely.
        if (!TranslateModeKeys.INSTANCE.supportIdentify(AppConfigManager.getInstance().getServer())) {
            return;
        }
        UserManager.getInstance().checkIdentityStatus().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultObserver<IdentificationStatus>() {
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(IdentificationStatus status) {
                // The fetched status is stored before the mine tab reads it back through
                // refreshIdentityStatus.
                UserManager.getInstance().setIdentificationStatus(status);
                refreshIdentityStatus();
            }
        });
    }

    private void onServerSwitchConfirmed(EnterpriseForbiddenEvent enterpriseForbiddenEvent, View view) {
        // Saves the server carried by the forbidden-enterprise event and restarts through
        // RestartTask so the app reconnects to it.
        Server server = enterpriseForbiddenEvent.getS();
        AppConfigManager.getInstance().setAndSaveServerInfo(server);
        RestartTask task = new RestartTask(MainActivity.this, 8, false, true, true);
        task.start();
    }

    private void unregisterSystemReceiver() {
        // The flag makes this safe to call when registration never happened, for example when
        // onCreate returned early.
        if (receiverRegistered) {
            unregisterReceiver(systemReceiver);
            receiverRegistered = false;
        }
    }

    private void checkNotificationPermission() {
        // Prompts at most once a calendar day while notifications are not allowed. Example: a
        // prompt stored earlier the same day returns here; on the next day the prompt shows again.
        if (!getIBaseActivity().isAllowSendNotification()) {
            long rightTime = TimeUtils.getRightTime();
            if (TimeUtils.isTheSameDay(rightTime,
                    AppConfigManager.getInstance().getMMKV().getLong("checkNotificationPermission_time", 0L))) {
                return;
            }
            // The time is saved before the dialog is shown, so closing it either way counts as
            // today's prompt.
            AppConfigManager.getInstance().getMMKV().putLong("checkNotificationPermission_time", rightTime);
            getIBaseActivity().showAlertDialog(ResourceUtils.getString(activityContext, StringRes.check_notify_hint),
                    ResourceUtils.getString(activityContext, StringRes.go_setting),
                    ResourceUtils.getString(activityContext, StringRes.cancel),
                    v -> onNotifySettingClick(v), v -> onNotifyCancelClick(v));
        }
    }

    /**
     * Runs on an IO thread because getSystemProperty starts processes. The input is passed through
     * unchanged; only the flags getSystemProperty sets on the config matter to
     * registerForGooglePush, which runs next.
     */
    private Object fetchFcmToken(String o) {
        Log.i(TAG, "start get fcm token");
        getSystemProperty();
        return o;
    }

    private void updateJwmxUnread(Intent intent) {
        // A missing "fc_unreadmsg" extra counts as 0, which clears the badge.
        int count = intent.getIntExtra("fc_unreadmsg", 0);
        Log.i(TAG, "jwmx updateJWMXTimeLine unRead " + count);
        if (dynamicRadioButton != null) {
            dynamicRadioButton.setBadgeNumber(count);
        }
    }

    /**
     * index points into the list of task keys. A lookup failure only logs and ends the recovery,
     * because task is left null.
     */
    final void recoverTransformTask(JSONObject jsonObject, ArrayList<String> obj, int index) {
        String error = "";
        String taskName = "";
        JSONObject task;
        try {
            taskName = obj.get(index);
            task = (JSONObject) jsonObject.get(obj.get(index));
        } catch (Exception e) {
            error = ",error is " + e.getMessage();
            e.printStackTrace();
            task = null;
        }
        Log.i(TAG, "xfer dealSingleRecoveryTransformTask start" + error);
        if (task != null) {
            // Pairs the task name with its task, builds the recovery data on an IO thread, and
            // hands the result to TransformRecoveryObserver together with the index, the whole
            // table and the key list.
            Observable.just(new Pair<>(taskName, task)).map(pair -> buildRecoveryMessages(index, pair)).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new TransformRecoveryObserver(this, index, jsonObject, obj));
        }
    }

    private void selectTab(int index) {
        selectTabIndex(index);
    }

    private void broadcastUnreadCount() {
        // The jwmx message tab badge is set when that button exists, and the count is broadcast in
        // every case.
        BadgeRadioButton button = msgRadioButton;
        if (button != null) {
            button.setBadgeNumber(unreadMsgNum);
        }
        Intent intent = new Intent(HiBoardActions.unreadCountAction);
        intent.putExtra("unreadmsg", unreadMsgNum);
        sendBroadcast(intent);
        Log.i(TAG, "jwmx updateJWMXUnReadMessages unreadMsgNum " + unreadMsgNum);
    }

    private void dismissMorePopupDelayed() {
        // The 200 ms delay lets the tapped item's action start before the popup closes.
        handler.postDelayed(() -> dismissMorePopup(), 200);
    }

    private void onRequestAudioPermission(View view) {
        // Records the denied state for the audio permission before asking, then asks through
        // RxPermissions; the result is observed on an IO thread by AudioPermissionObserver.
        AkeyChatUtils.handlePermissionDenied(getIBaseActivity(), "", "android.permission.READ_MEDIA_AUDIO", false);
        getIBaseActivity().getRxPermissions().request("android.permission.READ_MEDIA_AUDIO")
                .observeOn(Schedulers.io())
                .as(bindAutoDispose()).subscribe(new AudioPermissionObserver(this));
        audioPermissionDialog.dismiss();
    }

    private void clearMinePopTag() {
        // Clears only the second flag; the badge stays when the update or third flag is still set.
        updatePaopaoText.setTag(ViewIds.mine_pop_two, Boolean.FALSE);
        updateMinePopBadge();
    }

    private void dismissAudioDialog(View view) {
        audioPermissionDialog.dismiss();
    }

    private void openFcmGuide() {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        // The guide page depends on the language setting: "zh-CN" gets the Chinese page, any other
        // value the English one.
        String url = "zh-CN".equals(AppConfigManager.getInstance().getLanguage()) ?
                "https://guide.example/fcm-guide/cn/fcm-guide-cn.html" :
                "https://guide.example/fcm-guide/en/fcm-guide-en.html";
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    private void onSecModeStopped(boolean stopped) {
        if (stopped) {
            getIBaseActivity().showToast(StringRes.sec_mode_stop);
        }
    }

    private void setupBottomBarInsets() {
        // Returns when the layout has no bottom bar. Otherwise the listener is set and an insets
        // pass is asked for at once, so the bar is sized before the first frame.
        View bottomBar = findViewById(ViewIds.main_navigator_bottom_bar);
        if (bottomBar == null) {
            return;
        }
        ViewCompat.setOnApplyWindowInsetsListener(bottomBar, (v, insets) -> onApplyBottomInsets(v, insets));
        ViewCompat.requestApplyInsets(bottomBar);
    }

    private static void onMorePopupDismissed() {
    }

    private void handleOtherIntent(Intent outerIntent) {
        // Hands a share intent to AkeyChatUtils; a null intent is only logged.
        if (outerIntent != null) {
            Log.i(TAG, "handle other intent:" + outerIntent);
            AkeyChatUtils.handleOutsideIntent(outerIntent, this);
        } else {
            Log.i(TAG, "outside action is null");
        }
    }

    private void onEnterpriseClick(EnterpriseInfo enterpriseInfo, View view) {
        String name;
        // The QR code carries the discovery ID for the "boxtalk" flavor and the enterprise's
        // discover server IP for any other flavor.
        if (AppFlavor.isFlavor("boxtalk")) {
            name = AppConfigManager.getInstance().getDiscoveryId();
        } else {
            name = enterpriseInfo.discoverServerIP;
        }
        Log.i("testname", "name is " + name);
        AkeyChatUtils.startQRCodeActivity(this, "server", name, null);
    }

    /**
     * Makes the window draw under a transparent status bar and sizes the fake status bar view to
     * the real bar's height, so the coloured view shows behind the system icons.
     */
    private void updateStatusBar() {
        ensureStatusBarView();
        ViewGroup.LayoutParams layoutParams = fakeStatusBar.getLayoutParams();
        View decorView = getWindow().getDecorView();
        boolean isSecurity = AKeyManager.isSecurity();
        // lightFlags add SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, which asks for dark icons on a light
        // bar; darkFlags leave the icons light.
        int lightFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        int darkFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        // Flavors with theme modes follow dark mode: dark mode gets light icons. Other flavors
        // follow secure mode: secure mode gets dark icons, plain mode light ones.
        if (AppFlavor.supportsThemeMode()) {
            boolean dark = getIBaseActivity().isDarkModel();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                WindowInsetsController controller = decorView.getWindowInsetsController();
                if (controller != null) {
                    // setSystemBarsAppearance(value, mask) changes only the masked bit: passing 0
                    // clears the light-status-bar bit and passing the flag sets it.
                    controller.setSystemBarsAppearance(dark ? 0 : WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                            WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Before API 30 the older system UI flags do the same job; below API 23 nothing
                // changes the icon colour.
                decorView.setSystemUiVisibility(dark ? darkFlags : lightFlags);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowInsetsController controller = decorView.getWindowInsetsController();
            if (controller != null) {
                controller.setSystemBarsAppearance(isSecurity ? WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS : 0,
                        WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            decorView.setSystemUiVisibility(isSecurity ? lightFlags : darkFlags);
        }

        // With decor fitting off the content lays out under the status bar, which is why the fake
        // view sized below is needed.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        layoutParams.height = ScreenUtil.getStatusBarHeight(this);
        fakeStatusBar.setLayoutParams(layoutParams);
    }

    private void onInviteCodeClick(View view) {
        Intent intent = new Intent();
        intent.setClass(activityContext, InviteCodeActivity.class);
        startActivity(intent);
    }

    private void hideSearchIcon() {
        // INVISIBLE rather than GONE, so the icon keeps its space and the title layout does not
        // shift.
        searchImage.setVisibility(View.INVISIBLE);
    }

    private static void onDialogCancel(AKeyDialog dialog, View view) {
        dialog.dismiss();
    }

    private void hideTitleBar() {
        titleBar.setVisibility(View.GONE);
    }

    private void onGuideConfirmed(AKeyDialog dialog, View view) {
        openFcmGuide();
        dialog.dismiss();
    }

    private void initJwmxMode() {
        // Only the "jwmx" flavor swaps in its own bottom tabs and applies the start intent.
        if (!AppFlavor.isFlavor("jwmx")) {
            return;
        }
        initJwmxTabs();
        applyStartIntent();
    }

    /**
     * Callback for FCM registration, with pair = (success, token). Failure and an empty token show
     * the tip bar unless the user closed it. Each dialog tip is shown at most once, through its
     * own MMKV flag. The returned empty string only satisfies the Function1 bridge.
     */
    private String onFcmRegistered(AKeyDialog dialog, Pair<Boolean, String> pair) {
        if (!pair.getFirst()) {
            Log.i(TAG, "registerForGooglePush failed,reason is " + pair.getSecond());
            if (!fcmTipsClosed) {
                fcmTipsLayout.setVisibility(View.VISIBLE);
            }
            // The flag is saved before the dialog is shown, so the tip stays a one-time message
            // even if the app stops before the user answers.
            if (!AppConfigManager.getInstance().getMMKV().getBoolean("had_close_fcm_dialog_two", false)) {
                AppConfigManager.getInstance().fcmTipShown = true;
                AppConfigManager.getInstance().getMMKV().putBoolean("had_close_fcm_dialog_two", true);
                dialog.setTip(ResourceUtils.getString(activityContext, StringRes.tips_for_fcm));
                runOnUiThread(new FcmFailedTipRunnable(this, dialog));
            }
            return "";
        }
        // A successful registration can still report an empty token, handled by the else branch
        // below.
        String token = pair.getSecond();
        Log.i(TAG, "google register success");
        if (!TextUtils.isEmpty(token)) {
            // When the earlier property check kept needAutoStartTip on, the tip bar switches to
            // the auto-start text and a one-time auto-start dialog may follow.
            if (AppConfigManager.getInstance().needAutoStartTip) {
                fcmTipText.setText(ResourceUtils.getString(activityContext, StringRes.fire_base_tip_one));
                if (!autoTipsClosed) {
                    AppConfigManager.getInstance().fcmTipShown = true;
                    fcmTipsLayout.setVisibility(View.VISIBLE);
                }
                if (!AppConfigManager.getInstance().getMMKV().getBoolean("had_close_fcm_dialog_one", false)) {
                    AppConfigManager.getInstance().getMMKV().putBoolean("had_close_fcm_dialog_one", true);
                    AppConfigManager.getInstance().fcmTipShown = true;
                    dialog.setTip(ResourceUtils.getString(activityContext, StringRes.tips_for_auto));
                    runOnUiThread(new AutoStartTipRunnable(this, dialog));
                }
            }
            // Push is marked enabled in memory and in MMKV before the token is handed to
            // FcmPushManager.
            AppConfigManager.getInstance().fcmPushEnabled = true;
            AppConfigManager.getInstance().getMMKV().putBoolean("is_fcm_push", true);
            FcmPushManager.Companion.getInstance().registerSuccess(token, "fcm");
            // Notification channels exist from API 26; the channel ID comes from resources so it
            // matches the ID used when posting push notifications.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channelId = ResourceUtils.getString(activityContext, StringRes.fire_base_channel_id);
                getSystemService(NotificationManager.class).createNotificationChannel(
                        new NotificationChannel(channelId, "Google push", NotificationManager.IMPORTANCE_HIGH));
            }
        } else {
            if (!fcmTipsClosed) {
                fcmTipsLayout.setVisibility(View.VISIBLE);
            }
            if (!AppConfigManager.getInstance().getMMKV().getBoolean("had_close_fcm_dialog_three", false)) {
                AppConfigManager.getInstance().getMMKV().putBoolean("had_close_fcm_dialog_three", true);
                AppConfigManager.getInstance().fcmTipShown = true;
                dialog.setTip(ResourceUtils.getString(activityContext, StringRes.tips_for_fcm));
                runOnUiThread(new FcmTokenEmptyTipRunnable(this, dialog));
            }
        }
        return "";
    }

    private void applyStartIntent() {
        // The start_index_extra tab is selected first, then "page" may override it: page 2 selects
        // tab 0 and checks the message button, page 3 selects tab 1 and checks contacts, and the
        // default page 1 keeps the start index. Example: start index 3 with page 2 ends on tab 0.
        Intent intent = launchIntent;
        if (intent != null) {
            selectTabIndex(intent.getIntExtra("start_index_extra", 0));
            int page = launchIntent.getIntExtra("page", 1);
            if (page == 2) {
                selectTabIndex(0);
                msgRadioButton.setChecked(true);
            } else if (page == 3) {
                selectTabIndex(1);
                contactsRadioButton.setChecked(true);
            }
            int unread = launchIntent.getIntExtra("unreadmsg", 0);
            // The launch intent's unread count, 0 when absent, goes on the dynamic button badge.
            dynamicRadioButton.setBadgeNumber(unread);
        }
    }

    /**
     * Failure path of FCM registration: shows the tip bar unless closed, shows a one-time dialog
     * through the "four" flag, and returns the reason unchanged for the Function1 bridge.
     */
    private String onFcmFailed(AKeyDialog dialog, String reason) {
        Log.e(TAG, "fcm failed:" + reason);
        if (!fcmTipsClosed) {
            fcmTipsLayout.setVisibility(View.VISIBLE);
        }
        if (!AppConfigManager.getInstance().getMMKV().getBoolean("had_close_fcm_dialog_four", false)) {
            AppConfigManager.getInstance().getMMKV().putBoolean("had_close_fcm_dialog_four", true);
            AppConfigManager.getInstance().fcmTipShown = true;
            dialog.setTip(ResourceUtils.getString(activityContext, StringRes.tips_for_fcm));
            runOnUiThread(new FcmErrorTipRunnable(this, dialog));
        }
        return reason;
    }

    private void initJwmxTabs() {
        // Hides the normal tab bar and shows the jwmx bar; message and contacts select local tabs
        // 0 and 1, while home, dynamic and mine open the HiBoard app.
        findViewById(ViewIds.tab_layout_normal).setVisibility(View.GONE);
        findViewById(ViewIds.layout_tab_jwmx).setVisibility(View.VISIBLE);
        homeRadioButton = (BadgeRadioButton) findViewById(ViewIds.top_rg_a);
        homeRadioButton.setOnClickListener(v -> openHiBoardHome(v));
        msgRadioButton = (BadgeRadioButton) findViewById(ViewIds.xinyuan_tab_msg);
        msgRadioButton.setOnClickListener(v -> onMessageTabClick(v));
        contactsRadioButton = (BadgeRadioButton) findViewById(ViewIds.xinyuan_tab_ct);
        contactsRadioButton.setOnClickListener(v -> onContactsTabClick(v));
        dynamicRadioButton = (BadgeRadioButton) findViewById(ViewIds.top_rg_e);
        dynamicRadioButton.setOnClickListener(v -> openHiBoardDynamic(v));
        mineRadioButton = (BadgeRadioButton) findViewById(ViewIds.top_rg_f);
        mineRadioButton.setOnClickListener(v -> openHiBoardMine(v));
    }

    private void openWebUrl(String url, Object o) {
        AkeyChatUtils.startWebActivity(url, this);
    }

    private void buildMorePopup() {
        moreView = getLayoutInflater().inflate(LayoutIds.more_popup_win_layout, null, false);
        View popupContentView = moreView.findViewById(ViewIds.popup_body_view);
        // The popup arrow points at the more button: in LTR its offset is half the button width,
        // in RTL the button's left edge is added. Example: a 48 px button at left 300 gives 24 in
        // LTR and 324 in RTL.
        PopupBackgroundDrawable drawable = new PopupBackgroundDrawable(getResources().getColor(ColorIds.white_ee),
                PopupBackgroundDrawable.ARROW_TOP, ResourceUtils.isRtl(this) ? PopupBackgroundDrawable.ARROW_RIGHT : PopupBackgroundDrawable.ARROW_LEFT,
                moreButton.getWidth() / 2 + (ResourceUtils.isRtl(this) ? moreButton.getLeft() : 0), 30, 30);
        popupContentView.setBackground(drawable);
        moreView.findViewById(ViewIds.group_chat).setOnClickListener(v -> onGroupChatClick(v));
        moreView.findViewById(ViewIds.scan).setOnClickListener(v -> onScanClick(v));
        moreView.findViewById(ViewIds.add_friend).setOnClickListener(v -> onAddFriendClick(v));
        View videoCall = moreView.findViewById(ViewIds.video_call);
        // The video-call item is hidden when the server does not support video MCU; its listener
        // is still set.
        if (!VoIpManager.getInstance().isSupportVideoMcu()) {
            videoCall.setVisibility(View.GONE);
        }
        videoCall.setOnClickListener(v -> onVideoCallClick(v));
        moreView.findViewById(ViewIds.akey_team).setVisibility(View.GONE);
        moreView.findViewById(ViewIds.popu_line1).setVisibility(View.GONE);
        LinearLayout linearLayout = (LinearLayout) moreView.findViewById(ViewIds.ll_buy_enterprise);
        moreView.findViewById(ViewIds.view_line_fourth);
        // Clicks on the buy-enterprise row open the web page, throttled to one per 2 seconds.
        bindThrottledClick(linearLayout, "https://shop.example/app/top");
        // Tapping the popup body closes the popup after the usual 200 ms delay.
        popupContentView.setOnClickListener(v -> onPopupBackgroundClick(v));
    }

    private void onGotoSettingsClick(View view) {
        AkeyChatUtils.gotoPhoneSetting();
        getIBaseActivity().dismissAlertDialog();
    }

    /**
     * 保存当前用户给flutter模块使用
     */
    private void saveFlutterUserName() {
        // The "FlutterSharedPreferences" file and the "flutter." key prefix are the names
        // Flutter's shared_preferences plugin reads on Android, so the Flutter module can see the
        // current user's JID.
        SharedPreferences sharedPref = getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPref.edit();
        edit.putString("flutter.axt_calculator_name", UserManager.getMyStrJid()).apply();
    }

    private void onLoginDialogCancel(View view) {
        getIBaseActivity().dismissAlertDialog();
    }

    private boolean isDlpSupported() {
        return AppConfigManager.getInstance().isSupportDLP();
    }

    private void onSearchAgainClick(View view) {
        // "Search again" posts a restart-check event; the RestartCheckLoginEvent handler replaces
        // the presenter, which runs the login check again.
        EventBus2.sendEvent(new RestartCheckLoginEvent("restart-check-login-for-XMPP_CERTIFY_ERROR"));
        getIBaseActivity().dismissAlertDialog();
    }

    /**
     * Static bridges that let the Function1 lambdas in registerForGooglePush call the private
     * handlers on this activity.
     */
    public static String invokeFcmFailed(MainActivity activity, AKeyDialog dialog, String reason) {
        return activity.onFcmFailed(dialog, reason);
    }

    private void onNotifySettingClick(View view) {
        getIBaseActivity().dismissAlertDialog();
        startActivity(new Intent(this, MessageNoticeSettingActivity.class));
    }

    private void onNotifyDismissClick(View view) {
        getIBaseActivity().dismissAlertDialog();
    }

    private void onNotifyCancelClick(View view) {
        getIBaseActivity().dismissAlertDialog();
    }

    private void onRecoverAccountClick(View view) {
        // Sets the recover flag before the restart-check event, so the new login check recovers
        // the deactivated account.
        AppConfigManager.getInstance().recoverAccount = true;
        EventBus2.sendEvent(new RestartCheckLoginEvent("restart-check-login-for-log-out"));
        getIBaseActivity().dismissAlertDialog();
    }

    /**
     * The table maps task name to peer name to an object holding "index":[n] plus original unique
     * ID to [target unique ID, handled flag]. For each task, the peer with index 0 is the main
     * one; when another peer holds an entry keyed by a target of the main one, that entry is
     * removed and, if handled, its target and "true" are copied into the main entry. The result
     * says whether any unhandled entry lacks a sent message.
     */
    private static Pair<Boolean, JSONObject> parseTransformTable(String jsonObj) {
        JSONObject jsonObject = JSON.parseObject(jsonObj);
        List<String[]> removed = new ArrayList<>();
        List<String[]> updated = new ArrayList<>();
        Set<String> keys = jsonObject.keySet();
        for (String n : keys) {
            JSONObject nameObj = (JSONObject) jsonObject.get(n);
            Set<String> uniques = nameObj.keySet();
            JSONObject mainNameInfo = null;
            String mainName = null;
            for (String u : uniques) {
                JSONObject uniqueObj = (JSONObject) nameObj.get(u);
                // The index array holds a string; Integer.parseInt throws on a non-numeric value,
                // which sends the whole chain to checkTransformDialog's onError.
                int getIndex = Integer.parseInt(((JSONArray) uniqueObj.get("index")).getString(0));
                if (getIndex == 0) {
                    mainNameInfo = uniqueObj;
                    mainName = u;
                    break;
                }
            }
            if (mainNameInfo != null) {
                Set<String> origs = mainNameInfo.keySet();
                for (String ori : origs) {
                    JSONArray replaceArrInfo = (JSONArray) mainNameInfo.get(ori);
                    String replace = replaceArrInfo.getString(0);
                    // An empty target means the original was never forwarded, so there is nothing
                    // to chain.
                    if (TextUtils.isEmpty(replace)) {
                        continue;
                    }
                    for (String name : nameObj.keySet()) {
                        JSONObject uniqueObj = (JSONObject) nameObj.get(name);
                        for (String unique : uniqueObj.keySet()) {
                            if (unique.equals("index")) {
                                continue;
                            }
                            if (unique.equals(replace)) {
                                JSONArray statusArr = (JSONArray) uniqueObj.get(unique);
                                boolean handled = Boolean.parseBoolean(statusArr.getString(1));
                                // A record not yet marked handled is checked once more in the
                                // database: a stored message with a sequence number of 0 or less
                                // also counts as handled.
                                if (!handled) {
                                    // 未处理的记录再查一次数据库
                                    ChatMessage msg = MessageManager.getInstance().getOneMessageByUniqueId(replace);
                                    if (msg != null && msg.getmSeqNO() <= 0) {
                                        handled = true;
                                    }
                                }
                                // Example: main peer A has {m1:["m2","false"]} and peer B has
                                // {m2:["m3","true"]}. B's m2 is removed, and A's m1 becomes
                                // ["m3","true"].
                                removed.add(new String[]{n, name, unique});
                                if (handled) {
                                    updated.add(new String[]{n, mainName, ori, statusArr.getString(0)});
                                }
                            }
                        }
                    }
                }
            }
        }
        // Removals and updates run after the loops, so the key sets being iterated are not changed
        // mid-iteration.
        for (String[] str : removed) {
            ((JSONObject) ((JSONObject) jsonObject.get(str[0])).get(str[1])).remove(str[2]);
        }
        for (String[] str : updated) {
            ((JSONArray) ((JSONObject) ((JSONObject) jsonObject.get(str[0])).get(str[1])).get(str[2])).set(0, str[3]);
            ((JSONArray) ((JSONObject) ((JSONObject) jsonObject.get(str[0])).get(str[1])).get(str[2])).set(1, "true");
        }
        // The cleaned table is saved as a string and also kept in memory by MessageManager.
        String all = JSON.toJSONString(jsonObject);
        Log.i(TAG, "xfer after all is " + all);
        MessageManager.getInstance().saveTransformTable(all);
        MessageManager.getInstance().setTransFormTable(jsonObject);
        //check available
        boolean available = false;
        // An entry blocks "available" only when it is handled, or when its target is non-empty and
        // already stored with a positive sequence number; the first other entry makes the task
        // resumable and ends the search. In the example above nothing is left to resume, so the
        // result is false.
        for (String name : keys) {
            JSONObject names = (JSONObject) jsonObject.get(name);
            for (String na : names.keySet()) {
                JSONObject nas = (JSONObject) names.get(na);
                for (String unique : nas.keySet()) {
                    if (unique.equals("index")) {
                        continue;
                    }
                    JSONArray uniqueArr = (JSONArray) nas.get(unique);
                    String complete = uniqueArr.getString(0);
                    boolean handled = Boolean.parseBoolean(uniqueArr.getString(1));
                    if (handled) {
                        continue;
                    }
                    ChatMessage msg = MessageManager.getInstance().getOneMessageByUniqueId(complete);
                    if (!TextUtils.isEmpty(complete) && msg != null && msg.getmSeqNO() > 0) {
                        continue;
                    }
                    available = true;
                    break;
                }
            }
            if (available) {
                break;
            }
        }
        return new Pair<>(available, jsonObject);
    }

    private void onRestartAfterRecover(View view) {
        // Cancelling account recovery restarts the app with the restart flag set; the presenter is
        // not involved.
        getIBaseActivity().dismissAlertDialog();
        RestartTask task = new RestartTask(MainActivity.this, 8, false, false, true);
        task.setNeedRestart(true);
        task.start();
    }

    /**
     * 构造会话恢复信息
     *
     * @param index
     * @return
     */
    private Object[] buildRecoveryMessages(int index, Pair<String, JSONObject> obj) {
        // key is the task name and jsonObject that task's peers, in the layout parseTransformTable
        // describes. The result is [original messages, peer objects ordered by index, task name],
        // or a one-slot array holding null when either list is empty.
        String key = obj.getFirst();
        JSONObject jsonObject = obj.getSecond();
        Log.i(TAG, "xfer index:" + index + "," + jsonObject.toJSONString() + ",task name is " + key);
        Map<Integer, Object> peers = new HashMap<>();
        List<Object> peerList = new ArrayList<>();
        HashMap<Long, ChatMessage> completeUniques = new HashMap<>();
        ArrayList<ChatMessage> oldTransFormMsgs = MessageManager.getInstance().getOldTransFormMsgs();
        List<ChatMessage> originMsgs = new ArrayList<>();
        // The shared list in MessageManager is emptied and then refilled by sortTransformMessages
        // below, so each recovery starts from a clean list.
        oldTransFormMsgs.clear();
        // When the task includes the user's own username, that entry is taken to hold index 0, so
        // the first real recipient has index 1; otherwise it has index 0. Example: self at 0 and
        // one contact at 1, so firstOne is true for the contact.
        boolean hadIndex0 = jsonObject.containsKey(AppConfigManager.getInstance().getUsername());
        for (String name : jsonObject.keySet()) {
            Log.debug(TAG, "xfer for name is " + name);
            JSONObject objectOne = (JSONObject) jsonObject.get(name);
            boolean isMiYun = AppConfigManager.getInstance().getUsername().equals(name);
            int getIndex = Integer.parseInt(((JSONArray) objectOne.get("index")).getString(0));
            boolean firstOne = getIndex == (hadIndex0 ? 1 : 0);
            Log.debug(TAG, "xfer firstOne:" + firstOne + ",index:" + getIndex + ",isMiyun " + isMiYun + ",contains miyun:"
                    + hadIndex0);
            boolean needTransForm = false;
            for (String oriUnique : objectOne.keySet()) {
                if (oriUnique.equals("index")) {
                    continue;
                }
                JSONArray uniqueArr = (JSONArray) objectOne.get(oriUnique);
                String toUnique = uniqueArr.getString(0);
                ChatMessage oriMsg = MessageManager.getInstance().getOneMessageByUniqueId(oriUnique);
                // Entries whose original message is gone from the database are skipped.
                if (oriMsg == null) {
                    continue;
                }
                ChatMessage toMsg = MessageManager.getInstance().getOneMessageByUniqueId(toUnique);
                Log.debug(TAG, "xfer old " + oriUnique + ",new " + toUnique + ",oldmsg " + oriMsg.getmSeqNO() + "new " +
                        (toMsg == null ? "null" : toMsg.getmSeqNO()));
                if (getIndex == 0) {
                    originMsgs.add(oriMsg);
                }
                // A missing target or one stored with sequence 0 or less was never delivered: an
                // unsent copy is deleted, and for the first recipient the original is kept so it
                // can be sent again.
                if (toMsg == null || toMsg.getmSeqNO() <= 0) {
                    if (toMsg != null) {
                        MessageManager.getInstance().delMessageByUniqueId(toUnique);
                        needTransForm = true;
                    }
                    if (toMsg == null) {
                        needTransForm = true;
                    }
                    if (firstOne) {
                        completeUniques.put(oriMsg.getmSeqNO(), oriMsg);
                    }
                } else {
                    // A target already delivered to the first recipient is kept in place of the
                    // original, keyed by the original's sequence number.
                    if (firstOne) {
                        completeUniques.put(oriMsg.getmSeqNO(), toMsg);
                    }
                }
            }
            Log.i(TAG, "xfer needTransform " + needTransForm);
            User cur = UserManager.getInstance().getUserMe();
            // Each peer name is resolved in order: the current user, a contact, then a group; a
            // name matching none is logged and left out of the peers map.
            if (cur.getName().equals(name)) {
                peers.put(getIndex, cur);
            } else if (UserManager.getInstance().getContacterByUserName(name) != null) {
                peers.put(getIndex, UserManager.getInstance().getContacterByUserName(name));
            } else if (GroupManager.getInstance().getGroupBySimpleName(name) != null) {
                peers.put(getIndex, GroupManager.getInstance().getGroupBySimpleName(name));
            } else {
                Log.i(TAG, "cant find the name " + name);
            }
        }
        sortTransformMessages(completeUniques, oldTransFormMsgs);
        // Reads the map with keys 0 up to size minus 1 in order, so the list follows the index
        // field.
        for (int i = 0; i < peers.keySet().size(); i++) {
            peerList.add(peers.get(i));
        }
        if (originMsgs.size() > 0 && peerList.size() > 0) {
            return new Object[]{originMsgs, peerList, key};
        }
        Log.debug(TAG, "xfer some error " + originMsgs.size() + ",peers size :" + peerList.size());
        return new Object[1];
    }

    private void onLoginDialogDismissed(DialogInterface dialogInterface) {
        // Closing the generic login-failure dialog restarts the app; dismissLoginResultDialog
        // removes this listener first when login later succeeds.
        new RestartTask(MainActivity.this, 8, false, true, true).start();
    }

    /**
     * Runs on an IO thread: emits the server's answer once and completes; the observer treats
     * "success" as deleted.
     */
    private static void deleteSessionsOnServer(String sessionId, ObservableEmitter<String> e) {
        e.onNext(DesktopSessionManager.getInstance().deleteDesktopSessions(sessionId));
        e.onComplete();
    }

    /**
     * 错误码28时删除账户，然后重启
     *
     * @param code
     * @param view
     */
    private void onDeleteAccountClick(int code, View view) {
        // Code 28 (ACCOUNT_NOT_EXIST) also deletes the stored account; every code restarts with
        // the restart flag set.
        if (code == LoginResult.ACCOUNT_NOT_EXIST) {
            AppConfigManager.getInstance().deleteAccount(AppConfigManager.getInstance().loginAccount);
        }
        RestartTask task = new RestartTask(MainActivity.this, 8, false, true, true);
        task.setNeedRestart(true);
        task.start();
    }

    private void dismissMorePopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    private void onErrorDialogDismissed(DialogInterface dialogInterface) {
        new RestartTask(MainActivity.this, 8, false, true, true).start();
    }

    private WindowInsetsCompat onApplyBottomInsets(View view, WindowInsetsCompat insets) {
        // The bar is made taller by the navigation-bar inset and padded by the same amount, so its
        // content stays above the system bar. Example: a 56 px bar and a 48 px inset give height
        // 104 and bottom padding 48.
        int bottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams != null) {
            // The original height is captured only once; using it as the base on every pass keeps
            // repeated passes from adding the inset again.
            if (bottomBarHeight < 0 && layoutParams.height > 0) {
                bottomBarHeight = layoutParams.height;
            }
            int barHeight = bottomBarHeight > 0 ? bottomBarHeight : layoutParams.height;
            int target = barHeight + bottom;
            // Layout and padding are set only when they differ, which avoids relayouts on passes
            // that change nothing.
            if (layoutParams.height != target) {
                layoutParams.height = target;
                view.setLayoutParams(layoutParams);
            }
        }
        if (view.getPaddingBottom() != bottom) {
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), bottom);
        }
        // The insets are returned unconsumed, so child views still receive them.
        return insets;
    }

    private void onRestartAfterError(View view) {
        // The acknowledge button of the detailed-error dialog restarts the app with the restart
        // flag set.
        RestartTask task = new RestartTask(MainActivity.this, 8, false, true, true);
        task.setNeedRestart(true);
        task.start();
    }

    /**
     * Each HiBoard entry checks that the app is installed, then opens it at a given section
     * ("mine", "home" or "dynamic") and passes the current unread count.
     */
    private void openHiBoardMine(View view) {
        if (!HiBoardUtils.hiBoardInstalled()) {
            showToast(ResourceUtils.getString(activityContext, StringRes.jwmx_not_installed));
            return;
        }
        Intent intent = new Intent(HiBoardActions.openJwmxAction);
        intent.putExtra("jumpType", "mine");
        intent.putExtra("unreadmsg", unreadMsgNum);
        startActivity(intent);
    }

    /**
     * Comparator used by sortTransformMessages on sequence-number keys.
     */
    private static int compareLongs(Long o1, Long o2) {
        return (int) (o1 - o2);
    }

    private void openHiBoardHome(View view) {
        if (!HiBoardUtils.hiBoardInstalled()) {
            showToast(ResourceUtils.getString(activityContext, StringRes.jwmx_not_installed));
            return;
        }
        Intent intent = new Intent(HiBoardActions.openJwmxAction);
        intent.putExtra("jumpType", "home");
        intent.putExtra("unreadmsg", unreadMsgNum);
        startActivity(intent);
    }

    private void onSecurityCodeSetClick(AKeyDialog dialog, View view) {
        // Opens the security-code dialog in mode 1 and closes this prompt.
        AkeyChatUtils.showSecurityCodeDialog(MainActivity.this, 1);
        dialog.dismiss();
    }

    private void onMessageTabClick(View view) {
        selectTabIndex(0);
    }

    private void onCloseNightLockClick(AKeyDialog dialog, View view) {
        // Switches the night lock off on the server with empty extra values; the result is not
        // checked and the chain ends with the activity's lifecycle.
        UserManager.getInstance().setUserNightClock(false, "", "").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).as(bindAutoDispose()).subscribe();
        dialog.dismiss();
    }

    private void onContactsTabClick(View view) {
        selectTabIndex(1);
    }

    private Boolean shouldAutoRate(Long time) {
        // Returns true unless the app was installed within the configured delay; a failure reading
        // package info leaves true. Example: installed 3 days ago with a 7-day delay gives false,
        // and no rating is asked for.
        boolean result = true;
        try {
            long installTime = getPackageManager().getPackageInfo(activityContext.getPackageName(), 0).firstInstallTime;
            if (TimeUtils.getRightTime() - installTime <= TranslateModeKeys.INSTANCE.toAutoRateTime()) {
                result = false;
            }
        } catch (Exception e) {
        }
        return result;
    }

    private void initView() {
        // Nothing is built without a login; onCreate has already sent such users to the launcher.
        if (!AKApplication.isAppHadLogin()) {
            Log.w(TAG, "is not login do not here");
            return;
        }
        long time = System.currentTimeMillis();
        // The presenter is created before the views so login events delivered later find a
        // handler.
        presenter = new MainPresenterImpl(this);
        initLoginSuccessView();
        AKeyManager.showSecModeSwitch(akeyButton);
        boolean isAutoClose = AppConfigManager.getInstance().isSecurityAutoClose();
        boolean isSecurity = AKeyManager.isSecurity();
        boolean isLogin = AKApplication.isAppHadLogin();
        Log.i(TAG, "check flag value,is-auto-close:" + isAutoClose + ",is-security-mode:" + isSecurity +
                ",is login :" + isLogin);
        //首次登录且不处于安全模式时自动切换到安全模式
        if (akeyButton != null && !isSecurity && !isAutoClose && isLogin && AKApplication.isFirstLogin()) {
            // The 300 ms delay gives the button time to be shown by showSecModeSwitch before
            // triggerAutoSecModeSwitch clicks it.
            Observable.timer(300, TimeUnit.MILLISECONDS, Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(this::triggerAutoSecModeSwitch);
        }

        Log.i(TAG, "enter main inter face,time diff:" + (System.currentTimeMillis() - startTime));
        User user = UserManager.getInstance().getUserMe();
        // Users with the passcode switch on get the lock started now.
        if (user != null && user.getPasscodeSwitch()) {
            AKeyManager.getInstance().startNowLock();
        }
        initJwmxMode();
        Log.i(TAG, "check init view time diff:" + (System.currentTimeMillis() - time));
    }

    private void openHiBoardDynamic(View view) {
        if (!HiBoardUtils.hiBoardInstalled()) {
            showToast(ResourceUtils.getString(activityContext, StringRes.jwmx_not_installed));
            return;
        }
        Intent intent = new Intent(HiBoardActions.openJwmxAction);
        intent.putExtra("jumpType", "dynamic");
        intent.putExtra("unreadmsg", unreadMsgNum);
        startActivity(intent);
    }

    private void ensureStatusBarView() {
        // Looked up lazily because updateStatusBar runs from onCreate and from setDarkTheme,
        // either of which can come first.
        if (fakeStatusBar == null) {
            fakeStatusBar = findViewById(ViewIds.v_fake_status_bar);
        }
    }

    private void onTopRightClick(View view) {
        startActivity(new Intent(this, FortuneDetailActivity.class));
    }

    /**
     * Empties the adapter's list and removes every fragment from the FragmentManager.
     * commitNowAllowingStateLoss removes each fragment at once, so a new adapter never sees the
     * old ones, and it works even after state was saved. Returns true when any fragment was
     * removed.
     */
    private boolean clearFragments() {
        if (getTabAdapter() != null && getTabAdapter().getFragmentList() != null) {
            getTabAdapter().getFragmentList().clear();
        }
        if (viewPager != null) {
            viewPager.clearOnPageChangeListeners();
        }
        List<Fragment> fs = getSupportFragmentManager().getFragments();
        if (!fs.isEmpty()) {
            for (Fragment fragment : fs) {
                Log.w(TAG, "we will remove old fragment:" + fragment
                        + ",code:" + fragment.hashCode());
                getSupportFragmentManager().beginTransaction().remove(fragment).commitNowAllowingStateLoss();
            }
            Log.i(TAG, "this for check whether fragment count is 0");
            return true;
        } else {
            Log.w(TAG, "there is nothing old fragment");
            return false;
        }
    }

    private void onMessagePaopaoClick(View view) {
        //跳转到会话列表中的首条未读消息
        SessionFragment sf = getSessionFragment();
        // Scrolls only when the session tab is the one on screen; a tap on the unread bubble on
        // any other tab does nothing.
        int current = viewPager.getCurrentItem();
        TabPagerAdapter adapter = getTabAdapter();
        if (adapter != null) {
            int sfIndex = adapter.getFragmentList().indexOf(sf);
            if (null != sf && sfIndex == current) {
                sf.scrollToFirstUnRead();
            }
        }
    }

    /**
     * Always returns true in this code, so the mine tab, its fragment and the eight-element tab
     * array are the paths that run.
     */
    private boolean isMineTabVisible() {
        return true;
    }

    private void onMoreClick(View view) {
        popupMoreWindow();
    }

    private void refreshAsimIdText() {
        // Does nothing without a cached user; an empty or null ID shows the "not set" text.
        if (currentUser != null) {
            akeyId = currentUser.getAkeyId();
            if (TextUtils.isEmpty(akeyId)) {
                asimIDText.setText(ResourceUtils.getString(activityContext, StringRes.asimid_not_set));
            } else if (akeyId.length() > 0) {
                asimIDText.setText(akeyId);
            }
        }
    }

    private void onSearchBarClick(View view) {
        AkeyChatUtils.startSearchActivity(this, "global_search", false);
    }

    private void hideSlideMenuItem() {
        menuCaView.setVisibility(View.GONE);
    }

    private void onMenuClick(View view) {
        // menu is never assigned in this activity, so only the warning branch runs while it stays
        // null.
        if (menu != null) {
            menu.toggle(true);
        } else {
            Log.w(TAG, "menu is null");
        }
    }

    private void updateTitleBarColor() {
        ensureStatusBarView();
        // While dark, recolouring is handed to setDarkTheme(true), which keeps the dark header; it
        // does not come back here in dark mode, so there is no loop.
        if (darkThemeActive) {
            setDarkTheme(true);
            return;
        }
        // Secure and plain mode use different title colours on the fake status bar;
        // updateStatusBar then sets the icon colour for the same state.
        if (AKeyManager.isSecurity()) {
            fakeStatusBar.setBackgroundColor(getResources().getColor(ColorIds.sec_title_unpress));
        } else {
            fakeStatusBar.setBackgroundColor(getResources().getColor(ColorIds.unsec_title_unpress));
        }
        updateStatusBar();
    }

    private boolean onTitleLongClick(View view) {
        TabPagerAdapter adapter = getTabAdapter();
        // Long-pressing the title scrolls the visible session, news or contacts list to the top;
        // the index is range-checked against the adapter first. Returning true consumes the press.
        if (null != adapter && currentTabIndex >= 0 && currentTabIndex < adapter.getCount()) {
            Fragment mainFragment = adapter.getItem(currentTabIndex);
            if (mainFragment instanceof SessionFragment) {
                ((SessionFragment) mainFragment).scrollToHead();
            } else if (mainFragment instanceof NewsFragment) {
                ((NewsFragment) mainFragment).scrollToHead();
            } else if (mainFragment instanceof ContactOrgArchFragment) {
                ((ContactOrgArchFragment) mainFragment).scrollToHead();
            }
        }
        return true;
    }

    private void refreshIdentityStatus() {
        // Passes the status stored by checkIdentityStatus to the mine tab, if it exists.
        MineFragment mineFragment = getMineFragment();
        if (null != mineFragment) {
            mineFragment.refreshIdentityStatus(UserManager.getInstance().getIdentityStatus());
        }
    }

    private boolean onSecModeLongClick(View view) {
        // Logs a "long" press action, then switches secure mode; the result arrives through
        // securitySwitchCallback.
        AkeyChatUtils.logNormalAppAction(AKeyManager.isSecurity(), "", AppAction.APP_ACTION_62, "long", 0);
        //切换安全模式
        getIBaseActivity().openOrCloseSecMode(securitySwitchCallback);
        return true;
    }

    private void updateGroupSendVisibility(Role role) {
        // A null role leaves the view as it is; otherwise the group-send entry follows the role's
        // permission.
        if (null != role) {
            if (role.isAllow_group_send()) {
                broadcastView.setVisibility(View.VISIBLE);
            } else {
                broadcastView.setVisibility(View.GONE);
            }
        }
    }

    public static String invokeFcmRegistered(MainActivity activity, AKeyDialog dialog, Pair pair) {
        return activity.onFcmRegistered(dialog, pair);
    }

    private void onAkeyButtonClick(View view) {
        // 自动触发的点击只清除标记，不记录用户操作
        Object tag = akeyButton.getTag();
        // An "auto" tag means triggerAutoSecModeSwitch made this click; the tag is cleared so the
        // next real click is logged.
        if (tag != null && "auto".equals((String) tag)) {
            akeyButton.setTag("");
        } else {
            AkeyChatUtils.logNormalAppAction(AKeyManager.isSecurity(), "", AppAction.APP_ACTION_62, "float", 0);
        }
        //切换安全模式
        getIBaseActivity().openOrCloseSecMode(securitySwitchCallback);
    }

    private void checkMasterDevice() {
        // On a device that is not the master, the entry is hidden and the device activity is
        // closed.
        if (!AppConfigManager.getInstance().isMasterDevice()) {
            masterDeviceLayout.setVisibility(View.GONE);
            AKApplication.finishDeviceActivity();
        } else {
            masterDeviceLayout.setVisibility(View.VISIBLE);
        }
    }

    private void onFcmTipCloseClick(View view) {
        // The tip bar shows one of two texts; comparing with the FCM tip text decides which
        // "closed" flag is saved in MMKV.
        if (ResourceUtils.getString(activityContext, StringRes.fire_base_tips).equals(fcmTipText.getText().toString())) {
            AppConfigManager.getInstance().getMMKV().putBoolean("had_close_fcm_tips", true);
        } else {
            AppConfigManager.getInstance().getMMKV().putBoolean("had_close_auto_tips", true);
        }
        fcmTipsLayout.setVisibility(View.GONE);
    }

    private void refreshMineView() {
        // With no mine tab the slide-menu info is refreshed instead; isMineTabVisible returns
        // true, so the MineFragment path runs.
        if (!isMineTabVisible()) {
            refreshMyInfoView();
            return;
        }
        MineFragment mineFragment = getMineFragment();
        if (null != mineFragment) {
            mineFragment.refreshMyInfoView();
        }
    }

    /**
     * Starts this activity with "start_index_extra"; applyStartIntent reads it in the jwmx flavor.
     */
    public static void startFragment(Activity activity, int index) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("start_index_extra", index);
        activity.startActivity(intent);
    }

    private void onFcmTipsButtonClick(View view) {
        openFcmGuide();
    }

    /**
     * 任一提示标记为true时显示“我的”标签上的提示
     */
    private void updateMinePopBadge() {
        // The three flags are view tags on the badge text, keyed by view IDs. The badge shows when
        // any one is true; a missing tag counts as false. The text is cleared, so callers that
        // want a number set it afterwards.
        Object minePopOneTag = updatePaopaoText.getTag(ViewIds.mine_pop_one);
        Object minePopTwoTag = updatePaopaoText.getTag(ViewIds.mine_pop_two);
        Object minePopThreeTag = updatePaopaoText.getTag(ViewIds.mine_pop_three);
        boolean isVisible = (minePopOneTag != null && (Boolean) minePopOneTag) ||
                (minePopTwoTag != null && (Boolean) minePopTwoTag)
                || (minePopThreeTag != null && (Boolean) minePopThreeTag);
        updatePaopaoText.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        updatePaopaoText.setText("");
    }

    private void onGroupChatClick(View view) {
        // With the server off a notice is shown instead; when checkIdentify returns true the popup
        // closes without opening the group picker.
        if (AppConfigManager.getInstance().isOffServerModel()) {
            AkeyChatUtils.showServerOffDialog(this);
            return;
        }
        if (AkeyChatUtils.checkIdentify(getIBaseActivity())) {
            dismissMorePopupDelayed();
            return;
        }
        Intent intent = new Intent();
        intent.setClass(activityContext, UserListActivity.class);
        intent.putExtra("purpose", "create_group");
        intent.putExtra("select_a_group_from_more", true);
        startActivity(intent);
        dismissMorePopupDelayed();
    }

    final void refreshSessionFragment(String from) {
        SessionFragment fragment = getSessionFragment();
        // A missing session fragment is only logged, with the caller's reason string.
        if (fragment != null) {
            fragment.prepareSessionData(from);
        } else {
            Log.w(TAG, "sf is null:" + from);
        }
    }

    private void onCameraPermissionResult(Boolean granted) {
        // A denial is saved under the permission name in MMKV; handlePermissionDenied reads that
        // state on the next attempt.
        if (granted) {
            AkeyChatUtils.startQRCodeScanActivity(getIBaseActivity(), "scan_from_main_activity");
            dismissMorePopupDelayed();
        } else {
            AppConfigManager.getInstance().getMMKV().putBoolean("android.permission.CAMERA", false);
        }
    }

    private void onScanClick(View view) {
        // Scans straight away when the camera permission is already granted; otherwise asks only
        // when handlePermissionDenied says asking is still allowed.
        boolean isCameraApplied = AkeyChatUtils.handlePermissionDenied(getIBaseActivity(),
                ResourceUtils.getString(activityContext, StringRes.boxtalk_request_camera, AKApplication.getAppName()),
                "android.permission.CAMERA", true);
        if (AkeyChatUtils.judgeThePermission("android.permission.CAMERA")) {
            AkeyChatUtils.startQRCodeScanActivity(getIBaseActivity(), "scan_from_main_activity");
            dismissMorePopupDelayed();
        } else if (isCameraApplied) {
            getIBaseActivity().getRxPermissions().request("android.permission.CAMERA").as(bindAutoDispose())
                    .subscribe(granted -> onCameraPermissionResult(granted));
        }
    }

    private void updateWorkspaceName() {
        // The workspace tab's label is the configured workspace name; the cast assumes the tab
        // view is a TextView.
        String workspaceName = AppConfigManager.getInstance().getWorkspaceName(this);
        ((TextView) appTab).setText(workspaceName);
    }

    private void onAddFriendClick(View view) {
        // With the server off a notice is shown instead of the add-user screen.
        if (AppConfigManager.getInstance().isOffServerModel()) {
            AkeyChatUtils.showServerOffDialog(this);
            return;
        }
        activityContext.startActivity(new Intent(this, AddUserActivity.class));
        dismissMorePopupDelayed();
    }

    private void registerSystemReceiver() {
        // The highest priority puts this receiver first for ordered broadcasts.
        if (!receiverRegistered) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
            intentFilter.addAction(AppConstants.abkeyStatusUpdateAction);
            intentFilter.addAction(AppConstants.aukeyStatusUpdateAction);
            intentFilter.addAction(Intent.ACTION_SCREEN_ON);
            intentFilter.addAction(HiBoardActions.requestUnreadAction);
            intentFilter.addAction(HiBoardActions.unreadUpdateAction);
            intentFilter.setPriority(Integer.MAX_VALUE);
            AkeyChatUtils.registerNewReceiver(this, systemReceiver, intentFilter);
            receiverRegistered = true;
        }
    }

    private void onVideoCallClick(View view) {
        // Starts a video conference call with no preset peer.
        AkeyChatUtils.prepareAVCall(this, null, true, false);
        dismissMorePopupDelayed();
    }

    /**
     * The pager moves first, then doChange gets the old and new positions, and only then is
     * currentTabIndex updated, so doChange still sees the previous tab.
     */
    private void selectTabIndex(int index) {
        viewPager.setCurrentItem(index, false);
        doChange(currentTabIndex, index);
        currentTabIndex = index;
    }

    private void onPopupBackgroundClick(View view) {
        dismissMorePopupDelayed();
    }

    private void bindThrottledClick(View view, String url) {
        // throttleFirst passes the first click and drops others for 2 seconds, so a double tap
        // opens one page.
        RxView.clicks(view).throttleFirst(2, TimeUnit.SECONDS).as(bindAutoDispose()).subscribe(o -> openWebUrl(url, o));
    }

    /**
     * Resumes an interrupted forward task from the table saved in MMKV. An empty table ends it
     * early; the table is parsed on an IO thread; a resumable table asks the user, and anything
     * else clears the stored table so the question is not asked again.
     */
    public void checkTransFormDialog() {
        if (!TranslateModeKeys.INSTANCE.forwardResume()) {
            return;
        }
        String table = AppConfigManager.getInstance().getMMKV()
                .getString(AppConfigManager.getInstance().transFormTableKey(), "");
        Log.i(TAG, "xfer all is " + table);
        if (TextUtils.isEmpty(table)) {
            return;
        }
        Observable.just(table).map(s -> parseTransformTable(s)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).as(bindAutoDispose()).subscribe(new ResultObserver<Pair<Boolean, JSONObject>>() {
            private void onContinueClick(JSONObject jsonObject, View view) {
                getIBaseActivity().dismissAlertDialog();
                // Resumption starts from the last task key; recoverTransformTask uses the index to
                // walk the key list.
                recoverTransformTask(jsonObject, new ArrayList<>(jsonObject.keySet()), jsonObject.keySet().size() - 1);
            }

            private void onCancelClick(View view) {
                // Cancelling clears the stored table, so the prompt does not come back.
                AppConfigManager.getInstance().getMMKV()
                        .putString(AppConfigManager.getInstance().transFormTableKey(), "");
                getIBaseActivity().dismissAlertDialog();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                Log.e(TAG, "checkTransFormDialog failed ,e is " + e.getMessage());
                AkeyChatUtils.logException(e);
                // A table that cannot be parsed is also cleared, so a bad value cannot fail on
                // every start.
                AppConfigManager.getInstance().getMMKV()
                        .putString(AppConfigManager.getInstance().transFormTableKey(), "");
            }

            @Override
            public void onNext(Pair<Boolean, JSONObject> pair) {
                if (pair.getFirst()) {
                    JSONObject second = pair.getSecond();
                    getIBaseActivity().showAlertDialog(
                            ResourceUtils.getString(activityContext, StringRes.recovery_transform_hint),
                            ResourceUtils.getString(activityContext, StringRes.continue_btn),
                            ResourceUtils.getString(activityContext, StringRes.cancel),
                            view -> onContinueClick(second, view), view -> onCancelClick(view), false);
                } else {
                    Log.i(TAG, "max transForm msgs is zero");
                    AppConfigManager.getInstance().getMMKV()
                            .putString(AppConfigManager.getInstance().transFormTableKey(), "");
                }
            }
        });
    }

    public void deleteDesktopSessions(String sessionId) {
        // Returns while a delete is running. The previous observer is disposed before a new one is
        // made, so only the newest request's result is shown.
        if (deletingDesktopSessions) {
            Log.w(TAG, "is loading.");
            return;
        }
        deletingDesktopSessions = true;
        if (deleteSessionsObserver != null) {
            deleteSessionsObserver.dispose();
        }
        deleteSessionsObserver = new ResultObserver<String>() {
            @Override
            public void onComplete() {
                Log.i(TAG, "onCompleted");
                deletingDesktopSessions = false;
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                deletingDesktopSessions = false;
            }

            @Override
            public void onNext(String result) {
                Log.i(TAG, "onNext");
                deletingDesktopSessions = false;
                if ("success".equals(result)) {
                    EventBus2.sendEvent(ToastEventFactory.newToastEvent(StringRes.delete_success));
                    // After a successful delete the session list is queried again.
                    queryOnlineDesktopSessions();
                } else {
                    EventBus2.sendEvent(ToastEventFactory.newToastEvent(StringRes.delete_failed));
                }
            }
        };
        // The server call runs on an IO thread and the result comes back on the main thread.
        Observable.<String>create(emitter -> deleteSessionsOnServer(sessionId, emitter)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(deleteSessionsObserver);
    }

    @Override
    public void dismissLoginResultDialog() {
        if (loginResultDialog != null) {
            // A login that went through closes the failure's dialog without its logout.
            loginResultDialog.setOnDismissListener(null);
            loginResultDialog.dismiss();
            // Dropping the reference makes the next failure build a new dialog with its own
            // listeners.
            loginResultDialog = null;
        }
    }

    @Override
    public void doChange(int oldIndex, int newIndex) {
        // The title bar is shown first because the contacts variant and the mall tab hide it again
        // below.
        showTitleBar();
        TabPagerAdapter tabAdapter = getTabAdapter();
        // Styling follows the fragment type at newIndex, not the number, because tab positions
        // move when workspace or news are on or off.
        Fragment fragment = (null != tabAdapter) ? tabAdapter.getItem(newIndex) : null;
        progressView.setVisibility(View.GONE);
        if (fragment instanceof SessionFragment) {
            updateTabSelection(messageTab);
            mainTitleText.setGravity(Gravity.CENTER);
            mainTitleText.setText(ResourceUtils.getString(this, StringRes.session_title));
            moreButton.setVisibility(View.VISIBLE);
            topRightText.setVisibility(View.GONE);
            hideSearchIcon();
            // The session title shows the login state: 1 "connecting" and 2 "pulling", each with
            // the spinner; any other value shows the plain title.
            int loginStatus = AppConfigManager.getInstance().getLoginStatus();
            //会话页在标题处显示正在连接、正在同步
            if (loginStatus == 1) {
                progressView.setVisibility(View.VISIBLE);
                mainTitleText.setText(ResourceUtils.getString(activityContext, StringRes.connecting));
            } else if (loginStatus == 2) {
                progressView.setVisibility(View.VISIBLE);
                mainTitleText.setText(ResourceUtils.getString(activityContext, StringRes.pulling));
            } else {
                progressView.setVisibility(View.GONE);
                mainTitleText.setText(ResourceUtils.getString(this, StringRes.session_title));
            }
        } else if (fragment instanceof ContactOrgArchFragment) {
            updateTabSelection(contactsTab);
            mainTitleText.setGravity(Gravity.CENTER);
            mainTitleText.setText(ResourceUtils.getString(this, StringRes.navi_contacts));
            moreButton.setVisibility(View.VISIBLE);
            topRightText.setVisibility(View.GONE);
            hideSearchIcon();
            // The contacts tab reloads fully only on its first display; contactsNeedRefresh stays
            // false afterwards.
            if (contactsNeedRefresh) {
                ((ContactOrgArchFragment) fragment).refreshContact(new RefreshContactsEvent(0));
                contactsNeedRefresh = false;
            }
        } else if (fragment instanceof NewContactFragment) {
            updateTabSelection(contactsTab);
            hideTitleBar();
            hideSearchIcon();
            // The contacts variant asks for every friend's last-seen time when that option is on.
            if (TranslateModeKeys.INSTANCE.contacts_status_refresh()) {
                UserManager.getInstance().queryALlFriendsLastSeen(null);
            }
        } else if (fragment instanceof MineFragment) {
            updateTabSelection(mineTab);
            mainTitleText.setGravity(Gravity.CENTER);
            mainTitleText.setText(ResourceUtils.getString(this, StringRes.text_slide_menu_my));
            moreButton.setVisibility(View.VISIBLE);
            topRightText.setVisibility(View.GONE);
        } else if (fragment instanceof NewsFragment) {
            updateTabSelection(newsTab);
            hideSearchIcon();
            mainTitleText.setGravity(Gravity.CENTER);
            mainTitleText.setText(ResourceUtils.getString(this, StringRes.news));
            moreButton.setVisibility(View.VISIBLE);
            topRightText.setVisibility(View.GONE);
        } else if (fragment instanceof WorkspaceFragment) {
            updateTabSelection(appTab);
            hideSearchIcon();
            mainTitleText.setGravity(Gravity.CENTER);
            String workspaceName = AppConfigManager.getInstance().getWorkspaceName(this);
            mainTitleText.setText(workspaceName);
            moreButton.setVisibility(View.VISIBLE);
            topRightText.setVisibility(View.GONE);
        } else if (fragment instanceof FortuneFragment) {
            updateTabSelection(fortuneTab);
            hideSearchIcon();
            mainTitleText.setGravity(Gravity.CENTER);
            mainTitleText.setText(ResourceUtils.getString(this, StringRes.my_fortune));
            // On the fortune tab the more button is INVISIBLE so it keeps its space, and the
            // top-right text links to the points details.
            moreButton.setVisibility(View.INVISIBLE);
            topRightText.setText(ResourceUtils.getString(this, StringRes.points_details));
            topRightText.setVisibility(View.VISIBLE);
        } else if (fragment instanceof MallFragment) {
            updateTabSelection(mallTab);
            hideSearchIcon();
            mainTitleText.setGravity(Gravity.CENTER);
            mainTitleText.setText(ResourceUtils.getString(this, StringRes.points_mall));
            moreButton.setVisibility(View.VISIBLE);
            topRightText.setVisibility(View.GONE);
            hideTitleBar();
        }
    }

    @Override
    public void finish() {
        // Set before super.finish so code still running in onCreate can tell the activity is
        // closing.
        finishing = true;
        super.finish();
    }

    public ContactOrgArchFragment getContactFragment() {
        // Each getter returns the first fragment of its type in the current adapter list, or null
        // when there is no adapter or no match; callers must check for null.
        TabPagerAdapter adapter = getTabAdapter();
        if (adapter != null) {
            for (Fragment fragment : adapter.getFragmentList()) {
                if (fragment instanceof ContactOrgArchFragment) {
                    return (ContactOrgArchFragment) fragment;
                }
            }
        }
        return null;
    }

    public MineFragment getMineFragment() {
        TabPagerAdapter adapter = getTabAdapter();
        if (adapter != null) {
            for (Fragment fragment : adapter.getFragmentList()) {
                if (fragment instanceof MineFragment) {
                    return (MineFragment) fragment;
                }
            }
        }
        return null;
    }

    public NewContactFragment getNewContactFragment() {
        TabPagerAdapter adapter = getTabAdapter();
        if (adapter != null) {
            for (Fragment fragment : adapter.getFragmentList()) {
                if (fragment instanceof NewContactFragment) {
                    return (NewContactFragment) fragment;
                }
            }
        }
        return null;
    }

    public SessionFragment getSessionFragment() {
        TabPagerAdapter adapter = getTabAdapter();
        if (adapter != null) {
            for (Fragment fragment : adapter.getFragmentList()) {
                if (fragment instanceof SessionFragment) {
                    return (SessionFragment) fragment;
                }
            }
        }
        return null;
    }

    /**
     * 读取系统属性判断ROM和地区，决定是否使用FCM
     */
    public boolean getSystemProperty() {
        // Reads ro.product.locale, and for push types with a known ROM property that property too,
        // by running getprop. A non-Chinese locale turns off needAutoStartTip in most cases. With
        // a Chinese locale, a found ROM makes the config skip FCM. Returns true only for a "zh…cn"
        // locale with the default push type; on an IOException the result set so far is returned.
        AppConfigManager instance = AppConfigManager.getInstance();
        String realPushType = AKApplication.getRealPushType();
        boolean result = true;
        String propName = "";
        boolean fallback = false;
        BufferedReader input = null;
        String rom;
        boolean dontUseFcm;
        // rom is fixed for some push types and read from a property for others; only the default
        // branch sets the local dontUseFcm, which marks a push type with no vendor channel.
        switch (realPushType) {
            case "huawei":
                rom = "hw";
                dontUseFcm = false;
                break;
            case "xiaomi":
                propName = "ro.miui.ui.version.name";
                rom = null;
                dontUseFcm = false;
                break;
            case "oppo":
                if (Build.BRAND.toLowerCase().contains("oneplus")) {
                    propName = "ro.build.version.oplusrom";
                } else {
                    propName = "ro.build.version.opporom";
                }
                rom = null;
                dontUseFcm = false;
                break;
            case "vivo":
                propName = "ro.vivo.os.version";
                rom = null;
                dontUseFcm = false;
                break;
            case "meizu":
                rom = "flyme";
                dontUseFcm = false;
                break;
            default:
                rom = null;
                dontUseFcm = true;
                break;
        }
        Log.i(TAG, "KEY_CURRENT_FALG is " + propName);
        try {
            // The locale is read first. The first reader is closed before the second getprop
            // reuses the input variable, and the last reader is closed in the finally block.
            Process p = Runtime.getRuntime().exec("getprop ro.product.locale");
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            String location = input.readLine();
            p.destroy();
            // The second property is read only when a property name was chosen above; the first
            // reader is closed before input is reused.
            if (propName.length() > 0) {
                input.close();
                Process rp = Runtime.getRuntime().exec("getprop " + propName);
                input = new BufferedReader(new InputStreamReader(rp.getInputStream()), 1024);
                rom = input.readLine();
                rp.destroy();
            }

            boolean isChinese = false;
            if (location != null) {
                location = location.toLowerCase();
                Log.i(TAG, "rom is " + rom + ",location is " + location + "," + dontUseFcm);
                // Only a locale starting with "zh" and ending with "cn" counts as Chinese.
                // Example: "zh-cn" matches, "zh-tw" and "en-us" do not.
                if (location.startsWith("zh") && location.endsWith("cn")) {
                    isChinese = true;
                }
            }
            // Outside China the auto-start tip is turned off when no ROM was found, or when the
            // push type is not the one checked here.
            if (location != null && !isChinese) {
                if (TextUtils.isEmpty(rom)) {
                    instance.needAutoStartTip = false;
                } else if (!"vivo".equals(AKApplication.getPushType())) {
                    instance.needAutoStartTip = false;
                }
                result = false;
            } else {
                // In China, or with no locale, a found ROM with a vendor push type sets the
                // config's dontUseFcm, which registerForGooglePush checks.
                if (location != null && !TextUtils.isEmpty(rom) && !dontUseFcm) {
                    instance.dontUseFcm = true;
                }
                if (location == null || !dontUseFcm) {
                    result = false;
                }
            }
            // fallback keeps the computed result for the catch block.
            fallback = result;
            input.close();
            return result;
        } catch (IOException e) {
            Log.e(TAG, "Unable to read sysprop " + propName, e);
            return fallback;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    Log.e(TAG, "Exception while closing InputStream", e);
                }
            }
        }
    }

    @Nullable
    public TabPagerAdapter getTabAdapter() {
        // Null until setupTabs or restoreTabs has found the pager.
        if (null == viewPager) {
            Log.w(TAG, "view pager is null");
            return null;
        }
        return (TabPagerAdapter) viewPager.getAdapter();
    }

    public WorkspaceFragment getWorkspaceFragment() {
        TabPagerAdapter adapter = getTabAdapter();
        if (adapter != null) {
            for (Fragment fragment : adapter.getFragmentList()) {
                if (fragment instanceof WorkspaceFragment) {
                    return (WorkspaceFragment) fragment;
                }
            }
        }
        return null;
    }

    /**
     * Acts on outsideIntent by its action. Without a login the intent goes to the launcher and
     * this activity finishes. A send needs secure mode, a view opens the browser handler, the
     * share action checks the third-party app, a "voip_group" purpose joins a conference, and
     * anything else checks for pending call intents.
     */
    public void handleIntentAction() {
        boolean isAppLogin = AKApplication.isAppHadLogin();
        if (outsideIntent != null) {
            String action = outsideIntent.getAction();
            if (!isAppLogin) {
                // The intent is handed on both as a sticky-style StartActivityEvent and directly
                // to the launcher; finish sets finishing so onCreate stops after this call.
                StartActivityEvent startEvent = new StartActivityEvent();
                startEvent.intent = outsideIntent;
                startEvent.target = AKeyLauncherActivity.class;
                EventBus2.sendEvent(startEvent);
                AkeyChatUtils.startLauncherActivityIntent(outsideIntent, this);
                finish();
                return;
            }
            Log.i(TAG, "action is:" + action);
            if (Intent.ACTION_SEND.equals(action)) {
                // A share waits for secure mode: outsideIntent is kept, and a later successful
                // switch calls this method again to finish the share.
                if (!AKeyManager.isSecurity()) {
                    getIBaseActivity().showToast(ResourceUtils.getString(activityContext, StringRes.before_share_you_should_open_sec_mode));
                    return;
                }
                handleOtherIntent(outsideIntent);
                outsideIntent = null;
            } else if (Intent.ACTION_VIEW.equals(action)) {
                // Lock mode 3 forbids snapshots of the opened page.
                boolean allowSnapshot = AppConfigManager.getInstance().getLockMode() != 3;
                AkeyChatUtils.handleBrowserOpenEvent(outsideIntent, allowSnapshot, this);
                outsideIntent = null;
            } else if ("com.anxinim.tiachat.ak_share_action".equals(action)) {
                Intent shareIntent = outsideIntent;
                String content = AkeyChatUtils.parseOuterActionData(outsideIntent);
                JSONObject other = null;
                // A share payload that does not parse as JSON is logged and skipped, but
                // outsideIntent is still cleared below.
                try {
                    other = JSON.parseObject(content);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (other != null) {
                    String appKey = other.getString("ak_share_app_id");
                    MessageManager.getInstance().queryThirdAppInfo(appKey).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultObserver<ThirdAppInfo>() {
                        boolean handled;

                        @Override
                        public void onNext(@NonNull ThirdAppInfo thirdAppInfo) {
                            Log.i(TAG, "check app info:" + thirdAppInfo);
                            // The handled flag makes sure the share is processed once, even if the
                            // query emits more than one result.
                            if (handled) {
                                Log.w(TAG, "ignore this");
                                return;
                            }
                            AkeyChatUtils.handleAKShareIntent(shareIntent, MainActivity.this);
                            handled = true;
                        }
                    });
                }
                outsideIntent = null;
            } else if ("voip_group".equals(outsideIntent.getStringExtra("purpose"))) {
                String caller = outsideIntent.getStringExtra("caller");
                String callStr = outsideIntent.getStringExtra("callStr");
                String callPurpose = outsideIntent.getStringExtra("callPurpose");
                int type = outsideIntent.getIntExtra("type", -1);
                // The conference is joined only when the server still lists members; an empty list
                // means it has ended and a toast says so. This branch leaves outsideIntent set.
                VoIpManager.getInstance().queryMCUMember(callStr).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultObserver<ArrayList<String>>() {
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        Log.i(TAG, "queryMCUMember failed,e is " + e.getMessage());
                    }

                    @Override
                    public void onNext(ArrayList<String> mulCallList) {
                        if (mulCallList.size() > 0) {
                            Log.i(TAG, "queryMCUMember is " + mulCallList);
                            VoIpManager.getInstance().startCallActivity(caller, callStr, callPurpose, type);
                        } else {
                            showToast(ResourceUtils.getString(getBaseContext(), StringRes.voip_conf_gone));
                            Log.i(TAG, "queryMCUMember is empty");
                        }
                    }
                });
            } else {
                Log.i(TAG, "no voip_group");
                // For any other intent, pending AV push intents are checked, and a current VoIP
                // message is looked at unless the call screen is already on top.
                IntentManager.getSingleton().checkAVPushIntent();
                if (!(AKApplication.getTopActivity() instanceof CallActivity)) {
                    MessageManager.getInstance().chechkCurrentVoipMessage(this);
                }
            }
        } else {
            // With no intent at all, the launcher is started only when there is no login and no
            // discovery connection.
            if (!isAppLogin && DiscoverServerManager.Companion.getInstance().getConnection() == null) {
                AkeyChatUtils.startLauncherActivityIntent(outsideIntent, this);
                finish();
                return;
            }
            Log.w(TAG, "main intent is null1");
        }
    }

    public void handleLicenseChangedForSessionFragment(LicenseChangedEvent licenseChangedEvent) {
        SessionFragment sessionFragment = getSessionFragment();
        if (null != sessionFragment) {
            sessionFragment.handleLicenseChanged(licenseChangedEvent);
        }
    }

    public void handleWorkspaceChangedEvent(WorkspaceChangedEvent workspaceChangedEvent) {
        WorkspaceFragment fragment = getWorkspaceFragment();
        if (null != fragment) {
            fragment.handleWorkspaceChangedEvent(workspaceChangedEvent);
        }
    }

    public void initLoginSuccessView() {
        // Binds the tab, title and button views, then builds or restores the tabs, then sets up
        // the FCM tip bar. The tab build must come after the tab layouts are found, because
        // setupTabs changes their visibility.
        if (isMineTabVisible()) {
            mineTabLayout = findViewById(ViewIds.tab_mine_layout);
            mineTabLayout.setVisibility(View.VISIBLE);
            mineTab = findViewById(ViewIds.tab_mine);
        }
        updatePaopaoText = (TextView) findViewById(ViewIds.update_paopao_txt);
        messageTabLayout = findViewById(ViewIds.tab_message_layout);
        fortuneTabLayout = findViewById(ViewIds.tab_fortune_layout);
        mallTabLayout = findViewById(ViewIds.tab_mall_layout);
        appTabLayout = findViewById(ViewIds.tab_app_layout);
        contactsTabLayout = findViewById(ViewIds.tab_contacts_layout);
        newsTabLayout = findViewById(ViewIds.tab_news_layout);
        meTabLayout = findViewById(ViewIds.tab_me_layout);
        messageTab = findViewById(ViewIds.tab_message);
        contactsTab = findViewById(ViewIds.tab_contacts);
        newsTab = findViewById(ViewIds.tab_news);
        fortuneTab = findViewById(ViewIds.tab_fortune);
        mallTab = findViewById(ViewIds.tab_mall);
        tabMe = findViewById(ViewIds.tab_me);
        topRightText = (TextView) findViewById(ViewIds.topRightTV);
        topRightText.setOnClickListener(v -> onTopRightClick(v));
        appTab = findViewById(ViewIds.tab_app);
        messagePaopaoText = (TextView) findViewById(ViewIds.message_paopao_txt);
        messagePaopaoText.setOnClickListener(v -> onMessagePaopaoClick(v));
        moreButton = (ImageView) findViewById(ViewIds.more_btn);
        moreButton.setOnClickListener(v -> onMoreClick(v));
        titleNameImage = (ImageView) findViewById(ViewIds.ivTitleName);
        if (isMineTabVisible()) {
            titleNameImage.setVisibility(View.GONE);
        }
        mainTitleText = (TextView) findViewById(ViewIds.tv_main_title);
        mainTitleLayout = (LinearLayout) findViewById(ViewIds.main_title_layout);
        progressView = (SpinKitView) findViewById(ViewIds.circle_progress);
        bonchatLinkIcon = findViewById(ViewIds.bonchat_link_icon);
        progressView.setVisibility(View.GONE);
        searchImage = (ImageView) findViewById(ViewIds.iv_search);
        akeyButton = (FloatActionButton) findViewById(ViewIds.aukey_online_img);
        titleBar = findViewById(ViewIds.rl_title_bar);
        searchImage.setOnClickListener(v -> onSearchBarClick(v));
        titleNameImage.setOnClickListener(v -> onMenuClick(v));
        titleNameImage.setOnLongClickListener(v -> onTitleLongClick(v));
        if (AppConfigManager.getInstance().isSupportPlainMode()) {
            // Long-pressing the title switches secure mode only in builds that support plain mode.
            mainTitleLayout.setOnLongClickListener(v -> onSecModeLongClick(v));
        }
        akeyButton.setOnClickListener(v -> onAkeyButtonClick(v));
        //没有已存在的fragment时新建，否则复用
        List<Fragment> fs = getSupportFragmentManager().getFragments();
        if (fs.isEmpty()) {
            setupTabsDefault();
        } else {
            restoreTabs(fs);
        }
        fcmTipsLayout = (LinearLayout) findViewById(ViewIds.fcm_tips);
        fcmTipText = (TextView) findViewById(ViewIds.fcm_tip_text);
        // The saved "closed" flags are loaded here so the push callbacks can respect them.
        fcmTipsClosed = AppConfigManager.getInstance().getMMKV().getBoolean("had_close_fcm_tips", false);
        autoTipsClosed = AppConfigManager.getInstance().getMMKV().getBoolean("had_close_auto_tips", false);
        // The tip bar starts hidden; only the FCM registration callbacks show it.
        fcmTipsLayout.setVisibility(View.GONE);
        findViewById(ViewIds.fcm_tip_close_button).setOnClickListener(v -> onFcmTipCloseClick(v));
        findViewById(ViewIds.fcm_tips_btn).setOnClickListener(v -> onFcmTipsButtonClick(v));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled, and only when a cached or current user exists.
        if (resultCode == RESULT_OK) {
            User bean = currentUser != null ? currentUser.clone() :
                    (UserManager.getInstance().getUserMe() != null ? UserManager.getInstance().getUserMe().clone() : null);
            if (bean == null) {
                return;
            }
            switch (requestCode) {
                case 52:
                    refreshAsimIdText();
                    // Request 52 comes from the ID editor; when the result asks for sharing, the
                    // new ID is shared.
                    if (data != null && data.getExtras().getBoolean("share_asim_id")) {
                        new AsimIdShareHelper(this, activityContext).startShare(true, data.getExtras().getString("modify_asim_id"));
                    }
                    break;
                case 40:
                    // Request 40 returns a passcode, which is verified to open secure mode;
                    // onSecurityPasscodeResult reports the outcome.
                    String passCode = data.getStringExtra("passcode");
                    AKeyManager.getInstance().verifySecurityCode(getIBaseActivity(), "akey.passcode.secmode", passCode,
                            Akeychat.SecurityOperate.OpenSafeMode, result -> onSecurityPasscodeResult(result));
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        TabPagerAdapter adapter = getTabAdapter();
        // Tab clicks are ignored until the adapter exists.
        if (adapter == null) {
            Log.w(TAG, "adapter is null do not response for click");
            return;
        }
        List<Fragment> fs = adapter.getFragmentList();
        // Each tab finds its fragment's position by type in the current list. If that type is
        // missing, the count reaches the list size, which is past the last tab.
        if (v == messageTabLayout || v.getId() == ViewIds.tab_message) {
            int index = 0;
            for (Fragment f : fs) {
                if (f instanceof SessionFragment) {
                    break;
                }
                index++;
            }
            selectTabIndex(index);
        } else if (v == contactsTabLayout || v.getId() == ViewIds.tab_contacts) {
            int index = 0;
            for (Fragment f : fs) {
                if (f instanceof ContactOrgArchFragment) {
                    break;
                }
                index++;
            }
            selectTabIndex(index);
        } else if (v == newsTabLayout || v.getId() == ViewIds.tab_news) {
            int index = 0;
            for (Fragment f : fs) {
                if (f instanceof NewsFragment) {
                    break;
                }
                index++;
            }
            selectTabIndex(index);
        } else if (v == appTabLayout) {
            int index = 0;
            for (Fragment f : fs) {
                if (f instanceof WorkspaceFragment) {
                    break;
                }
                index++;
            }
            selectTabIndex(index);
        } else if (v == fortuneTabLayout || v.getId() == ViewIds.tab_fortune) {
            int index = 0;
            for (Fragment f : fs) {
                if (f instanceof FortuneFragment) {
                    break;
                }
                index++;
            }
            selectTabIndex(index);
        } else if (v == mallTabLayout || v.getId() == ViewIds.tab_mall) {
            int index = 0;
            for (Fragment f : fs) {
                if (f instanceof MallFragment) {
                    break;
                }
                index++;
            }
            selectTabIndex(index);
        } else if (v == mineTabLayout || v.getId() == ViewIds.tab_mine) {
            int index = 0;
            for (Fragment f : fs) {
                if (f instanceof MineFragment) {
                    break;
                }
                index++;
            }
            selectTabIndex(index);
        }
    }

    @Override
    @SuppressLint("CheckResult")
    public void onCreate(Bundle savedInstanceState) {
        // activityContext, the launch intent and the weak instance are set before super.onCreate,
        // so code run during the base class's setup can use them.
        activityContext = this;
        launchIntent = getIntent();
        instanceRef = new WeakReference<>(this);
        Log.i(TAG, "before " + ScreenInfoUtils.getScreenInfo(this));
        super.onCreate(savedInstanceState);
        Log.i(TAG, "after " + ScreenInfoUtils.getScreenInfo(this));
        // Without a login the forwarded intent goes to the launcher and the activity finishes
        // before any layout is set.
        if (!AKApplication.isAppHadLogin()) {
            outsideIntent = (Intent) launchIntent.getParcelableExtra("enter_main_activity_purpose_key");
            AkeyChatUtils.startLauncherActivityIntent(outsideIntent, this);
            finish();
            return;
        }
        if (DeviceUtils.isMeizuFlymeOS()) {
            getIBaseActivity().translucentStatusBar();
        }
        // FLAG_SECURE blocks screenshots and screen recording; debug builds and servers that allow
        // screenshots leave it off.
        if (!AKApplication.isAppDebug() && !AppConfigManager.getInstance().supportScreenshot()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        setContentView(LayoutIds.activity_main);
        beepSearchText = (TextView) findViewById(ViewIds.beepSearch);
        beepSearchBonchat = findViewById(ViewIds.beepSearch_bonchat);
        tiaTitleLayout = findViewById(ViewIds.layout_tia_title);
        beepSearchBonchat.setVisibility(View.VISIBLE);
        beepSearchBonchat.setOnClickListener(v -> onGlobalSearchClick(v));
        updateStatusBar();
        setupBottomBarInsets();
        // The real target intent rides in an extra; when it is absent the launch intent itself is
        // handled.
        outsideIntent = (Intent) launchIntent.getParcelableExtra("enter_main_activity_purpose_key");
        Log.i(TAG, "check start intent:" + launchIntent + ",purpose:" + outsideIntent);
        if (outsideIntent == null) {
            outsideIntent = launchIntent;
        }
        handleIntentAction();
        // handleIntentAction may have called finish, which set finishing.
        if (finishing) {
            Log.i(TAG, "we will finish main activity so return");
            return;
        }
        if (!AKApplication.isAppHadLogin()) {
            clearFragments();
            Log.w(TAG, "is not login do not here");
            return;
        }
        AkeyChatUtils.checkTimeDiff(System.currentTimeMillis() - AKApplication.appInitTime,
                "from application init and main activity create start");
        startTime = System.currentTimeMillis();
        // The receiver is registered before initView because the receiver's callbacks return early
        // while the views are still missing.
        registerSystemReceiver();
        initView();
        // EventBus registration comes after initView because sticky events (login result,
        // transform dialog, permission dialog) are delivered during registration and need the
        // presenter and views.
        EventBus.getDefault().register(this);
        IntentManager.getSingleton().handleChatIntent();
        AKeyManager.getInstance().startNowLock(this);
        AppConfigManager manager = AppConfigManager.getInstance();
        // The download runs on an IO thread 15 ms later, keeping it off the creation path.
        Observable.timer(15, TimeUnit.MILLISECONDS, Schedulers.io()).subscribe(o -> downloadSeaweedLogin(manager, o));
        saveFlutterUserName();
        // LiveData observing is tied to this activity's lifecycle, so update changes stop arriving
        // after destruction.
        UpdateManager.Companion.getInstance().getUpdateBeanLiveData().observe(this, bean -> onUpdateBeanChanged(bean));
        Log.i(TAG, "current patch is " + getSharedPreferences("hotFixTime", Context.MODE_PRIVATE).getInt("hotFixPatch", 0));
        resetFeedbackState();
        updateStatusBar2();
        AKApplication.initRootPath();
        // The first-login flag is cleared here, after initView has used it for the automatic
        // secure-mode switch.
        AKApplication.setFirstLogin(false);
        checkNotificationPermission();
        AkeyChatUtils.checkReportAfterLogin(getIBaseActivity(), false);
        Log.debug(TAG, "supportFeedback " + AppConfigManager.getInstance().supportNormalFeedback());
        Log.debug(TAG, "server version is " + AppConfigManager.getInstance().getServerVersion());
        showSecurityCodePrompt();
        checkIdentityStatus();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The popup is dismissed so it does not outlive its window.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        unregisterSystemReceiver();
        if (presenter != null) {
            presenter.destroy();
        }
        // The static reference is cleared and nulled so other code cannot reach a destroyed
        // activity.
        Reference reference = instanceRef;
        if (reference != null) {
            reference.clear();
        }
        instanceRef = null;
        IosDialog dialog = audioPermissionDialog;
        if (dialog != null && dialog.isShowing()) {
            audioPermissionDialog.dismiss();
        }
        if (viewPager != null) {
            viewPager.clearOnPageChangeListeners();
        }
        // Unregistered last so handlers do not run on a destroyed activity.
        EventBus2.unregister(this);
    }

    /**
     * Runs on a background thread because updateUserPublicInfo is a blocking server call. A null
     * response means failure: the old user object is restored and a failure event is sent;
     * otherwise the response is passed on in a success event.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(UserInfoUpdateEvent userInfoUpdateEvent) {
        User oldUserInfo = userInfoUpdateEvent.oldUser;
        User newInfo = UserManager.getInstance().getUserMe();
        if (oldUserInfo != null && newInfo != null) {
            Akeychat.UserPublicSetResponse response = UserManager.getInstance().updateUserPublicInfo(newInfo,
                    userInfoUpdateEvent.info, null);
            if (response == null) {
                UserManager.getInstance().setUserMe(oldUserInfo);
                EventBus2.sendEvent(new UserPublicInfoEvent(false, userInfoUpdateEvent.info, null));
            } else {
                EventBus2.sendEvent(new UserPublicInfoEvent(true, userInfoUpdateEvent.info, response));
            }
            try {
                EventBus2.sendEvent(new UpdateInfoEvent("update.info"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.w(TAG, "a user is null,old:" + oldUserInfo + ",new :" + newInfo);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DelayedSetupEvent delayedSetupEvent) {
        setupTabs(true, false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back with no menu showing sends the task to the background instead of closing the
            // activity, unless a call is active, and may end secure mode when auto-close is on.
            if (menu == null || !menu.isMenuShowing()) {
                // 返回键退到后台
                Log.i("TAG", "key code back");
                if (CallManager.getInstance().getmCurrentCallUser() != null) {
                    Log.w(TAG, "there is a user is callling.");
                    return true;
                }
                moveTaskToBack(true);
                // Zero animations make the move to the background instant.
                overridePendingTransition(0, 0);
                if (AppConfigManager.getInstance().isSecurityAutoClose() && AKeyManager.isSecurity()) {
                    new BackgroundTask(activityContext, stopped -> onSecModeStopped(stopped), false).exec();
                }
                return true;
            }
        }
        // With the menu open, back closes it; back is consumed in both cases.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (menu != null) {
                menu.toggle();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Checks run in order: login, finishing, language mismatch, first-resume rating, the
        // presenter's login hint, then daily statistics.
        super.onResume();
        if (!AKApplication.isAppHadLogin()) {
            Log.w(TAG, "is not login");
            return;
        }
        if (finishing) {
            Log.i(TAG, "we will finish main activity so return");
            return;
        }
        String lan = AkeyChatUtils.getLan();
        String language = AppConfigManager.getInstance().getLanguage();
        Log.i(TAG, "language is " + lan + ",current is " + language);
        // When the stored language differs from the current one and no language was picked by hand
        // (getChooseLan 0), a notice shows, the app relaunches after 2 seconds and this process is
        // killed so the new language applies everywhere.
        if (!TextUtils.isEmpty(language) && !language.equals(lan) && AppConfigManager.getInstance().getChooseLan() == 0) {
            AKeyDialog dialog = new AKeyDialog(this);
            ResourceUtils.getString(activityContext, StringRes.quit_hint);
            dialog.setTip(ResourceUtils.getString(activityContext, StringRes.quit_hint));
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            Observable.timer(2, TimeUnit.SECONDS, Schedulers.io()).subscribe(new ResultObserver<Long>() {
                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                }

                @Override
                public void onNext(Long aLong) {
                    Log.d("dbg", "restart");
                    Intent launchIntentForPackage = activityContext.getPackageManager()
                            .getLaunchIntentForPackage(activityContext.getPackageName());
                    if (launchIntentForPackage != null) {
                        launchIntentForPackage.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        activityContext.startActivity(launchIntentForPackage);
                    } else {
                        Log.e(TAG, "restart failed");
                    }
                    BadgeManager.getSingleton().clearBadge(activityContext);
                    // The badge is cleared before the process ends, so no stale count remains on
                    // the launcher icon.
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            });
        }
        // The first resume asks for a rating; later ones restyle the title, since secure mode may
        // have changed while away.
        if (firstResume) {
            firstResume = false;
            requestAppRating();
        } else {
            updateStatusBar2();
        }
        if (presenter != null) {
            presenter.checkLoginStatusAndHintIfNecessary();
        }
        long rightTime = TimeUtils.getRightTime();
        StatisticsManager.Companion statistics = StatisticsManager.Companion;
        // Statistics are posted at most once per calendar day; the report time is saved before
        // posting.
        if (!TimeUtils.isTheSameDay(rightTime, statistics.getInstance().getReportTime())) {
            Log.d(TAG, "today may not count report, we start report");
            statistics.getInstance().setReportTime(TimeUtils.getRightTime());
            statistics.getInstance().postStatistics();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    public void popupMoreWindow() {
        // The popup is built on first use; a second tap while it is showing only closes it.
        if (popupWindow == null) {
            buildMorePopup();
            popupWindow = new PopupWindow(moreView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            popupWindow.setOnDismissListener(() -> onMorePopupDismissed());
        } else if (popupWindow.isShowing()) {
            popupWindow.dismiss();
            return;
        }
        // The role decides whether group chat is offered; this needs a current user, and
        // getUser_role_id is called on it directly.
        Role role = RoleManager.getInstance()
                .getRoleByIdFromDam(UserManager.getInstance().getUserMe().getUser_role_id());
        View groupChat = popupWindow.getContentView().findViewById(ViewIds.group_chat);
        View scan = popupWindow.getContentView().findViewById(ViewIds.scan);
        if (scan != null) {
            scan.setVisibility(YouthModeManager.isFeatureRestricted() ? View.GONE : View.VISIBLE);
        }
        // Youth mode hides scan and group chat; when group chat is hidden, add-friend is made
        // WRAP_CONTENT so the remaining item is sized by its content.
        if (YouthModeManager.isFeatureRestricted()) {
            groupChat.setVisibility(View.GONE);
            View addFriend = (LinearLayout) popupWindow.getContentView().findViewById(ViewIds.add_friend);
            ViewGroup.LayoutParams layoutParams = addFriend.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            addFriend.setLayoutParams(layoutParams);
        } else if (role == null) {
            groupChat.setVisibility(View.VISIBLE);
        } else if (role.isAllow_create_group()) {
            groupChat.setVisibility(View.VISIBLE);
        } else {
            groupChat.setVisibility(View.GONE);
            View addFriend = (LinearLayout) popupWindow.getContentView().findViewById(ViewIds.add_friend);
            ViewGroup.LayoutParams layoutParams = addFriend.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            addFriend.setLayoutParams(layoutParams);
        }
        // The popup's top edge lines up with the search bar and sits 20 px in from the end edge.
        int top = beepSearchBonchat.getTop();
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.TOP | Gravity.END, 20, top);
        // The animation style is set after showing, so it applies to later shows of the same
        // window.
        popupWindow.setAnimationStyle(0);
    }

    public void refreshMyInfoView() {
        // Refreshes the slide menu's user info; it does nothing while menu is null.
        if (menu == null) {
            Log.w(TAG, "menu is null,give up refresh my info view");
            return;
        }
        broadcastView = myInfoView.findViewById(ViewIds.tv_broadcast_message);
        findViewById(ViewIds.tvVipSatellite).setVisibility(View.GONE);
        findViewById(ViewIds.tvCheckMyPosition).setVisibility(View.GONE);
        // Falls back to the user stored locally for the current username; when both are missing,
        // UserMeMissingEvent is posted and nothing is drawn.
        currentUser = UserManager.getInstance().getUserMe();
        if (currentUser == null) {
            Log.w(TAG, "getUserMe is null so need not update my info.");
            currentUser = UserManager.getInstance().getLocalUserMe(AppConfigManager.getInstance().getUsername());
            if (currentUser == null) {
                Log.w(TAG, " dbUser is null so need not update my info.");
                EventBus2.sendEvent(new UserMeMissingEvent());
                return;
            }
        }
        Log.i(TAG, "check my binding id:" + currentUser.getBindingID());
        refreshAsimIdText();
        if (currentUser.getNickName() == null) {
            nickNameText.setVisibility(View.GONE);
        } else {
            String nickName = currentUser.getNickName();
            if (nickNameText != null) {
                nickNameText.setText(nickName);
            } else {
                Log.w(TAG, "my nick name txt is null ,so pls check your code");
            }
            nickNameText.setTextColor(getResources().getColor(ColorIds.white));
        }
        // A gender other than Female gets the male icon and background; a null gender leaves both
        // unchanged.
        if (currentUser.getGender() != null) {
            int genderIcon = DrawableRes.ic_male_white;
            if (currentUser.getGender().equals(Akeychat.Sex.Female.toString())) {
                genderIcon = DrawableRes.ic_female_white;
                findViewById(ViewIds.rl_bg).setBackgroundResource(DrawableRes.bg_menu_female);
            } else {
                findViewById(ViewIds.rl_bg).setBackgroundResource(DrawableRes.bg_menu_male);
            }
            genderImage.setImageResource(genderIcon);
        }
        EnterpriseInfo enterpriseInfo = EnterpriseManager.getInstance().getCurrentEnterpriseInfo();
        if (enterpriseInfo != null && !ResourceUtils2.isEmptyString(enterpriseInfo.enterpriseName)) {
            enterpriseNameText.setText(enterpriseInfo.enterpriseName);
            enterpriseNameText.setOnClickListener(v -> onEnterpriseClick(enterpriseInfo, v));
        }
        Role role = RoleManager.getInstance().getRoleByIdFromDam(currentUser.getUser_role_id());
        TextView inviteCodeView = (TextView) findViewById(ViewIds.tv_share_invite_code);
        // Without a role the invite-code entry stays enabled; a role without invite sharing greys
        // it out and disables it.
        if (role != null) {
            if (role.isShare_invitation_code()) {
                inviteCodeView.setEnabled(true);
                inviteCodeView.setTextColor(getResources().getColor(ColorIds.slide_menu_light_txt_color));
            } else {
                inviteCodeView.setEnabled(false);
                inviteCodeView.setTextColor(getResources().getColor(ColorIds.grey));
            }
        } else {
            inviteCodeView.setTextColor(getResources().getColor(ColorIds.slide_menu_light_txt_color));
            inviteCodeView.setEnabled(true);
        }
        if (!isMineTabVisible()) {
            inviteCodeView.setVisibility(View.VISIBLE);
        }
        inviteCodeView.setOnClickListener(v -> onInviteCodeClick(v));
        updateGroupSendVisibility(role);
        checkMasterDevice();
        menuExtraLayout.setVisibility(View.GONE);
        GlideImageManager.getInstance().displayUserAvatar(currentUser, avatarImage);
        updateDlpIcon(isDlpSupported());
    }

    public void registerForGooglePush() {
        // Registration is skipped when the config says not to use FCM and push already works, and
        // also when it says not to use FCM and the last server is in "cn" or unknown.
        if (AppConfigManager.getInstance().dontUseFcm && AppConfigManager.getInstance().isSuccessForPush()) {
            Log.i(TAG, "dontUseFcm is true,drop fcm");
            return;
        }
        AKCDiscoverInstance instance = AKCDiscoverInstance.Companion.queryDiscoverInstanceBy(
                AKCDiscoverManager.Companion.getInstance().getLastServerSearchKey());
        if (AppConfigManager.getInstance().dontUseFcm && (instance == null || "cn".equalsIgnoreCase(instance.getLocation()))) {
            Log.i(TAG, "phone is cn,ip is cn,drop registerForGooglePush");
            return;
        }
        // This dialog is passed to the callbacks, which set its tip and show it for the failure
        // and auto-start cases.
        AKeyDialog akeyDialog = new AKeyDialog(MainActivity.this);
        akeyDialog.setNegativeButton(ResourceUtils.getString(activityContext, StringRes.cancel),
                v -> onDialogCancel(akeyDialog, v));
        akeyDialog.setPositiveButton(ResourceUtils.getString(activityContext, StringRes.know_detail),
                v -> onGuideConfirmed(akeyDialog, v));
        Log.i(TAG, "google " + AppConfigManager.getInstance().isSuccessForPush());
        fcmTipText.setText(ResourceUtils.getString(activityContext, StringRes.fire_base_tips));
        // The push callback goes through two Function1 values into the static bridges, so the
        // registration code receives plain callbacks.
        Function1 registeredCallback = given -> invokeFcmRegistered(this, akeyDialog, (Pair) given);
        Function1 failedCallback = given -> invokeFcmFailed(this, akeyDialog, (String) given);
        FcmPushManager.Companion.getInstance().registerFcm(this, new PushCallback() {
            @Override
            public void onComplete(boolean succ, String token) {
                registeredCallback.invoke(new Pair<>(succ, token));
            }

            @Override
            public void onFailed(String reason) {
                failedCallback.invoke(reason);
            }
        });
    }

    public void setMessagePaoPao(final int totalUnread) {
        if (messagePaopaoText == null) {
            new Exception("check-your-code-pls").printStackTrace();
            return;
        }
        // With the old loading mode, counts above 99 show as "99+" (example: 120 shows "99+", 42
        // shows "42"); otherwise AKTools formats the number. 0 or below hides the bubble.
        if (totalUnread > 0) {
            Log.d(TAG, "total unread message " + totalUnread);
            String showShort = AkeyChatUtils.useOldLoadMsg()
                    ? (totalUnread > 99 ? "99+" : totalUnread + ResourceUtils2.getEmptyStr())
                    : AKTools.getUnreadNum(totalUnread);
            messagePaopaoText.setText(showShort);
            messagePaopaoText.setVisibility(View.VISIBLE);
        } else {
            messagePaopaoText.setVisibility(View.GONE);
        }
        // The count is stored and broadcast for every value, including 0, so the HiBoard side can
        // clear its badge.
        unreadMsgNum = totalUnread;
        broadcastUnreadCount();
    }

    @Override
    public void showLoginResultDialog(String message, int code) {
        // 1001 offers the phone's settings, 1004 offers a new search, deactivated-but-recoverable
        // accounts offer recovery, and any other code shows the reused dialog, which restarts the
        // app when closed.
        if (code == 1001) {
            getIBaseActivity().showAlertDialog(message, ResourceUtils.getString(activityContext, StringRes.go_setting),
                    ResourceUtils.getString(activityContext, StringRes.cancel),
                    v -> onGotoSettingsClick(v), v -> onLoginDialogCancel(v));
        } else if (1004 == code) {
            getIBaseActivity().showAlertDialog(message, ResourceUtils.getString(activityContext, StringRes.search_again),
                    ResourceUtils.getString(activityContext, StringRes.cancel),
                    v -> onSearchAgainClick(v), v -> onNotifyDismissClick(v));
        } else if (LoginResult.isDeactivateAccountWithRecovery(code)) {
            getIBaseActivity().showAlertDialog(message, ResourceUtils.getString(activityContext, StringRes.recover_account),
                    ResourceUtils.getString(activityContext, StringRes.cancel),
                    v -> onRecoverAccountClick(v), v -> onRestartAfterRecover(v));
        } else {
            // Listeners are attached only when the dialog is first built, so the code captured for
            // onDeleteAccountClick is the one from the first failure.
            if (loginResultDialog == null) {
                loginResultDialog = new AKeyDialog(this);
                loginResultDialog.setCanceledOnTouchOutside(false);
                loginResultDialog.setOnDismissListener(d -> onLoginDialogDismissed(d));
                loginResultDialog.setPositiveButton(ResourceUtils.getString(activityContext, StringRes.ensure),
                        v -> onDeleteAccountClick(code, v));
            }
            loginResultDialog.setTitle(AKApplication.getAppName());
            loginResultDialog.setMessage(message);
            loginResultDialog.show();
            // Other screens are closed so the failure dialog is the only thing left on top.
            AKApplication.finishOtherActivityExceptMain();
        }
    }

    @Override
    public void showLoginResultDialogHasDetailErrorInfo(AKLoginException exception, int code) {
        if (loginResultDialog == null) {
            loginResultDialog = new AKeyDialog(this);
            loginResultDialog.setCanceledOnTouchOutside(false);
            loginResultDialog.setOnDismissListener(d -> onErrorDialogDismissed(d));
            loginResultDialog.setPositiveButton(ResourceUtils.getString(activityContext, StringRes.know),
                    v -> onRestartAfterError(v));
        }
        // Without detail text the description becomes the tip; with detail text it becomes the
        // title and the detail the message.
        if (TextUtils.isEmpty(AKLoginException.getStr(exception))) {
            loginResultDialog.setTip(exception.des);
        } else {
            loginResultDialog.setTitle(exception.des);
            loginResultDialog.setMessage(AKLoginException.getStr(exception));
        }
        loginResultDialog.show();
        AKApplication.finishOtherActivityExceptMain();
    }

    @Override
    public void showToast(String message) {
        getIBaseActivity().showToast(message);
    }

    @Override
    public void showUpgradeHintDialog(String message) {
        // The message argument is not used; the dialog opens only when the latest update data
        // still counts as pending and not hidden.
        UpdateBean value = (UpdateBean) UpdateManager.Companion.getInstance().getUpdateBeanLiveData().getValue();
        if (value != null && value.getUpgrade() != 0 && !AppConfigManager.getInstance().needHideUpdatePop(value)) {
            updateDialog.init();
        }
    }

    protected void updateStatusBar2() {
        // Needs the title views from initLoginSuccessView; a broadcast arriving before that
        // returns here.
        if (mainTitleText == null) {
            Log.w(TAG, "view is empty--search");
            return;
        }
        boolean isSecMode = AKeyManager.isSecurity();
        // A detached key, or no working key, hides the floating button; otherwise its image
        // follows secure mode.
        if ("detached".equals(AKeyManager.getInstance().getAKeyStatus())) {
            akeyButton.setVisibility(View.GONE);
        } else {
            if (AKeyManager.getInstance().getWorkingAKey() == null) {
                Log.w(TAG, "working key is null");
                akeyButton.setVisibility(View.GONE);
            } else if (isSecMode) {
                akeyButton.setBackgroundResource(DrawableRes.main_akey_security);
            } else {
                akeyButton.setBackgroundResource(DrawableRes.main_akey);
            }
            AKeyManager.showSecModeSwitch(akeyButton);
        }
        // Every title control switches between the secure and plain selectors and colours
        // together; updateTitleBarColor then handles the status bar.
        if (isSecMode) {
            moreButton.setBackgroundResource(DrawableRes.sec_title_selector);
            titleNameImage.setBackgroundResource(DrawableRes.sec_title_selector);
            mainTitleText.setBackgroundResource(DrawableRes.sec_title_unpress);
            mainTitleLayout.setBackgroundResource(DrawableRes.sec_title_unpress);
            mainTitleText.setTextColor(ContextCompat.getColor(this, ColorIds.sec_title_txt_color));
            searchImage.setBackgroundResource(DrawableRes.sec_title_selector);
            topRightText.setTextColor(ContextCompat.getColor(this, ColorIds.sec_title_txt_color));
            topRightText.setBackgroundResource(DrawableRes.sec_title_selector);
            searchImage.setImageResource(DrawableRes.ic_search);
            titleNameImage.setImageResource(DrawableRes.ic_menu);
            moreButton.setImageResource(DrawableRes.main_more_btn_vs);
        } else {
            titleNameImage.setBackgroundResource(DrawableRes.unsec_title_selector);
            moreButton.setBackgroundResource(DrawableRes.unsec_title_selector);
            mainTitleText.setTextColor(ContextCompat.getColor(this, ColorIds.unsec_title_txt_color));
            topRightText.setBackgroundResource(DrawableRes.unsec_title_selector);
            topRightText.setTextColor(ContextCompat.getColor(this, ColorIds.unsec_title_txt_color));
            mainTitleText.setBackgroundResource(DrawableRes.unsec_title_unpress);
            mainTitleLayout.setBackgroundResource(DrawableRes.unsec_title_unpress);
            searchImage.setBackgroundResource(DrawableRes.unsec_title_selector);
            searchImage.setImageResource(DrawableRes.ic_search_unse);
            titleNameImage.setImageResource(DrawableRes.ic_menu_unse);
            moreButton.setImageResource(DrawableRes.main_more_btn_vs);
        }
        updateTitleBarColor();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SupportChangedEvent event) {
        updateDlpIcon(event.getSupport());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SlidingEnabledEvent slidingEnabledEvent) {
        if (menu == null) {
            return;
        }
        // menu stays null in this code, so the method returns early.
        if (slidingEnabledEvent.disable) {
            menu.setSlidingEnabled(false);
        } else {
            menu.setSlidingEnabled(true);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TransformDialogEvent transformDialogEvent) {
        // The sticky event is removed after use, so registering again does not show the recovery
        // prompt twice.
        checkTransFormDialog();
        EventBus.getDefault().removeStickyEvent(transformDialogEvent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserPublicInfoEvent publicInfoEvent) {
        if (publicInfoEvent == null) {
            return;
        }
        int errorType = publicInfoEvent.type;
        // On success the new version code is stored on the user and in the sync record before the
        // mine view redraws; failure type 1 means the avatar update failed, any other type the
        // profile update.
        if (publicInfoEvent.success) {
            User me = UserManager.getInstance().getUserMe();
            if (me == null) {
                Log.w(TAG, "user is null cancel");
                return;
            }
            me.setVersionCode(publicInfoEvent.response.getVersioncode());
            UserManager.getInstance().setUserMe(me);
            SyncManager.getSingleton().updateSyncInfo("my_public_info", me.getVersionCode());
            refreshMineView();
        } else if (errorType == 1) {
            EventBus2.sendEvent(ToastEventFactory.newToastEvent(ResourceUtils.getString(activityContext, StringRes.update_avatar_fail)));
        } else {
            EventBus2.sendEvent(ToastEventFactory.newToastEvent(ResourceUtils.getString(activityContext, StringRes.update_user_me_fail)));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AKeyStatusEvent event) {
        updateStatusBar2();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChatRefreshEvent event) {
        refreshMineView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginResult loginResult) {
        presenter.handleLoginResult(loginResult);
    }

    /** "Search again" and "Recover account": the login check runs again. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RestartCheckLoginEvent event) {
        // The old presenter is destroyed before the new one is made, so only one presenter reacts
        // to login results.
        presenter.destroy();
        presenter = new MainPresenterImpl(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginResultEvent loginResultEvent) {
        // A sticky login result arrives on registration; it is turned into a LoginResult for the
        // presenter and then removed.
        presenter.handleLoginResult(new LoginResult(loginResultEvent.getCode(), loginResultEvent.getStr()));
        EventBus.getDefault().removeStickyEvent(loginResultEvent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EnterpriseForbiddenEvent enterpriseForbiddenEvent) {
        Log.d(TAG, "dbg enterprise type is forbidden");
        AKeyDialog dialog = new AKeyDialog(MainActivity.this);
        // The dialog cannot be closed by touching outside; confirming saves the event's server and
        // restarts.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage(ResourceUtils.getString(activityContext, StringRes.forbidden_enterprise));
        dialog.setTitle(ResourceUtils.getString(activityContext, StringRes.warning));
        dialog.setPositiveButton(ResourceUtils.getString(activityContext, StringRes.cfm_btn),
                v -> onServerSwitchConfirmed(enterpriseForbiddenEvent, v));
        dialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OrgBeanEvent orgBeanEvent) {
        // Only logs; this handler changes no state.
        if (orgBeanEvent.bean == null) {
            Log.w(TAG, "illegal org bean");
            return;
        }
        if (orgBeanEvent.status != OrgBeanEvent.STATUS_MINE) {
            Log.w(TAG, "not my event");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DesktopSessionsEvent event) {
        queryOnlineDesktopSessions();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WorkspaceChangedEvent workspaceChangedEvent) {
        // A newly opened workspace with no workspace tab rebuilds the tabs. A closed workspace
        // that still has its tab rebuilds and moves the selection one left. Example: news at 3
        // with workspace at 2 becomes news at 2.
        boolean isWorkspaceOpen = AppConfigManager.getInstance().isWorkspaceOpen();
        TabPagerAdapter adapter = getTabAdapter();
        if (adapter == null) {
            Log.i(TAG, "WorkspaceChangedEvent failed,adapter is null");
            return;
        }
        ArrayList<Fragment> fragments = adapter.getFragmentList();
        if (fragments == null) {
            return;
        }
        Set<Fragment> workspaceSet = new HashSet<>();
        for (Fragment f : fragments) {
            if (f instanceof WorkspaceFragment) {
                workspaceSet.add(f);
            }
        }
        if (isWorkspaceOpen) {
            if (workspaceSet.size() == 0) {
                setupTabsDefault();
            }
        } else {
            if (workspaceSet.size() == 0) {
                return;
            }
            int index = currentTabIndex;
            setupTabsDefault();
            appTabLayout.setVisibility(View.GONE);
            // setupTabsDefault has already selected tab 0; a previous index of 0 stays there.
            if (index >= 1) {
                selectTabIndex(index - 1);
            }
        }
        // The workspace fragment, if still present, also gets the event.
        handleWorkspaceChangedEvent(workspaceChangedEvent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AccountRefreshEvent refreshEvent) {
        refreshMineView();
        updateStatusBar2();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CustomServiceChangedEvent event) {
        // menuCaView is never assigned here, so the method returns at this check.
        if (menuCaView == null) {
            Log.w(TAG, "Slide Menu CA Item mMenuCA is null");
            return;
        }
        hideSlideMenuItem();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final LicenseChangedEvent licenseChangedEvent) {
        // A licence change may turn workspace or news on or off, so both tab handlers run before
        // the session and contact fragments refresh.
        onEventMainThread(new WorkspaceChangedEvent());
        onEventMainThread(new NewsSupportEvent());
        handleLicenseChangedForSessionFragment(licenseChangedEvent);
        ContactOrgArchFragment fragment = getContactFragment();
        if (null != fragment) {
            fragment.refreshHead();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ContactsViewEvent contactsViewEvent) {
        ContactOrgArchFragment fragment = getContactFragment();
        if (null != fragment) {
            fragment.showContactsView();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RoleEvent roleEvent) {
        MineFragment mineFragment = getMineFragment();
        if (mineFragment != null) {
            mineFragment.refreshYouthModeRestrictedViews();
        }
        ContactOrgArchFragment fragment = getContactFragment();
        if (null != fragment) {
            fragment.refreshYouthModeGroupList();
        }
        SessionFragment sessionFragment = getSessionFragment();
        if (null != sessionFragment) {
            // Under youth mode the "system notice closed" flag is reset so the session list shows
            // the notice again.
            if (YouthModeManager.isFeatureRestricted()) {
                AppConfigManager.getInstance().setHadClosedSysTemNotify(false);
            }
            sessionFragment.refreshSystemNotify();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NewsSupportEvent newsSupportEvent) {
        boolean isNewsOpen = AppConfigManager.getInstance().isSupportNews();
        TabPagerAdapter adapter = getTabAdapter();
        if (adapter == null) {
            Log.w(TAG, "adapter is null in support news event");
            return;
        }
        ArrayList<Fragment> fragments = adapter.getFragmentList();
        if (fragments == null) {
            Log.w(TAG, "adapter is null in support news event");
            return;
        }
        Set<Fragment> newsSet = new HashSet<>();
        for (Fragment f : fragments) {
            if (f instanceof NewsFragment) {
                newsSet.add(f);
            }
        }
        // Adding news rebuilds the tabs and restores the previous index when it was at least 1.
        // Removing news rebuilds and, when the old index is now past the end, selects the last
        // tab. Example: index 4 of five tabs becomes 3.
        if (isNewsOpen) {
            if (newsSet.size() == 0) {
                int index = currentTabIndex;
                setupTabsDefault();
                if (index >= 1) {
                    selectTabIndex(index);
                }
            }
        } else {
            if (newsSet.size() == 0) {
                return;
            }
            int index = currentTabIndex;
            setupTabsDefault();
            TabPagerAdapter p = getTabAdapter();
            if (p == null) {
                Log.w(TAG, "adapter is null in support news event");
                return;
            }
            ArrayList<Fragment> list = p.getFragmentList();
            if (list == null) {
                Log.w(TAG, "adapter is null in support news event");
                return;
            }
            if (index >= list.size()) {
                selectTabIndex(list.size() - 1);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SingleSessionRemoteDestroyEvent event) {
        refreshSessionFragment("single-session-remote-destroy-" + event.with);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SessionRefreshEvent event) {
        refreshSessionFragment(event.from);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PullingEvent e) {
        // Pulling finished: the session list reloads, and the session title returns to normal, but
        // only while the session tab is selected.
        refreshSessionFragment("session-sync-finish");
        if (currentTabIndex == 0 && mainTitleText != null) {
            mainTitleText.setText(ResourceUtils.getString(activityContext, StringRes.session_title));
            progressView.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BulkRemoteDestroyEvent event) {
        refreshSessionFragment("bulk remote DestroyEvent finish");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshNoticeEvent event) {
        refreshSessionFragment("refresh-notice");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SessionChangedEvent event) {
        refreshSessionFragment("session-changed:" + event.getWith());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RemoteDestroyEvent event) {
        refreshSessionFragment("burn after all read");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GlobalRefreshEvent event) {
        refreshSessionFragment("global-refresh-event,with:" + event.with + ",type" + event.type);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChangeFeedbackMasterEvent event) {
        refreshSessionFragment("ChangeFeedbackMasterEvent");
        if (null != getMineFragment()) {
            getMineFragment().refreshFeedbackUi();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChangeSupportFeedbackEvent event) {
        refreshSessionFragment("ChangeSupportFeedbackEvent");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SetAllMessageEvent event) {
        SessionFragment sessionFragment = getSessionFragment();
        if (null != sessionFragment) {
            sessionFragment.handleSetAllMessageEvent(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshMessageEvent event) {
        Log.debug(TAG, "feedbackpop RefreshMessageEvent");
        IMMessage message = event.message;
        // A "handled" complaint notification reloads the list after 2 seconds, and also on a timer
        // error, so the result notice appears; every other message reloads at once.
        if (message != null && "friendsandmucrooms_notification.complain".equals(message.getType())) {
            NotificationBean notificationBean = event.message.getNotificationBean();
            if (notificationBean != null && "handled".equals(notificationBean.getContent_type())) {
                Observable.timer(2, TimeUnit.SECONDS, Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).as(bindAutoDispose())
                        .subscribe(new ResultObserver<Long>() {
                            @Override
                            public void onError(Throwable e) {
                                refreshSessionFragment("receive-msg");
                            }

                            @Override
                            public void onNext(Long aLong) {
                                //投诉处理结果通知延迟两秒展示，会话刷新也延迟
                                refreshSessionFragment("receive-msg");
                            }
                        });
                return;
            }
        }
        refreshSessionFragment("receive-msg");
        IMMessage received = event.message;
        // Feedback chat messages also refresh the feedback popup.
        if (received != null && "feedback".equals(received.getChatType())) {
            refreshFeedbackPopup();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PullFeedbackSessionFinishEvent event) {
        Log.debug(TAG, "feedbackpop PullFeedbackSessionFinishEvent " + event.getCome());
        refreshFeedbackPopup();
        refreshSessionFragment("prepare");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final UnreadCountChangedEvent unreadCountChangedEvent) {
        String with = unreadCountChangedEvent.getWith();
        Log.i(TAG, "UnreadCountChanged with is :" + with);
        // Events without a peer are ignored; otherwise only that peer's unread count is refreshed.
        if (TextUtils.isEmpty(with)) {
            return;
        }
        SessionFragment sessionFragment = getSessionFragment();
        if (null != sessionFragment) {
            sessionFragment.refreshUnreadByWith(with);
        } else {
            Log.i(TAG, "UnreadCountChanged sessionFragment is null");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SessionPrepareEvent event) {
        refreshSessionFragment("prepare");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GroupRemoteDestroyEvent groupRemoteDestroyEvent) {
        refreshSessionFragment("group-remote-destroy-" + groupRemoteDestroyEvent.group + "-" + groupRemoteDestroyEvent.reason);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CustomerServiceChangedEvent event) {
        refreshSessionFragment("custrom-service-changed");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NetworkEvent event) {
        SessionFragment sessionFragment = getSessionFragment();
        if (null != sessionFragment) {
            sessionFragment.handleNetChangeEvent(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SatelliteConnectEvent event) {
        SessionFragment sessionFragment = getSessionFragment();
        if (null != sessionFragment) {
            sessionFragment.handleSatelliteDeviceConnectStateEvent("satellite-connect");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SatelliteDisconnectEvent event) {
        SessionFragment sessionFragment = getSessionFragment();
        if (null != sessionFragment) {
            sessionFragment.handleSatelliteDeviceConnectStateEvent("satellite-disconnect");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GroupAvatarComposeEvent event) {
        SessionFragment sessionFragment = getSessionFragment();
        if (null != sessionFragment) {
            sessionFragment.handleGroupAvatarComposeCompleteEvent(event);
        }
        ContactOrgArchFragment contactFragment = getContactFragment();
        if (null != contactFragment) {
            contactFragment.handleComposedGroupAvatarEvent(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SessionDeleteEvent event) {
        SessionFragment sessionFragment = getSessionFragment();
        if (null != sessionFragment) {
            sessionFragment.handleSessionDeleteEvent(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChannelEvent event) {
        SessionFragment sessionFragment = getSessionFragment();
        if (null != sessionFragment) {
            sessionFragment.handleChannelEvent(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BotEvent event) {
        SessionFragment sessionFragment = getSessionFragment();
        if (null != sessionFragment) {
            sessionFragment.handleBotEvent(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CustomerBotEvent event) {
        SessionFragment sessionFragment = getSessionFragment();
        if (null != sessionFragment) {
            sessionFragment.prepareSessionData("ShowOrHideCustomerBotEvent");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GroupInfoChangedEvent event) {
        ContactOrgArchFragment contactFragment = getContactFragment();
        if (null != contactFragment) {
            contactFragment.handleGroupInfoChanged(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GroupRefreshEvent event) {
        ContactOrgArchFragment contactFragment = getContactFragment();
        if (null != contactFragment) {
            contactFragment.handleGroupRefreshEvent(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GroupRefreshRequestEvent event) {
        ContactOrgArchFragment contactFragment = getContactFragment();
        if (null != contactFragment) {
            // A refresh request is sent to the contacts tab as a fresh GroupRefreshEvent.
            contactFragment.handleGroupRefreshEvent(new GroupRefreshEvent());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserInfoChangedEvent event) {
        Log.i(TAG, "UserInfoChangedEvent");
        ContactOrgArchFragment contactFragment = getContactFragment();
        if (null != contactFragment) {
            contactFragment.handleUserInfoChangedEvent(event);
        }
        SessionFragment sessionFragment = getSessionFragment();
        if (null != sessionFragment) {
            sessionFragment.onUserInfoChangedEvent();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AddUserResultEvent event) {
        Log.i(TAG, "AddUserResultEvent");
        ContactOrgArchFragment contactFragment = getContactFragment();
        if (null != contactFragment) {
            contactFragment.handleAddUserEvent(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AllUserLastSeenEvent event) {
        Log.i(TAG, "AllUserLastSeenChangeEvent");
        ContactOrgArchFragment contactFragment = getContactFragment();
        if (null != contactFragment) {
            // A last-seen change reloads the whole contact list; single-user changes use
            // refreshSingleUserOnlineStatus instead.
            contactFragment.refreshContact(new RefreshContactsEvent(0));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SingleUserOnlineEvent event) {
        Log.i(TAG, "AllUserLastSeenChangeEvent");
        ContactOrgArchFragment contactFragment = getContactFragment();
        if (null != contactFragment) {
            contactFragment.refreshSingleUserOnlineStatus(event.getName());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserDeletedEvent event) {
        Log.i(TAG, "UserDeletedEvent");
        ContactOrgArchFragment contactFragment = getContactFragment();
        if (null != contactFragment) {
            contactFragment.handleUserDeleteEvent(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SyncFriendsFinishEvent event) {
        Log.i(TAG, "SyncFriendsFinishEvent");
        ContactOrgArchFragment contactFragment = getContactFragment();
        if (null != contactFragment) {
            contactFragment.handleFriendSyncFinishEvent(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshContactsEvent event) {
        Log.i(TAG, "RefreshContactsEvent");
        ContactOrgArchFragment contactFragment = getContactFragment();
        if (null != contactFragment) {
            contactFragment.refreshContact(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SecurityChangedEvent change) {
        // Only the workspace tab reacts to security changes; the handler is reached through the
        // base fragment type.
        BaseFragment workspaceFragment = getWorkspaceFragment();
        if (null != workspaceFragment) {
            workspaceFragment.handleSecurityChangedEvent(change);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WorkflowChangedEvent work) {
        WorkspaceFragment workspaceFragment = getWorkspaceFragment();
        if (null != workspaceFragment) {
            workspaceFragment.handleWorkflowChangedEvent(work);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NoopEvent noopEvent) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MineInfoEvent event) {
        refreshMineView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MineRefreshEvent event) {
        refreshMineView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MineBadgeEvent badgeEvent) {
        // A positive count shows the number on the mine badge; 0 or less clears only the second
        // flag.
        if (badgeEvent.getCount() > 0) {
            showMinePopBadge(badgeEvent.getCount());
        } else {
            clearMinePopTag();
        }
        MineFragment fragment = getMineFragment();
        if (null != fragment) {
            fragment.showReqFromOtherBox();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FeedbackResetEvent e) {
        resetFeedbackState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EnterpriseBadgeEvent event) {
        // No FCM registration for the "huawei" push type. The first event reads the system
        // properties on an IO thread before registering; later events register at once.
        if ("huawei".equals(AKApplication.getPushType())) {
            return;
        }
        if (event.isFirst()) {
            Observable.just("").map(s -> fetchFcmToken(s)).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).as(bindAutoDispose()).subscribe(o -> registerForGooglePush());
        } else {
            registerForGooglePush();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PullingStartEvent e) {
        // The "pulling" title shows only while the session tab is selected.
        if (currentTabIndex == 0 && mainTitleText != null) {
            mainTitleText.setText(ResourceUtils.getString(activityContext, StringRes.pulling));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ConnectingEvent e) {
        if (currentTabIndex == 0 && mainTitleText != null) {
            progressView.setVisibility(View.VISIBLE);
            mainTitleText.setText(ResourceUtils.getString(activityContext, StringRes.connecting));
        }
    }

    /**
     * Declared ASYNC, so it runs off the main thread; the selection is posted to the UI thread.
     * When no contacts fragment is found, tab 0 is selected.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventMainThread(OpenContactsFragmentEvent openContactsFragmentEvent) {
        Log.i(TAG, "OpenContactsFragmentEvent");
        TabPagerAdapter adapter = getTabAdapter();
        if (adapter == null) {
            Log.w(TAG, "OpenContactsFragmentEvent adapter is null do not response for OpenContactsFragmentEvent");
            return;
        }
        ArrayList<Fragment> fs = adapter.getFragmentList();
        Log.i(TAG, "OpenContactsFragmentEvent " + fs.size());
        int index = 0;
        for (int i = 0; i < fs.size(); i++) {
            if (fs.get(i) instanceof ContactOrgArchFragment) {
                Log.i(TAG, "OpenContactsFragmentEvent " + i);
                index = i;
                break;
            }
        }
        Log.i(TAG, "OpenContactsFragmentEvent " + index);
        int selectIndex = index;
        runOnUiThread(() -> selectTab(selectIndex));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SystemFraudTipEvent systemFraudTipEvent) {
        SessionFragment sessionFragment = getSessionFragment();
        if (null != sessionFragment) {
            sessionFragment.onSystemFraudTipEvent(systemFraudTipEvent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FindBoxFailedEvent findBoxFailedEvent) {
        SessionFragment sessionFragment = getSessionFragment();
        if (null != sessionFragment) {
            sessionFragment.onFindBoxFailedEvent(findBoxFailedEvent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeskTopStatusEvent event) {
        SessionFragment sessionFragment = getSessionFragment();
        if (null != sessionFragment) {
            sessionFragment.onRefreshDeskTopStatusEvent(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RoleChangedEvent roleChangedEvent) {
        MineFragment fragment = getMineFragment();
        if (null != fragment) {
            fragment.onRoleChangedEvent();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AppThemeModeEvent appThemeModeEvent) {
        int themeMode = AppConfigManager.getInstance().getAppThemeMode();
        // Theme mode 0 follows the system, 2 forces night, and any other value forces day.
        switch (themeMode) {
            case 0:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                break;
            case 2:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                break;
            default:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                break;
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PermissionDialogEvent event) {
        // Removed first so a re-registration does not show the dialog again.
        EventBus.getDefault().removeStickyEvent(event);
        // 上架的企业不弹窗
        Server server = AppConfigManager.getInstance().getServer();
        // Enterprises marked for listing get no prompt at all.
        if (server != null && TranslateModeKeys.INSTANCE.hideForPutAway(server.getEnterpriseId())) {
            return;
        }
        // The audio permission prompt exists only from API 33. The MMKV flag starts true and is
        // set false before showing, so the prompt appears at most once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            boolean isAudioDialogIgnore = !AppConfigManager.getInstance().getMMKV().getBoolean("android.permission.READ_MEDIA_AUDIO", true);
            if (isAudioDialogIgnore) {
                return;
            }
            //仅弹出一次
            AppConfigManager.getInstance().getMMKV().putBoolean("android.permission.READ_MEDIA_AUDIO", false);
            audioPermissionDialog = new AKeyDialog(MainActivity.this);
            audioPermissionDialog.setTip(ResourceUtils.getString(activityContext, StringRes.request_audio_permission_main));
            audioPermissionDialog.setPositiveButton(ResourceUtils.getString(activityContext, StringRes.go_apply),
                    v -> onRequestAudioPermission(v));
            audioPermissionDialog.setNegativeButton(ResourceUtils.getString(activityContext, StringRes.dont_need),
                    v -> dismissAudioDialog(v));
            audioPermissionDialog.show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateDismissEvent event) {
        // Dismissing the update clears only the first badge flag and hides the version entry in
        // the mine tab.
        updatePaopaoText.setTag(ViewIds.mine_pop_one, Boolean.FALSE);
        updateMinePopBadge();
        MineFragment mineFragment = getMineFragment();
        if (null != mineFragment) {
            mineFragment.hideVersion();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IdentityStatusEvent identityStatusEvent) {
        refreshIdentityStatus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RecreateEvent e) {
        // Recreating runs onDestroy and onCreate again, which rebuilds the tabs.
        recreate();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserFolderChangedEvent event) {
        //当前文件夹被修改时重新加载会话
        SessionFragment fragment = getSessionFragment();
        if (null != fragment) {
            // The current folder is read before the refresh, so the check below uses the folder
            // that was open.
            String current = fragment.currentFolderId();
            fragment.refreshUserFolder();
            if (event.getSet().contains(current)) {
                fragment.prepareSessionData("change_user_folder");
            }
        }
    }

    @Override
    public boolean isLoginSuccessViewVisible() {
        return true;
    }

    public void queryOnlineDesktopSessions() {
    }

    @Override
    public void showBindDialog(String jid) {
    }

    @Override
    public void showReportView(AKLoginException exception) {
    }

    @Override
    public void showVerifyDialog(String enterpriseId, boolean isDefaultConfig, String enterpriseName) {
    }

    /**
     * Page listener for one tab build; it keeps the fragment list from that build and is replaced
     * when the tabs are rebuilt.
     */
    private class FragmentPageListener implements ViewPager.OnPageChangeListener {

        private final ArrayList fragments;

        public FragmentPageListener(ArrayList<Fragment> fragments) {
            this.fragments = fragments;
        }

        @Override
        public void onPageSelected(int index) {
            // A page past the list hides the title layout and uses the light theme; the position
            // is still passed to selectTabIndex.
            if (fragments.size() <= index) {
                Log.e(TAG, "out of bounds,index is " + index + ",size is " + fragments.size());
                tiaTitleLayout.setVisibility(View.GONE);
                setDarkTheme(false);
            } else if (!(fragments.get(index) instanceof SessionFragment) &&
                    !(fragments.get(index) instanceof ContactOrgArchFragment)) {
                tiaTitleLayout.setVisibility(View.GONE);
                if (fragments.get(index) instanceof MineFragment) {
                    setDarkTheme(true);
                } else {
                    setDarkTheme(false);
                }
            } else {
                tiaTitleLayout.setVisibility(View.VISIBLE);
                setDarkTheme(false);
            }
            // Every page change also goes through selectTabIndex, so doChange and currentTabIndex
            // stay in step with the pager.
            selectTabIndex(index);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }
    }
}
