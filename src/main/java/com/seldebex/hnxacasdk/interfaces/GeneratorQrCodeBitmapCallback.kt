/*
 * Reports one outcome whose Bitmap result is nullable, so receivers must check it first.
 */
package com.seldebex.hnxacasdk.interfaces

import android.graphics.Bitmap

interface GeneratorQrCodeBitmapCallback {
    fun resultCallback(
        flag: String,
        businessNo: String,
        resultCode: String,
        resultDesc: String,
        result: Bitmap?
    )
}
