package events

/** Opens the contacts tab. */
class OpenContactsFragmentEvent
