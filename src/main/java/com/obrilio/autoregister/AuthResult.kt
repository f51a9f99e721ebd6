/*
 * Names three integer codes: success 200, cancel 300 and fail 400.
 */
package com.obrilio.autoregister

object AuthResult {
    const val success = 200
    const val fail = 400
    const val cancel = 300
}
