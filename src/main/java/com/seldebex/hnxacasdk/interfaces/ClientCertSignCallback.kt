package com.seldebex.hnxacasdk.interfaces

/**
 * The signing result is split into signCert, signData and signContent, each of which may be null.
 */
interface ClientCertSignCallback {
    fun resultCallback(
        flag: String?,
        businessNo: String?,
        resultCode: String?,
        resultDesc: String?,
        signCert: String?,
        signData: String?,
        signContent: String?
    )
}
