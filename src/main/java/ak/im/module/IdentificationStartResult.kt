/*
 * Gson-mapped reply to starting identification: a token, return code and description, each empty
 * when absent.
 */
package ak.im.module

import com.google.gson.annotations.SerializedName

data class IdentificationStartResult(
    @SerializedName("identifyToken")
    val identifyToken: String = "",
    @SerializedName("return_code")
    val return_code: String = "",
    @SerializedName("description")
    val description: String = "",
)
