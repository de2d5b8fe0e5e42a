package events

/** The sync of the sessions started. */
class PullingStartEvent
