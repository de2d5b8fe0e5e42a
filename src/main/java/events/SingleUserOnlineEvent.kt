package events

/** A user's online state changed. */
class SingleUserOnlineEvent(val name: String?)
