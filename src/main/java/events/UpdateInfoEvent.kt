package events

/** The user's info was updated. */
class UpdateInfoEvent(val what: String?)
