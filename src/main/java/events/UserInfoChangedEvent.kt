package events

/** A user's info changed. */
class UserInfoChangedEvent(@JvmField val user: ak.im.module.User?)
