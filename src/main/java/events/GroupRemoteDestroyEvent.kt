package events

/** A group was destroyed. */
class GroupRemoteDestroyEvent(@JvmField val group: String?, @JvmField val reason: String?)
