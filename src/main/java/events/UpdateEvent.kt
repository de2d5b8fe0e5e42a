package events

/** The app was updated: the version labels show the installed version. */
class UpdateEvent
