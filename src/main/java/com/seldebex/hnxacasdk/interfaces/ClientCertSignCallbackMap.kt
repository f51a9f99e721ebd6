package com.seldebex.hnxacasdk.interfaces

/**
 * One signCert string plus a map of string results; all of them may be null.
 */
interface ClientCertSignCallbackMap {
    fun resultCallback(
        flag: String?,
        businessNo: String?,
        resultCode: String?,
        resultDesc: String?,
        signCert: String?,
        results: Map<String?, String?>?
    )
}
