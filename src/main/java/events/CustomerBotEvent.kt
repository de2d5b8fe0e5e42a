package events

/** The customer-service bot was shown or hidden. */
class CustomerBotEvent
