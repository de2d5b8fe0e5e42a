package wallet

import base.ApiResponse

/**
 * A page of the user's red packets.
 */
class PocketListData : ApiResponse()
