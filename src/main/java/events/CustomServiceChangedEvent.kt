package events

/** The custom service entries changed. */
class CustomServiceChangedEvent
