package com.seldebex.hnxacasdk.impls

import android.content.Context
import com.seldebex.hnxacasdk.ClientSDKBase
import com.seldebex.hnxacasdk.enums.SoftKeySuppliers

/**
 * Other suppliers run through the same server page, so this hands every operation on to the ZY implementation.
 */
class ClientSDKImplOther(
    context: Context,
    thirdAppKey: String,
    thirdAppUserName: String,
    softKeySupplier: SoftKeySuppliers
) : ClientSDKBase by ClientSDKImplZY(context, thirdAppKey, thirdAppUserName, softKeySupplier)
