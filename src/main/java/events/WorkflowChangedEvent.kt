package events

/** A workflow (approval) changed. */
class WorkflowChangedEvent
