package events

/** Recreates the home screen. */
class RecreateEvent
