package events

/** The desktop client's sessions changed. */
class DesktopSessionsEvent
