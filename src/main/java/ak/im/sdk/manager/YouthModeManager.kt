/*
 * Turns youth mode on and off for the current user and guards turning it off with a six-digit
 * password. "On" is stored as closePushWhenDesktopActive = false and also needs CaptchaConfig to
 * support the current server. The password hash is saved as "ym:" + SHA-256 hex in the
 * patternUnlockCode field through SecurityConfigManager. Each change is written locally first,
 * then pushed with setMyPropertiesToServer, and rolled back if the push does not return "success".
 * Wrong passwords when turning the mode off are counted per user and per day in SharedPreferences,
 * and the third one locks further attempts until the day changes.
 */
package ak.im.sdk.manager

import android.content.Context
import android.content.SharedPreferences
import app.im.AppContextHolder
import ak.im.utils.Log
import config.CaptchaConfig
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 青年模式总开关。
 *
 * 开关映射：
 *   青年模式开 ⇄ closePushWhenDesktopActive 关闭
 *   青年模式关 ⇄ closePushWhenDesktopActive 开启
 *
 * 密码复用 patternUnlockCode 字段，以 "ym:" 前缀区分。
 */
class YouthModeManager private constructor() {

    /**
     * Returned by enable and disable instead of throwing. Network errors and exceptions both
     * become NET_FAIL.
     */
    enum class OpResult {
        SUCCESS, NET_FAIL, WRONG_PASSWORD, PASSWORD_MISSING, LOCKED,
        EMPTY_PASSWORD, PASSWORD_MISMATCH,
        PASSWORD_TOO_SHORT, PASSWORD_NOT_DIGIT, ALREADY_ON, ALREADY_OFF
    }

    /** 是否开启青年模式：closePushWhenDesktopActive 关闭且当前服务器支持青年模式。*/
    fun isEnabled(): Boolean {
        // A stored flag alone is not enough: on a server without youth-mode support this returns
        // false, so disable answers ALREADY_OFF there.
        return youthOnFromClosePush(AppConfigManager.getInstance().isClosePushWhenDesktopActive) &&
            CaptchaConfig.supportYouthMode(AppConfigManager.getInstance().server)
    }

    /** 是否已设置过密码。*/
    fun hasPassword(): Boolean {
        // Only a "ym:"-prefixed payload counts. A plain pattern-lock code makes this false.
        val code = extractPasswordCode()
        return !code.isNullOrEmpty()
    }

    /** 按用户维度追踪的关闭失败次数 key。账号退出/切换后使用对应账号的独立计数。*/
    private fun failCountKey(): String = "fail_count_${currentUserName()}"
    /**
     * The count key and the day key are always written together and removed together.
     */
    private fun failDayKey(): String = "fail_day_${currentUserName()}"
    private fun prefs(): SharedPreferences =
        AppContextHolder.get().getSharedPreferences("youth_mode_pref", Context.MODE_PRIVATE)

    /** 登录后的用户名。未登录返回占位，避免计数串号。 */
    private fun currentUserName(): String {
        val u = UserManager.getInstance().userMe
        // Falls back from name to JID. Everyone without a user shares the "unknown" counter.
        return u?.name ?: u?.JID ?: "unknown"
    }

    /** 关闭失败次数达 3 次锁定；次日自动重置（按用户维度独立）。 */
    fun isDisableLocked(): Boolean {
        // Resetting first means a lock from an earlier day is lifted here without any other call.
        resetIfNewDay()
        return getFailCount() >= 3
    }

    /**
     * 关闭青年模式：校验 password。
     * 校验成功后 closePushWhenDesktopActive 变为 true，密码保留。
     */
    fun disable(password: String): OpResult {
        // The lock is checked before the input format, so a locked user gets LOCKED even for
        // malformed input.
        if (!isEnabled()) return OpResult.ALREADY_OFF
        if (isDisableLocked()) return OpResult.LOCKED
        if (password.isEmpty()) return OpResult.EMPTY_PASSWORD
        // Any length other than 6 gives PASSWORD_TOO_SHORT, including longer input.
        if (password.length != 6) return OpResult.PASSWORD_TOO_SHORT
        for (ch in password) {
            // Char.isDigit accepts any Unicode decimal digit, not only ASCII 0–9.
            if (!ch.isDigit()) return OpResult.PASSWORD_NOT_DIGIT
        }
        val trueCode = extractPasswordCode()
        if (trueCode.isNullOrEmpty()) {
            Log.w(TAG, "disable without youth password payload")
            return OpResult.PASSWORD_MISSING
        }
        // Example: with two failures already recorded, a third wrong password raises the count to
        // 3, so LOCKED is returned instead of WRONG_PASSWORD.
        if (trueCode != sha256Hex(password)) {
            recordFailedAttempt()
            return if (isDisableLocked()) OpResult.LOCKED else OpResult.WRONG_PASSWORD
        }
        // false means the mode is turned off, so closePush becomes true. Failures are cleared only
        // after the server accepts the change.
        val result = syncClosePushSetting(false)
        if (result != OpResult.SUCCESS) return result
        clearFailCount()
        return OpResult.SUCCESS
    }

