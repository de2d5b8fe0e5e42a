package app.im;

/**
 * View IDs, read from R. They are not final, so they are read at run time.
 */
public abstract class ViewIds {
    public static int approval_back = R.id.approval_back;
    public static int approval_container = R.id.approval_container;
    public static int approval_creator = R.id.approval_creator;
    public static int approval_fields = R.id.approval_fields;
    public static int approval_name = R.id.approval_name;
    public static int approval_opinion = R.id.approval_opinion;
    public static int approval_process = R.id.approval_process;
    public static int approval_state = R.id.approval_state;
    public static int back = R.id.back;
    public static int bottom = R.id.bottom;
    public static int btnAgree = R.id.btnAgree;
    public static int btnDeleteFriend = R.id.btnDeleteFriend;
    public static int btnReject = R.id.btnReject;
    public static int btn_block = R.id.btn_block;
    public static int cancel = R.id.cancel;
    public static int cancel_t = R.id.cancel_t;
    public static int choose = R.id.choose;
    public static int complain = R.id.complain;
    public static int confirm_t = R.id.confirm_t;
    public static int connect_button = R.id.connect_button;
    public static int content_list = R.id.content_list;
    public static int empty_hint_tv = R.id.empty_hint_tv;
    public static int hint_tv = R.id.hint_tv;
    public static int iv_logo_image = R.id.iv_logo_image;
    public static int layout_forpushstatus = R.id.layout_forpushstatus;
    public static int layout_screenshot_punish_layout = R.id.layout_screenshot_punish_layout;
    public static int mBtnTurnOver = R.id.mBtnTurnOver;
    public static int mETReason = R.id.mETReason;
    public static int mIVApprovalNotice = R.id.mIVApprovalNotice;
    public static int mIVBack = R.id.mIVBack;
    public static int mLayoutPullRefresh = R.id.mLayoutPullRefresh;
    public static int mRVApprovalNotification = R.id.mRVApprovalNotification;
    public static int mRVRadio = R.id.mRVRadio;
    public static int mRecvMessageSwitch = R.id.mRecvMessageSwitch;
    public static int mScreenShotPunishSwitch = R.id.mScreenShotPunishSwitch;
    public static int mTVEmpty = R.id.mTVEmpty;
    public static int mainHeadBack = R.id.mainHeadBack;
    public static int mainHeadView = R.id.mainHeadView;
    public static int main_head = R.id.main_head;
    public static int name_edit = R.id.name_edit;
    public static int next_step = R.id.next_step;
    public static int no_edit = R.id.no_edit;
    public static int privacy_check_box = R.id.privacy_check_box;
    public static int privacy_layout = R.id.privacy_layout;
    public static int privacy_text = R.id.privacy_text;
    public static int pullRefreshLayout = R.id.pullRefreshLayout;
    public static int reselect_server = R.id.reselect_server;
    public static int rv_approval_list = R.id.rv_approval_list;
    public static int search_button = R.id.search_button;
    public static int search_input = R.id.search_input;
    public static int search_layout = R.id.search_layout;
    public static int seconds = R.id.seconds;
    public static int server_img = R.id.server_img;
    public static int server_info_layout = R.id.server_info_layout;
    public static int server_logo = R.id.server_logo;
    public static int server_name = R.id.server_name;
    public static int title_hint = R.id.title_hint;
    public static int tvShareCard = R.id.tvShareCard;
    public static int tv_app_name = R.id.tv_app_name;
    public static int tv_title_back = R.id.tv_title_back;
    public static int tv_trial_server = R.id.tv_trial_server;
}
