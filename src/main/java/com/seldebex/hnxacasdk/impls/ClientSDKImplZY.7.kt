package com.seldebex.hnxacasdk.impls

import android.content.Context
import android.content.IntentFilter
import android.os.Bundle
import com.seldebex.hnxacasdk.ClientSDKBase
import com.seldebex.hnxacasdk.bean.BridgeConstants
import com.seldebex.hnxacasdk.interfaces.ClientCertOperateCallback
import com.seldebex.hnxacasdk.interfaces.ClientCertOperateCallbackByte
import com.seldebex.hnxacasdk.interfaces.ClientCertOperateCallbackMap
import com.seldebex.hnxacasdk.interfaces.ClientCertSignCallback
import com.seldebex.hnxacasdk.interfaces.WriteFileTodo
import com.seldebex.hnxacasdk.support.ByteFileWriter
import com.seldebex.hnxacasdk.support.EnvironmentChecker

/**
 * Bridge to a separate signing page. Each call writes its payload to a file through ByteFileWriter
 * and sends only the file name in an intent. It registers a receiver for an action built from this
 * app's package name and then starts the activity. The reply broadcast for that action is meant
 * for the callback stored for that operation.
 */
class ClientSDKImplZY(
    val context: Context,
    private val appKey: String
) : ClientSDKBase {

    /**
     * One callback slot per kind of operation. A new call of the same kind replaces the stored
     * callback, so only the latest caller of that kind can be reached.
     */
    private var signDataP7Callback: ClientCertOperateCallback? = null
    private var openEnvelopeCallbackByte: ClientCertOperateCallbackByte? = null
    private var openEnvelopeNoPageCallbackByte: ClientCertOperateCallbackByte? = null
    private var decryptDataCallbackByte: ClientCertOperateCallbackByte? = null
    private var decryptDataNoPageCallbackByte: ClientCertOperateCallbackByte? = null
    private var certOperateCallbackMap: ClientCertOperateCallbackMap? = null
    private var signHashDataP7Callback: ClientCertOperateCallback? = null
    private var certOperateCallback: ClientCertOperateCallback? = null
    /**
     * Created on first use and reused by every later call.
     */
    private var fileWriter: ByteFileWriter? = null
    private lateinit var bundle: Bundle
    private lateinit var receiver: XacaBroadcast

    // 打开信封 带页面
    override fun openEnvelopeWithPageByte(
        businessNo: String,
        envelopedData: ByteArray,
        certResultCallback: ClientCertOperateCallbackByte
    ) {
        // On an unsupported environment the call returns without touching the callback, so the
        // caller gets no result at all.
        if (!EnvironmentChecker.isSupported(context)) {
            return
        }
        if (fileWriter == null) {
            fileWriter = ByteFileWriter()
        }
        // The payload travels as a file rather than inside the intent. Everything below runs only
        // after the writer reports the file name.
        fileWriter?.write(envelopedData, object : WriteFileTodo {
            override fun fileName(fileName: String) {
                // Stored before the receiver is registered and the activity is started, so the
                // callback is in place before any reply for this action arrives.
                openEnvelopeCallbackByte = certResultCallback

                // Prefixing the package name gives each host app its own action string, so one
                // app's receiver does not match another app's reply.
                val action = context.packageName + BridgeConstants.Keys.openEnvelopeAction()
                bundle.putString(BridgeConstants.Keys.businessNoKey(), businessNo)
                bundle.putString(BridgeConstants.Keys.fileNameKey(), fileName)
                // The bundle is nested under a single key, and the mode flags travel as separate
                // extras.
                intent.putExtra(BridgeConstants.Keys.bundleKey(), bundle)
                intent.putExtra(BridgeConstants.Keys.withPageKey(), true)

                // Every method shown passes false here.
                intent.putExtra(BridgeConstants.Keys.closeOnReturnKey(), false)
                intent.putExtra(BridgeConstants.Keys.actionKey(), action)

                val intentFilter = IntentFilter(action)
                // Registered before startActivity, so a reply sent right after the page opens is
                // not missed.
                context.registerReceiver(receiver, intentFilter)
                context.startActivity(intent)
            }
        })
    }

    // 签名数据 不带页面
    override fun signDataNoPageByte(
        pin: String,
        businessNo: String,
        data: ByteArray,
        certSignCallback: ClientCertSignCallback
    ) {
        // Same flow as the with-page variant, but the caller supplies the pin and the withPage
        // flag is false.
        if (!EnvironmentChecker.isSupported(context)) {
            return
        }
        if (fileWriter == null) {
            fileWriter = ByteFileWriter()
        }

        fileWriter?.write(data, object : WriteFileTodo {
            override fun fileName(fileName: String) {
                signDataCallback = certSignCallback

                val action = context.packageName + BridgeConstants.Keys.signDataAction()
                // Only the no-page variants put a pin into the bundle. The with-page variants
                // leave it out.
                bundle.putString(BridgeConstants.Keys.pinKey(), pin)
                bundle.putString(BridgeConstants.Keys.businessNoKey(), businessNo)
                bundle.putString(BridgeConstants.Keys.fileNameKey(), fileName)
                intent.putExtra(BridgeConstants.Keys.bundleKey(), bundle)
                intent.putExtra(BridgeConstants.Keys.withPageKey(), false)

                intent.putExtra(BridgeConstants.Keys.closeOnReturnKey(), false)
                intent.putExtra(BridgeConstants.Keys.actionKey(), action)

                val intentFilter = IntentFilter(action)
                context.registerReceiver(receiver, intentFilter)
                context.startActivity(intent)
            }
        })
    }

    // 签名 数据 带页面
    override fun signDataWithPageByte(
        businessNo: String,
        data: ByteArray,
        certSignCallback: ClientCertSignCallback
    ) {
        if (!EnvironmentChecker.isSupported(context)) {
            return
        }
        if (fileWriter == null) {
            fileWriter = ByteFileWriter()
        }
        fileWriter?.write(data, object : WriteFileTodo {
            override fun fileName(fileName: String) {
                // Shares the signing action and the callback slot with signDataNoPageByte. A
                // pending call of either one is replaced by the other.
                signDataCallback = certSignCallback

                val action = context.packageName + BridgeConstants.Keys.signDataAction()
                bundle.putString(BridgeConstants.Keys.businessNoKey(), businessNo)
                bundle.putString(BridgeConstants.Keys.fileNameKey(), fileName)
                intent.putExtra(BridgeConstants.Keys.bundleKey(), bundle)
                intent.putExtra(BridgeConstants.Keys.withPageKey(), true)

                intent.putExtra(BridgeConstants.Keys.closeOnReturnKey(), false)
                intent.putExtra(BridgeConstants.Keys.actionKey(), action)

                val intentFilter = IntentFilter(action)
                context.registerReceiver(receiver, intentFilter)
                context.startActivity(intent)
            }
        })
    }

    // 签名数据P7 不带页面
    override fun signDataP7NoPageByte(
        pin: String,
        businessNo: String,
        data: ByteArray,
        certResultCallback: ClientCertOperateCallback
    ) {
        if (!EnvironmentChecker.isSupported(context)) {
            return
        }
        if (fileWriter == null) {
            fileWriter = ByteFileWriter()
        }

        fileWriter?.write(data, object : WriteFileTodo {
            override fun fileName(fileName: String) {
                // P7 signing has its own action and callback type, ClientCertOperateCallback,
                // separate from plain signing.
                signDataP7Callback = certResultCallback
                val action = context.packageName + BridgeConstants.Keys.signDataP7Action()
                bundle.putString(BridgeConstants.Keys.pinKey(), pin)
                bundle.putString(BridgeConstants.Keys.businessNoKey(), businessNo)
                bundle.putString(BridgeConstants.Keys.fileNameKey(), fileName)
                intent.putExtra(BridgeConstants.Keys.bundleKey(), bundle)
                intent.putExtra(BridgeConstants.Keys.withPageKey(), false)

                intent.putExtra(BridgeConstants.Keys.closeOnReturnKey(), false)
                intent.putExtra(BridgeConstants.Keys.actionKey(), action)

                val intentFilter = IntentFilter(action)
                context.registerReceiver(receiver, intentFilter)
                context.startActivity(intent)
            }
        })
    }

    // 签名数据P7 带页面
    override fun signDataP7WithPageByte(
        businessNo: String,
        data: ByteArray,
        certResultCallback: ClientCertOperateCallback
    ) {
        if (!EnvironmentChecker.isSupported(context)) {
            return
        }
        if (fileWriter == null) {
            fileWriter = ByteFileWriter()
        }
        fileWriter?.write(data, object : WriteFileTodo {
            override fun fileName(fileName: String) {
                // Shares the P7 action and callback slot with signDataP7NoPageByte.
                signDataP7Callback = certResultCallback
                val action = context.packageName + BridgeConstants.Keys.signDataP7Action()
                bundle.putString(BridgeConstants.Keys.businessNoKey(), businessNo)
                bundle.putString(BridgeConstants.Keys.fileNameKey(), fileName)
                intent.putExtra(BridgeConstants.Keys.bundleKey(), bundle)
                intent.putExtra(BridgeConstants.Keys.withPageKey(), true)

                intent.putExtra(BridgeConstants.Keys.closeOnReturnKey(), false)
                intent.putExtra(BridgeConstants.Keys.actionKey(), action)

                val intentFilter = IntentFilter(action)
                context.registerReceiver(receiver, intentFilter)
                context.startActivity(intent)
            }
        })
    }

    // 签名HASH 不带页面
    override fun signHashDataNoPageByte(
        pin: String,
        businessNo: String,
        hashData: ByteArray,
        certSignCallback: ClientCertSignCallback
    ) {
        if (!EnvironmentChecker.isSupported(context)) {
            return
        }
        if (fileWriter == null) {
            fileWriter = ByteFileWriter()
        }
        // The hash is written to a file just like full data. Only the action and callback slot
        // differ from data signing.
        fileWriter?.write(hashData, object : WriteFileTodo {
            override fun fileName(fileName: String) {
                signHashDataCallback = certSignCallback
                val action = context.packageName + BridgeConstants.Keys.signHashDataAction()
                bundle.putString(BridgeConstants.Keys.pinKey(), pin)
                bundle.putString(BridgeConstants.Keys.businessNoKey(), businessNo)
                bundle.putString(BridgeConstants.Keys.fileNameKey(), fileName)
                intent.putExtra(BridgeConstants.Keys.bundleKey(), bundle)
                intent.putExtra(BridgeConstants.Keys.withPageKey(), false)

                intent.putExtra(BridgeConstants.Keys.closeOnReturnKey(), false)
                intent.putExtra(BridgeConstants.Keys.actionKey(), action)

                val intentFilter = IntentFilter(action)
                context.registerReceiver(receiver, intentFilter)
                context.startActivity(intent)
            }
        })
    }

    // 签名HASH 带页面
    override fun signHashDataWithPageByte(
        businessNo: String,
        hashData: ByteArray,
        certSignCallback: ClientCertSignCallback
    ) {
        if (!EnvironmentChecker.isSupported(context)) {
            return
        }
        if (fileWriter == null) {
            fileWriter = ByteFileWriter()
        }
        fileWriter?.write(hashData, object : WriteFileTodo {
            override fun fileName(fileName: String) {
                // Shares the hash action and callback slot with signHashDataNoPageByte.
                signHashDataCallback = certSignCallback
                val action = context.packageName + BridgeConstants.Keys.signHashDataAction()
                bundle.putString(BridgeConstants.Keys.businessNoKey(), businessNo)
                bundle.putString(BridgeConstants.Keys.fileNameKey(), fileName)
                intent.putExtra(BridgeConstants.Keys.bundleKey(), bundle)
                intent.putExtra(BridgeConstants.Keys.withPageKey(), true)

                intent.putExtra(BridgeConstants.Keys.closeOnReturnKey(), false)
                intent.putExtra(BridgeConstants.Keys.actionKey(), action)

                val intentFilter = IntentFilter(action)
                context.registerReceiver(receiver, intentFilter)
                context.startActivity(intent)
            }
        })
    }

    // 签名HASHP7 不带页面
    override fun signHashDataP7NoPageByte(
        pin: String,
        businessNo: String,
        hashData: ByteArray,
        certResultCallback: ClientCertOperateCallback
    ) {
        if (!EnvironmentChecker.isSupported(context)) {
            return
        }
        if (fileWriter == null) {
            fileWriter = ByteFileWriter()
        }
        fileWriter?.write(hashData, object : WriteFileTodo {
            override fun fileName(fileName: String) {
                // Uses its own slot, signHashDataP7Callback, so it does not replace a pending
                // plain hash-signing callback.
                signHashDataP7Callback = certResultCallback
                val action = context.packageName + BridgeConstants.Keys.signHashDataP7Action()
                bundle.putString(BridgeConstants.Keys.pinKey(), pin)
                bundle.putString(BridgeConstants.Keys.businessNoKey(), businessNo)
                bundle.putString(BridgeConstants.Keys.fileNameKey(), fileName)
                intent.putExtra(BridgeConstants.Keys.bundleKey(), bundle)
                intent.putExtra(BridgeConstants.Keys.withPageKey(), false)

                intent.putExtra(BridgeConstants.Keys.closeOnReturnKey(), false)
                intent.putExtra(BridgeConstants.Keys.actionKey(), action)

                val intentFilter = IntentFilter(action)
                context.registerReceiver(receiver, intentFilter)
                context.startActivity(intent)
            }
        })
    }
}
