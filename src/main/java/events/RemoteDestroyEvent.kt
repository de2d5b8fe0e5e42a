package events

/** Messages were destroyed after all were read. */
class RemoteDestroyEvent
