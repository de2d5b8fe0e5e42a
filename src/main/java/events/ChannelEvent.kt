package events

/** A channel was followed or left. */
class ChannelEvent
