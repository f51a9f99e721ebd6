/*
 * Reports a string result followed by any number of extra values, each possibly null.
 */
package com.seldebex.hnxacasdk.interfaces

//作用描述：内置摄像头人脸比对
interface FaceCompareBitmapCallback {
    fun resultCallback(
        flag: String,
        businessNo: String,
        resultCode: String,
        resultDesc: String,
        result: String,
        vararg finalresults: Any?
    )
}
