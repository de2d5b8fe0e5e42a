package events

/** Asks the contacts tab to reload the groups. */
class GroupRefreshRequestEvent
