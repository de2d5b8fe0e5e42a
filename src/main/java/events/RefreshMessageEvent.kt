package events

/** A message arrived. */
class RefreshMessageEvent(@JvmField val message: ak.im.module.IMMessage?)
