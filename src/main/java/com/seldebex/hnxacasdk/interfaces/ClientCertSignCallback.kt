package com.seldebex.hnxacasdk.interfaces

/**
 * The signing result is split into signCert, signData and signContent.
 */
interface ClientCertSignCallback {
    fun resultCallback(
        flag: String,
        businessNo: String,
        resultCode: String,
        resultDesc: String,
        signCert: String,
        signData: String,
        signContent: String
    )
}
