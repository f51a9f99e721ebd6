package com.seldebex.hnxacasdk.support

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager

/**
 * The soft key is bound to the device, so every operation needs the phone-state permission the callers ask for first.
 */
object EnvironmentChecker {
    fun check(context: Context): Boolean =
        context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
}
