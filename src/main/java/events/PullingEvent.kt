package events

/** The sync of the sessions finished. */
class PullingEvent
