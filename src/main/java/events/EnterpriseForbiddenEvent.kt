package events

/** The enterprise was forbidden; s is the server to use instead. */
class EnterpriseForbiddenEvent(val s: ak.im.module.Server?)
