package ak.im.module

/**
 * A row of the folder screens: a session, or a filter key (FolderFilterType...) as sessionId.
 * showTitle: 1 starts the filters, 2 starts the sessions, 0 none.
 */
class SessionModelForTag(val sessionId: String, val name: String) {
    var isCheck: Boolean = false
    var showTitle: Int = 0
}
