package events

/** The server's licence changed. */
class LicenseChangedEvent
