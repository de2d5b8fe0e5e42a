package events

/** What the user's role (or youth mode) restricts changed. */
class RoleEvent
