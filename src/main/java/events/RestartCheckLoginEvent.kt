package events

/** Asks for the login to be checked again; reason names why. */
class RestartCheckLoginEvent(val reason: String?)
