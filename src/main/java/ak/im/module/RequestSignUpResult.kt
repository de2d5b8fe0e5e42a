/*
 * Sign-up record built on ApiResponse; Gson reads reqid and username through annotations, and the
 * other fields by their own names.
 */
package ak.im.module

import com.google.gson.annotations.SerializedName

import base.ApiResponse

class RequestSignUpResult : ApiResponse() {

    @SerializedName("reqid")
    var reqId: String = ""

    @SerializedName("username")
    var userName: String = ""

    var phone: String = ""
    var nickname: String = ""
    var password: String = ""
    var passcode:String=""
    var email:String=""
}
