package app.captcha

import java.util.Locale

/**
 * The URLs under which a captcha page loads from its local copies: a WebView serves each path under
 * the provider's folder from CaptchaHtmlResourceManager.openCachedFile.
 */
object VirtualPageUrls {
    private const val BASE = "https://captcha.local/"

    fun buildVirtualPageUrl(provider: String): String {
        val name = provider.lowercase(Locale.ROOT)
        val page = if (name == "recaptcha") "captcha_recaptcha.html" else "captcha_turnstile.html"
        return "$BASE$name/$page"
    }

    /** The provider and the relative path of a virtual URL, or null for any other URL. */
    fun parse(url: String): Pair<String, String>? {
        if (!url.startsWith(BASE)) return null
        val rest = url.substring(BASE.length).substringBefore('?')
        val slash = rest.indexOf('/')
        return if (slash <= 0) null else rest.substring(0, slash) to rest.substring(slash + 1)
    }
}
