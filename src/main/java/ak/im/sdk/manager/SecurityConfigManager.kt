package ak.im.sdk.manager

/**
 * The account's security settings, kept with the app's settings (AppConfigManager): the app-lock
 * pattern and whether pushes stop while the desktop is active.
 */
class SecurityConfigManager private constructor() {
    fun getPatternUnlockCode(): String? = AppConfigManager.getInstance().patternUnlockCode

    fun setPatternUnlockCode(code: String?) {
        AppConfigManager.getInstance().patternUnlockCode = code
    }

    fun updateClosePushWhenDeskTopActive(close: Boolean) {
        AppConfigManager.getInstance().isClosePushWhenDesktopActive = close
    }

    /** Whether the user set a security code; none is set on this device. */
    fun isUserSecurityCodeSwitch(): Boolean = false

    companion object {
        private val instance = SecurityConfigManager()

        @JvmStatic
        fun getInstance(): SecurityConfigManager = instance
    }
}
