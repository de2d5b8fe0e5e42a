package events

/** Everything about a chat is to be shown anew. */
class GlobalRefreshEvent(@JvmField val with: String?, @JvmField val type: String?)
