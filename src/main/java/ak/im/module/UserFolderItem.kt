package ak.im.module

/**
 * A session folder: its name, and the sessions and filter keys (FolderFilterType...) it includes
 * and excludes. isBelong marks, in the folder manager's check mode, a folder the chat belongs to.
 */
class UserFolderItem(var folderID: String, var name: String) {
    var includes: ArrayList<String> = ArrayList()
    var excludes: ArrayList<String> = ArrayList()

    @Transient
    var isBelong: Boolean = false

    val showName: String
        get() = name
}
