package com.seldebex.hnxacasdk.interfaces

/**
 * Results come as a map of byte arrays.
 */
interface ClientCertOperateCallbackMap {
    fun resultCallback(
        flag: String,
        businessNo: String,
        resultCode: String,
        resultDesc: String,
        results: MutableMap<String, ByteArray>
    )
}
