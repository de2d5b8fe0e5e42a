package events

/** Whether news are offered changed. */
class NewsSupportEvent
