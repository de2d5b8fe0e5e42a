/*
 * Checks the country code, country name and region abbreviation sent with a registration against
 * the phone number and the country list from AppConfigManager. validate runs the checks in a fixed
 * order and returns at the first failure: empty fields, then phone/code consistency, then list
 * lookup, then name and region matching. A CheckResult carries either ok = true, or ok = false
 * with a FailReason. When CaptchaConfig turns the check off, every input passes.
 */
package ak.im.sdk.manager

import android.text.TextUtils
import ak.im.uitls.AKTools
import ak.im.utils.AkeyChatUtils
import config.CaptchaConfig

/**
 * 注册时国家参数校验器
 *
 * 校验区号、国家名、国家地区缩写是否齐全，以及它们与手机号、国家列表是否一致。
 */
object RegisterCountryParamChecker {

    /** 单项校验的失败分类。 */
    enum class FailReason(val code: String, val errorCode: Int) {
        /** 区号为空 */
        EMPTY_COUNTRY_CODE("empty_ccc", 88000101),
        /** 国家名为空 */
        EMPTY_COUNTRY_NAME("empty_name", 88000102),
        /** 国家地区缩写为空 */
        EMPTY_COUNTRY_REGION("empty_cc", 88000103),
        /** 完整号码与区号拼接结果不一致，或号码前缀与区号不符 */
        PHONE_CODE_MISMATCH("phone_ccc_mismatch", 88000104),
        /** 区号不在国家列表中 */
        CODE_NOT_IN_LIST("ccc_not_in_list", 88000105),
        /** 区号在列表中，但国家名与地区都没有匹配上任何行 */
        CODE_NAME_MISMATCH("ccc_name_mismatch", 88000106),
        /** 区号与国家名能匹配上某行，但地区不匹配 */
        CODE_REGION_MISMATCH("ccc_region_mismatch", 88000107),
    }

    /**
     * reason is null whenever ok is true.
     */
    data class CheckResult(val ok: Boolean, val reason: FailReason? = null)

    /**
     * 主入口，依次校验并返回结构化结果。
     */
    fun validate(
        wholePhone: String,
        purePhone: String,
        countryCode: String?,
        countryName: String?,
        countryRegion: String?
    ): CheckResult {
        /**
         * With the switch off, nothing is checked, not even empty fields.
         */
        if (!CaptchaConfig.enableRegisterCountryParamCheck()) return CheckResult(true)

        /**
         * Null inputs become empty strings, so the required-field checks below handle null, blank
         * and whitespace-only values alike.
         */
        val cc  = (countryCode ?: "").trim()   // 区号
        val cn  = (countryName ?: "").trim()
        val reg = (countryRegion ?: "").trim() // region

        // 三项必填
        if (cc.isEmpty())  return CheckResult(false, FailReason.EMPTY_COUNTRY_CODE)
        if (cn.isEmpty())  return CheckResult(false, FailReason.EMPTY_COUNTRY_NAME)
        if (reg.isEmpty()) return CheckResult(false, FailReason.EMPTY_COUNTRY_REGION)

        /**
         * Spaces are stripped from the bare number before AKTools.removeLeadingZeros. wholePhone
         * must then exactly equal what getWholePhone builds from the trimmed code and that number.
         */
        val phoneNumber = AKTools.removeLeadingZeros(purePhone.trim().replace(" ", ""))
        val checkRemotePhone = AkeyChatUtils.getWholePhone(cc, phoneNumber)
        if (wholePhone != checkRemotePhone || !matchesCountryPrefix(wholePhone, cc)) {
            return CheckResult(false, FailReason.PHONE_CODE_MISMATCH)
        }

        /**
         * Several rows can share one code, so the matching below considers each of them.
         */
        val codeMatches = findCountriesByCode(cc)
        if (codeMatches.isEmpty()) return CheckResult(false, FailReason.CODE_NOT_IN_LIST)
        // 区号 + 国家名 + 地区均匹配
        if (codeMatches.any { it[0] == cn && isSameRegion(cc, reg, it[2]) }) return CheckResult(true)
        // 国家名不符但地区匹配时同样接受
        if (codeMatches.any { isSameRegion(cc, reg, it[2]) }) return CheckResult(true)

        // 国家名能匹配上某行而地区不匹配 → CODE_REGION_MISMATCH；国家名也不匹配 → CODE_NAME_MISMATCH
        return if (codeMatches.any { it[0] == cn })
            /**
             * Reached only when no row's region matches. CODE_REGION_MISMATCH means some row at
             * least has the same name.
             */
            CheckResult(false, FailReason.CODE_REGION_MISMATCH)
        else
            CheckResult(false, FailReason.CODE_NAME_MISMATCH)
    }

    /**
     * 从 AppConfigManager 取出 countryCode / countryName / countryRegion 调用 [validate]。
     */
    fun validateFromAppConfig(wholePhone: String, purePhone: String): CheckResult {
        val cm = AppConfigManager.getInstance()
        return validate(wholePhone, purePhone, cm.countryCode, cm.countryName, cm.countryRegion)
    }

    /**
     * 以区号为键查国家列表中命中的所有行（每行至少 3 列）。
     */
    fun findCountriesByCode(countryCode: String): List<List<String>> {
        // An empty code or a missing country list both give an empty result, which validate
        // reports as CODE_NOT_IN_LIST.
        if (TextUtils.isEmpty(countryCode)) return emptyList()
        val countries = AppConfigManager.getInstance().currentLanguageCountryList ?: return emptyList()
        val result = ArrayList<List<String>>()
        for (it in countries) {
            // Column 1 holds the code, column 0 the name and column 2 the region abbreviation.
            // Shorter rows are skipped, so the it[0] and it[2] reads in validate cannot go out of
            // range.
            if (it.size >= 3 && it[1] == countryCode) {
                result.add(it)
            }
        }
        return result
    }

    /**
     * wholePhone 须以 "00" + phoneCode 开头；区号为中国时，不以 "00" 开头或以 "0086" 开头均可。
     * 任一参数为空时返回 false。
     * @see AkeyChatUtils.getWholePhone
     */
    private fun matchesCountryPrefix(wholePhone: String, phoneCode: String): Boolean {
        if (TextUtils.isEmpty(wholePhone)) return false
        if (TextUtils.isEmpty(phoneCode)) return false
        // Example: code "44" accepts "0044…" and rejects "0033…". When isChina holds, "138…" and
        // "0086…" are accepted but "0044…" is not.
        return if (AkeyChatUtils.isChina(phoneCode)) {
            // 中国：不以 00 开头，或以 0086 开头
            !wholePhone.startsWith("00") || wholePhone.startsWith("0086")
        } else {
            wholePhone.startsWith("00$phoneCode")
        }
    }

    /**
     * 判定用户输入的国家地区缩写与国家列表该行的缩写是否“视同同一地区”。
     *
     * 基础规则：缩写 ignoreCase equals 即视同；否则不视同。
     *
     * 特例：区号为中国时，两侧大写化后都属于 {CN, CH} 也视同。
     */
    private fun isSameRegion(targetCountryCode: String?, userRegion: String, rowRegion: String): Boolean {
        // Example: user "cn" against row "CN" matches through the case-insensitive compare. Under
        // a Chinese code, "CH" against row "CN" also matches through the set check below.
        if (userRegion.equals(rowRegion, ignoreCase = true)) return true
        if (!AkeyChatUtils.isChina(targetCountryCode)) return false
        val u = userRegion.uppercase()
        val r = rowRegion.uppercase()
        val cnn = setOf("CN", "CH")
        return u in cnn && r in cnn
    }
}
