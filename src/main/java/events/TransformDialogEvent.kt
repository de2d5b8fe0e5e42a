package events

/** Interrupted forwards can be resumed (sticky). */
class TransformDialogEvent
