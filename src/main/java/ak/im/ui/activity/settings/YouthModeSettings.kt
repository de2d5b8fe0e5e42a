/*
 * Drives the youth mode switch on a settings screen, with the switch state taken from
 * YouthModeManager rather than from the user's tap. A tap reverts the switch, then runs one of two
 * flows: enabling shows a terms dialog and then a dialog that sets the password, and disabling
 * checks the lock and then shows a dialog that asks for the password. The password dialog checks
 * input locally and hands an unsubscribed Observable wrapping the manager call to the caller's
 * OpRunner. handleResult turns an OpResult into a switch update and a toast, and it posts
 * RoleEvent on success.
 */
package ak.im.ui.activity.settings

import ak.application.AKApplication
import app.im.DrawableIds
import app.im.LayoutIds
import app.im.StringRes
import app.im.ViewIds
import ak.im.sdk.manager.YouthModeManager
import ak.im.ui.activity.BaseView
import ak.im.ui.activity.WebViewActivity
import ak.im.utils.EventBus2
import ak.im.utils.ResourceUtils
import ak.view.AKSwitchBtn
import ak.view.AKeyDialog
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.text.InputType
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import config.CaptchaConfig
import events.RoleEvent
import io.reactivex.Observable

object YouthModeSettings {

    /**
     * Caller-supplied hook that receives the cold operation; nothing reaches YouthModeManager
     * until the runner subscribes, so the runner picks the thread and the subscription.
     */
    interface OpRunner {
        fun run(op: Observable<YouthModeManager.OpResult>)
    }

    /**
     * The initial state is set without events so that binding does not fire the listener below;
     * the listener is attached after that.
     */
    fun bind(activity: Activity, iBase: BaseView, switchBtn: AKSwitchBtn, runner: OpRunner) {
        switchBtn.setCheckedImmediatelyNoEvent(YouthModeManager.instance.isEnabled())
        switchBtn.setOnCheckedChangeListener { _, isChecked ->
            // Revert the visual state; it is updated once the operation succeeds
            switchBtn.setCheckedImmediatelyNoEvent(!isChecked)
            // isChecked is the requested new state, so true means the user tapped to enable and
            // false means to disable.
            if (isChecked) showEnableDialog(activity, iBase, switchBtn, runner)
            else requestDisable(activity, iBase, switchBtn, runner)
        }
    }

    /**
     * Null-tolerant resync, useful when the manager state may have changed while the screen was
     * away.
     */
    fun refresh(switchBtn: AKSwitchBtn?) {
        if (switchBtn != null) switchBtn.setCheckedImmediatelyNoEvent(YouthModeManager.instance.isEnabled())
    }

    /**
     * Only SUCCESS moves the switch; every other result leaves it in the reverted state set by the
     * listener in bind.
     */
    fun handleResult(activity: Activity, iBase: BaseView, switchBtn: AKSwitchBtn, result: YouthModeManager.OpResult) {
        when (result) {
            YouthModeManager.OpResult.SUCCESS -> {
                // Reading isEnabled again, instead of assuming a direction, lets this one branch
                // confirm both enable and disable, for example showing the disable toast when the
                // manager now reports false.
                val nowEnabled = YouthModeManager.instance.isEnabled()
                switchBtn.setCheckedImmediatelyNoEvent(nowEnabled)
                iBase.showToast(ResourceUtils.getString(activity, if (nowEnabled) StringRes.youth_mode_enable_success else StringRes.youth_mode_disable_success))
                // Broadcast so other listeners on EventBus2 can react to the role change.
                EventBus2.sendEvent(RoleEvent())
            }
            YouthModeManager.OpResult.NET_FAIL -> iBase.showToast(ResourceUtils.getString(activity, StringRes.youth_mode_net_fail))
            YouthModeManager.OpResult.WRONG_PASSWORD -> iBase.showToast(ResourceUtils.getString(activity, StringRes.youth_mode_password_wrong))
            YouthModeManager.OpResult.PASSWORD_MISSING -> iBase.showToast(ResourceUtils.getString(activity, StringRes.youth_mode_password_missing))
            YouthModeManager.OpResult.LOCKED -> iBase.showToast(ResourceUtils.getString(activity, StringRes.youth_mode_locked))
            YouthModeManager.OpResult.EMPTY_PASSWORD -> iBase.showToast(ResourceUtils.getString(activity, StringRes.youth_mode_password_empty))
            YouthModeManager.OpResult.PASSWORD_MISMATCH -> iBase.showToast(ResourceUtils.getString(activity, StringRes.youth_mode_password_mismatch))
            YouthModeManager.OpResult.PASSWORD_TOO_SHORT -> iBase.showToast(ResourceUtils.getString(activity, StringRes.youth_mode_password_too_short))
            YouthModeManager.OpResult.PASSWORD_NOT_DIGIT -> iBase.showToast(ResourceUtils.getString(activity, StringRes.youth_mode_password_not_digit))
            else -> {}
        }
    }

