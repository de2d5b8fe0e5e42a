package http

/**
 * A JSON request body: the converter writes its fields.
 */
open class RequestPayload
