/*
 * Handles phone-number sign-up. The user picks a country code and a server, types a number and
 * ticks the consent box. The activity then asks the server for a sign-up request and opens the
 * code-entry screen. A Next click runs through validatePhoneInput, submitPhone and
 * validateCountryParams to discover, which resolves the server through AKCDiscoverManager, checks
 * the country parameters again, and calls getRequestIdBeforeSign on an io thread with results
 * observed on the main thread. The fields retryTimes and smsSendCount carry state across discover
 * attempts. EventBus2 registration in onCreate and removal in onDestroy bracket the two
 * subscribers, which store user input on the server config and finish the screen.
 */
package ak.im.ui.activity

import ak.event.FindBoxFailedEvent
import ak.event.NeedShowHintFromServerException
import app.im.AppConstants
import app.im.BeepSettingActivity
import app.im.DrawableIds
import app.im.LayoutIds
import app.im.StringRes
import ak.im.module.RequestSignUpResult
import ak.im.sdk.manager.AKCDiscoverManager
import ak.im.sdk.manager.AppConfigManager
import ak.im.sdk.manager.EnterpriseManager
import ak.im.sdk.manager.GlideImageManager
import ak.im.sdk.manager.RegisterCountryParamChecker
import ak.im.uitls.AKTools
import ak.im.uitls.RegisterReporter
import ak.im.utils.AkeyChatUtils
import ak.im.utils.EventBus2
import ak.im.utils.Log
import ak.im.utils.ResourceUtils
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.PopupWindow
import android.widget.RelativeLayout
import ak.im.binding.RegisterActivityBinding
import events.ActivityFinishEvent
import events.UserInputEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import network.NetworkUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import views.ViewUtils

