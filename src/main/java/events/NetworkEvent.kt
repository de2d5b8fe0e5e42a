package events

/** The network connection changed. */
class NetworkEvent
