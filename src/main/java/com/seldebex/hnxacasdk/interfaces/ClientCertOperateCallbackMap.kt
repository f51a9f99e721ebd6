package com.seldebex.hnxacasdk.interfaces

/**
 * Results come as a map of byte arrays; the map, its keys and its values may be null.
 */
interface ClientCertOperateCallbackMap {
    fun resultCallback(
        flag: String?,
        businessNo: String?,
        resultCode: String?,
        resultDesc: String?,
        results: Map<String?, ByteArray?>?
    )
}
