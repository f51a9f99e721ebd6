/*
 * Picks the client SDK implementation for a key supplier: ZY gets ClientSDKImplZY, and every other
 * value gets ClientSDKImplOther, both built from the same four arguments.
 */
package com.seldebex.hnxacasdk

import android.content.Context

import com.seldebex.hnxacasdk.enums.SoftKeySuppliers
import com.seldebex.hnxacasdk.impls.ClientSDKImplOther
import com.seldebex.hnxacasdk.impls.ClientSDKImplZY

object ClientSDKFactory {
    fun createClientSDKInstance(context : Context, thirdAppKey : String, thirdAppUserName : String, keySupplier : SoftKeySuppliers) : ClientSDKBase {
        return when(keySupplier){
            SoftKeySuppliers.ZY->ClientSDKImplZY(context, thirdAppKey, thirdAppUserName, keySupplier)
            else -> ClientSDKImplOther(context, thirdAppKey, thirdAppUserName, keySupplier)
        }
    }
}
