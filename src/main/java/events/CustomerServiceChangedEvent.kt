package events

/** The customer service changed. */
class CustomerServiceChangedEvent
