/*
 * Gathers process-wide values in static fields: broadcast action names, directory paths, string
 * keys, limits, and two checks that test an int against fixed error codes. Most action names
 * append the pid read at class load, so they are fixed for each process. Paths are taken from
 * FileUtil once, at initialization. The non-final fields hold shared state that other code may
 * rewrite at run time.
 */
package app.im;

import ak.im.utils.FileUtil;

import android.os.Build;

public final class AppConstants {

    /**
     * Shared, reassignable state that starts as null, so readers must expect null until it is
     * assigned. The field is not volatile, so no cross-thread visibility is promised.
     */
    public static String currentAccount = null;
    /**
     * Must stay above every field built from it. Static initializers run in text order and this
     * field is not a constant, so if it were moved lower, those strings would be built with its
     * default of 0.
     */
    public static int myPid = android.os.Process.myPid();
    public static String pendingText = "";
    /**
     * Pid 1234 yields action_sys_msg1234, yet the next field gives action_reconnect_state_1234,
     * with an underscore. The forms differ, so senders and receivers must both use these fields
     * rather than rebuild the strings.
     */
    public static final String sysMsgAction = "action_sys_msg" + myPid;
    public static final String reconnectStateAction = "action_reconnect_state_" + myPid;
    /**
     * Computed once from FileUtil.getAppRootPath() during class initialization. A later change to
     * the root path is not reflected in this path or the next two.
     */
    public static final String cacheDir = FileUtil.getAppRootPath() + "/cache";
    public static final String logDir = FileUtil.getAppRootPath() + "/log";
    public static final String workDir = FileUtil.getAppRootPath() + "/zt";
    public static final String rosterDeletedAction = "roster.deleted" + myPid;
    public static final String rosterPresenceChangedAction = "roster.presence.changed" + myPid;
    public static final String rosterSubscribeAction = "roster.subscribe" + myPid;
    public static final String rosterNewCtrlMessageAction = "roster.newctrlmessage" + myPid;
    public static final String refreshMsgAction = "request.refresh.msg" + myPid;
    public static final String refreshGroupListAction = "request.refresh.grouplist" + myPid;
    public static final String refreshGroupInfoAction = "request.refresh.groupinfo" + myPid;// 更新群聊信息
    public static final String refreshNoticeAction = "request.refresh.notice" + myPid;// 更新群公告
    /* 通知停止service */
    public static final String stopServiceAction = "request.stop.service_" + myPid;
    // 上传文件广播
    public static final String sendFileAction = "immessage.sendfile" + myPid;

    public static final String positioningMsgListViewAction = "positioning_msg_listview" + myPid;
    public static final String sendMessageAction = "immessage.sendmessage" + myPid;
    public static final String sendMessageResultAction = "immessage.sendmessage.result" + myPid;
    public static final String groupDestroyAction = "immessage.group.destroy" + myPid;// 销毁群聊
    public static final String groupUpdateAction = "immessage.group.update" + myPid;// 群聊信息更新
    public static final String remoteDestroyAction = "immessage.remotedestroy" + myPid;
    public static final String buckRemoteDestroyAction = "immessage.buckremotedestroy" + myPid;
    public static final String receiptsDestroyedAction = "immessage.receipts.destroyed" + myPid;
    public static final String aukeyStatusUpdateAction = "aukey.status.update" + myPid;

    public static final String deleteContactMsgAction = "delete_contact_msg_action" + myPid;
    public static final String jidDeleteReceiptAction = "jid_delete_receipt_action" + myPid;
    public static final String roomDestroyReceiptAction = "room_destroy_receipt_action" + myPid;
    public static final String deleteAllCipherMsgAction = "delete_all_cipher_msg_action" + myPid;
    /**
     * The reference is final but the elements are not: any caller can overwrite an entry and every
     * reader sees the change, as with the other arrays here.
     */
    public static final String[] ntpServers= {"time.pool.aliyun.com","ntp.ntsc.ac.cn"};

