package events

/** A bot was added or removed. */
class BotEvent
