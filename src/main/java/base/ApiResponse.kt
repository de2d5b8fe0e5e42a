package base

import com.google.gson.annotations.SerializedName

/**
 * What every server answer carries: its return code and description.
 */
open class ApiResponse {
    @SerializedName("return_code")
    var returnCode: Int = 0

    @SerializedName("description")
    var description: String = ""
}
