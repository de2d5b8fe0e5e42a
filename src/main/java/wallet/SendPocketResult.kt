package wallet

import base.ApiResponse

/**
 * The answer to sending a red packet.
 */
class SendPocketResult : ApiResponse()
