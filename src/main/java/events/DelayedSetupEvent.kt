package events

/** Rebuild the tabs after a short delay. */
class DelayedSetupEvent
