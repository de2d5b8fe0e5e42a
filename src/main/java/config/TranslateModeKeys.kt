package config

import ak.im.sdk.manager.AppConfigManager

/**
 * Settings of the app's pages, by name.
 */
object TranslateModeKeys {
    /** The youth-mode terms page, on the app's server. */
    fun youthModeTermsUrl(): String = AppConfigManager.getInstance().baseURL + "terms/youth_mode"
}