    public static final String clickChatTextViewAction = "click_chat_text_view_action" + myPid;
    public static final String recvDestroyMsgDelMsgAction = "recv_destory_msg_del_msg_action"+myPid;
    public static final String recvDestroyUnstableDelMsgAction = "recv_destory_unstable_del_msg_action"+myPid;
    // 传送好友和非好友的list
    public static String contactUsersKey = "contactUsers";
    public static String friendUsersKey = "friendUsers";
    public static String contactUsersTitleKey = "contactUsersTitle";
    public static String friendUsersTitleKey = "friendUsersTitle";
    public static String phoneUsersTitleKey = "phoneUsersTitle";
    public static final String showToastAction = "show_toast_action"+myPid;
    public static final String deleteSessionHomeAction = "delete_session_home_action"+myPid;
    public static final String sessionDeleteReceiptAction = "session_delete_receipt_action"+myPid;
    public static final String newsTableChatTimerSetAction = "newstable_chat_timer_set"+myPid;

    public static final String stopAsimAppAction = "stop_asim_app_action_"+myPid;
    public static final String unstableChatCallStateAction = "unstablechat_call_state_"+myPid;
    public static final String abkeyStatusUpdateAction = "abkey.status.update" + myPid;
    public static final String abkeyBluetoothCloseAction = "abkey_bluetooth_close" + myPid;

    /**
     * Relies on abkeyStatusUpdateAction being initialized above it. With pid 1234 this becomes
     * SecuritySettingActivity.abkey.status.update1234.
     */
    public static final String securitySettingAction = "SecuritySettingActivity." + abkeyStatusUpdateAction;

    public static final long[] vibratePattern = {0, 1000, 1000};

    public static String videoCallPurposeKey = "purpose_for_video_call";
    public static String incomingVideoCallPurposeKey = "purpose_for_incoming_video_call";
    public static String restorePurposeKey = "purpose_for_restore";
    public static String restoreSecondaryPurposeKey = "purpose_for_restore";
    public static String passWorkflowIdKey = "pass-workflow-id";
    public static String passBaseIdKey = "pass-base-id";
    public static String selectedValueKey = "selected-value";
    // 最大为3M
    public static final Long maxFileSize = (Long) (1024 * 1024 * 3L);

    public static String serverAddress = null;

    public static String proxyHost = null;

    public static String localhostAddress = "127.0.0.1";

    public static String anyAddress = "0.0.0.0";

    public static String separator = "/:::";

    public static String pendingSessionId = null;

    /**
     * Read from the device at class load; for example, SDK_INT 33 gives 32.
     */
    public static int lastSdkIndex = Build.VERSION.SDK_INT - 1;

    public static int defaultTimeout = 30;

    public static String complainPurposeKey = "complain_purpose";

    public static String appVersionCodeKey = "app_version_code";

    public static String lastChatId = null;

    public static final int[] msgTypeCodes = { 12, 8, 9 };

    /**
     * Shares the first two entries of msgTypeCodes; only the last differs, 229 against 9.
     */
    public static final int[] msgTypeCodesAlt = { 12, 8, 229 };

    /**
     * True for exactly 10000000, 10000002 and 10000003. The code 10000001 is false here, though
     * isErrorCodeLimitFile accepts it.
     */
    public static boolean isErrorCodeLimit(int errorCode) {
        return (errorCode == 10000000
                || errorCode == 10000002
                || errorCode == 10000003);
    }

    /**
     * True for exactly 10000000 and 10000001, so 10000000 is the only code both checks accept.
     */
    public static boolean isErrorCodeLimitFile(int errorCode) {
        return errorCode == 10000000
                || errorCode == 10000001;
    }

    /**
     * This nested class is initialized separately from AppConstants, on first access to
     * appDataPath, and that is when FileUtil.getAppDataPath() runs.
     */
    public static class DataPaths {
        public static String appDataPath = FileUtil.getAppDataPath();
    }

}
