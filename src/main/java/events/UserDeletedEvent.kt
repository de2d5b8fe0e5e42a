package events

/** A friend was deleted. */
class UserDeletedEvent(@JvmField val user: ak.im.module.User?)
