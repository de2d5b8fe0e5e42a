package ak.im.module

/** An entry of the recent sessions: the jid chatted with. */
class ChatHisBean(val with: String?)
