package ak.im.module

import base.ApiResponse
import com.google.gson.annotations.SerializedName

/**
 * One workflow with its form and its state (app/workflowquery).
 */
open class ApprovalDetailsBean : ApiResponse() {
    @SerializedName("workflowid")
    var workflowId: String? = null

    @SerializedName("name")
    var name: String? = null

    @SerializedName("creator")
    var creator: String? = null

    @SerializedName("create_time")
    var createTime: Long = 0

    /** "pending", "agreed" or "rejected". */
    @SerializedName("state")
    var state: String? = null

    @SerializedName("fields")
    var fields: List<Field>? = null

    /** The approver's opinion, once processed. */
    @SerializedName("opinion")
    var opinion: String? = null

    class Field {
        @SerializedName("label")
        var label: String = ""

        @SerializedName("value")
        var value: String = ""
    }
}
