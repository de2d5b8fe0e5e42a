/*
 * Resets the account password by phone: it checks the number and the stored country data, requests
 * an SMS code, runs a resend countdown on the code button, then verifies the code and submits the
 * new password. A tap on the code button runs getValidPhone, sendSmsCode, requestCode and then
 * handleSmsCodeResult, which stores the server response in AppConfigManager. submitFun later reads
 * that response's reqId, and checkData blocks submission while none is stored. countdownSeconds is
 * shared by the countdown, its reset and the text watcher, which treats the value 60 as "no
 * countdown running".
 */
package ak.im.ui.activity

import ak.application.AKApplication
import app.im.BeepSettingActivity
import app.im.DrawableIds
import app.im.StringRes
import ak.im.captcha.CaptchaFlowManager
import ak.im.module.ResetPwdData
import ak.im.sdk.manager.AppConfigManager
import ak.im.sdk.manager.BadgeManager
import ak.im.sdk.manager.GlideImageManager
import ak.im.sdk.manager.RegisterCountryParamChecker
import ak.im.uitls.AKTools
import ak.im.uitls.RegisterReporter
import ak.im.utils.AkeyChatUtils
import ak.im.utils.EventBus2
import ak.im.utils.Log
import ak.im.utils.ResourceUtils
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Process
import android.text.Editable
import android.text.TextWatcher
import android.view.Window
import com.alibaba.fastjson.JSON
import events.ToastEventFactory
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import ak.im.binding.BonchatForgetPwdBinding
import java.util.concurrent.TimeUnit

class BonchatForgetPwdActivity : SwipeBackActivity() {

	companion object {
		/**
		 * Length of the resend countdown. The text watcher in onCreate compares countdownSeconds
		 * with the literal 60, so both must change together.
		 */
		private const val BONCHAT_COUNTDOWN_SECONDS = 60
		/**
		 * Taps on the code button that come within this many milliseconds of the last accepted tap
		 * are dropped in sendSmsCode.
		 */
		private const val BONCHAT_CLICK_DEBOUNCE_MS = 500L
		private const val BONCHAT_COUNTER_UNIT: Long = 1

	}

	private lateinit var binding: BonchatForgetPwdBinding
	private val captchaFlowManager by lazy { CaptchaFlowManager(this) }
	/**
	 * Holds BONCHAT_COUNTDOWN_SECONDS whenever no countdown is running. While ticking, it falls
	 * from 59 toward 0.
	 */
	private var countdownSeconds = BONCHAT_COUNTDOWN_SECONDS
	/**
	 * Kept so that resetCountdown and onDestroy can stop the ticks before they reach the view.
	 */
	private var countdownDisposable: Disposable? = null
	/**
	 * Passed with every code request. It is raised only when the request stream fails, not on a
	 * success or a non-zero return code.
	 */
	var smsSendCount = 0
	private var lastClickTime: Long = 0

	/**
	 * Stops any running countdown and restores the counter. With showText false, the button's text
	 * and enabled state are left as they are: handleSmsCodeResult passes false because it restarts
	 * the countdown and disables the button right after.
	 */
	private fun resetCountdown(showText: Boolean = true) {
		countdownDisposable?.dispose()
		if (showText) {
			changeCodeBtnColor(true, ResourceUtils.getString(context, StringRes.bonchat_register_send_sms_again))
		}
		countdownSeconds = BONCHAT_COUNTDOWN_SECONDS
	}

	/**
	 * Returns an empty string to mean "invalid", which makes sendSmsCode stop. Spaces are stripped
	 * before the length check. For example, " 0123 4567" becomes "01234567" (8 characters, inside
	 * 4..15). Its leading zeros are then removed before the number is joined with the stored
	 * country code. A non-empty string from isValidPhoneNumberLength is treated as a failure.
	 */
	private fun getValidPhone(): String {
		val phone = binding.phoneInput.text.toString().trim().replace(" ", "")
		return if (phone.length !in 4..15) {
			EventBus2.sendEvent(ToastEventFactory.newToastEvent(ResourceUtils.getString(context, StringRes.phone_input_alert)))
			""
		} else {
			val countryCode = AppConfigManager.getInstance().countryCode
			val pr = AkeyChatUtils.isValidPhoneNumberLength(countryCode, phone, true)
			if (pr.length > 0) "" else AkeyChatUtils.getWholePhone(countryCode, AKTools.removeLeadingZeros(phone))
		}
	}

