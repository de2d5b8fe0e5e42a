package events

/** Closes the server-choice screen. */
class ChooseEnterpriseFinishEvent
