package events

/** The enterprise's info arrived; isFirst the first time after the start. */
class EnterpriseBadgeEvent(val isFirst: Boolean)
