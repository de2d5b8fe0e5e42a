package config

import ak.im.module.Server
import com.google.gson.annotations.SerializedName

/**
 * The settings the server gives: its mode keys, the features it offers, whether the country
 * parameters of sign-up are checked, and how the captcha page of each provider loads (from the
 * server's page URL, or from local copies of its HTML resources).
 */
object CaptchaConfig {
    @JvmField
    val translateModeKeys = TranslateModeKeys

    /** Youth mode is offered on every server. */
    @JvmStatic
    fun supportYouthMode(server: Server?): Boolean = server != null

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
}
