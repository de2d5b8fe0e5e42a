/*
 * Drives phone-number sign-up. The user picks a server and a country, requests an SMS code, types
 * the code, and moves on to BeepInputDataActivity once the code checks out. A code request runs
 * through fetchServer, which validates the country parameters, calls AKCDiscoverManager.getServer
 * and then CaptchaFlowManager. When the captcha flow asks for it, it falls back to
 * AppConfigManager.getRequestIdBeforeSign; both routes end in handleGetCodeResult. That handler
 * stores the RequestSignUpResult in AppConfigManager, which submit and verifySmsCode later
 * require, and starts the countdown on the code button. The flags hadGetCode and hadResult decide
 * whether back and close ask for confirmation.
 */
package ak.im.ui.activity

import ak.application.AKApplication
import app.im.AppContextHolder
import app.im.BeepInputDataActivity
import app.im.BeepSettingActivity
import app.im.ColorIds
import app.im.DrawableIds
import app.im.LayoutIds
import app.im.StringRes
import app.im.ViewIds
import ak.im.binding.RegisterBinding
import ak.im.captcha.CaptchaFailureReason
import ak.im.captcha.CaptchaFlowManager
import ak.im.module.RequestSignUpResult
import ak.im.sdk.manager.AKCDiscoverManager
import ak.im.sdk.manager.AppConfigManager
import ak.im.sdk.manager.GlideImageManager
import ak.im.sdk.manager.RegisterCountryParamChecker
import ak.im.uitls.AKTools
import ak.im.uitls.RegisterReporter
import ak.im.utils.AkeyChatUtils
import ak.im.utils.EventBus2
import ak.im.utils.Log
import ak.im.utils.ResourceUtils
import ak.im.utils.ResourceUtils2
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.alibaba.fastjson.JSON
import events.ActivityFinishEvent
import events.OpenWebViewEvent
import events.ToastEventFactory
import events.UserInputEvent
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import captcha.RegisterSmsRequest
import java.util.concurrent.TimeUnit

/**
 * Beep 注册页。
 */
class BeepRegisterActivity : ForbiddenBackActivity() {

    /**
     * Assigned in onCreate before initView, so every listener and callback below can use it.
     */
    private lateinit var binding: RegisterBinding

    /**
     * Set once a code request succeeds; together with hadGetCode it makes back and close ask for
     * confirmation instead of finishing.
     */
    var hadResult = false
    /**
     * True only while a countdown runs: startCountdown sets it and resetCodeButton clears it.
     */
    var hadGetCode = false
    /**
     * Passed to both the captcha request and the fallback request, and raised by one after each
     * failed code request.
     */
    var smsSendCount = 0
    /**
     * Recomputed on every resume, so verifySmsCode and fetchServer see the server chosen in
     * BeepSettingActivity.
     */
    var hasServer = false

    /**
     * Held so that resetCodeButton and onDestroy can stop the ticking countdown.
     */
    private var countdownSubscription: Disposable? = null
    var privacyPopupwindow: PopupWindow? = null
    /**
     * Lazy, so the manager is built on first use, and onDestroy releases it.
     */
    private val captchaFlowManager by lazy { CaptchaFlowManager(this) }
    /**
     * Name of the server last drawn; updateServerInfo skips redrawing while the current server
     * still has this name. The starting empty value makes the first named server draw.
     */
    private var enterpriseName = ""
    /**
     * The value 60 marks the idle state: the text watcher touches the code button only when no
     * countdown is running.
     */
    private var codeCountdown = 60

