package events

/** Asks for the audio permission (sticky). */
class PermissionDialogEvent
