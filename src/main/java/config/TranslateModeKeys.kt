package config

import ak.im.module.Server
import ak.im.sdk.manager.AppConfigManager

/**
 * Switches of the app's behaviour for servers and enterprises; none is set for the servers here.
 */
object TranslateModeKeys {
    /** Enterprises whose app-store build hides entries; none. */
    fun hideForPutAway(enterpriseId: String?): Boolean = false

    /** Servers that hide remote destroy; none. */
    fun hideRemote(server: Server?): Boolean = false

    /** Whether the contacts tab asks for the friends' last-seen times. */
    fun contacts_status_refresh(): Boolean = false

    /** Time after the install before the app asks for a rating, in ms: a week. */
    fun toAutoRateTime(): Long = 7L * 24 * 3600 * 1000

    /** Whether the server offers real-name identification. */
    fun supportIdentify(server: Server?): Boolean = server != null

    /** Whether interrupted forwards are offered to be resumed. */
    fun forwardResume(): Boolean = true

    /** The youth-mode terms page, on the app's server. */
    fun youthModeTermsUrl(): String = AppConfigManager.getInstance().baseURL + "terms/youth_mode"

    /** Which quoted texts show their translation: 0, those of the received quotes only. */
    fun AITranslateReplyQuoteMode(): Int = 0
}
