package events

/** The mine tab's info changed. */
class MineInfoEvent
