/*
 * Lets the user find a server by typed text or scanned data, shows the server that was found, and
 * connects to it. The activity is the view for a presenter created in refreshView. Submitted input
 * goes to the presenter's queryEnterprise, which answers through queryEnterpriseFail or
 * queryEnterpriseSuccess; success swaps the search layout for the server info layout. Pressing
 * connect stores EnterpriseManager's temporary server in the login config, posts the input on
 * EventBus2 and finishes. initView reads mPresenter, so it must run after refreshView has assigned
 * it.
 */
package ak.im.ui.activity

import ak.application.AKApplication
import ak.db.SelectionState
import app.im.DrawableIds
import app.im.StringRes
import app.im.ViewIds
import viewbinding.ChooseEnterpriseBinding
import ak.im.module.EnterpriseInfo
import ak.im.sdk.manager.AppConfigManager
import ak.im.sdk.manager.DiscoverServerManager
import ak.im.sdk.manager.EnterpriseManager
import ak.im.sdk.manager.GlideImageManager
import ak.im.sdk.manager.SessionManager
import ak.im.sdk.manager.UpdateManager
import ak.im.ui.view.UpdateDialog
import ak.im.utils.AkeyChatUtils
import ak.im.utils.EventBus2
import ak.im.utils.ResourceUtils
import ak.im.utils.ResourceUtils2
import ak.presenter.impl.ChooseEnterprisePresenterImpl
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.KeyEvent
import android.view.View
import android.view.Window
import androidx.core.content.ContextCompat
import events.ChooseEnterpriseFinishEvent
import events.ServerIdEvent
import events.UserInputEvent
import java.util.regex.Pattern
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import views.EnterpriseChooseView
import presenters.ChooseEnterprisePresenter

class ChooseEnterpriseActivity : SlideBaseActivity(), EnterpriseChooseView {
    private lateinit var binding: ChooseEnterpriseBinding
    private lateinit var mPresenter: ChooseEnterprisePresenter
    private var purpose: String? = null
    /**
     * Last server id for which an update check was started from a ServerIdEvent; it is empty until
     * the first event arrives.
     */
    var tempServerId:String=""
    companion object {
        private val TAG = "ChooseEnterpriseActivity"
    }

    private fun submitInput() {
        val query = binding.searchInput.text.toString()

        // Hidden command: "osscenter:<host>" sets the test OSS center host, "osscenter:cancel" resets it
        if (query.indexOf("osscenter:") == 0) {
            // "osscenter:" is 10 characters, so substring(10) keeps only the text after it.
            // "osscenter:cancel" yields "cancel", which is stored as the host like any other value
            // before the cancel toast is shown.
            query.substring(10).let {
                AppConfigManager.getInstance().ossCenterHost = it
                if ("cancel" == it) {
                    getIBaseActivity().showToast("取消测试运维中心")
                } else {
                    getIBaseActivity().showToast(ResourceUtils.getString(getContext(), StringRes.set_test_oss_center_success))
                }
            }
            // The command never reaches the presenter and leaves the hint text unchanged.
            return
        }
        // Clears an earlier error hint before a new query starts.
        binding.hintTV.text = ""
        if (ResourceUtils2.isEmptyString(query)) {
            return
        }
        // Whitespace-only input passes the empty check above but is dropped here, so "  " sends no
        // query.
        if (query.trim().isNotEmpty()) {
            // If the presenter throws IllegalArgumentException, the query dialog is dismissed and
            // a network configuration hint is shown in place of a result.
            try {
                mPresenter.queryEnterprise(query.trim(), false)
            } catch (e: IllegalArgumentException) {
                dismissQueryDialog()
                binding.hintTV.text =
                    ResourceUtils.getString(getContext(), StringRes.please_check_your_network_configure)
            }
        }
    }

