package events

/** A group's avatar was composed anew. */
class GroupAvatarComposeEvent(val g: ak.im.module.Group?)
