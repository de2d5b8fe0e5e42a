package wallet

import base.ApiResponse

/**
 * All assets of the user.
 */
class FortuneData : ApiResponse()