    private fun requestDisable(activity: Activity, iBase: BaseView, switchBtn: AKSwitchBtn, runner: OpRunner) {
        // A locked disable is refused before any password is asked, using the same toast as a
        // LOCKED result.
        if (YouthModeManager.instance.isDisableLocked()) {
            iBase.showToast(ResourceUtils.getString(activity, StringRes.youth_mode_locked))
            return
        }
        // The arguments (false, true) select password entry with no confirm field and route the
        // operation to disable.
        showPasswordDialog(activity, iBase, switchBtn, runner, false, true)
    }

    private fun showEnableDialog(activity: Activity, iBase: BaseView, switchBtn: AKSwitchBtn, runner: OpRunner) {
        val dialogView = LayoutInflater.from(activity).inflate(LayoutIds.dialog_youth_mode_enable, null)
        val termsCheckbox = dialogView.findViewById<CheckBox>(ViewIds.youth_mode_terms_check)
        val termsTextView = dialogView.findViewById<TextView>(ViewIds.youth_mode_terms_text)
        setTermsText(activity, termsTextView)

        val dialog = AKeyDialog(activity)
            .setView(dialogView)
            .setViewWidth(330)
            .setCanceledOnTouchOutside(true)
        dialogView.findViewById<View>(ViewIds.youth_mode_btn_cancel).setOnClickListener { dialog.dismiss() }
        dialogView.findViewById<View>(ViewIds.youth_mode_btn_enable).setOnClickListener {
            // Enabling requires the terms checkbox; without it the dialog stays open and only a
            // toast is shown.
            if (!termsCheckbox.isChecked) {
                iBase.showToast(ResourceUtils.getString(activity, StringRes.youth_mode_terms_agree_first))
                return@setOnClickListener
            }
            // The terms dialog closes before the password dialog opens, so only one dialog is on
            // screen at a time.
            dialog.dismiss()
            showPasswordDialog(activity, iBase, switchBtn, runner, true, false)
        }
        dialog.show()
    }

