/*
 * Gson-mapped identification flags, enabled and identified, both false when absent.
 */
package ak.im.module

import com.google.gson.annotations.SerializedName

data class IdentificationStatus(
    @SerializedName("enabled")
    val enabled: Boolean = false,

    @SerializedName("identified")
    val identified: Boolean = false
)
