package events

/** All messages were marked. */
class SetAllMessageEvent
