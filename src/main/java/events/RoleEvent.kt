package events

/** The account's role or youth mode changed: the screens refresh what they restrict. */
class RoleEvent
