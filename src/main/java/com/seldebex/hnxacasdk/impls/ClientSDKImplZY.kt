package com.seldebex.hnxacasdk.impls

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.util.Log
import com.seldebex.commonpageinfo.page.ActivityServerPage
import com.seldebex.hnxacasdk.ClientSDKBase
import com.seldebex.hnxacasdk.bean.BridgeConstants
import com.seldebex.hnxacasdk.enums.SoftKeySuppliers
import com.seldebex.hnxacasdk.interfaces.ClientCertApplyCallback
import com.seldebex.hnxacasdk.interfaces.ClientCertOperateCallback
import com.seldebex.hnxacasdk.interfaces.ClientCertOperateCallbackByte
import com.seldebex.hnxacasdk.interfaces.ClientCertOperateCallbackMap
import com.seldebex.hnxacasdk.interfaces.ClientCertSignCallback
import com.seldebex.hnxacasdk.interfaces.ClientCertSignCallbackMap
import com.seldebex.hnxacasdk.interfaces.FaceCompareBitmapCallback
import com.seldebex.hnxacasdk.interfaces.GeneratorQrCodeBitmapCallback
import com.seldebex.hnxacasdk.support.ByteFileWriter

/**
 * Builds the launch intent for ActivityServerPage and listens for soft-key broadcasts from the
 * moment it is constructed.
 */
class ClientSDKImplZY(
    val context: Context,
    thirdAppKey: String,
    thirdAppUserName: String,
    softKeySupplier: SoftKeySuppliers
) : ClientSDKBase {

    private val appKey: String = thirdAppKey
    private val appUserName: String = thirdAppUserName
    /**
     * Holds the supplier's typeValues and is sent as the supplier type extra.
     */
    private var status: Int = softKeySupplier.typeValues

    private var intent: Intent
    private var extras: Bundle
    private var receiver: XacaBroadcast

    // Build the intent that opens the server page and register the soft-key receiver
    init {
        Log.i("-----", "sdk\u521d\u59cb\u5316----------------------------------")
        intent = Intent()
        // The component points at ActivityServerPage in the host app's own package, so the intent
        // is explicit and needs no resolution.
        val name = ComponentName(context.packageName, ActivityServerPage::class.java.name)
        extras = Bundle()
        val packageName = context.packageName
        val serial = Build.SERIAL
        extras.putString(BridgeConstants.deviceSerialKey, serial)
        extras.putString(BridgeConstants.packageNameKey, packageName)
        extras.putString(BridgeConstants.appUserNameKey, appUserName)
        // Only the supplier type and app key go straight onto the intent here; serial, package
        // name and user name stay in extras.
        intent.putExtra(BridgeConstants.supplierTypeKey, status)
        intent.putExtra(BridgeConstants.appKeyKey, appKey)
        intent.component = name
        receiver = XacaBroadcast()
        // The action string must match the action the soft-key broadcasts are sent with, or
        // XacaBroadcast never fires.
        val softKeyFilter = IntentFilter("seldebex_soft_key")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From Android 13 the receiver is registered as not exported, so it only gets
            // "seldebex_soft_key" broadcasts sent from inside this app.
            context.registerReceiver(receiver, softKeyFilter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            context.registerReceiver(receiver, softKeyFilter)
        }
    }

    //声明返回基据值接口
    private lateinit var faceComCallback: ClientCertOperateCallback

    /**
     * Each lateinit callback must be assigned before it is read, or an
     * UninitializedPropertyAccessException is thrown.
     */
    private lateinit var ocrCallback: FaceCompareBitmapCallback
    private lateinit var livenessCallback: FaceCompareBitmapCallback
    private lateinit var certApplyCallback: ClientCertApplyCallback
    private lateinit var symmEncryptCallback:ClientCertOperateCallback
    private lateinit var symmDecryptCallback: ClientCertOperateCallback

    private lateinit var selfCheckCallback: ClientCertApplyCallback
    private lateinit var generatorKeyPairCallback: ClientCertOperateCallback

    private lateinit var hashDataCallback: ClientCertOperateCallback
    private lateinit var makeEnvelopeCallback: ClientCertOperateCallback
    private lateinit var signP7sCallback: ClientCertOperateCallbackMap
    private lateinit var signDatasCallback: ClientCertSignCallbackMap
    private lateinit var openEnvelopeCallback: ClientCertOperateCallback
    private lateinit var signDataCallback: ClientCertSignCallback
    private lateinit var signDataP7Callback: ClientCertOperateCallback
    private lateinit var getCertCallback: ClientCertOperateCallback
    private lateinit var motifyPinCallback: ClientCertOperateCallback
    private lateinit var signHashDataCallback: ClientCertSignCallback
    private lateinit var signHashDataP7Callback: ClientCertOperateCallback
    private lateinit var bitmapCallback: GeneratorQrCodeBitmapCallback
    private lateinit var deleteUserCertCallback: ClientCertOperateCallback
    private lateinit var frozenInAllCertKeyCertCallback: ClientCertOperateCallback
    private lateinit var getLastCertSNCertCallback: ClientCertOperateCallback
    private lateinit var scanCodeCallback: ClientCertOperateCallback
    private lateinit var deleteAllCertCallback: ClientCertOperateCallback
    private lateinit var genRandomCallback: ClientCertOperateCallback

    private lateinit var asyEncryptCallback: ClientCertOperateCallback
    private lateinit var asyDecryptCallback: ClientCertOperateCallback
    private lateinit var symmEncryptCallbackByte: ClientCertOperateCallbackByte
    private lateinit var symmDecryptCallbackByte: ClientCertOperateCallbackByte
    private lateinit var makeEnvelopeCallbackByte:  ClientCertOperateCallbackByte
    private lateinit var openEnvelopeCallbackByte: ClientCertOperateCallbackByte
    /**
     * Stays null until a writer is assigned, so callers must handle null.
     */
    private var writePageFile: ByteFileWriter? = null
}
