package ak.event

/** The server refused a request with a hint (error) to show to the user. */
class NeedShowHintFromServerException(val error: String) : Exception(error)
