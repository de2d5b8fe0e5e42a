package events

/** The feedback account changed. */
class ChangeFeedbackMasterEvent
