package events

/** The satellite device disconnected. */
class SatelliteDisconnectEvent
