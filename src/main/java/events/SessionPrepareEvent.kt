package events

/** The sessions are to be shown anew. */
class SessionPrepareEvent
