package events

/** The satellite device connected. */
class SatelliteConnectEvent
