package events

/** The app is connecting to the server. */
class ConnectingEvent