class BoxTalkRegisterActivity : SwipeBackActivity() {
    private lateinit var binding: RegisterActivityBinding
    /**
     * Counts discovery refreshes in the current chain of attempts. The error handler in discover
     * refreshes only while this is below 3, so three refreshes happen and a fourth consecutive
     * failure falls through to the final error branch, which resets it to zero.
     */
    var retryTimes = 0
    /**
     * Passed to getRequestIdBeforeSign on every request. It is raised only when a request fails
     * with an error that is neither a certificate problem nor a server hint, and nothing here
     * resets it.
     */
    var smsSendCount = 0
    var privacyPopupwindow: PopupWindow? = null
    /**
     * When set, the server cannot be changed and discovery uses the current enterprise's
     * discoverServerIP instead of the configured serverId.
     */
    var isRegisterForMaster: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before any content is set, so this comes ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        binding = RegisterActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The row starts hidden; the watcher below shows it once registerServerId gets text, for
        // example when refreshEnterpriseLogo fills it during onResume.
        ViewUtils.gone(binding.registerServerIdRow)
        // The sign-up label and the app name are joined with no separator between them.
        binding.registerTitle.text = ResourceUtils.getString(context, StringRes.signup_btn) + ResourceUtils.getString(context, StringRes.app_name)
        binding.registerServerId.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (binding.registerServerId.text.isNullOrEmpty()) ViewUtils.gone(binding.registerServerIdRow)
                else ViewUtils.visible(binding.registerServerIdRow)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        EventBus2.register(this)
        // A missing "purpose" extra gives null, which never equals the key, so the flag stays
        // false.
        isRegisterForMaster = AppConstants.restoreSecondaryPurposeKey == intent.getStringExtra("purpose")
        if (isRegisterForMaster) {
            ViewUtils.gone(binding.registerBack)
            ViewUtils.gone(binding.registerServerRow)
            binding.registerChooseServer.setEnabled(false)
        }
        initView()
    }

    fun initView() {
        // Both links share one intent, and each click overwrites "purpose" before starting it, so
        // the extra always matches the link just tapped.
        val countrySelIntent = Intent(this@BoxTalkRegisterActivity, WebViewActivity::class.java)
        binding.registerTerms.setOnClickListener { _ ->
            countrySelIntent.putExtra("purpose", "62c151646774c20e")
            startActivity(countrySelIntent)
        }
        binding.registerPrivacy.setOnClickListener { _ ->
            countrySelIntent.putExtra("purpose", "234fr56gce5gc5t5")
            startActivity(countrySelIntent)
        }
        binding.registerBack.setOnClickListener { finish() }
        // The saved country code is shown on start; onActivityResult replaces it after the user
        // picks another country.
        val countryCode = AppConfigManager.getInstance().countryCode
        setCountryCode(countryCode)
        binding.registerSettings.setOnClickListener { startActivity(Intent(this, BeepSettingActivity::class.java)) }
        binding.registerChooseServer.setOnClickListener { AkeyChatUtils.startChooseEnterpriseActivity(this, "scan_server") }
        // The selection comes back through onActivityResult, which accepts it only for request
        // code 25 with RESULT_OK.
        binding.registerCountryCode.setOnClickListener { AkeyChatUtils.startSelectCountry(this) }
        binding.registerPhone.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s == null) return
                // Every edit clears binding.registerError, so a message set by a failed attempt disappears as
                // soon as the input changes.
                binding.registerNext.setEnabled(binding.registerPhone.text.isNotEmpty())
                binding.registerError.text = ""
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        })
        // validatePhoneInput returns an empty string on any failure after it has already written
        // the reason into registerError, so an empty result means stop.
        binding.registerNext.setOnClickListener {
            val contactNumber: String = validatePhoneInput()
            if (contactNumber.isNotEmpty()) {
                submitPhone(contactNumber)
            }
        }
        // This setText fires the watcher above, so binding.registerNext's enabled state matches the prefilled
        // text; a missing extra leaves the field empty and binding.registerNext disabled.
        binding.registerPhone.setText(intent.getStringExtra("register_phone"))
    }

    private fun validatePhoneInput(): String {
        binding.registerError.setText("")
        // trim drops outer whitespace and replace drops inner spaces, so " 138 0013 8000 " becomes
        // "13800138000".
        val contactNumber = binding.registerPhone.text.toString().trim().replace(" ", "")
        if (contactNumber.isEmpty()) {
            binding.registerError.setText(ResourceUtils.getString(context, StringRes.phone_should_not_be_null))
            return ""
        }
        val countryCodeStr = AppConfigManager.getInstance().countryCode
        // Only China country codes get a length check, which requires exactly 11 digits; other
        // countries pass any non-empty number here.
        if (AkeyChatUtils.isChina(countryCodeStr) && contactNumber.length != 11) {
            binding.registerError.setText(ResourceUtils.getString(context, app.im.StringRes.illegal_phone_number))
            return ""
        }
        // Leading zeros are stripped before the country code is joined, so "0123" is sent on as
        // "123".
        return AkeyChatUtils.getWholePhone(countryCodeStr, AKTools.removeLeadingZeros(contactNumber))
    }

    private fun submitPhone(purePhone: String) {
        // Nothing is sent until binding.registerConsent is checked; otherwise only the popup hint is shown.
        if (!binding.registerConsent.isChecked) {
            showPrivacyPopupwindow()
            return
        }
        // submitPhone receives the full number, so the raw typed digits are re-read here and the
        // checker can compare both forms.
        val inputPhone = binding.registerPhone.text.toString().trim().replace(" ", "")
        if (!validateCountryParams(purePhone, inputPhone)) {
            return
        }
        // From here on, every exit path must dismiss this progress dialog: the network check below
        // and each callback branch in discover do so.
        iBaseActivity.showPGDialog(StringRes.please_wait)
        binding.registerError.setText("")
        if (!NetworkUtils.isNetWorkAvailableInPhysical()) {
            iBaseActivity.dismissPGDialog()
            iBaseActivity.showAlertDialog(ResourceUtils.getString(context, StringRes.please_check_your_network_configure)) { iBaseActivity.dismissAlertDialog() }
            return
        }
        // In master-restore mode the current enterprise's discovery address is used; otherwise the
        // serverId saved in AppConfigManager is used.
        val discoverServer: String = if (isRegisterForMaster) {
            EnterpriseManager.getInstance().currentEnterpriseInfo.discoverServerIP
        } else {
            AppConfigManager.getInstance().serverId
        }
        discover(discoverServer)
    }

    private fun validateCountryParams(purePhone: String, inputPhone: String): Boolean {
        val appCfg = AppConfigManager.getInstance()
        val result = RegisterCountryParamChecker.validate(
            purePhone, inputPhone, appCfg.countryCode, appCfg.countryName, appCfg.countryRegion
        )
        if (!result.ok) {
            // A failed result that carries no reason is reported and shown as EMPTY_COUNTRY_CODE.
            val reason = result.reason ?: RegisterCountryParamChecker.FailReason.EMPTY_COUNTRY_CODE
            RegisterReporter.reportParamInvalid(
                reason, purePhone, appCfg.countryCode, appCfg.countryName, appCfg.countryRegion
            )
            showCountryParamError(reason)
            return false
        }
        return true
    }

    private fun showCountryParamError(reason: RegisterCountryParamChecker.FailReason) {
        // The reason's errorCode is appended in parentheses so the dialog identifies which check
        // failed.
        val msg = ResourceUtils.getString(this, StringRes.register_country_param_invalid) +
                "(" + reason.errorCode + ")"
        // Confirming clears the phone field, which disables Next through the watcher, and reopens
        // the country picker.
        iBaseActivity.showAlertDialog(msg, ResourceUtils.getString(this, StringRes.know), {
            iBaseActivity.dismissAlertDialog()
            binding.registerPhone.setText("")
            AkeyChatUtils.startSelectCountry(this)
        }, true)
    }

    fun setCountryCode(countryCode: String) {
        // A stored code of "86" is shown as "+86".
        binding.registerCountryCode.text = "+$countryCode"
    }

    @SuppressLint("CheckResult")
    fun discover(path: String) {
        var isCancelTimer = false
        AKCDiscoverManager.getInstance().getServer(path, 2, { response ->
            if (response.error.code == -1) {
                AppConfigManager.getInstance().setAndSaveServerInfo(response.server)
            }
            val instance = AppConfigManager.getInstance()
            // The number is re-read from the field at callback time and rebuilt the same way
            // validatePhoneInput builds it.
            val phone = binding.registerPhone.text.toString().trim().replace(" ", "")
            val countryCodeStr = instance.countryCode
            val purePhone = AkeyChatUtils.getWholePhone(countryCodeStr, AKTools.removeLeadingZeros(phone))
            val countryParamResult = RegisterCountryParamChecker.validate(
                purePhone, phone, countryCodeStr,
                instance.countryName, instance.countryRegion
            )
            // Country parameters are checked again against the config as it stands after
            // discovery.
            if (!countryParamResult.ok) {
                val reason = countryParamResult.reason
                    ?: RegisterCountryParamChecker.FailReason.EMPTY_COUNTRY_CODE
                RegisterReporter.reportParamInvalid(
                    reason, purePhone, countryCodeStr, instance.countryName, instance.countryRegion
                )
                // The error is posted to the UI thread because showing it dismisses a dialog and
                // touches views.
                runOnUiThread { showRegisterCountryError(reason) }
                return@getServer
            }
            instance.getRequestIdBeforeSign(purePhone,
                    smsSendCount, phone).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({ s: RequestSignUpResult ->
                retryTimes = 0
                isCancelTimer = true
                iBaseActivity.dismissPGDialog()
                // A returnCode of 0 stores the result with phone set to the full number. The code
                // screen opens only if SMS service is supported; otherwise the event is just
                // logged, and the progress dialog has already been dismissed.
                if (s.returnCode == 0) {
                    s.phone = purePhone
                    instance.setReqSignUpResult(s)
                    if (AppConfigManager.isSupportSmsService()) {
                        val intent = Intent(this@BoxTalkRegisterActivity, BoxTalkRegisteCodeActivity::class.java)
                        // "phone" carries the full number with country code, while "purePhone"
                        // carries the digits as typed.
                        intent.putExtra("phone", purePhone)
                        intent.putExtra("purePhone", phone)
                        startActivity(intent)
                    } else {
                        Log.d(TAG, "dont support register")
                    }
                } else if (s.returnCode == 131072) {
                    RegisterReporter.reportGetCodeFailed(
                        s.returnCode, s.description, purePhone
                    )
                    iBaseActivity.closeInput(binding.registerPhone)
                    iBaseActivity.showTIPAlertDialog(s.description, ResourceUtils.getString(context, StringRes.go_to_login)) {
                        this@BoxTalkRegisterActivity.iBaseActivity.dismissAlertDialog()
                        finish()
                    }
                } else {
                    RegisterReporter.reportGetCodeFailed(s.returnCode, s.description, purePhone)
                    Log.d(TAG, "phone error is " + s.description)
                    binding.registerError.text = s.description
                }
            }, { throwable: Throwable ->
                Log.i(TAG, "retryTimes is $retryTimes")
                // A box-lookup failure shows its error without retrying, and retryTimes is left as
                // it is.
                if (throwable is FindBoxFailedEvent) {
                    iBaseActivity.dismissPGDialog()
                    RegisterReporter.reportGetCodeError(throwable.error, purePhone, "find_box")
                    iBaseActivity.showAlertDialog(throwable.error) { view -> iBaseActivity.dismissAlertDialog() }
                } else if (NetworkUtils.isNetWorkAvailableInPhysical() && retryTimes < 3) {
                    // refresh the server info and try again, at most three times
                    retryTimes++
                    AKCDiscoverManager.getInstance().getServer(path, 1, {
                        if (it.error.code == -1) {
                            instance.setAndSaveServerInfo(it.server)
                            val id = instance.serverId
                            discover(id)
                        } else {
                            iBaseActivity.dismissPGDialog()
                            RegisterReporter.reportGetCodeError(it.error.description, purePhone, "discover_fail")
                            queryEnterpriseFail(it.error.description)
                        }
                    }, true)
                } else {
                    // This branch handles exhausted retries or no physical network: the dialog is
                    // dismissed and the error is classified as a certificate failure, a server
                    // hint, or a generic network error.
                    retryTimes = 0
                    RegisterReporter.reportGetCodeError(throwable.message, purePhone, "v1_error")
                    iBaseActivity.dismissPGDialog()
                    if (AkeyChatUtils.IsOrContainCertificateException(throwable)) {
                        iBaseActivity.showAlertDialog(ResourceUtils.getString(context, StringRes.certificate_verify_failed)) { iBaseActivity.dismissAlertDialog() }
                    } else if (throwable is NeedShowHintFromServerException) {
                        iBaseActivity.showAlertDialog(throwable.error) { iBaseActivity.dismissAlertDialog() }
                    } else {
                        isCancelTimer = true
                        smsSendCount++
                        binding.registerError.text = ResourceUtils.getString(context, app.im.StringRes.net_err_op_failed)
                    }
                }
            })
        })
    }

    /**
     * The progress dialog opened in submitPhone is dismissed here because the request is abandoned
     * in favour of the country dialog.
     */
    private fun showRegisterCountryError(reason: RegisterCountryParamChecker.FailReason) {
        iBaseActivity.dismissPGDialog()
        showCountryParamError(reason)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(inputEvent: UserInputEvent) {
        // The input is stored on the current server config, and refreshEnterpriseLogo prefers it
        // over enterpriseId when it is non-empty.
        AppConfigManager.getInstance().server.userInput = inputEvent.input
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 25 with RESULT_OK and data is accepted; each missing extra becomes an
        // empty string before it is saved.
        if (resultCode == RESULT_OK && requestCode == 25 && data != null) {
            val countryCode = data.getStringExtra("countryNumber") ?: ""
            val countryName = data.getStringExtra("countryName") ?: ""
            val countryRegion = data.getStringExtra("countryRegion") ?: ""
            AppConfigManager.getInstance().setCountryDate(countryCode, countryName, countryRegion)
            setCountryCode(countryCode)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This unregister pairs with the registration in onCreate, so events stop reaching a
        // destroyed activity.
        EventBus2.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: ActivityFinishEvent) {
        // Any ActivityFinishEvent closes this screen.
        finish()
    }

    fun queryEnterpriseFail(string: String) {
        iBaseActivity.showAlertDialog(string) { iBaseActivity.dismissAlertDialog() }
    }

    fun showPrivacyPopupwindow() {
        // The popup is created only on the first call, anchored below the consent box and shifted
        // left by 46dp.
        val contentView = View.inflate(this, LayoutIds.popuwindow_privacy_layout, RelativeLayout(this))
        if (privacyPopupwindow == null) {
            privacyPopupwindow = PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            privacyPopupwindow!!.isTouchable = true
            privacyPopupwindow?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        privacyPopupwindow?.showAsDropDown(binding.registerConsent, -ViewUtils.dp2px(46f, this), 0, Gravity.START)
        // hide the hint again after two seconds
        doAsync {
            Thread.sleep(2000)
            uiThread {
                privacyPopupwindow?.dismiss()
            }
        }
    }

    companion object {
        private const val TAG = "BoxTalkRegisterActivity"
    }

    override fun onResume() {
        super.onResume()
        // Consent is unchecked on every resume, so returning from the terms page or the code
        // screen means it must be ticked again before Next sends anything.
        binding.registerConsent.isChecked = false
        refreshEnterpriseLogo()
    }

    /**
     * This starts empty, so the first resume whose server has a non-empty enterpriseName loads the
     * logo and the server id.
     */
    private var enterpriseName = ""
    private fun refreshEnterpriseLogo() {
        val server = AppConfigManager.getInstance().server
        // The logo and binding.registerServerId are updated only when the server's enterpriseName differs from
        // the last one shown, which avoids reloading the image on every resume.
        if (server != null && server.enterpriseName != enterpriseName) {
            GlideImageManager.getInstance().displayImage(server.enterpriseLogo, DrawableIds.ic_default_server, binding.registerServerLogo)
            // The user's typed server input wins when it is non-empty; otherwise the server's
            // enterpriseId is shown.
            binding.registerServerId.text = if (AppConfigManager.getInstance().server.userInput.isNullOrEmpty().not()) AppConfigManager.getInstance().server.userInput else server.enterpriseId
            enterpriseName = server.enterpriseName
        }
    }
}
