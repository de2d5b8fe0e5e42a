package events

/** A user was added as a friend. */
class AddUserResultEvent(@JvmField val user: ak.im.module.User?)
