package events

/** The AKey's status changed. */
class AKeyStatusEvent
