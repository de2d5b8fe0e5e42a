package events

/** The friends list was synced with the server. */
class SyncFriendsFinishEvent
