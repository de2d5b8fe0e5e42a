package events

/** Session folders changed: the ids of those changed. */
class UserFolderChangedEvent(val set: Set<String>)
