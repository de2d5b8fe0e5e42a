package ak.im.module

import com.google.gson.annotations.SerializedName

/**
 * One workflow definition of the server's list: the kind of workflow a user can create.
 */
open class BaseWorkflow {
    @SerializedName("id")
    var id: String = ""

    @SerializedName("name")
    var name: String = ""
}
