package events

/** Whether data-loss prevention is supported changed. */
class SupportChangedEvent(val support: Boolean)
