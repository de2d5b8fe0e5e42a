/*
 * Shows the real-name identification entry screen, where the user enters a name and an identity
 * number, must tick the agreement box, and then starts verification. Submitting asks
 * IdentificationClient for a token. A non-blank token opens a web page for verification. When that
 * page closes, the screen queries UserManager for the identity status, stores it, broadcasts an
 * IdentityStatusEvent, and then either finishes or stays to allow a retry. All Rx subscriptions go
 * into one CompositeDisposable, which is cleared in onDestroy.
 */
package ak.im.ui.activity.settings

import app.im.ColorIds
import app.im.StringRes
import ak.im.sdk.manager.UserManager
import ak.im.ui.activity.SwipeBackActivity
import ak.im.ui.activity.WebViewActivity
import ak.im.utils.EventBus2
import ak.im.utils.Log
import ak.im.utils.ResourceUtils
import ak.im.binding.UserAuthBinding
import events.IdentityStatusEvent as IdentityChangedEvent
import app.identity.IdentificationClient
import network.NetworkUtils

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.Window
import android.widget.TextView

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * 实名认证服务协议、隐私政策确认及认证入口页。
 */
class UserAuthActivity : SwipeBackActivity() {
    /**
     * View binding inflated in onCreate. Every listener and callback reads it, so none of them may
     * run before onCreate.
     */
    private lateinit var binding: UserAuthBinding
    /**
     * Mirrors the checkbox. It is read only on submit and never affects whether the next-step
     * button is enabled.
     */
    private var agreementChecked = false
    /**
     * Set only by the web result callback and cleared at the start of each query, so each closed
     * verification page triggers exactly one status query.
     */
    private var pendingStatusQuery = false
    /**
     * Starts identification for a name and number, and builds the web URL from the returned token.
     */
    private val urlBuilder = IdentificationClient()
    /**
     * Holds both network subscriptions. Clearing it in onDestroy stops their callbacks from
     * touching the views after the screen is gone.
     */
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        // A window feature has to be requested before super.onCreate and setContentView install
        // the content.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        binding = UserAuthBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initView()
        setupListeners()
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }

    private fun initView() {
        binding.tvTitleBack.setOnClickListener { onBackClicked() }
        binding.privacyText.apply {
            // The text is built once here, with the agreement titles coloured and clickable.
            text = buildPrivacyText(this@UserAuthActivity)
            // LinkMovementMethod is what makes ClickableSpan taps reach onClick. Transparent
            // highlight hides the pressed-link background.
            movementMethod = LinkMovementMethod.getInstance()
            highlightColor = Color.TRANSPARENT
        }
        // Both fields start empty, so this leaves the button disabled at launch.
        updateSubmitButton()
    }

    /**
     * Fetches the two agreement titles, formats them into the full sentence, and then marks where
     * each title appears.
     */
    private fun buildPrivacyText(context: Context): SpannableString {
        val userAuth = ResourceUtils.getString(context, StringRes.user_auth_info_collection_agreement)
        val faceAuth = ResourceUtils.getString(context, StringRes.user_auth_facial_recognition_authorization)
        val fullText = ResourceUtils.getString(
            context,
            StringRes.str_user_privacy_policy_login_new,
            userAuth,
            faceAuth,
        )
        return buildAgreementText(
            context,
            fullText,
            userAuth,
            faceAuth,
        )
    }

    /**
     * Every agreement passed in gets the same link colour and the same toast resource.
     */
    private fun buildAgreementText(
        context: Context,
        fullText: String,
        vararg agreements: String,
    ): SpannableString {
        val linkColor = ContextCompat.getColor(context, ColorIds.btn_login_beep)
        val ss = SpannableString(fullText)
        agreements.forEach { agreement ->
            applyAgreementLink(
                context,
                fullText,
                ss,
                agreement,
                StringRes.user_auth_agreement_pending,
                linkColor,
            )
        }
        return ss
    }

    private fun applyAgreementLink(
        context: Context,
        fullText: String,
        ss: SpannableString,
        agreement: String,
        messageRes: Int,
        linkColor: Int,
    ) {
        // indexOf finds only the first occurrence. For example, in "Read A and B" the title "A"
        // gets start 5 and end 6. A title missing from the text is skipped without error.
        val start = fullText.indexOf(agreement)
        if (start < 0) {
            return
        }
        val end = start + agreement.length
        // Exclusive bounds keep text inserted at either edge out of the span.
        ss.setSpan(ForegroundColorSpan(linkColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        ss.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    if (widget is TextView) {
                        widget.highlightColor = Color.TRANSPARENT
                    }
                    // A tap only shows the user_auth_agreement_pending toast. It opens no
                    // document.
                    iBaseActivity.showToast(ResourceUtils.getString(context, messageRes))
                }

                // Overrides the default link styling so the title keeps linkColor and has no
                // underline.
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = linkColor
                    ds.isUnderlineText = false
                }
            },
            start,
            end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
        )
    }

    private fun setupListeners() {
        val watcher =
            object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int,
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int,
                ) {}

                override fun afterTextChanged(s: Editable?) {
                    // Runs after every edit to either field, so the button state tracks the
                    // current text.
                    updateSubmitButton()
                }
            }
        binding.nameEdit.addTextChangedListener(watcher)
        binding.noEdit.addTextChangedListener(watcher)

        // This only records the state and does not call updateSubmitButton. An unchecked box is
        // enforced later, in onSubmitClicked.
        binding.privacyCheckBox.setOnCheckedChangeListener { _, isChecked ->
            agreementChecked = isChecked
        }

        binding.nextStep.setOnClickListener { onSubmitClicked() }
    }

    private fun updateSubmitButton() {
        // isNullOrBlank treats whitespace-only input as empty, which matches the trimming done on
        // submit.
        val filled =
            !binding.nameEdit.text.isNullOrBlank() &&
                !binding.noEdit.text.isNullOrBlank()
        binding.nextStep.isEnabled = filled
    }

    private fun onBackClicked() {
        finish()
    }

    private fun onSubmitClicked() {
        // orEmpty turns a null Editable into "", so the emptiness check below covers both the null
        // and the blank cases.
        val realName = binding.nameEdit.text?.toString()?.trim().orEmpty()
        val identityCard = binding.noEdit.text?.toString()?.trim().orEmpty()
        if (realName.isEmpty() || identityCard.isEmpty()) {
            return
        }
        // Returns silently with no message when the agreement is unticked, even though the button
        // is enabled.
        if (!agreementChecked) {
            return
        }
        startIdentification(realName, identityCard)
    }

    private fun startIdentification(
        realName: String,
        identityCard: String,
    ) {
        if (realName.isEmpty() || identityCard.isEmpty()) {
            return
        }
        // The network is checked before the progress dialog appears, so an offline tap shows only
        // the connection toast.
        if (!NetworkUtils.isNetWorkAvailableInPhysical()) {
            iBaseActivity.showToast(ResourceUtils.getString(context, StringRes.check_connection))
            return
        }
        // The dialog is dismissed first in both the success and the error callbacks.
        iBaseActivity.showPGDialog(ResourceUtils.getString(context, StringRes.waiting))
        disposables.add(
            urlBuilder
                .start(realName, identityCard)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { result ->
                        iBaseActivity.dismissPGDialog()
                        val token = result.identifyToken
                        // A blank token means no verification page. The server description is
                        // shown instead, or server_error_try_later when the description is empty.
                        if (token.isBlank()) {
                            val message =
                                result.description.ifEmpty {
                                    ResourceUtils.getString(context, StringRes.server_error_try_later)
                                }
                            iBaseActivity.showToast(message)
                            return@subscribe
                        }
                        openWebVerification(urlBuilder.buildH5Url(token))
                    },
                    { throwable ->
                        iBaseActivity.dismissPGDialog()
                        Log.w(TAG, "start identification failed: ${throwable.message}")
                        val message =
                            if (NetworkUtils.isNetWorkAvailableInPhysical()) {
                                ResourceUtils.getString(context, StringRes.server_error_try_later)
                            } else {
                                ResourceUtils.getString(context, StringRes.check_connection)
                            }
                        iBaseActivity.showToast(message)
                    },
                ),
        )
    }

    private fun openWebVerification(url: String) {
        val intent =
            Intent(this, WebViewActivity::class.java).apply {
                // WebViewActivity reads these extra keys. The URL goes under "ak-url-k".
                putExtra("purpose", "identification")
                putExtra("ak-url-k", url)
            }
        webLauncher.launch(intent)
    }

    // Re-checks the identification status once the verification page is closed.
    private val webLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // The result code and data are ignored, so any return from the page, including a
            // cancel, triggers the check. The flag is set just before the call so its guard
            // passes.
            pendingStatusQuery = true
            queryIdentificationStatus()
        }

    private fun queryIdentificationStatus() {
        if (!pendingStatusQuery) {
            return
        }
        pendingStatusQuery = false
        disposables.add(
            UserManager
                .getInstance()
                .checkIdentityStatus()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { status ->
                        UserManager.getInstance().setIdentificationStatus(status)
                        // The event is sent for every status, before the branch below.
                        EventBus2.sendEvent(IdentityChangedEvent())
                        // Branches on the value read back after storing the new status. Status 2
                        // and every unlisted value finish the screen. Status 3 keeps it open and
                        // shows the retry toast.
                        when (UserManager.getInstance().identityStatus) {
                            2 ->
                                finish()

                            3 -> {
                                iBaseActivity.showToast(ResourceUtils.getString(context, StringRes.user_auth_failed_retry))
                            }

                            else -> finish()
                        }
                    },
                    { throwable ->
                        Log.w(TAG, "query status after web close failed: ${throwable.message}")
                        // On a query error the screen stays open and shows a toast. The flag has
                        // already been cleared, so no automatic retry follows.
                        iBaseActivity.showToast(ResourceUtils.getString(context, StringRes.user_auth_status_failed))
                    },
                ),
        )
    }

    companion object {
        private const val TAG = "UserAuthActivity"

        fun start(context: Context) {
            // Starts the screen from the given context with a plain intent that carries no extras.
            context.startActivity(Intent(context, UserAuthActivity::class.java))
        }
    }
}
