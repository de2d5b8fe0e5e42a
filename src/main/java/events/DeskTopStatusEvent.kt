package events

/** The desktop client's status changed. */
class DeskTopStatusEvent
