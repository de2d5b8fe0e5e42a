/*
 * Builds the signed-in user's "mine" tab: avatar, nickname, gender icon, account ID and server ID,
 * plus entries that open settings, profile, device management, invite codes, broadcast messages,
 * certificates, feedback and QR codes. onCreateView binds every view field and wires the clicks,
 * then calls refreshMyInfoView, which loads the current user from UserManager and fills the views.
 * The other refresh methods show or hide entries based on role, youth mode, server, flavor and
 * config state. They run again from onResume, onRoleChangedEvent and onActivityResult, and most of
 * them assume onCreateView has already bound the views.
 */
package ak.im.ui.activity;

import ak.application.AKApplication;
import app.im.NewManageOnlineDeviceActivity;
import app.im.R;
import ak.im.module.EnterpriseInfo;
import ak.im.module.Role;
import ak.im.module.Server;
import ak.im.module.UpdateBean;
import ak.im.module.User;
import ak.im.modules.dlp.DlpUtils;
import ak.im.sdk.manager.AppConfigManager;
import ak.im.sdk.manager.GlideImageManager;
import ak.im.sdk.manager.UserManager;
import ak.im.sdk.manager.YouthModeManager;
import ak.im.sdk.manager.RoleManager;
import ak.im.sdk.manager.EnterpriseManager;
import ak.im.sdk.manager.VersionManager;
import ak.im.ui.activity.settings.SettingsActivity;
import ak.im.ui.view.OnlineDeviceAdapter;
import ak.im.utils.AkeyChatUtils;
import ak.im.utils.Log;
import ak.im.utils.EventBus2;
import ak.im.utils.ShareHelper;
import ak.im.utils.ResourceUtils;
import ak.im.utils.ResourceUtils2;
import ak.im.utils.DensityUtils;
import events.UserMeMissingEvent;
import config.CaptchaConfig;
import flavor.AppFlavor;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.asim.protobuf.Akeychat;

import java.util.ArrayList;
import java.util.List;

public class MineFragment extends BaseFragment {
    private LinearLayout broadcastMessageView;
    private TextView openInviteCode;
    TextView versionTextView;
    private TextView identityStatusTextView;
    private View headView = null;
    private LinearLayout userDeviceLayout = null;
    private ImageView avatarImage = null;
    private ImageView sexIcon = null;
    private TextView nickTextView = null;
    private TextView asimIdTextView = null;
    private TextView shareAkchatTextView = null;
    private TextView unusedTextView = null;
    private LinearLayout enterpriseLayout = null;
    private ListView onlineDeviceListView = null;
    /**
     * Raw list handed to the online-device adapter built in onCreateView.
     */
    private List deviceList = new ArrayList<>();
    /**
     * Filled by refreshMyInfoView and stays null when no user can be found; the refresh helpers
     * check it for null before reading the role ID.
     */
    private User currentUser = null;
    private View rlBgView;
    private TextView enterpriseNameTextView = null;
    private TextView buyBoxTextView;
    private View feedbackPaopaoTextView;
    private TextView reqPaopaoTextView;
    private View caLayout;
    private View broadcastLayout;
    private View checkMyPositionView;
    private View vipSatelliteView;
    private View startBoxtalkManagerView;
    private View modifyView;
    private View contactFeedbackLayout;
    private View operatorLine;

    /**
     * Set to true at the end of onCreateView and back to false only in onDestroy; isExist reports
     * it.
     */
    private boolean viewCreated = false;
    private OnlineDeviceAdapter onlineDeviceAdapter ;
    /**
     * Taken from the host activity in onCreate.
     */
    private BaseView baseActivityInterface;
    private ImageView dlpIconImage;

    public MineFragment() {

    }

    private void openBroadcastMessage(View v) {
        startActivity(new Intent(getContext(), BroadcastMessageActivity.class));
    }

    private void openCertManage(View v) {
        startActivity(new Intent(getContext(), CertManageActivity.class));
    }

    private void openInviteCodeActivity(View v) {
        Intent intent = new Intent();
        intent.setClass(context, InviteCodeActivity.class);
        startActivity(intent);
    }

