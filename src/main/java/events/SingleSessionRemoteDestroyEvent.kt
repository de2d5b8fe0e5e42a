package events

/** A session was destroyed by the other side. */
class SingleSessionRemoteDestroyEvent(@JvmField val with: String?)
