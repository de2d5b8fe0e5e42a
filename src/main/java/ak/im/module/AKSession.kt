package ak.im.module

/** A chat session: its id, the jid chatted with, its type ("single", "group", "feedback", ...) and name. */
class AKSession(val sessionId: String?, val with: String, val chatType: String, val name: String)
