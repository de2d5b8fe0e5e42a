package events

/** The update offer was dismissed. */
class UpdateDismissEvent
