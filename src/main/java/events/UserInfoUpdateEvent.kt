package events

/** The user changed their public info (info names what); oldUser is the user before. */
class UserInfoUpdateEvent(@JvmField val oldUser: ak.im.module.User?, @JvmField val info: String?)
