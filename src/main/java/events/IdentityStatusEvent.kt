package events

/** The real-name identification status changed. */
class IdentityStatusEvent
