package events

/** Asks the top screen to open the web page of the purpose key. */
class OpenWebViewEvent(val type: String)
