package wallet

import base.ApiResponse
import redpacket.RedPacketTheme

/**
 * The red-packet themes the wallet server offers.
 */
class PocketThemeData : ApiResponse() {
    var data: List<RedPacketTheme> = emptyList()
}
