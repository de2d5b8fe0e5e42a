/*
 * Workflow-list reply whose JSON is read by WorkflowDataDeserializer rather than by Gson's field
 * reflection; the companion names the keys for return code, description, list, MD5 and same-flag.
 */
package ak.im.module

import base.ApiResponse
import com.google.gson.annotations.JsonAdapter

@JsonAdapter(WorkflowDataDeserializer::class)
open class WorkflowData : ApiResponse() {
    /**
     * lateinit, so reading it before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var jsonData: String

    var resultMd5: String? = null

    var isSame = false

    var workflowList: List<BaseWorkflow>? = null

    /**
     * Leaves jsonData out of the text.
     */
    override fun toString(): String {
        return "WorkflowData(resultMd5=$resultMd5, isSame=$isSame, workflowList=$workflowList)"
    }


    companion object {
        const val RETURN_CODE_KEY = "return_code"
        const val DESCRIPTION_KEY = "description"
        const val WORKFLOW_LIST_KEY = "workflowdefinelist"
        const val MD5_KEY = "result_md5"
        const val IS_SMAE_KEY = "is_same"
    }
}
