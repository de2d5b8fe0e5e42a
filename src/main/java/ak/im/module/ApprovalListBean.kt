package ak.im.module

import base.ApiResponse

open class ApprovalListBean : ApiResponse()