    /**
     * Reads purpose, then creates and initializes the presenter. With an "ak-data" extra, the
     * server is loaded from it. Without one, the current enterprise is shown again when it has a
     * discover server IP; the configured server is first copied into tmpServer so that connect has
     * a server to use.
     */
    private fun refreshView() {
        purpose = this.intent.getStringExtra("purpose")
        mPresenter = ChooseEnterprisePresenterImpl(this)
        mPresenter.init()
        val scan_result = this.intent.getStringExtra("ak-data")
        scan_result?.let {
            mPresenter.loadServer(scan_result)
        }?: run{
            EnterpriseManager.getInstance().currentEnterpriseInfo?.let {
                if (!it.discoverServerIP.isNullOrEmpty()) {
                    EnterpriseManager.getInstance().tmpServer = AppConfigManager.getInstance().server
                    queryEnterpriseSuccess(it)
                }
            }
        }
    }
     /**
      * Runs a version check with its own UpdateDialog; dialog.init() is reached only from the
      * observer below.
      */
     override fun checkUpdate(){
         val dialog = UpdateDialog(getIBaseActivity())
         dialog.startCheckVersion(true)
         // The observer is bound to this activity's lifecycle and replaces the one of an earlier
         // check. The dialog is set up only for this check's answer (not the value held from
         // before) when its upgrade value is non-zero.
         val liveData = UpdateManager.manager.getInstance().updateBeanLiveData
         liveData.removeObservers(this)
         val held = liveData.value
         liveData.observe(this) {
             if(it!=null&&it!==held&&it.upgrade!=0){
                 dialog.init()
                 UpdateManager.manager.getInstance().hasShownAuto=true
             }
         }
    }
    /**
     * Same flow as checkUpdate, but the server id is passed to startCheckVersion; it is called
     * from the ServerIdEvent handler.
     */
    fun checkUpdateForId(id:String){
        val dialog = UpdateDialog(getIBaseActivity())
        dialog.startCheckVersion(true,id)
        val liveData = UpdateManager.manager.getInstance().updateBeanLiveData
        liveData.removeObservers(this)
        // LiveData hands its current value to a new observer at once. The identity check against
        // this captured value skips that replay, so only a new bean opens the dialog.
        val held = liveData.value
        liveData.observe(this) {
            if(it!=null&&it!==held&&it.upgrade!=0){
                dialog.init()
                UpdateManager.manager.getInstance().hasShownAuto=true
            }
        }
    }
    override fun clearSearchInput() {
        binding.searchInput.setText("")
    }

    fun clickScan(v: View) {
        // A null purpose stays null, an empty one becomes "scan_server", and any other value is
        // passed on unchanged.
        val purposeTmp:String?=purpose?.let { if (it.isEmpty()) "scan_server" else it }

        AkeyChatUtils.startQRCodeScanActivity(iBaseActivity, purposeTmp)
    }

    override fun destroy() {
    }

    override fun dismissQueryDialog() {
        getIBaseActivity().dismissPGDialog()
    }

    override fun displaySelectView() {
        binding.searchLayout.visible()
    }

    /**
     * Closes the keyboard, swaps the search layout for the server info layout, and loads the logo
     * with ic_default_server as the default image.
     */
    override fun displayServerInfoView(info: EnterpriseInfo) {
        getIBaseActivity().closeInput()
        binding.serverInfoLayout.visible()
        binding.searchLayout.gone()
        GlideImageManager.getInstance().displayImage(info.enterpriseLogoUrl, DrawableIds.ic_default_server, binding.serverLogo)
        if(EnterpriseManager.getInstance().tmpServer!=null&&
                !EnterpriseManager.getInstance().tmpServer.userInput.isNullOrEmpty()){
            EnterpriseManager.getInstance().tmpServer.userInput
        }
        binding.serverName.text = info.enterpriseName
    }

    override fun getIBase(): BaseView {
        return getIBaseActivity()
    }

    /**
     * Once the activity is finishing or destroyed, presenter calls get "" instead of the field's
     * text.
     */
    override fun getInputId(): String {
        return if (isDestroyed || isFinishing) {
            ""
        } else binding.searchInput.text.toString()
    }

    override fun hideSelectView() {
        binding.searchLayout.gone()
    }

    override fun hideServerInfoView() {
        binding.serverInfoLayout.gone()
    }

    override fun hint(hint: String) {
        binding.hintTV.text = hint
    }