    /**
     * Slots for country code, name and region, in the order passed to setCountryDate and
     * startSelectCountry.
     */
    val tempCountryDate = arrayOf("", "", "")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = RegisterBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Registered before any view is wired up, so events that arrive while the screen is built
        // are not lost; onDestroy unregisters it.
        EventBus2.register(this)
        initView()
        setDrop(true)
    }

    override fun onDestroy() {
        // Stops the captcha flow and the countdown before teardown, so their callbacks don't touch
        // views that are being destroyed.
        captchaFlowManager.destroy()
        countdownSubscription?.dispose()
        super.onDestroy()
        EventBus2.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(e: ActivityFinishEvent) {
        // Lets another screen close this one through the shared EventBus.
        finish()
    }

    override fun onResume() {
        super.onResume()
        // Runs on each resume, so a server picked in BeepSettingActivity shows up as soon as the
        // user returns.
        updateServerInfo()
    }

    override fun shouldInterceptBack(): Boolean {
        // When true, back, beepBack and beepClose all go to confirmLeave instead of closing, so a
        // requested code or stored result is not dropped without asking.
        return hadGetCode || hadResult
    }

    private fun updateServerInfo() {
        val server = AppConfigManager.getInstance().server
        val serverId = AppConfigManager.getInstance().serverId
        // Needs both a server object and a non-empty server id; fetchServer and verifySmsCode stop
        // early when this is false.
        hasServer = server != null && !serverId.isNullOrEmpty()
        // Returns without redrawing when there is no server, or when its enterprise name matches
        // the one last drawn.
        if (!hasServer || server == null || server.enterpriseName == enterpriseName) {
            return
        }
        GlideImageManager.getInstance()
            .displayImage(server.enterpriseLogo, DrawableIds.ic_default_server, findViewById(ViewIds.server_name_img))
        // Shows what the user typed for the server when there is such input, and otherwise the
        // enterprise id.
        binding.beepServerId.text = if (AppConfigManager.getInstance().server.userInput.isNullOrEmpty()) {
            server.enterpriseId
        } else {
            AppConfigManager.getInstance().server.userInput
        }
        enterpriseName = server.enterpriseName
    }

    private fun initView() {
        binding.beepSettings.setOnClickListener { startActivity(Intent(this@BeepRegisterActivity, BeepSettingActivity::class.java)) }
        binding.beepGetCode.setOnClickListener {
            // shouldUseCountryFlow returns false, so the country stored in AppConfigManager is
            // used as it is and this copy is skipped.
            if (shouldUseCountryFlow()) {
                AppConfigManager.getInstance()
                    .setCountryDate(tempCountryDate[0], tempCountryDate[1], tempCountryDate[2])
            }
            // Reading validPhone also clears or sets the phone error text; an empty result means
            // the input failed and no request is made.
            val phone = validPhone
            if (phone.isNotEmpty()) {
                fetchServer(phone, true)
            }
        }
        binding.beepSubmit.setOnClickListener {
            val validPhone = validPhone
            val smsCode = binding.beepCode.text.toString().trim()
            // A stored sign-up result exists only after a successful code request, so the check
            // cannot run before a code was sent.
            if (validPhone.isNotEmpty() &&
                smsCode.isNotEmpty() &&
                AppConfigManager.getInstance().reqSignUpResult != null
            ) {
                verifySmsCode(smsCode)
            }
        }
        val actionWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Shared by both inputs. It re-derives submit state and color on every edit, and
            // re-enables the code button from phone presence only while no countdown is running.
            override fun afterTextChanged(s: Editable?) {
                if (s == null) {
                    return
                }
                binding.beepSubmit.isEnabled = canSubmit()
                changeBtnColor()
                if (codeCountdown == 60) {
                    changeCodeBtn(binding.beepPhone.text.isNotEmpty(), "")
                }
            }
        }
        binding.beepPhone.addTextChangedListener(actionWatcher)
        binding.beepCode.addTextChangedListener(actionWatcher)
        binding.beepBack.setOnClickListener {
            if (!shouldInterceptBack()) {
                finish()
            } else {
                confirmLeave()
            }
        }
        // One intent serves both links; each click overwrites the purpose extra before launching,
        // so the last click decides which page opens.
        val intent = Intent(this@BeepRegisterActivity, WebViewActivity::class.java)
        binding.beepTerms.setOnClickListener {
            intent.putExtra("purpose", "62c151646774c20e")
            startActivity(intent)
        }
        binding.beepPrivacy.setOnClickListener {
            intent.putExtra("purpose", "234fr56gce5gc5t5")
            startActivity(intent)
        }
        binding.beepClose.setOnClickListener {
            if (!shouldInterceptBack()) {
                finish()
            } else {
                confirmLeave()
            }
        }
    }

    /**
     * Must follow every change of beepSubmit.isEnabled, because the color is read from that state
     * and not tracked anywhere else.
     */
    fun changeBtnColor() {
        binding.beepSubmit.setTextColor(
            if (binding.beepSubmit.isEnabled) {
                ContextCompat.getColor(this, ColorIds.white)
            } else {
                ContextCompat.getColor(this, ColorIds.bonchat_enable_gray)
            },
        )
    }

    /**
     * An empty txt keeps the current label, so callers can change only the enabled state.
     */
    fun changeCodeBtn(enable: Boolean, txt: String) {
        if (binding.beepGetCode.isEnabled != enable) {
            binding.beepGetCode.isEnabled = enable
        }
        if (txt.isNotEmpty()) {
            binding.beepGetCode.setText(txt)
        }
    }

    override fun finish() {
        super.finish()
        // Turns off the exit animation for every close, including closes triggered by events or
        // results.
        overridePendingTransition(0, 0)
    }

    /**
     * Checks run in order: no server shows a toast, bad country parameters show an alert, and no
     * server id shows inline text. The progress dialog appears only after all three pass.
     */
    private fun fetchServer(phone: String, showLoading: Boolean) {
        if (AppConfigManager.getInstance().server == null) {
            getIBaseActivity().showToast(ResourceUtils2.getStrByResId(StringRes.pls_choose_a_server))
            return
        }
        // Gets the full phone from validPhone and the raw input with spaces removed, so the
        // checker can compare both forms.
        if (!validateCountryParams(phone, binding.beepPhone.text.toString().trim().replace(" ", ""))) {
            return
        }
        if (!hasServer) {
            binding.beepPhoneError.text = ResourceUtils.getString(context, StringRes.pls_choose_a_server)
            return
        }
        binding.beepPhoneError.text = ""
        binding.beepPhoneLine.setBackgroundResource(ColorIds.gray_d8)
        getIBaseActivity().showPGDialog(StringRes.please_wait)
        // The response itself is not read; the callback rebuilds the phone from the field and the
        // current AppConfigManager values before checking and sending.
        AKCDiscoverManager.getInstance().getServer(
            AppConfigManager.getInstance().serverId,
            2,
            { response ->
                val appConfig = AppConfigManager.getInstance()
                val selectedPhone = binding.beepPhone.text.toString().trim().replace(" ", "")
                val fullPhone = AkeyChatUtils.getWholePhone(
                    appConfig.countryCode,
                    AKTools.removeLeadingZeros(selectedPhone),
                )

                // Checks the parameters again inside the callback, and this time uses
                // showParamInvalid, because the progress dialog is now open and has to be
                // dismissed.
                val paramCheck = RegisterCountryParamChecker.validate(
                    fullPhone,
                    selectedPhone,
                    appConfig.countryCode,
                    appConfig.countryName,
                    appConfig.countryRegion,
                )

                if (!paramCheck.ok) {
                    // A failed check with no reason is reported and shown as EMPTY_COUNTRY_CODE.
                    val reason = paramCheck.reason ?: RegisterCountryParamChecker.FailReason.EMPTY_COUNTRY_CODE
                    RegisterReporter.reportParamInvalid(
                        reason,
                        fullPhone,
                        appConfig.countryCode,
                        appConfig.countryName,
                        appConfig.countryRegion,
                    )
                    // Hops to the main thread, because the dialog and the alert touch views.
                    runOnUiThread {
                        showParamInvalid(reason)
                    }
                    return@getServer
                }

                val requestModel = RegisterSmsRequest(
                    fullPhone,
                    selectedPhone,
                    appConfig.countryRegion,
                    appConfig.countryCode,
                )
                // Success goes to handleGetCodeResult. A FALLBACK_TO_V1 failure retries through
                // requestSignUpId with the same phone pair, and any other failure ends the attempt
                // here.
                captchaFlowManager.requestRegisterSms(
                    requestModel,
                    smsSendCount,
                    { result -> handleGetCodeResult(result, fullPhone) },
                    { selection ->
                        if (selection.reason == CaptchaFailureReason.FALLBACK_TO_V1) {
                            requestSignUpId(fullPhone, selectedPhone)
                        } else {
                            // A failure without an exception is turned into one built from its
                            // message, so it can still be logged.
                            val error = selection.throwable ?: Throwable(selection.message)
                            AkeyChatUtils.logException(error)
                            val msg = selection.message
                            // The report is tagged with the failure reason, for example captcha_
                            // followed by that reason's name.
                            RegisterReporter.reportGetCodeError(msg, fullPhone, "captcha_${selection.reason}")
                            // Raises the count even on failure, so the next request carries the
                            // higher value.
                            smsSendCount++
                            getIBaseActivity().dismissPGDialog()
                            // Enables the code button again so the user can retry right away.
                            changeCodeBtn(true, "")
                            EventBus2.sendEvent(
                                ToastEventFactory.newToastEvent(
                                    if (msg.isBlank()) ResourceUtils.getString(context, StringRes.net_err_op_failed) else msg,
                                ),
                            )
                        }
                    },
                )
            },
        )
    }

    fun showChangeMethod() {
        Log.i("BeepRegisterActivity", "test")
        // Offers a switch to email sign-up; it is opened when the server answers with return code
        // 200000003.
        val builder = Dialog(this)
        val view = layoutInflater.inflate(LayoutIds.change_verification_dialog, null)
        view.findViewById<TextView>(ViewIds.cancel).setOnClickListener { builder.dismiss() }
        view.findViewById<TextView>(ViewIds.to_email).setOnClickListener {
            builder.dismiss()
            // Sends the phone without spaces and leading zeros, plus the current country code,
            // name and region, so the email screen can start from the same number.
            val i = Intent(this@BeepRegisterActivity, EmailRegisterActivity::class.java)
            i.putExtra(
                "phone",
                AKTools.removeLeadingZeros(
                    binding.beepPhone.text.toString().trim().replace(" ", ""),
                ),
            )
            i.putExtra(
                "country_data",
                arrayOf(
                    AppConfigManager.getInstance().countryCode,
                    AppConfigManager.getInstance().countryName,
                    AppConfigManager.getInstance().countryRegion,
                ),
            )
            // A RESULT_OK answer for request 8 makes onActivityResult finish this screen as well.
            startActivityForResult(i, 8)
        }
        builder.setContentView(view)
        val dialogWindow = builder.window
        dialogWindow?.run {
            this.setBackgroundDrawableResource(ColorIds.transparent_absolute)
            // The width is the screen width minus 15 dp on each side; for example, 1080 px at
            // density 3 gives p = 45 and a width of 1080 - 90 = 990 px.
            val m = resources.displayMetrics
            val p = 15 * m.density
            val lp = this.attributes
            lp.width = m.widthPixels - p.toInt() * 2
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            lp.gravity = Gravity.CENTER
            this.attributes = lp
        }
        builder.show()
    }

    /**
     * Sends the typed code with the reqId stored by handleGetCodeResult. On success it opens
     * BeepInputDataActivity; otherwise it shows the server's description or a network error in the
     * code error view.
     */
    private fun verifySmsCode(smsCode: String) {
        // Without a server, the error goes to the code field and no request is made.
        if (!hasServer) {
            binding.root.findViewById<TextView>(ViewIds.errorCode)
                .setText(ResourceUtils.getString(context, StringRes.pls_choose_a_server))
            return
        }
        binding.root.findViewById<TextView>(ViewIds.errorCode).text = ""
        binding.root.findViewById<TextView>(ViewIds.errorCode).setBackgroundResource(ColorIds.gray_d8)
        getIBaseActivity().showPGDialog(StringRes.please_wait)
        // Read before the request and captured by both callbacks, so reports use the reqId that
        // was actually checked.
        val sResult = AppConfigManager.getInstance().reqSignUpResult
        AppConfigManager.getInstance()
            .verifySMSCodeForSignUp(sResult.reqId, smsCode)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { d ->
                    getIBaseActivity().dismissPGDialog()
                    // Both outcomes enable submit again and refresh its color.
                    binding.beepSubmit.isEnabled = true
                    changeBtnColor()
                    // Only return code 0 counts as a correct code; any other code shows the
                    // server's description in red.
                    if (d.returnCode == 0) {
                        Log.d("BeepRegisterActivity", "check code success")
                        startActivity(Intent(this@BeepRegisterActivity, BeepInputDataActivity::class.java))
                    } else {
                        RegisterReporter.reportCheckCodeFailed(d.returnCode, d.description, sResult?.reqId)
                        binding.root.findViewById<TextView>(ViewIds.errorCode).text = d.description
                        binding.root.findViewById<TextView>(ViewIds.errorCode)
                            .setBackgroundResource(ColorIds.red_f4)
                    }
                },
            ) {
                AkeyChatUtils.logException(it)
                RegisterReporter.reportCheckCodeError(it.message, sResult?.reqId)
                getIBaseActivity().dismissPGDialog()
                binding.beepSubmit.isEnabled = true
                changeBtnColor()
                binding.root.findViewById<TextView>(ViewIds.errorCode)
                    .setText(ResourceUtils.getString(context, StringRes.net_err_op_failed))
                binding.root.findViewById<TextView>(ViewIds.errorCode)
                    .setBackgroundResource(ColorIds.red_f4)
            }
    }

    /**
     * Fallback route when the captcha flow gives FALLBACK_TO_V1. On success it ends in the same
     * handleGetCodeResult as the captcha route; on error it mirrors the captcha failure path under
     * the v1_error tag.
     */
    private fun requestSignUpId(phone: String, purePhone: String) {
        AppConfigManager.getInstance()
            .getRequestIdBeforeSign(phone, smsSendCount, purePhone)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    result: RequestSignUpResult -> handleGetCodeResult(result, phone)
                },
            ) { t: Throwable ->
                AkeyChatUtils.logException(t)
                RegisterReporter.reportGetCodeError(t.message, phone, "v1_error")
                // Like the captcha path, a failure raises smsSendCount before the next try.
                smsSendCount++
                getIBaseActivity().dismissPGDialog()
                changeCodeBtn(true, "")
                EventBus2.sendEvent(
                    ToastEventFactory.newToastEvent(ResourceUtils.getString(context, StringRes.net_err_op_failed)),
                )
            }
    }

    /**
     * Runs on both code request routes. The progress dialog is dismissed here, so every success or
     * server error closes it.
     */
    private fun handleGetCodeResult(result: RequestSignUpResult, phone: String) {
        Log.i("BeepRegisterActivity", "getcode result is ${JSON.toJSONString(result)}")
        getIBaseActivity().dismissPGDialog()
        if (result.returnCode == 0) {
            if (binding.beepCodeRow.visibility != View.VISIBLE) {
                visible(binding.beepCodeRow)
            }
            // Stores the full phone on the result before saving it, so later steps read the number
            // the code was sent to.
            result.phone = phone
            // From this point canSubmit and the submit click can pass the stored-result check.
            AppConfigManager.getInstance().reqSignUpResult = result
            hadResult = true
            // The countdown runs only when SMS service is supported; otherwise the code row is
            // shown but the button state is left as is.
            if (AppConfigManager.isSupportSmsService()) {
                // Stops any earlier countdown first, so two timers never decrement codeCountdown
                // at once.
                resetCodeButton("")
                startCountdown()
                changeCodeBtn(false, "")
            } else {
                Log.d("BeepRegisterActivity", "dont support register")
            }
        } else {
            RegisterReporter.reportGetCodeFailed(result.returnCode, result.description, phone)
            // The description string is checked before the return code, so an existing user always
            // gets the existing-username toast.
            if (result.description == "sign_up_user_exist") {
                EventBus2.sendEvent(
                    ToastEventFactory.newToastEvent(
                        ResourceUtils.getString(context, StringRes.message_existed_username),
                    ),
                )
            } else if (result.returnCode == 200000003) {
                if (binding.beepCodeRow.visibility != View.VISIBLE) {
                    visible(binding.beepCodeRow)
                }
                showChangeMethod()
            } else {
                // Any other failure shows the server's description as a toast.
                EventBus2.sendEvent(ToastEventFactory.newToastEvent(result.description))
            }
        }
    }

    /**
     * Counts codeCountdown down once per tick, showing the remaining seconds on the code button,
     * and restores the button when it reaches 0.
     */
    private fun startCountdown() {
        hadGetCode = true
        codeCountdown = 60
        changeCodeBtn(false, "")
        // Emits at once and then each second. Each tick also sleeps 1000 ms on the io thread
        // before the decrement is applied on the main thread.
        countdownSubscription = Flowable.interval(0, 1, TimeUnit.SECONDS)
            .observeOn(Schedulers.io())
            .map { Thread.sleep(1000) }
            .observeOn(AndroidSchedulers.mainThread())
            .map { --codeCountdown }
            .subscribe { integer: Int? ->
                if (integer == 0) {
                    // At 0 the button is enabled with the get-code label. resetCodeButton then
                    // disposes this subscription and sets the counter back to the idle 60.
                    val text = ResourceUtils.getString(context, StringRes.get_verify_code)
                    changeCodeBtn(true, text)
                    resetCodeButton(ResourceUtils.getString(context, StringRes.get_verify_code))
                } else {
                    // Passes the remaining seconds into the resend text; for example, 42 is
                    // formatted into get_sms_again.
                    changeCodeBtn(false, ResourceUtils.getString(context, StringRes.get_sms_again, integer))
                }
            }
    }

    /**
     * Also used before startCountdown, which sets hadGetCode again right after this clears it.
     */
    private fun resetCodeButton(text: String) {
        hadGetCode = false
        countdownSubscription?.dispose()
        changeCodeBtn(true, text)
        codeCountdown = 60
    }

    /**
     * Submit needs a phone, a code, a stored sign-up result and, for country code 1, both privacy
     * boxes checked.
     */
    private fun canSubmit(): Boolean {
        return binding.beepPhone.text.isNotEmpty() &&
            binding.beepCode.text.isNotEmpty() &&
            AppConfigManager.getInstance().reqSignUpResult != null &&
            !isPrivacyUnchecked
    }

    /**
     * Side effect: every read clears beepPhoneError, and fills it again on a rejected number. It
     * returns an empty string for rejects and otherwise the full phone.
     */
    private val validPhone: String
        get() {
            binding.beepPhoneError.text = ""
            // Spaces are removed before the length check, so "138 0000 0000" counts as 11 digits.
            val phone = binding.beepPhone.text.toString().trim().replace(" ", "")
            val countryCode = AppConfigManager.getInstance().countryCode
            return if (phone.isEmpty()) {
                binding.beepPhoneError.text = ResourceUtils.getString(this.context, StringRes.phone_should_not_be_null)
                ""
            } else if (AkeyChatUtils.isChina(countryCode) && phone.length != 11) {
                binding.beepPhoneError.text = ResourceUtils.getString(this.context, StringRes.illegal_phone_number)
                ""
            } else {
                AkeyChatUtils.getWholePhone(countryCode, AKTools.removeLeadingZeros(phone))
            }
        }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: UserInputEvent) {
        // Stores the typed server input on the current server, where updateServerInfo reads it.
        AppConfigManager.getInstance().server.userInput = event.input
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: OpenWebViewEvent) {
        // Only the top activity opens the page, so other registered screens that get the same
        // event do nothing.
        if (AKApplication.getTopActivity() != this) {
            return
        }
        val i = Intent(AppContextHolder.get(), WebViewActivity::class.java)
        i.putExtra("purpose", event.type)
        startActivity(i)
    }

    /**
     * Constant false, so country data is written straight into AppConfigManager and
     * tempCountryDate is left unused by the branches that test this.
     */
    private fun shouldUseCountryFlow(): Boolean = false

    private fun updatePrivacyCheckBoxes(countryNumber: String?) {
        // Country number 1 shows both privacy boxes unchecked. Any other number hides them and
        // checks them, which keeps isPrivacyUnchecked false.
        val isUS = countryNumber == "1"
        if (!isUS) {
            gone(binding.beepUsPrivacy2)
            binding.beepUsPrivacy2.isChecked = true
            gone(binding.beepUsPrivacy1)
            binding.beepUsPrivacy1.isChecked = true
            gone(binding.beepUsPrivacyRow)
        } else {
            visible(binding.beepUsPrivacy2)
            binding.beepUsPrivacy2.isChecked = false
            visible(binding.beepUsPrivacy1)
            binding.beepUsPrivacy1.isChecked = false
            visible(binding.beepUsPrivacyRow)
        }
    }

    /**
     * True only for country code 1 when either privacy box is unchecked; any other country never
     * blocks submit here.
     */
    private val isPrivacyUnchecked: Boolean
        get() = AppConfigManager.getInstance().countryCode == "1" &&
            (!binding.beepUsPrivacy1.isChecked || !binding.beepUsPrivacy2.isChecked)

    /**
     * Runs before the progress dialog opens, so it shows the alert directly. It takes the full
     * phone and the raw input, and returns false after reporting a failure.
     */
    private fun validateCountryParams(phone: String, selectedPhone: String): Boolean {
        val appConfig = AppConfigManager.getInstance()
        val paramCheck = RegisterCountryParamChecker.validate(
            phone,
            selectedPhone,
            appConfig.countryCode,
            appConfig.countryName,
            appConfig.countryRegion,
        )
        if (paramCheck.ok) {
            return true
        }
        // A failed check with no reason falls back to EMPTY_COUNTRY_CODE, matching the callback
        // path in fetchServer.
        val reason = paramCheck.reason ?: RegisterCountryParamChecker.FailReason.EMPTY_COUNTRY_CODE
        RegisterReporter.reportParamInvalid(
            reason,
            phone,
            appConfig.countryCode,
            appConfig.countryName,
            appConfig.countryRegion,
        )
        showParamInvalidAlert(reason)
        return false
    }

    /**
     * Used where the progress dialog is already open, so the dialog is dismissed before the alert
     * appears.
     */
    private fun showParamInvalid(reason: RegisterCountryParamChecker.FailReason) {
        getIBaseActivity().dismissPGDialog()
        showParamInvalidAlert(reason)
    }

    private fun showParamInvalidAlert(reason: RegisterCountryParamChecker.FailReason) {
        // Appends the reason's errorCode in parentheses to the localized message, so the user sees
        // which check failed.
        val msg = ResourceUtils.getString(this, StringRes.register_country_param_invalid) + "(${reason.errorCode})"
        getIBaseActivity().showAlertDialog(
            msg,
            ResourceUtils.getString(this, StringRes.know),
            {
                // Confirming the alert clears the phone field and reopens country selection, so
                // the number is entered again for the new country.
                getIBaseActivity().dismissAlertDialog()
                binding.beepPhone.setText("")
                if (shouldUseCountryFlow()) {
                    AkeyChatUtils.startSelectCountry(
                        this,
                        tempCountryDate[0],
                        tempCountryDate[1],
                        true,
                    )
                } else {
                    AkeyChatUtils.startSelectCountry(this)
                }
            },
            true,
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK answers are handled. Request 8 finishes this screen; any other code
        // except 25, or 25 with no data, is ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode != 8) {
                if (requestCode != 25 || data == null) {
                    return
                }
                val countryNumber = data.getStringExtra("countryNumber")
                val countryName = data.getStringExtra("countryName")
                val countryRegion = data.getStringExtra("countryRegion")
                Log.d("xyzcode", countryNumber)
                // A missing country number leaves the stored country and the privacy boxes
                // unchanged.
                if (countryNumber != null) {
                    Log.d("xyzcode", countryNumber)
                    val country = if (shouldUseCountryFlow()) {
                        tempCountryDate[0] = countryNumber
                        tempCountryDate[1] = countryName!!
                        tempCountryDate[2] = countryRegion!!
                        tempCountryDate
                    } else {
                        // Name and region go into AppConfigManager as received, and may be null.
                        AppConfigManager.getInstance().setCountryDate(
                            countryNumber,
                            countryName,
                            countryRegion,
                        )
                        null
                    }
                    // The country passed here is null, because shouldUseCountryFlow returns false
                    // and the stored values are written just above.
                    AkeyChatUtils.showCountryName(binding.beepCountryName, country)
                    // Re-derives privacy box visibility and checked state for the newly chosen
                    // country.
                    updatePrivacyCheckBoxes(countryNumber)
                }
            } else {
                finish()
            }
        }
    }

    companion object
}
