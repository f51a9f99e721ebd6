/*
 * Writes info-level log lines under the fixed tag seldebex.
 */
package com.seldebex.commonlibsinterface.util

import android.util.Log

object AppLogger {
    fun log(message: String) {
        Log.i("seldebex", message)
    }
}
