package events

/** Does nothing. */
class NoopEvent
