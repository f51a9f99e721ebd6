package com.seldebex.hnxacasdk.interfaces

/**
 * Same as the apply callback, with a businessNo added.
 */
interface ClientCertOperateCallback {
    fun resultCallback(
        flag: String,
        businessNo: String,
        resultCode: String,
        resultDesc: String,
        result: String
    )
}
