package ak.im.module

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/**
 * Reads the answer of app/new_query_workflowdefine into a WorkflowData, keeping the answer's own
 * JSON text as its jsonData. With "is_same" the server leaves the list out: the client's copy of
 * the definitions with that md5 still holds.
 */
class WorkflowDataDeserializer : JsonDeserializer<WorkflowData> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): WorkflowData {
        val answer = json.asJsonObject
        val data = WorkflowData()
        data.jsonData = answer.toString()
        answer.get(WorkflowData.RETURN_CODE_KEY)?.let { data.returnCode = it.asInt }
        answer.get(WorkflowData.DESCRIPTION_KEY)?.let { data.description = it.asString }
        answer.get(WorkflowData.MD5_KEY)?.let { data.resultMd5 = it.asString }
        answer.get(WorkflowData.IS_SMAE_KEY)?.let { data.isSame = it.asBoolean }
        answer.get(WorkflowData.WORKFLOW_LIST_KEY)?.let {
            data.workflowList = context.deserialize(it, object : TypeToken<List<BaseWorkflow>>() {}.type)
        }
        return data
    }
}
