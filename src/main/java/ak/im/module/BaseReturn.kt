/*
 * Adds nothing to ApiResponse and is open for extension.
 */
package ak.im.module

import base.ApiResponse

open class BaseReturn : ApiResponse()
