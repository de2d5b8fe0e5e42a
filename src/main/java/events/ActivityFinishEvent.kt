package events

/** Asks the screens of a flow to close. */
class ActivityFinishEvent
