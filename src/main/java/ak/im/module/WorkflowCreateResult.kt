/*
 * Creation reply; Gson puts its id into the lateinit workflowId, which throws if it is read before
 * being set.
 */
package ak.im.module

import com.google.gson.annotations.SerializedName

import base.ApiResponse

class WorkflowCreateResult : ApiResponse() {
    @SerializedName("id")
    lateinit var workflowId: String
}
