package events

/** Security mode was switched. */
class SecurityChangedEvent
