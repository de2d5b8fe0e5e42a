package ak.im.module

import base.ApiResponse
import com.google.gson.annotations.SerializedName

/**
 * The server's client-upgrade rule for this app.
 */
class UpdateResult : ApiResponse() {
    @SerializedName("rule")
    var rule: UpdateBean? = null
}
