/*
 * Gson-mapped fraud-tip entry with title, url and an update time kept as text.
 */
package ak.im.module

import com.google.gson.annotations.SerializedName

import base.ApiResponse

open class SystemFraudTipData : ApiResponse() {
    @SerializedName("title")
    var title: String = ""

    @SerializedName("url")
    var url: String = ""

    @SerializedName("update_time")
    var update_time: String = ""

    /**
     * Turns update_time into a number, so "42" gives 42 and an empty string gives 0.
     */
    val time: Long
        get() = if(update_time.isEmpty()) 0 else update_time.toLong()
}
