package events

/** The sessions are to be shown anew; from names the cause. */
class SessionRefreshEvent(@JvmField val from: String?)
