package ak.im.module

import com.google.gson.annotations.SerializedName

/**
 * An offered upgrade: 0 none, 1 optional, 2 forced.
 */
class UpdateBean {
    @SerializedName("upgrade")
    var upgrade: Int = 0

    @SerializedName("version")
    var version: String = ""

    @SerializedName("url")
    var url: String = ""

    @SerializedName("description")
    var description: String = ""

    /** The version the upgrade installs. */
    val targetVersion: String
        get() = version
}
