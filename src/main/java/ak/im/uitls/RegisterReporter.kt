/*
 * Each function turns one failure into a single warning line under one tag, beginning with the
 * scene and a fixed event word such as get_code_failed, so the lines can be searched by step;
 * nothing is kept between calls.
 */
package ak.im.uitls

import ak.im.sdk.manager.RegisterCountryParamChecker
import ak.im.utils.Log

/**
 * Records the failures of sign-up and password reset (scene "sign_up" or "reset_pwd") in the log,
 * one line each, for support to read.
 */
object RegisterReporter {
    private const val TAG = "RegisterReporter"

    /**
     * Null country fields print as "null". Scene defaults to "sign_up", so password-reset callers
     * must pass "reset_pwd".
     */
    fun reportParamInvalid(
        reason: RegisterCountryParamChecker.FailReason, phone: String, countryCode: String?,
        countryName: String?, countryRegion: String?, scene: String = "sign_up",
    ) = Log.w(TAG, "$scene param_invalid ${reason.code}(${reason.errorCode}) phone=$phone cc=$countryCode cn=$countryName cr=$countryRegion")

    fun reportGetCodeError(msg: String?, phone: String, tag: String, scene: String = "sign_up") =
        Log.w(TAG, "$scene get_code_error [$tag] phone=$phone: $msg")

    fun reportGetCodeFailed(code: Int, desc: String?, phone: String, scene: String = "sign_up") =
        Log.w(TAG, "$scene get_code_failed $code phone=$phone: $desc")

    /**
     * Check-code lines identify the attempt by reqid, not by the phone.
     */
    fun reportCheckCodeFailed(code: Int, desc: String?, reqId: String?, scene: String = "sign_up") =
        Log.w(TAG, "$scene check_code_failed $code reqid=$reqId: $desc")

    fun reportCheckCodeError(msg: String?, reqId: String?, scene: String = "sign_up") =
        Log.w(TAG, "$scene check_code_error reqid=$reqId: $msg")
}
