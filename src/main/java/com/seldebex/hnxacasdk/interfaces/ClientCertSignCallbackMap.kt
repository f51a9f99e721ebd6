package com.seldebex.hnxacasdk.interfaces

/**
 * One signCert string plus a map of string results.
 */
interface ClientCertSignCallbackMap {
    fun resultCallback(
        flag: String,
        businessNo: String,
        resultCode: String,
        resultDesc: String,
        signCert: String,
        results: MutableMap<String, String>
    )
}
