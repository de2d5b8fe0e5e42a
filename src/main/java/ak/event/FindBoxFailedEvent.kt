package ak.event

/** No box (satellite device) was found. */
class FindBoxFailedEvent
