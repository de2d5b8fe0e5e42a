package config

import ak.im.module.Server
import ak.im.sdk.manager.AppConfigManager
import app.im.AppContextHolder
import app.im.R
import com.google.gson.annotations.SerializedName

/**
 * The settings the server gives: its mode keys, the features it offers, whether the country
 * parameters of sign-up are checked, and how the captcha page of each provider loads (from the
 * server's page URL, or from local copies of its HTML resources).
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

    /** One downloadable resource and its SHA-256 (hex). */
    class ResourceConfig(val url: String, val sha256: String)

    /** The captcha page of a provider and its two scripts, at one version. */
    class ProviderConfig(
        val version: String,
        val page: ResourceConfig,
        val bridge: ResourceConfig,
        @SerializedName("qweb_channel") val qwebChannel: ResourceConfig,
    )

    @Volatile
    private var localLoad = false

    @Volatile
    private var htmlProviders: Map<String, ProviderConfig> = emptyMap()

    /** The country parameters of sign-up are always checked in this build. */
    fun enableRegisterCountryParamCheck(): Boolean = true

    fun captchaLocalLoad(): Boolean = localLoad

    fun captchaHtmlProviderConfig(provider: String): ProviderConfig? = htmlProviders[provider.lowercase()]

    /** Takes the captcha settings that the server sent (its precheck answer). */
    fun updateCaptcha(localLoad: Boolean, provider: String, config: ProviderConfig?) {
        this.localLoad = localLoad
        htmlProviders = if (config == null) htmlProviders - provider.lowercase() else htmlProviders + (provider.lowercase() to config)
    }

    /** Whether picked images are re-encoded by ImageUtils.compressImageNew; off: ImageCompressor does it. */
    fun akcjpg_enable(): Boolean = false

    /** How many session folders a user may make. */
    @JvmStatic
    fun session_folder_max_count(): Int = AppContextHolder.get().resources.getInteger(R.integer.config_session_folder_max_count)

    /** The longest name of a session folder. */
    @JvmStatic
    fun session_folder_max_namelength(): Int = AppContextHolder.get().resources.getInteger(R.integer.config_session_folder_max_namelength)
}