    /**
     * 开启青年模式：用户已知密码。
     * password 与 passwordConfirm 必须一致。
     * 写入 "ym:" + SHA-256(password) 作为密码，并将 closePushWhenDesktopActive 置为 false。
     */
    fun enable(password: String, passwordConfirm: String): OpResult {
        // The password is synced before the push flag. If the second sync fails, the new password
        // stays stored while the mode remains off.
        if (isEnabled()) return OpResult.ALREADY_ON
        val validationResult = validatePasswordPair(password, passwordConfirm)
        if (validationResult != OpResult.SUCCESS) return validationResult
        val hash = sha256Hex(password)
        val passwordResult = syncPasswordSetting(hash)
        if (passwordResult != OpResult.SUCCESS) return passwordResult
        val result = syncClosePushSetting(true)
        if (result != OpResult.SUCCESS) return result
        clearFailCount()
        return OpResult.SUCCESS
    }

    /* ────────────── 私有工具 ────────────── */

    /** 读取 "ym:" 前缀的密码载荷并去掉前缀，得到密码哈希。没有返回 null。*/
    private fun extractPasswordCode(): String? {
        // A payload without the prefix yields null, so hasPassword and disable treat it as no
        // password.
        val raw = currentPasswordPayload() ?: return null
        if (!isYouthPasswordPayload(raw)) return null
        return raw.substring(YOUTH_PASSWORD_PREFIX.length)
    }

    /**
     * The test override, when set, replaces the singleton for every read and write here.
     */
    private fun getPrivateInfo(): SecurityConfigManager = privateInfoForTest ?: SecurityConfigManager.getInstance()

    private fun currentPasswordPayload(): String? {
        // Preference order: the AppConfigManager value if prefixed, then the SecurityConfigManager
        // value if prefixed, otherwise whichever raw value is non-empty (the SecurityConfigManager
        // one first).
        val appSettingsPattern = AppConfigManager.getInstance().patternUnlockCode
        val ycPattern = getPrivateInfo().getPatternUnlockCode()
        if (isYouthPasswordPayload(appSettingsPattern)) return appSettingsPattern
        if (isYouthPasswordPayload(ycPattern)) return ycPattern
        return if (!ycPattern.isNullOrEmpty()) ycPattern else appSettingsPattern
    }

    private fun syncPasswordSetting(hash: String): OpResult {
        val payload = YOUTH_PASSWORD_PREFIX + hash
        val oldPayload = currentPasswordPayload()
        // The new payload is set locally before the upload. On a non-"success" result or an
        // exception, the payload read just before is put back.
        getPrivateInfo().setPatternUnlockCode(payload)
        return try {
            val result = UserManager.getInstance().setMyPropertiesToServer("appLockPattern")
            Log.i(TAG, "sync youthMode password result=$result")
            if (STR_SUCCESS == result) {
                getPrivateInfo().setPatternUnlockCode(payload)
                OpResult.SUCCESS
            } else {
                getPrivateInfo().setPatternUnlockCode(oldPayload)
                OpResult.NET_FAIL
            }
        } catch (e: Exception) {
            Log.w(TAG, "sync youthMode password failed: ${e.message}")
            getPrivateInfo().setPatternUnlockCode(oldPayload)
            OpResult.NET_FAIL
        }
    }