	/**
	 * Both fields are compared after trimming, so surrounding spaces are ignored here and in the
	 * password sent by submitFun. checkAKPwd returns a string resource id, and any positive id is
	 * shown as the error toast.
	 */
	private fun checkPasswords(): Boolean {
		if (binding.newPwd1.text.toString().trim() != binding.newPwd2.text.toString().trim()) {
			Log.i("AddBoxActivity", "password is different")
			EventBus2.sendEvent(ToastEventFactory.newToastEvent(ResourceUtils.getString(context, StringRes.twice_password_is_different)))
			return false
		}
		val pwd = binding.newPwd1.text.toString().trim()
		val errMsgId = AKTools.checkAKPwd(pwd)
		if (errMsgId > 0) {
			Log.w("AddBoxActivity", "check password filed:" + getString(errMsgId))
			EventBus2.sendEvent(ToastEventFactory.newToastEvent(ResourceUtils.getString(context, errMsgId)))
			return false
		}
		return true
	}

	/**
	 * Checks both forms of the number against the stored country code, name and region. On failure
	 * it reports with scene "reset_pwd", falling back to EMPTY_COUNTRY_CODE when no reason is
	 * given. It then shows a dialog with the error code appended. Its button clears the phone
	 * field and opens the country picker, whose answer arrives in onActivityResult.
	 */
	private fun validateCountryParams(phone: String, phoneWithoutCode: String): Boolean {
		val config = AppConfigManager.getInstance()
		val countryCode = config.countryCode
		val countryName = config.countryName
		val countryRegion = config.countryRegion
		val result = RegisterCountryParamChecker.validate(
				phone, phoneWithoutCode, countryCode, countryName, countryRegion
		)
		if (result.ok) return true
		val reason = result.reason ?: RegisterCountryParamChecker.FailReason.EMPTY_COUNTRY_CODE
		RegisterReporter.reportParamInvalid(
				reason, phone, countryCode, countryName, countryRegion, "reset_pwd"
		)
		val msg = ResourceUtils.getString(this, StringRes.register_country_param_invalid) +
				"(${reason.errorCode})"
		iBaseActivity.showAlertDialog(
				msg,
				ResourceUtils.getString(this, StringRes.know),
				{
					iBaseActivity.dismissAlertDialog()
					binding.phoneInput.setText("")
					AkeyChatUtils.startSelectCountry(this)
				},
				true
		)
		return false
	}

	/**
	 * The empty check runs before the debounce, so an invalid number never updates lastClickTime.
	 * Here phone is the combined number from getValidPhone, while wholePhone holds the raw input
	 * with spaces removed. The progress dialog shown here is dismissed by requestCode's handlers.
	 */
	private fun sendSmsCode(phone: String?) {
		if (phone.isNullOrEmpty()) {
			Log.i("AddBoxActivity", "phone is empty")
			return
		}
		val now = System.currentTimeMillis()
		// Example: with taps at 1000 ms and 1300 ms, the gap is 300, which is under 500. The
		// second tap is ignored and lastClickTime stays at 1000.
		if (now - lastClickTime < BONCHAT_CLICK_DEBOUNCE_MS) return
		lastClickTime = now
		val wholePhone = binding.phoneInput.text.toString().trim().replace(" ", "")
		if (!validateCountryParams(phone, wholePhone)) return
		iBaseActivity.showPGDialog(StringRes.please_wait)
		requestCode(phone)
	}

