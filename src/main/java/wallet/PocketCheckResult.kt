package wallet

import base.ApiResponse

/**
 * Whether a red packet can still be opened.
 */
class PocketCheckResult : ApiResponse()
