package config

import ak.im.module.Server
import ak.im.sdk.manager.AppConfigManager
import app.im.AppContextHolder
import app.im.R

/**
 * The settings the server side gives the app: the about screen's hotline, in-app upgrade and the
 * desktop client's download page, and where youth mode is offered. The flags and the hotline are
 * the app's resources; the pages are on the app's server.
 */
object CaptchaConfig {
    /** The same settings, as the about screen reads them. */
    @JvmField
    val config = this

    @JvmField
    val translateModeKeys = TranslateModeKeys

    /** The customer hotline; empty when there is none. */
    fun hotline(): String = AppContextHolder.get().getString(R.string.config_hotline)

    fun canInAppUpgrade(): Boolean = AppContextHolder.get().resources.getBoolean(R.bool.config_in_app_upgrade)

    /** The desktop client's download page, on the app's server. */
    fun downloadDesktopPage(): String = AppConfigManager.getInstance().baseURL + "download/desktop"

    /** Youth mode is offered on a server when the app's build offers it. */
    @JvmStatic
    fun supportYouthMode(server: Server?): Boolean =
        server != null && AppContextHolder.get().resources.getBoolean(R.bool.config_support_youth_mode)
}
