package http

import ak.im.module.Server
import base.ApiResponse

/**
 * A status answer of the discovery server; a discovery query carries the server it found.
 */
class StatusResult : ApiResponse() {
    var server: Server? = null
}
