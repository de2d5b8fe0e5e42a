package events

/** The feedback session was synced. */
class PullFeedbackSessionFinishEvent(val come: String?)
