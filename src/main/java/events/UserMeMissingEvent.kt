package events

/** The logged-in user is known neither in memory nor locally. */
class UserMeMissingEvent
