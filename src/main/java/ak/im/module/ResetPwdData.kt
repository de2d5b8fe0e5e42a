/*
 * Password-reset record extending ApiResponse; Gson maps only reqId from a different key, reqid.
 */
package ak.im.module

import com.google.gson.annotations.SerializedName

import base.ApiResponse

class ResetPwdData : ApiResponse() {

    @SerializedName("reqid")
    var reqId: String = ""

    var phone: String = ""

    var newPassword:String=""
}