	/**
	 * On return code 0, the phone is attached to the response and stored, which gives submitFun
	 * its reqId. The countdown starts only when the SMS service is supported. Any other code is
	 * reported, and the server description is toasted, except "sign_up_user_exist", which maps to
	 * a local string.
	 */
	private fun handleSmsCodeResult(rsp: ResetPwdData, phone: String) {
		iBaseActivity.dismissPGDialog()
		if (rsp.returnCode == 0) {
			rsp.phone = phone
			AppConfigManager.getInstance().setmReqsetPwdData(rsp)
			if (AppConfigManager.isSupportSmsService()) {
				resetCountdown(false)
				startCountdown()
				changeCodeBtnColor(false)
			} else {
				Log.d("AddBoxActivity", "dont support register")
			}
		} else {
			RegisterReporter.reportGetCodeFailed(
				rsp.returnCode, rsp.description, phone, scene = "reset_pwd"
			)
			if (rsp.description == "sign_up_user_exist") {
				EventBus2.sendEvent(ToastEventFactory.newToastEvent(ResourceUtils.getString(context, StringRes.message_existed_username)))
			} else {
				EventBus2.sendEvent(ToastEventFactory.newToastEvent(rsp.description))
			}
		}
	}

	/**
	 * The request runs on the io scheduler and its result is handled on the main thread. The error
	 * path re-enables the code button, so the user can retry.
	 */
	private fun requestCode(phone: String) {
		AppConfigManager.getInstance().getRequestAndSMSCodeForResetPwd(phone, smsSendCount)
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe({ rsp: ResetPwdData ->
				handleSmsCodeResult(rsp, phone)
			}, { e: Throwable ->
				AkeyChatUtils.logException(e)
				RegisterReporter.reportGetCodeError(
					e.message, phone, "v1_error", "reset_pwd"
				)
				++smsSendCount
				iBaseActivity.dismissPGDialog()
				EventBus2.sendEvent(ToastEventFactory.newToastEvent(ResourceUtils.getString(context, StringRes.net_err_op_failed)))
				changeCodeBtnColor(true)
			})
	}

	private fun startCountdown() {
		countdownSeconds = BONCHAT_COUNTDOWN_SECONDS
		changeCodeBtnColor(false)
		countdownDisposable = Flowable.interval(0, BONCHAT_COUNTER_UNIT, TimeUnit.SECONDS)
				.observeOn(Schedulers.io())
            .map{
                // Each tick sleeps a second on the io thread, then the main thread decrements the
                // counter. The first tick therefore shows 59 after about one second, and the
                // button text counts down to 1.
                Thread.sleep(1000)
			}
			.observeOn(AndroidSchedulers.mainThread())
			.map { --countdownSeconds }
			.subscribe {
				// At 0 the button is re-enabled with the resend text. resetCountdown then disposes
				// the ticks and puts the counter back to 60, so the text watcher can again drive
				// the button.
				if (it != 0) {
					changeCodeBtnColor(false,"$it")
				} else {
					changeCodeBtnColor(true, ResourceUtils.getString(context, StringRes.bonchat_register_send_sms_again))
					resetCountdown()
				}
			}

	}
    /**
     * The enabled state is written only when it differs. An empty txt keeps the current text, so
     * callers can change enablement alone.
     */
    fun changeCodeBtnColor(isEnable:Boolean,txt:String=""){
        binding.getCodeBtn.apply {
            if (this.isEnabled!=isEnable)
              this.isEnabled=isEnable
            if (txt.isNotEmpty()){
                this.text=txt
            }
        }
    }
	/**
	 * Returns true when submission must not proceed: there is no stored reset response, its reqId
	 * is empty, or any of the four fields is blank after trimming. For example, a stored reqId
	 * with an empty SMS field gives true, and submitFun returns without a message.
	 */
	fun checkData():Boolean{
		val reqSetPwdData =AppConfigManager.getInstance().getmReqsetPwdData()
		return !(reqSetPwdData != null&&!reqSetPwdData.reqId.isNullOrEmpty() && binding.phoneInput.text.trim().isNotEmpty() &&
			binding.smsCodeInput.text.trim().isNotEmpty() && binding.newPwd1.text.trim().isNotEmpty()
			&& binding.newPwd2.text.trim().isNotEmpty())
	}

