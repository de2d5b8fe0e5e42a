package events

/** A server id to check for an update. */
class ServerIdEvent(val id: String)
