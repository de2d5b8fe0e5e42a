/*
 * Each requestRegisterSms call builds one request body and takes it through up to three steps: the
 * precheck, an optional captcha dialog, then signUpV2. Every outcome reaches exactly one of
 * onResult or onFail. Network calls run on the io scheduler and report on the main thread. Their
 * subscriptions share one CompositeDisposable, and the open captcha dialog is kept in dialog, so
 * destroy can stop both.
 */
package ak.im.captcha

import ak.im.module.CaptchaPrecheckData
import ak.im.module.RequestSignUpResult
import ak.im.sdk.manager.AppConfigManager
import ak.network.AKApi
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import app.captcha.CaptchaHtmlResourceManager
import app.captcha.VirtualPageUrls
import captcha.RegisterSmsRequest
import config.CaptchaConfig
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import retrofit2.HttpException
import java.io.FileInputStream

/**
 * Requests a sign-up SMS code the v2 way: a precheck tells whether a captcha must be solved first;
 * if so its page opens in a dialog and the token it gives goes with the request. A server without
 * the v2 calls answers the precheck with an HTTP error: the caller then falls back to v1.
 * Callbacks arrive on the main thread.
 */
class CaptchaFlowManager(private val activity: Activity) {
    /**
     * reason sorts the failure. throwable is set only when an Rx call failed, and message is empty
     * when nothing explains the failure, as with USER_CANCELLED.
     */
    class Selection(val reason: CaptchaFailureReason, val throwable: Throwable?, val message: String)

    /**
     * Clearing this disposes pending requests, so their callbacks no longer run.
     */
    private val disposables = CompositeDisposable()
    /**
     * The open captcha dialog, or null when none is shown.
     */
    private var dialog: Dialog? = null

    fun requestRegisterSms(
        request: RegisterSmsRequest,
        sendCount: Int,
        onResult: (RequestSignUpResult) -> Unit,
        onFail: (Selection) -> Unit,
    ) {
        val api = AppConfigManager.getInstance().serverApi
        // Mutable because the captcha token is added later. The same map goes to the precheck and
        // to signUpV2. A null country code or region is sent as an empty string.
        val body = mutableMapOf<String, Any>(
            "phone" to request.wholePhone,
            "pure_phone" to request.purePhone,
            "country_code" to (request.countryCode ?: ""),
            "region" to (request.countryRegion ?: ""),
            "send_count" to sendCount,
        )
        disposables.add(
            api.captchaPrecheck(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ check ->
                    when {
                        // A non-zero returnCode is a refusal, reported with the server's
                        // description.
                        check.returnCode != 0 -> onFail(Selection(CaptchaFailureReason.SERVER_REFUSED, null, check.description))
                        // No captcha is needed, so the same body goes straight to signUpV2.
                        !check.needCaptcha -> signUp(api, body, onResult, onFail)
                        else -> showCaptcha(check, { token ->
                            body["captcha_token"] = token
                            signUp(api, body, onResult, onFail)
                        }, onFail)
                    }
                }, { e ->
                    val reason = if (e is HttpException) CaptchaFailureReason.FALLBACK_TO_V1 else CaptchaFailureReason.NETWORK_ERROR
                    // Only an HttpException, meaning the server answered with an error status,
                    // selects the v1 fallback. Any other error, such as a failed connection, is a
                    // NETWORK_ERROR.
                    onFail(Selection(reason, e, e.message ?: ""))
                })
        )
    }

    /**
     * Unlike the precheck, every error here, HTTP ones included, is reported as NETWORK_ERROR.
     */
    private fun signUp(api: AKApi, body: Map<String, Any>, onResult: (RequestSignUpResult) -> Unit, onFail: (Selection) -> Unit) {
        disposables.add(
            api.signUpV2(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onResult) { e -> onFail(Selection(CaptchaFailureReason.NETWORK_ERROR, e, e.message ?: "")) }
        )
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun showCaptcha(check: CaptchaPrecheckData, onToken: (String) -> Unit, onFail: (Selection) -> Unit) {
        CaptchaConfig.updateCaptcha(check.localLoad, check.provider, check.htmlConfig)
        val url = CaptchaHtmlResourceManager.prepareForLoad(activity, check.provider, check.pageUrl)
        val webView = WebView(activity)
        // JavaScript is needed for the page to call the AKCBridge interface.
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
                // URLs that VirtualPageUrls does not parse, or that have no cached file, return
                // null, and WebView then loads them itself.
                val (provider, path) = VirtualPageUrls.parse(request.url.toString()) ?: return null
                val file = CaptchaHtmlResourceManager.openCachedFile(activity, provider, path) ?: return null
                // Paths ending in .js are served as JavaScript, and any other path is served as
                // text/html.
                val type = if (path.endsWith(".js")) "application/javascript" else "text/html"
                return WebResourceResponse(type, "utf-8", FileInputStream(file))
            }
        }
        // The page calls AKCBridge.onToken(token) when solved, AKCBridge.onError(message) when it fails.
        webView.addJavascriptInterface(object {
            // WebView calls bridge methods off the main thread, so each hops to the UI thread.
            // close() dismisses without cancelling, so a solved captcha never also reports
            // USER_CANCELLED.
            @JavascriptInterface
            fun onToken(token: String) = activity.runOnUiThread { close(); onToken(token) }

            @JavascriptInterface
            fun onError(message: String) = activity.runOnUiThread {
                close()
                onFail(Selection(CaptchaFailureReason.CAPTCHA_ERROR, null, message))
            }
        }, "AKCBridge")
        webView.loadUrl(url)
        dialog = Dialog(activity).apply {
            setContentView(webView)
            // Cancelling, for example with the back key, reports USER_CANCELLED. The dismiss that
            // follows still runs the listener below.
            setOnCancelListener { dialog = null; onFail(Selection(CaptchaFailureReason.USER_CANCELLED, null, "")) }
            // Every way the dialog closes ends here, so the WebView is destroyed exactly once per
            // dialog.
            setOnDismissListener { webView.destroy() }
            show()
        }
    }

    /**
     * Does nothing when no dialog is open.
     */
    private fun close() {
        dialog?.dismiss()
        dialog = null
    }

    /**
     * Pending callbacks are dropped, and the dialog is dismissed without cancelling, so no onFail
     * follows this call.
     */
    fun destroy() {
        disposables.clear()
        close()
    }
}