    override fun initView() {
        binding.root.findViewById<View>(ViewIds.tv_title_back).setOnClickListener { finish() }
        // Only the ACTION_DOWN of Enter submits the input and consumes the event; the matching
        // ACTION_UP and all other keys return false and get default handling.
        binding.searchInput.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
                var ret = false
                if (event.action == KeyEvent.ACTION_DOWN){
                    if (KeyEvent.KEYCODE_ENTER == keyCode) {
                        submitInput()
                        ret = true
                    }
                }
                return ret
            }
        })

        // Chinese characters are not allowed: restore the previous text when one is typed
        binding.searchInput.addTextChangedListener(object : TextWatcher{
            // Text from just before the latest change, restored by afterTextChanged.
            var oldContent = ""
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                oldContent = s.toString()
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // find() succeeds if any single character in the CJK unified ideograph range
                // appears anywhere in the text.
                val p = Pattern.compile("[\u4E00-\u9FA5]")
                val m = p.matcher(java.lang.String.valueOf(s))
                val isContainChinese = m.find()
                if(isContainChinese) {
                    // setText runs this watcher again on the restored text; the selection is then
                    // moved to the end of it.
                    binding.searchInput.setText(oldContent)
                    binding.searchInput.setSelection(binding.searchInput.text.length)
                }
            }

        })

        binding.tvTrialServer.setText(mPresenter.getTrailServerSpannableString())
        // A logged-in user only closes the screen. Otherwise the selection state and session are
        // cleared, and the temporary server gets the typed input; with no input it keeps its
        // earlier userInput, with null turned into "". The server is stored before the event is
        // posted and the presenter is told.
        binding.connectButton.setOnClickListener {
            if (AKApplication.isAppHadLogin()) {
                finish()
                return@setOnClickListener
            }
            SelectionState.destroy()
            SessionManager.getInstance().destroy()
            val tmp = EnterpriseManager.getInstance().getTmpServer()
            val input = binding.searchInput.text.toString()
            // toString never returns null, so only empty input takes the else branch.
            if (!input.isNullOrEmpty()) {
                tmp.userInput = input
            } else {
                if (tmp.userInput.isNullOrEmpty())
                    tmp.userInput = ""
            }
            AppConfigManager.getInstance().getmLoginCfg().setServer(tmp)
            EventBus2.sendEvent(UserInputEvent(tmp.userInput))
            mPresenter.chooseEnterprise(true)
            DiscoverServerManager.getInstance().resetConnection()
            // Only the "for_sign_up" purpose opens a following screen; in every case the update
            // check runs and this activity finishes.
            if ("for_sign_up" == intent.getStringExtra("purpose")) {
                if (!AppConfigManager.isSupportRegisterUser()) {
                    getIBase().showToast(StringRes.signup_is_forbidden_login_derectly)
                } else {
                    AkeyChatUtils.startInputPhoneActivity(getIBaseActivity(), "for_sign_up")
                }
            }
            UpdateManager.manager.getInstance().checkUpdate(false,null)
            finish()
        }
        binding.searchButton.setOnClickListener {
            submitInput()
        }
        // Logged-in users cannot reselect the server.
        if (AKApplication.isAppHadLogin()) {
            binding.reselectServer.gone()
        }

        binding.reselectServer.setOnClickListener { mPresenter.chooseEnterpriseAgain() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The window feature is requested before the content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        binding = ChooseEnterpriseBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // refreshView runs before registration, so bus events only arrive once the presenter
        // exists.
        refreshView()
        EventBus2.register(this)
    }

    override fun onDestroy() {
        destroy()
        EventBus2.unregister(this)
        super.onDestroy()
    }

    /**
     * Any ChooseEnterpriseFinishEvent closes this screen and is delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(enterpriseChooseActivity: ChooseEnterpriseFinishEvent) {
        finish()
    }

    /**
     * Shows the presenter's description in the hint, makes the hint visible and closes the
     * keyboard.
     */
    override fun queryEnterpriseFail(des: String) {
        dismissQueryDialog()
        binding.hintTV.text = des
        binding.hintTV.visible()
        getIBaseActivity().closeInput()
    }

    override fun queryEnterpriseSuccess(info: EnterpriseInfo) {
        dismissQueryDialog()
        displayServerInfoView(info)
    }

    /**
     * The progress dialog is closed through dismissQueryDialog on the fail and success paths.
     */
    override fun showQueryDialog() {
        getIBaseActivity().showPGDialog(null,
            ResourceUtils.getString(getContext(), StringRes.querying_pls_wait))
    }

    /**
     * LinkMovementMethod makes the clickable spans in the trial server text respond to taps, and
     * the transparent highlight hides the tap highlight.
     */
    override fun showTrialServer() {
        binding.tvTrialServer.visible()
        binding.tvTrialServer.movementMethod = LinkMovementMethod.getInstance()
        binding.tvTrialServer.highlightColor = ContextCompat.getColor(this, android.R.color.transparent)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: ServerIdEvent) {
        // Empty ids and the id already checked are ignored. For the ids "a", "a", "b", checks run
        // for "a" and then "b".
        if(event.id.isNotEmpty()&&event.id!=tempServerId){
            tempServerId=event.id
            checkUpdateForId(tempServerId)
        }
    }

}