    /**
     * The call sites pass either (true, false) for enable or (false, true) for disable; the title,
     * the confirm field and the chosen manager call follow from these flags.
     */
    private fun showPasswordDialog(activity: Activity, iBase: BaseView, switchBtn: AKSwitchBtn, runner: OpRunner,
                                   isEnableMode: Boolean, isDisable: Boolean) {
        val dialogView = LayoutInflater.from(activity).inflate(LayoutIds.dialog_youth_mode_password, null)
        val titleTv = dialogView.findViewById<TextView>(ViewIds.youth_mode_pwd_title)
        val pwdInput = dialogView.findViewById<EditText>(ViewIds.youth_mode_pwd_input)
        val confirmLayout = dialogView.findViewById<View>(ViewIds.youth_mode_pwd_confirm_layout)
        val confirmInput = dialogView.findViewById<EditText>(ViewIds.youth_mode_pwd_confirm)
        val pwdEye = dialogView.findViewById<ImageView>(ViewIds.youth_mode_pwd_eye)
        val confirmEye = dialogView.findViewById<ImageView>(ViewIds.youth_mode_pwd_confirm_eye)
        bindEyeToggle(pwdInput, pwdEye)
        bindEyeToggle(confirmInput, confirmEye)

        if (isEnableMode) {
            titleTv.text = ResourceUtils.getString(activity, StringRes.youth_mode_set_password_title)
            // The confirm field appears only when a new password is being set.
            confirmLayout.visibility = View.VISIBLE
        } else {
            titleTv.text = ResourceUtils.getString(activity, StringRes.youth_mode_enter_password_title)
            confirmLayout.visibility = View.GONE
        }

        val dialog = AKeyDialog(activity)
            .setView(dialogView)
            .setViewWidth(330)
            .setCanceledOnTouchOutside(true)
        dialogView.findViewById<View>(ViewIds.youth_mode_pwd_cancel).setOnClickListener { dialog.dismiss() }
        dialogView.findViewById<View>(ViewIds.youth_mode_pwd_ok).setOnClickListener {
            // Null text becomes an empty string, which then fails the length check.
            val pwd = pwdInput.text?.toString() ?: ""
            val confirm = confirmInput.text?.toString() ?: ""
            // Both entries must be exactly 6 characters, so "12345" and "1234567" both get the
            // too-short toast; confirm is checked only in enable mode, and the two entries are not
            // compared here.
            if (pwd.length != 6 || (isEnableMode && confirm.length != 6)) {
                iBase.showToast(ResourceUtils.getString(activity, StringRes.youth_mode_password_too_short))
                return@setOnClickListener
            }
            // Char.isDigit accepts any Unicode decimal digit, not only ASCII 0 to 9.
            if (pwd.any { !it.isDigit() }) {
                iBase.showToast(ResourceUtils.getString(activity, StringRes.youth_mode_password_not_digit))
                return@setOnClickListener
            }
            if (isEnableMode && confirm.any { !it.isDigit() }) {
                iBase.showToast(ResourceUtils.getString(activity, StringRes.youth_mode_password_not_digit))
                return@setOnClickListener
            }
            // The dialog closes before the operation runs, so after a failure the user must start
            // the flow again from the switch.
            dialog.dismiss()
            // fromCallable defers the manager call until the runner subscribes, and the value it
            // returns becomes the single emitted OpResult.
            val op = Observable.fromCallable {
                if (isEnableMode && !isDisable) YouthModeManager.instance.enable(pwd, confirm)
                else YouthModeManager.instance.disable(pwd)
            }
            runner.run(op)
        }
        dialog.show()
    }

    /**
     * Toggles between a masked numeric field and a plain numeric one. Any inputType other than the
     * exact masked combination falls to the else branch and becomes masked.
     */
    private fun bindEyeToggle(input: EditText, eye: ImageView) {
        eye.setOnClickListener {
            // The cursor is saved because changing inputType can move the selection; it is
            // restored clamped to the text length, and skipped when it is -1.
            val cursor = input.selectionEnd
            if (input.inputType == (InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD)) {
                input.inputType = InputType.TYPE_CLASS_NUMBER
                eye.setImageResource(DrawableIds.ic_pwd_display_gray)
            } else {
                input.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
                eye.setImageResource(DrawableIds.ic_pwd_hide_gray)
            }
            if (cursor >= 0) input.setSelection(cursor.coerceAtMost(input.text?.length ?: 0))
        }
    }

    /**
     * Builds the text as prefix plus link name and puts a clickable span over the first match of
     * the link name.
     */
    private fun setTermsText(activity: Activity, termsTextView: TextView) {
        val prefix = ResourceUtils.getString(activity, StringRes.youth_mode_terms_prefix)
        val linkName = ResourceUtils.getString(activity, StringRes.youth_mode_terms_name, AKApplication.getAppName())
        val full = prefix + linkName
        val spannable = SpannableString(full)
        val start = full.indexOf(linkName)
        if (start >= 0) {
            spannable.setSpan(TermsLinkSpan(activity), start, start + linkName.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        termsTextView.text = spannable
        // Without LinkMovementMethod the ClickableSpan receives no taps; the transparent highlight
        // hides the tap background.
        termsTextView.movementMethod = LinkMovementMethod.getInstance()
        termsTextView.highlightColor = Color.TRANSPARENT
    }

    /**
     * Span that opens WebViewActivity with the terms URL from CaptchaConfig; it holds the Activity
     * it was created with.
     */
    class TermsLinkSpan(private val activity: Activity) : ClickableSpan() {
        override fun onClick(widget: View) {
            val intent = Intent(activity, WebViewActivity::class.java)
            intent.putExtra("purpose", "ak-url")
            intent.putExtra("ak-url-k", CaptchaConfig.translateModeKeys.youthModeTermsUrl())
            activity.startActivity(intent)
        }

        override fun updateDrawState(ds: TextPaint) {
            // Fixed blue link colour with no underline, set on every draw of the span.
            ds.color = Color.parseColor("#3C7CFC")
            ds.isUnderlineText = false
        }
    }
}