	/**
	 * Only results with request code 25, RESULT_OK and data are handled. A missing country number
	 * leaves the stored country and its display unchanged.
	 */
	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		if (resultCode == Activity.RESULT_OK && requestCode == 25 && null != data) {
			val newCountryCode = data.getStringExtra("countryNumber")
			val newCountryName = data.getStringExtra("countryName")
			val newCountryRegion = data.getStringExtra("countryRegion")
			if (newCountryCode != null) {
				Log.d("lwxcode", newCountryCode)
				AppConfigManager.getInstance().setCountryDate(
						newCountryCode, newCountryName, newCountryRegion
				)
				showCountryName()
			}
		}
	}
	override fun onCreate(savedInstanceState: Bundle?) {
		// The window feature is requested before the content view is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE)
		super.onCreate(savedInstanceState)
		binding = BonchatForgetPwdBinding.inflate(layoutInflater)
		setContentView(binding.root)

		binding.backBtn.setOnClickListener{finish()}
		binding.settingBtn.setOnClickListener { startActivity(Intent(this, BeepSettingActivity::class.java))}
		binding.countryTxt.setOnClickListener{ AkeyChatUtils.startSelectCountry(this) }
		binding.serverSwitch.setOnClickListener {
			if (AppConfigManager.getInstance().isLoginByFeedBack&&
				AKApplication.isAppHadLogin()) quiteFeedbackRestart()
            else {
				AkeyChatUtils.startChooseEnterpriseActivity(this, "scan_server")
			}
		}
		binding.getCodeBtn.setOnClickListener {
			sendSmsCode(getValidPhone()) }
		binding.submitBtn.setOnClickListener{ submitFun() }
		AKTools.addClickListenerForPasswordSwitch(binding.newPwd1, binding.displayHideSwitchS)
		AKTools.addClickListenerForPasswordSwitch(binding.newPwd2, binding.displayHideSwitchC)
		showCountryName()
		// The phone field is filled from the launching intent. The code button starts enabled only
		// if that value is non-empty.
		binding.phoneInput.setText((intent.getStringExtra("phone")))
        changeCodeBtnColor((binding.phoneInput.text.isNotEmpty()))
		// One watcher serves all four fields. Submit is enabled only when every field is non-empty
		// and a reset response is stored. The code button follows the phone field only while the
		// counter sits at 60, so typing during a countdown cannot re-enable it.
		val listener=object :TextWatcher{
            override fun afterTextChanged(text: Editable?) {
               text?.let {
                   binding.submitBtn.isEnabled=(
                           binding.phoneInput.text.isNotEmpty()&&
                           binding.smsCodeInput.text.isNotEmpty()&&
                           binding.newPwd1.text.isNotEmpty()&&
                           binding.newPwd2.text.isNotEmpty()&&
                           AppConfigManager.getInstance().getmReqsetPwdData()!=null)
                   changeBtnColor()
				   if(countdownSeconds==60)
					   changeCodeBtnColor((binding.phoneInput.text.isNotEmpty()))
			   }
            }

            override fun beforeTextChanged(
                 s: CharSequence?,
                 start: Int,
                 count: Int,
                 after: Int
            ) {
            }

            override fun onTextChanged(
                 s: CharSequence?,
                 start: Int,
                 before: Int,
                 count: Int
            ) {
            }

		}
        // The watcher is attached after the prefill, so filling the phone field from the intent
        // does not run it.
        binding.phoneInput.addTextChangedListener(listener)
        binding.smsCodeInput.addTextChangedListener(listener)
        binding.newPwd2.addTextChangedListener(listener)
        binding.newPwd1.addTextChangedListener(listener)

	}

	override fun onDestroy() {
		countdownDisposable?.dispose()
		// captchaFlowManager is lazy, so this call creates the manager if it was never used.
		captchaFlowManager.destroy()
		super.onDestroy()
	}

	/**
	 * The server id and logo are read again on every resume, so a server chosen through
	 * serverSwitch shows when the user comes back.
	 */
	override fun onResume() {
		super.onResume()
		val serverInfo = AppConfigManager.getInstance().server
		if (serverInfo != null) {
			binding.serverIdTxt.text = serverInfo.enterpriseId
            Log.i("AddBoxActivity", "serverInfo.enterpriseLogo " + serverInfo.enterpriseLogo)
			GlideImageManager.getInstance()
				.displayLogoImage(serverInfo.enterpriseLogo, DrawableIds.ic_default_server, binding.serverLogo)
		}
	}

	/**
	 * After confirmation, the stored password and its encrypted form are cleared, feedback login
	 * is turned off and the config is saved. The app's launch activity is then started with
	 * CLEAR_TOP, the badge is cleared and the process is killed.
	 */
	fun quiteFeedbackRestart() {
		iBaseActivity.showAlertDialog(
				ResourceUtils.getString(context, StringRes.feedback_restart), ResourceUtils.getString(context, StringRes.know),
				ResourceUtils.getString(context, StringRes.cancel),
				{
					val configManager = AppConfigManager.getInstance()
					configManager.password = null
					configManager.encryptedPassword = null
					configManager.setLoginByFeedBack(false, true)
					configManager.saveLoginConfig(false)
					iBaseActivity.dismissAlertDialog()

					val manager = packageManager
					val intent = manager.getLaunchIntentForPackage(packageName)
					if (intent != null) {
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
						startActivity(intent)
					} else {
						Log.e("AddBoxActivity", "restart failed")
					}
					// 进程退出前需要清楚角标
					BadgeManager.getSingleton().clearBadge(context)
					Process.killProcess(Process.myPid())
				},
				{ iBaseActivity.dismissAlertDialog() })
	}


	fun showCountryName() {
		AkeyChatUtils.showCountryName(binding.countryTxt, null)
	}

	/**
	 * checkPasswords runs only when checkData passes. The reqId is read once, so verification and
	 * reset use the same id. flatMap passes a failed verification through as is, so one subscriber
	 * handles both outcomes, with its description toasted. Submit stays disabled until either
	 * handler runs, and success closes the screen.
	 */
	fun submitFun() {
		if (checkData()||!checkPasswords()) {
			return
		}
		binding.submitBtn.isEnabled= false
		changeBtnColor()
		val reqId =AppConfigManager.getInstance().getmReqsetPwdData().reqId
		AppConfigManager.getInstance().verifySMSCodeForResetPwd(reqId, binding.smsCodeInput.text.toString().trim())
			.subscribeOn(Schedulers.io())
			.flatMap {
				Log.i("AddBoxActivity", "submitFun check code result is " + JSON.toJSONString(it))
				if (it.returnCode == 0) {
					AppConfigManager.getInstance().doResetPwd(reqId, binding.newPwd1.text.toString().trim())
				} else {
					Flowable.just(it)
				}
			}
			.observeOn(AndroidSchedulers.mainThread())
			.`as`(bindAutoDispose<ResetPwdData>())
			.subscribe({
				Log.i("AddBoxActivity", "submitFun set pwd result is " + JSON.toJSONString(it))
				iBaseActivity.dismissPGDialog()
                binding.submitBtn.isEnabled=true
                changeBtnColor()
				if (it.returnCode != 0) {
					EventBus2.sendEvent(ToastEventFactory.newToastEvent(it.description))
				} else {
					EventBus2.sendEvent(ToastEventFactory.newToastEvent(ResourceUtils.getString(context, StringRes.bonchat_reset_pwd_success)))
					finish()
				}
			}) {
				iBaseActivity.dismissPGDialog()
                binding.submitBtn.isEnabled=true
                changeBtnColor()
				AkeyChatUtils.logException(it)
				EventBus2.sendEvent(ToastEventFactory.newToastEvent(ResourceUtils.getString(context, StringRes.net_err_op_failed)))
			}
	}
    fun changeBtnColor(){}

}
