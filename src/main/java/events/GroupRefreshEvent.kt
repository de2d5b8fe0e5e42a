package events

/** The account's groups changed: reload them. */
class GroupRefreshEvent
