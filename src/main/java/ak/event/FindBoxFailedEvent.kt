package ak.event

/** The server (box) of a request could not be found; error is shown to the user. */
class FindBoxFailedEvent(val error: String) : Exception(error)
