package events

/** The workspace was switched on or off. */
class WorkspaceChangedEvent
