package events

/** The user's role changed. */
class RoleChangedEvent
