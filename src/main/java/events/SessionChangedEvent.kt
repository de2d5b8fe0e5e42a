package events

/** A session changed. */
class SessionChangedEvent(val with: String?)