    /**
     * In the named flavor the QR code carries the discovery ID from the config; otherwise it
     * carries the enterprise's discoverServerIP.
     */
    private void openEnterpriseQrCode(EnterpriseInfo enterpriseInfo, View v) {
        String keyText;
        if(AppFlavor.isFlavor("boxtalk")){
            keyText = AppConfigManager.getInstance().getDiscoveryId();
        }else
            keyText =enterpriseInfo.discoverServerIP;
        AkeyChatUtils.startQRCodeActivity(getActivity(), "server", keyText,null);
    }

    private boolean isInvitationEnabled() {
        // Returns true, so the callers always take their enabled branch.
        return true;
    }

    private void refreshAkeyIdView() {
        // Shows the user's ID, or the "not set" text when the ID is empty; when there is no user,
        // the label is left as it was.
        if (currentUser != null) {
            String akeyId = currentUser.getAkeyId();
            if (!TextUtils.isEmpty(akeyId)) {
                if (akeyId.length() > 0) {
                    asimIdTextView.setText(akeyId);
                }
            } else {
                asimIdTextView.setText(ResourceUtils.getString(context, R.string.asimid_not_set));
            }
        }
    }

    private void hideCaLayout() {
        caLayout.setVisibility(View.GONE);
    }

    private void refreshInviteCodeButton() {
        if (isInvitationEnabled()) {
            // With no user the lookup gets a null ID; a missing role leaves the invite entry
            // enabled with the normal color, and only a role without the share-invitation
            // permission disables and greys it.
            Role role = RoleManager.getInstance().getRoleByIdFromDam(currentUser != null ? currentUser.getUser_role_id() : null);
            if (role != null) {
                if (role.isShare_invitation_code()) {
                    shareAkchatTextView.setEnabled(true);
                    shareAkchatTextView.setTextColor(getResources().getColor(R.color.slide_menu_light_txt_color));
                } else {
                    shareAkchatTextView.setEnabled(false);
                    shareAkchatTextView.setTextColor(getResources().getColor(R.color.grey));
                }
            } else {
                shareAkchatTextView.setTextColor(getResources().getColor(R.color.slide_menu_light_txt_color));
                shareAkchatTextView.setEnabled(true);
            }
            // Re-set on every refresh, so it replaces the earlier listener rather than adding
            // another one.
            shareAkchatTextView.setOnClickListener(this::openInviteCodeActivity);
        }
    }

    private void refreshGroupSendView(Role role) {
        Server serv = AppConfigManager.getInstance().getServer();
        // Youth-mode restriction, or a server whose enterprise ID is in the hide list, hides group
        // send whatever the role. A null role leaves the current visibility unchanged.
        if (YouthModeManager.isFeatureRestricted() || (serv != null && CaptchaConfig.translateModeKeys.hideForPutAway(serv.getEnterpriseId()))) {
            broadcastLayout.setVisibility(View.GONE);
            return;
        }
        if (role != null) {
            if (role.isAllow_group_send()) {
                broadcastLayout.setVisibility(View.VISIBLE);
            } else {
                broadcastLayout.setVisibility(View.GONE);
            }
        }
    }

