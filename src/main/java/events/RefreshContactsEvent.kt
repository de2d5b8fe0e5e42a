package events

/** Refreshes the contacts tab: type 1 its groups, 0 its contact count. */
class RefreshContactsEvent(val type: Int)
