/*
 * Adds nothing to ApiResponse. It is declared open, so other types may extend it.
 */
package ak.retrofit

import base.ApiResponse

open class NodeListResult : ApiResponse()
