/*
 * Reports one outcome like the other callbacks, but with a ByteArray result.
 */
package com.seldebex.hnxacasdk.interfaces

interface ClientCertOperateCallbackByte {
    fun resultCallback(
        flag: String,
        businessNo: String,
        resultCode: String,
        resultDesc: String,
        result: ByteArray
    )
}
