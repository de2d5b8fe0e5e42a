package wallet

import base.ApiResponse

/**
 * The details of a red packet: the amount the account took from it.
 */
class PocketDetail : ApiResponse() {
    var amount: String = ""
}
