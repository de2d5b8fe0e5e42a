package events

/** The server's fraud tip changed. */
class SystemFraudTipEvent
