package com.seldebex.hnxacasdk.interfaces

/**
 * Same as the apply callback, with a businessNo added; every argument may be null.
 */
interface ClientCertOperateCallback {
    fun resultCallback(
        flag: String?,
        businessNo: String?,
        resultCode: String?,
        resultDesc: String?,
        result: String?
    )
}
