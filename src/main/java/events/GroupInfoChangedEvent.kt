package events

/** A group's info changed. */
class GroupInfoChangedEvent(@JvmField val group: ak.im.module.Group?)
