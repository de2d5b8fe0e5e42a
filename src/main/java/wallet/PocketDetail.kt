package wallet

import base.ApiResponse

/**
 * The details of a red packet.
 */
class PocketDetail : ApiResponse()
