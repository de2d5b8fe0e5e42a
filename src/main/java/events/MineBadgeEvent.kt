package events

/** The number of requests shown on the mine tab. */
class MineBadgeEvent(val count: Int)
