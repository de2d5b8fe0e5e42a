package events

/** A session's unread count changed. */
class UnreadCountChangedEvent(val with: String?)
