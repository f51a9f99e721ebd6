package com.seldebex.hnxacasdk.interfaces

/**
 * @作用描述：申请证书回调
 */
interface ClientCertApplyCallback {
    /**
     * Reports one certificate application outcome.
     */
    fun resultCallback(flag: String, resultCode: String, resultDesc: String, result: String)
}
