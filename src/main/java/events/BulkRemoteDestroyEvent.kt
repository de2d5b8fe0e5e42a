package events

/** Messages were destroyed in bulk by the other side. */
class BulkRemoteDestroyEvent
