package wallet

import base.ApiResponse

/**
 * Whether a red packet of that total and count may be sent.
 */
class RedPocketCheckResult : ApiResponse()
