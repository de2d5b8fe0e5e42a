package events

/** The feedback state was reset. */
class FeedbackResetEvent
