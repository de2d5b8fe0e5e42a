package events

/** The friends' last-seen times were refreshed. */
class AllUserLastSeenEvent