    private fun syncClosePushSetting(enabled: Boolean): OpResult {
        val oldValue = AppConfigManager.getInstance().isClosePushWhenDesktopActive
        // Example: enable calls this with true, so the target is false, which isEnabled reads as
        // youth mode on.
        val targetClosePush = !enabled
        // While setMyPropertiesToServer runs, the local value is set to targetClosePush, which it
        // uploads as it is. On success it stays; otherwise oldValue is restored.
        getPrivateInfo().updateClosePushWhenDeskTopActive(targetClosePush)
        return try {
            val result = UserManager.getInstance().setMyPropertiesToServer("close_push_when_desktop_active")
            Log.i(TAG, "sync youthMode enabled=$enabled uploadTemp=$targetClosePush targetClosePush=$targetClosePush result=$result")
            if (STR_SUCCESS == result) {
                getPrivateInfo().updateClosePushWhenDeskTopActive(targetClosePush)
                OpResult.SUCCESS
            } else {
                getPrivateInfo().updateClosePushWhenDeskTopActive(oldValue)
                OpResult.NET_FAIL
            }
        } catch (e: Exception) {
            Log.w(TAG, "sync youthMode failed: ${e.message}")
            getPrivateInfo().updateClosePushWhenDeskTopActive(oldValue)
            OpResult.NET_FAIL
        }
    }

    private fun resetIfNewDay() {
        // No saved day means nothing has been recorded for this user, so there is nothing to
        // reset.
        val savedDay = prefs().getString(failDayKey(), null) ?: return
        if (savedDay != todayDateString()) {
            clearFailCount()
        }
    }

    private fun recordFailedAttempt() {
        resetIfNewDay()
        // The reset runs first so that a count left from an earlier day restarts at 1.
        val nextFailCount = getFailCount() + 1
        prefs().edit()
            .putInt(failCountKey(), nextFailCount)
            .putString(failDayKey(), todayDateString())
            .apply()
    }

    private fun getFailCount(): Int = prefs().getInt(failCountKey(), 0)

    private fun clearFailCount() {
        prefs().edit()
            .remove(failCountKey())
            .remove(failDayKey())
            .apply()
    }

    /**
     * The date is formatted in the device's default time zone, so the lock lifts at local
     * midnight.
     */
    private fun todayDateString(): String =
        SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())

    private fun validatePasswordPair(password: String, passwordConfirm: String): OpResult {
        if (password.isEmpty() || passwordConfirm.isEmpty()) return OpResult.EMPTY_PASSWORD
        // Both format checks run before the equality check, so a format error is reported ahead of
        // PASSWORD_MISMATCH.
        if (password.length != 6 || passwordConfirm.length != 6) return OpResult.PASSWORD_TOO_SHORT
        for (ch in password) {
            if (!ch.isDigit()) return OpResult.PASSWORD_NOT_DIGIT
        }
        for (ch in passwordConfirm) {
            if (!ch.isDigit()) return OpResult.PASSWORD_NOT_DIGIT
        }
        if (password != passwordConfirm) return OpResult.PASSWORD_MISMATCH
        return OpResult.SUCCESS
    }

    companion object {
        /** 青年模式开 ⇄ closePushWhenDesktopActive 关。 */
        @JvmStatic
        fun youthOnFromClosePush(closePushWhenDesktopActive: Boolean): Boolean = !closePushWhenDesktopActive

        @JvmStatic
        fun isFeatureRestricted(): Boolean = instance.isEnabled()

        @JvmStatic
        fun isYouthPasswordPayload(payload: String?): Boolean = !payload.isNullOrEmpty() && payload.startsWith(YOUTH_PASSWORD_PREFIX)

        /** 青年模式密码载荷不作为锁屏图案返回。 */
        @JvmStatic
        fun patternCodeForLock(payload: String?): String = if (isYouthPasswordPayload(payload) || payload == null) "" else payload

        private const val TAG = "YouthModeManager"
        private const val STR_SUCCESS = "success"
        private const val YOUTH_PASSWORD_PREFIX = "ym:"
        /**
         * The default lazy mode is synchronized, so concurrent first access still creates only one
         * manager.
         */
        val instance: YouthModeManager by lazy {
            YouthModeManager()
        }

        /** 测试时替换的 SecurityConfigManager；为 null 时使用其单例。 */
        @Volatile
        @JvmStatic
        internal var privateInfoForTest: SecurityConfigManager? = null
    }
}

private fun sha256Hex(value: String): String {
    // The input is hashed as UTF-8 bytes. Each of the 32 digest bytes becomes two lowercase hex
    // digits, giving 64 characters.
    val digest = MessageDigest.getInstance("SHA-256").digest(value.toByteArray(Charsets.UTF_8))
    return digest.joinToString("") { byteToHex(it) }
}

private fun byteToHex(byte: Byte): CharSequence {
    // Formatting a negative Byte with %x uses its unsigned value, so -1 gives "ff" and every byte
    // gives exactly two characters.
    return String.format("%02x", byte)
}