    private void refreshDeviceView() {
        // On a device that is not the master, the device entry is hidden and finishDeviceActivity
        // is called; on the master device the entry is shown.
        if(!AppConfigManager.getInstance().isMasterDevice()){
            userDeviceLayout.setVisibility(View.GONE);
            AKApplication.finishDeviceActivity();
        }else {
            userDeviceLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity must implement IBaseActivityHost, or this cast throws
        // ClassCastException.
        baseActivityInterface = ((IBaseActivityHost) getActivity()).getIBaseActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View ret = inflater.inflate(R.layout.new_slide_menu, container, false);
        View rlOpenSettings = ret.findViewById(R.id.ll_start_settings);
        operatorLine = ret.findViewById(R.id.line_operator);
        rlOpenSettings.setOnClickListener(this::openSettings);
        versionTextView = ret.findViewById(R.id.tv_mine_asim_version);
        identityStatusTextView = ret.findViewById(R.id.identity_status_txt);
        // Needs identityStatusTextView, bound on the line above; before that,
        // refreshIdentityStatus returns early.
        refreshIdentityStatus(UserManager.getInstance().getIdentityStatus());
        // The callback writes to versionTextView, which is bound above. The fragment's view is the
        // lifecycle owner here.
        VersionManager.VersionHelper.getInstance().getUpdateBeanLiveData().observe(getViewLifecycleOwner(), this::showUpdateVersion);
        dlpIconImage = ret.findViewById(R.id.iv_user_dlp);
        enterpriseLayout = (LinearLayout) ret.findViewById(R.id.my_enterprise_layout);
        enterpriseNameTextView = (TextView) ret.findViewById(R.id.my_enterprise_name_txt);
        TextView mBuyEnterprise = (TextView) ret.findViewById(R.id.tv_buy_enterprise);
        TextView mFeedbackText = (TextView) ret.findViewById(R.id.tv_feedback);

        // Shown here, but refreshMyInfoView, called further down, hides it again whenever it finds
        // a user.
        enterpriseLayout.setVisibility(View.VISIBLE);
        modifyView = ret.findViewById(R.id.iv_modify);
        modifyView.setOnClickListener(this::openProfile);
        headView = ret.findViewById(R.id.ll_head);
        userDeviceLayout = (LinearLayout) ret.findViewById(R.id.user_device_layout);
        userDeviceLayout.setOnClickListener(this::openDeviceManage);
        avatarImage = (ImageView) ret.findViewById(R.id.user_avatar_img);
        sexIcon = (ImageView) ret.findViewById(R.id.sex_icon);
        ImageView qrCodeView = (ImageView) ret.findViewById(R.id.qr_code);
        nickTextView = (TextView) ret.findViewById(R.id.tv_my_nick);
        shareAkchatTextView = (TextView) ret.findViewById(R.id.tv_share_akchat);
        shareAkchatTextView.setText(ResourceUtils.getString(context, R.string.share_invite_code));
        asimIdTextView = (TextView) ret.findViewById(R.id.tv_asimid);

        LinearLayout userAsimidLayout = (LinearLayout) ret.findViewById(R.id.user_asimid_layout);//aksim id

        broadcastMessageView = (LinearLayout) ret.findViewById(R.id.ll_share_akchat);
        vipSatelliteView = ret.findViewById(R.id.tvVipSatellite);
        checkMyPositionView = ret.findViewById(R.id.tvCheckMyPosition);
        rlBgView = ret.findViewById(R.id.rl_bg);
        caLayout = ret.findViewById(R.id.tv_ca);
        buyBoxTextView = ret.findViewById(R.id.buy_boxtalk);
        buyBoxTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // When the current user is the box master, this opens the box invite-code
                    // screen. Otherwise it opens the purchase page in a browser at the M5M base
                    // plus /app/mallBoxPurchase?boxid=<enterprise id>&from=1. Any exception, such
                    // as one from a null user or server, is caught and logged, and the click then
                    // does nothing.
                    if (currentUser.getName().equals(AppConfigManager.getInstance().getBoxMasterName())) {
                        Intent intent = new Intent(MineFragment.this.getActivity(), BoxInviteCodeActivity.class);
                        MineFragment.this.startActivity(intent);
                    }else{
                        String url = AppConfigManager.getInstance().getM5MBase()+"/app/mallBoxPurchase?boxid="+AppConfigManager.getInstance().getServer().getEnterpriseId()+"&from=1";
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        MineFragment.this.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i("MineFragment", "buyBox error is " + e.getMessage());
                }
            }
        });
        broadcastLayout = ret.findViewById(R.id.tv_broadcast_message);
        broadcastLayout.setOnClickListener(this::openBroadcastMessage);
        // The certificate entry always starts hidden; no method in this class shows it.
        hideCaLayout();
        caLayout.setOnClickListener(this::openCertManage);

        onlineDeviceListView = (ListView) ret.findViewById(R.id.lv_online_device);
        onlineDeviceListView.setVisibility(View.GONE);
        // refreshMyInfoView, called below, ends in refreshDeviceView, which shows this entry again
        // on a master device whenever it finds a user.
        if(AppFlavor.isFlavor("boxtalk")){
            userDeviceLayout.setVisibility(View.GONE);
        }
        onlineDeviceAdapter = new OnlineDeviceAdapter(context, deviceList);
        asimIdTextView.setLongClickable(false);
        // Clicking the ID does something only while the user has no ID set.
        asimIdTextView.setOnClickListener(idClickListener);

        qrCodeView.setOnClickListener(this::openUserQrCode);
        startBoxtalkManagerView = ret.findViewById(R.id.start_manager_boxtalk);
        startBoxtalkManagerView.setOnClickListener(this::openBoxTalkManage);

        openInviteCode = ret.findViewById(R.id.req_box);
        reqPaopaoTextView = ret.findViewById(R.id.req_paopao_txt);
        contactFeedbackLayout = ret.findViewById(R.id.contact_feedback_layout);
        feedbackPaopaoTextView = ret.findViewById(R.id.feedback_paopao_txt);
        // openFeedback is static and starts from the top activity, not from this fragment.
        contactFeedbackLayout.setOnClickListener(MineFragment::openFeedback);

        // Order matters here. Both refresh calls need the views bound above, and viewCreated is
        // set only after the profile has been filled.
        showReqFromOtherBox();
        refreshMyInfoView();
        viewCreated = true;
        refreshInviteCodeButton();
        refreshYouthModeRestrictedViews();
        View shareAsim = ret.findViewById(R.id.ll_share_asim);
        // The share entry is hidden, but its listener is still wired.
        shareAsim.setVisibility(View.GONE);
        shareAsim.setOnClickListener(this::shareAsim);
        TextView serverIdTextView = (TextView) ret.findViewById(R.id.server_id_view);
        // With no server the server-ID label is hidden; otherwise it reads the label text, a
        // space, then the enterprise ID.
        if(AppConfigManager.getInstance().getServer() == null)
            serverIdTextView.setVisibility(View.GONE);
        else
            serverIdTextView.setText(ResourceUtils.getString(context, R.string.login_server_id) + " " + AppConfigManager.getInstance().getServer().getEnterpriseId());
        return ret;
    }


    /**
     * 未设置akeyid时打开设置页面
     */
    private void onAsimIdClick(View v) {
        // Uses UserManager's current user first; when that user has no ID, or there is no user,
        // this opens the ID editor with the JID from that user or from currentUser, under request
        // code 52. When an ID is already set, the click does nothing.
        User me = UserManager.getInstance().getUserMe();
        String akeyId = null;
        if (me==null){
            Log.e("MineFragment","click my AK id but me is null");
        }else {
            akeyId = me.getAkeyId();
        }
        if (akeyId == null || akeyId.length() <= 0) {
            Intent myIntent = new Intent(context, ModifyAsimIdActivity.class);
            myIntent.putExtra("user_jid", me != null ? me.getJID() : (currentUser != null ? currentUser.getJID() : null));
            startActivityForResult(myIntent, 52);
        }
    }

    /** Back from the ID editor with an ID set (request code 52): the tab shows it. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from request code 52 reloads the profile; a cancelled edit changes
        // nothing.
        if (requestCode == 52 && resultCode == android.app.Activity.RESULT_OK) {
            refreshMyInfoView();
        }
    }

    /**
     * Built when the fragment is constructed, so it exists before onCreateView attaches it.
     */
    View.OnClickListener idClickListener = this::onAsimIdClick;

    private void openSettings(View v) {
        Intent intent = new Intent();
        intent.setClass(context, SettingsActivity.class);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Reset here rather than when the view is destroyed, so isExist stays true between view
        // teardown and onDestroy.
        viewCreated = false;
    }

    private void showUpdateVersion(UpdateBean updateBean) {
        // The version label is hidden when there is no update info, the upgrade field is 0, or the
        // config says to hide this update. Otherwise it shows the new-version text with the major
        // version and a dot drawable padded by 8 dp.
        if (updateBean == null || updateBean.getUpgrade() == 0 || AppConfigManager.getInstance().needHideUpdatePop(updateBean)) {
            versionTextView.setVisibility(View.GONE);
        } else {
            versionTextView.setVisibility(View.VISIBLE);
            String bigVersion = VersionManager.VersionHelper.getInstance().getBigVersion(updateBean.getTargetVersion());
            versionTextView.setText(String.format(ResourceUtils.getString(context, R.string.settings_asim_new_version), bigVersion));
            Drawable drawable = getResources().getDrawable(R.drawable.shape_update_dot);
            // setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
            // minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            versionTextView.setCompoundDrawablePadding(DensityUtils.dip2px(8.0F));
            versionTextView.setCompoundDrawables(drawable, null, null, null);
        }
    }

    private void openUserQrCode(View v) {
        // Needs a user and a non-null ID; an empty ID still opens the QR screen.
        if (currentUser != null && currentUser.getAkeyId() != null) {
            AkeyChatUtils.startQRCodeActivity(getActivity(), "userinfo", currentUser.getName(), currentUser.getAkeyId());
        }
    }

    private void openBoxTalkManage(View v){
        Intent intent = new Intent(getActivity(), BoxTalkManageActivity.class);
        getActivity().startActivity(intent);
    }

    private static void openFeedback(View v){
        User feedBackUser = UserManager.getInstance().loadFeedBackUser();
        AkeyChatUtils.startFeedBackActivity(AKApplication.getTopActivity(), feedBackUser.getName(),"",null);
    }

    private void shareAsim(View v) {
        ShareHelper shareHelper = new ShareHelper(getActivity(),context);
        shareHelper.startShare(true,"");
    }

    private void openProfile(View v) {
        Intent intent = new Intent();
        intent.setClass(context, ProfileActivity.class);
        startActivity(intent);
    }

    private void openDeviceManage(View v) {
        Intent intent = new Intent(context, NewManageOnlineDeviceActivity.class);
        startActivity(intent);
    }

    public void hideVersion() {
        // Can be called before onCreateView; it then does nothing.
        if (versionTextView == null) {
            return;
        }
        versionTextView.setVisibility(View.GONE);
    }

    public boolean isExist() {
        return viewCreated;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Feedback and youth-mode visibility are re-checked each time the tab resumes, since
        // either can change while it is off screen.
        refreshFeedbackUi();
        refreshYouthModeRestrictedViews();
    }

    /**
     * Reapplies role-dependent entries using the role ID of the user loaded last;
     * refreshMyInfoView is not run again here.
     */
    public void onRoleChangedEvent() {
        refreshDeviceView();
        refreshInviteCodeButton();
        refreshYouthModeRestrictedViews();
    }

    public void refreshFeedbackUi() {
        Log.debug("MineFragment", "supportFeedback " + AppConfigManager.getInstance().supportNormalFeedback());
        // With normal feedback, the entry and its divider are shown and the bubble is hidden.
        // Otherwise the entry and divider are hidden and the bubble is left as it was.
        if (AppConfigManager.getInstance().supportNormalFeedback()) {//正常 feedback
            contactFeedbackLayout.setVisibility(View.VISIBLE);
            operatorLine.setVisibility(View.VISIBLE);
            feedbackPaopaoTextView.setVisibility(View.GONE);
        } else {
            contactFeedbackLayout.setVisibility(View.GONE);
            operatorLine.setVisibility(View.GONE);
        }
    }

    public void refreshIdentityStatus(int identityStatus) {
        if (identityStatusTextView == null) return;
        // A status of 1 hides the label, 2 shows identity_yes, and any other value shows
        // identity_no.
        if (identityStatus == 1) {
            identityStatusTextView.setVisibility(View.GONE);
        } else {
            identityStatusTextView.setVisibility(View.VISIBLE);
            identityStatusTextView.setText(ResourceUtils.getString(getContext(), identityStatus == 2 ? R.string.identity_yes : R.string.identity_no));
        }
    }

    public void refreshMyInfoView() {
        // Runs the lookup: the in-memory user first, then the local database user for the
        // configured username. If both are null, it posts UserMeMissingEvent and returns, leaving
        // every view except the two hidden here as it was.
        vipSatelliteView.setVisibility(View.GONE);
        checkMyPositionView.setVisibility(View.GONE);
        currentUser = UserManager.getInstance().getUserMe();
        if (currentUser == null) {
            Log.w("MineFragment", "getUserMe is null so need not update my info.");
            currentUser = UserManager.getInstance().getLocalUserMe(AppConfigManager.getInstance().getUsername());
            if (null == currentUser) {
                Log.w("MineFragment", " dbUser is null so need not update my info.");
                EventBus2.sendEvent(new UserMeMissingEvent());
                return;
            }

        }
        Log.i("MineFragment","check my binding id:" + currentUser.getBindingID());
        refreshAkeyIdView();
        // A null nickname hides the label; an empty one is still shown.
        if (currentUser.getNickName() == null) {
            nickTextView.setVisibility(View.GONE);
        } else {
            String value = currentUser.getNickName();
            if (nickTextView != null) {
                nickTextView.setText(value);
                nickTextView.setVisibility(View.VISIBLE);
            } else {
                Log.w("MineFragment", "my nick name txt is null ,so pls check your code");
            }
        }
        // The gender is compared with the protobuf Sex names. Female sets the female icon, Male
        // the male icon, and any other value hides the icon while still setting the male image. A
        // null gender leaves the icon untouched.
        if (currentUser.getGender() != null) {
            int id = R.drawable.ic_male_white;
            if (currentUser.getGender().equals(Akeychat.Sex.Female.toString())) {
                id = R.drawable.ic_female_white;
                applyMenuBackground(R.drawable.bg_menu_female);
            } else if (currentUser.getGender().equals(Akeychat.Sex.Male.toString())) {
                id = R.drawable.ic_male_white;
                applyMenuBackground(R.drawable.bg_menu_male);
            } else {
                applyMenuBackground(R.drawable.bg_menu_male);
                sexIcon.setVisibility(View.GONE);
            }

            sexIcon.setImageResource(id);
        }
        EnterpriseInfo enterpriseInfo = EnterpriseManager.getInstance().getCurrentEnterpriseInfo();
        // The enterprise name and its QR click are set only for a non-empty name; otherwise the
        // previous text stays.
        if (enterpriseInfo != null && !ResourceUtils2.isEmptyString(enterpriseInfo.enterpriseName)) {
            enterpriseNameTextView.setText(enterpriseInfo.enterpriseName);
            enterpriseNameTextView.setOnClickListener((v) -> openEnterpriseQrCode(enterpriseInfo, v));
        }
        Role role = RoleManager.getInstance().getRoleByIdFromDam(currentUser.getUser_role_id());
        refreshInviteCodeButton();
        refreshGroupSendView(role);
        enterpriseLayout.setVisibility(View.GONE);
        GlideImageManager.getInstance().displayUserAvatar(currentUser, avatarImage);
        setDlpIcon(isDlpSupported());
        Log.d("devlog",currentUser.getName() + "master is " + AppConfigManager.getInstance().getBoxMasterName());
        // The manager entry is shown only when the user's name equals the configured box master
        // name.
        if (!currentUser.getName().equals(AppConfigManager.getInstance().getBoxMasterName())) {
            startBoxtalkManagerView.setVisibility(View.GONE);
        } else {
            startBoxtalkManagerView.setVisibility(View.VISIBLE);
        }
        // Runs last, so the device entry's visibility here overrides the flavor-based hiding in
        // onCreateView.
        refreshDeviceView();
    }

    public void refreshYouthModeRestrictedViews() {
        // The null checks let this run before the views exist for the first two entries, but the
        // group-send refresh at the end still reads broadcastLayout directly.
        boolean restricted = YouthModeManager.isFeatureRestricted();
        if (modifyView != null) {
            modifyView.setVisibility(restricted ? View.GONE : View.VISIBLE);
        }
        if (broadcastMessageView != null) {
            // Because isInvitationEnabled returns true, this entry's visibility depends only on
            // youth mode.
            broadcastMessageView.setVisibility(restricted || !isInvitationEnabled() ? View.GONE : View.VISIBLE);
        }
        refreshGroupSendView(RoleManager.getInstance().getRoleByIdFromDam(currentUser != null ? currentUser.getUser_role_id() : null));
    }

    /*
     * 其它盒子是否有申请我加入盒子
     */
    public void showReqFromOtherBox() {
        // Reads the static fields on AppConfigManager. For example, a count of 3 shows the bubble
        // with "3" and labels the entry with the last request's server ID when that request is
        // present. A count of 0 or less hides both.
        if (AppConfigManager.lastConnectReqCount > 0) {
            openInviteCode.setVisibility(View.VISIBLE);
            reqPaopaoTextView.setVisibility(View.VISIBLE);
            if (null != AppConfigManager.lastConnectReq)
                openInviteCode.setText(AppConfigManager.lastConnectReq.getNotice().getServerId());
            Log.i("MineFragment", "last_connect_req_count " + AppConfigManager.lastConnectReqCount);
            reqPaopaoTextView.setText("" + AppConfigManager.lastConnectReqCount);
        } else {
            openInviteCode.setVisibility(View.GONE);
            reqPaopaoTextView.setVisibility(View.GONE);
        }
    }

    private void applyMenuBackground(int res){
    }


    private void setDlpIcon(boolean isDlp) {
        // Returns when the icon has not been bound yet; DlpUtils then draws it from the config's
        // DLP support flag.
        if (dlpIconImage == null) return;
        DlpUtils.setUserDLPIcon(dlpIconImage, isDlp);
    }

    private boolean isDlpSupported() {
        return AppConfigManager.getInstance().isSupportDLP();
    }
}
