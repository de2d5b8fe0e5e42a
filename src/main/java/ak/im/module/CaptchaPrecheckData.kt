package ak.im.module

import base.ApiResponse
import com.google.gson.annotations.SerializedName
import config.CaptchaConfig

/**
 * The server's answer to a captcha precheck: whether a captcha must be solved before the SMS code
 * is sent, with the provider, its page URL and how its page loads.
 */
open class CaptchaPrecheckData : ApiResponse() {
    @SerializedName("need_captcha")
    var needCaptcha: Boolean = false

    var provider: String = ""

    @SerializedName("page_url")
    var pageUrl: String = ""

    @SerializedName("local_load")
    var localLoad: Boolean = false

    @SerializedName("html_config")
    var htmlConfig: CaptchaConfig.ProviderConfig? = null
}
