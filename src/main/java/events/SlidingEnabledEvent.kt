package events

/** Switches the slide menu off or on. */
class SlidingEnabledEvent(@JvmField val disable: Boolean)
