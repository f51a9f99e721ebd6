package com.seldebex.hnxacasdk.impls

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import com.seldebex.hnxacasdk.ClientSDKBase
import com.seldebex.hnxacasdk.bean.BridgeConstants
import com.seldebex.hnxacasdk.bean.Flag
import com.seldebex.hnxacasdk.interfaces.ClientCertOperateCallback
import com.seldebex.hnxacasdk.interfaces.ClientCertOperateCallbackByte
import com.seldebex.hnxacasdk.interfaces.ClientCertOperateCallbackMap
import com.seldebex.hnxacasdk.interfaces.FaceCompareBitmapCallback
import com.seldebex.hnxacasdk.interfaces.WriteFileTodo
import com.seldebex.hnxacasdk.support.ByteFileWriter
import com.seldebex.hnxacasdk.support.EnvironmentChecker

// Certificate operations: the input data is written to a file, then the operation
// activity is started and its result comes back through the registered receiver.
class ClientSDKImplZY : ClientSDKBase {

    val context: Context
    private val appKey: String
    private val appUserName: String

    private var mapCallback: ClientCertOperateCallbackMap? = null
    private var resetPinCallback: ClientCertOperateCallback? = null
    private var faceCompareCallback: FaceCompareBitmapCallback? = null
    private var livenessCallback: FaceCompareBitmapCallback? = null
    private var destroyCallback: ClientCertOperateCallback? = null
    private var deleteAllCallback: ClientCertOperateCallback? = null
    private var updateCallback: ClientCertOperateCallback? = null
    private var base64Callback: ClientCertOperateCallback? = null
    private var fileWriter: ByteFileWriter? = null
    private var intent: Intent
    private var extras: Bundle
    private var receiver: XacaBroadcast

    override fun deleteAllCert(deleteAllCertCallback: ClientCertOperateCallback) {
        if (!EnvironmentChecker.check(context)) {
            return
        }
        this.deleteAllCallback = deleteAllCertCallback

        val receiverAction = context.packageName + BridgeConstants.Keys.deleteAllAction()

        // 页面：false
        intent.putExtra(BridgeConstants.Keys.bundleKey(), extras)
        intent.putExtra(BridgeConstants.Keys.pageFlagKey(), false)
        intent.putExtra(BridgeConstants.Keys.receiverActionKey(), receiverAction)

        val filter = IntentFilter(receiverAction)
        context.registerReceiver(receiver, filter)
        context.startActivity(intent)
    }

    override fun hashDataNoPageByte(
        pin: String?,
        businessNo: String,
        algorithm: String,
        data: ByteArray,
        certResultCallback: ClientCertOperateCallback
    ) {

        if (!EnvironmentChecker.check(context)) {
            return
        }

        if (fileWriter == null) {
            fileWriter = ByteFileWriter()
        }
        fileWriter?.writeBytes(
            data, object : WriteFileTodo {
                override fun fileName(fileName: String) {
                    hashCallback = certResultCallback

                    val receiverAction = context.packageName + BridgeConstants.Keys.hashAction()

                    if ("6" == algorithm && null == pin) {
                        certResultCallback.resultCallback(
                            Flag.failed(),
                            businessNo,
                            "-10001",
                            "算法6，pin码不能为null",
                            "hash失败"
                        )
                        return
                    }
                    if (null != pin) {
                        extras.putString(BridgeConstants.Keys.pinKey(), pin)
                    }
                    extras.putString(BridgeConstants.Keys.businessNoKey(), businessNo)
                    extras.putString(BridgeConstants.Keys.algorithmKey(), algorithm)
                    extras.putString(BridgeConstants.Keys.fileNameKey(), fileName)

                    intent.putExtra(BridgeConstants.Keys.bundleKey(), extras)
                    intent.putExtra(BridgeConstants.Keys.pageFlagKey(), false)
                    intent.putExtra(BridgeConstants.Keys.extraFlagKey(), false)
                    intent.putExtra(
                        BridgeConstants.Keys.receiverActionKey(),
                        receiverAction
                    )

                    val filter = IntentFilter(receiverAction)
                    context.registerReceiver(receiver, filter)
                    context.startActivity(intent)
                }
            }
        )
    }

    override fun hashDataWithPageByte(
        businessNo: String,
        algorithm: String,
        data: ByteArray,
        certResultCallback: ClientCertOperateCallback
    ) {

        if (!EnvironmentChecker.check(context)) {
            return
        }

        if (fileWriter == null) {
            fileWriter = ByteFileWriter()
        }
        fileWriter?.writeBytes(
            data, object : WriteFileTodo {
                override fun fileName(fileName: String) {
                    hashCallback = certResultCallback

                    val receiverAction = context.packageName + BridgeConstants.Keys.hashAction()

                    extras.putString(BridgeConstants.Keys.businessNoKey(), businessNo)
                    extras.putString(BridgeConstants.Keys.algorithmKey(), algorithm)
                    extras.putString(BridgeConstants.Keys.fileNameKey(), fileName)

                    intent.putExtra(BridgeConstants.Keys.bundleKey(), extras)

                    if ("6" == algorithm) {
                        intent.putExtra(BridgeConstants.Keys.pageFlagKey(), true)
                    } else {
                        intent.putExtra(BridgeConstants.Keys.pageFlagKey(), false)
                    }

                    // Intent extra：false, 固定
                    intent.putExtra(BridgeConstants.Keys.extraFlagKey(), false)
                    intent.putExtra(
                        BridgeConstants.Keys.receiverActionKey(),
                        receiverAction
                    )

                    val filter = IntentFilter(receiverAction)
                    context.registerReceiver(receiver, filter)
                    context.startActivity(intent)
                }
            }
        )
    }

    override fun symmEncryptNoPageByte(
        businessNo: String,
        algorithm: String,
        data: ByteArray,
        symkey: String,
        pcIV: String,
        certResultCallback: ClientCertOperateCallbackByte
    ) {

        if (!EnvironmentChecker.check(context)) {
            return
        }

        if (fileWriter == null) {
            fileWriter = ByteFileWriter()
        }

        fileWriter?.writeBytes(
            data, object : WriteFileTodo {
                override fun fileName(fileName: String) {

                    symmEncryptCallbackByte = certResultCallback
                    val receiverAction =
                        context.packageName + BridgeConstants.Keys.symmEncryptAction()

                    extras.putString(BridgeConstants.Keys.businessNoKey(), businessNo)
                    extras.putString(BridgeConstants.Keys.algorithmKey(), algorithm)
                    extras.putString(BridgeConstants.Keys.fileNameKey(), fileName)
                    extras.putString(BridgeConstants.Keys.symkeyKey(), symkey)
                    extras.putString(BridgeConstants.Keys.pcIVKey(), pcIV)

                    // 页面：false，Intent extra：false，固定
                    intent.putExtra(BridgeConstants.Keys.bundleKey(), extras)
                    intent.putExtra(BridgeConstants.Keys.pageFlagKey(), false)
                    intent.putExtra(BridgeConstants.Keys.extraFlagKey(), false)
                    intent.putExtra(BridgeConstants.Keys.receiverActionKey(), receiverAction)

                    val filter = IntentFilter(receiverAction)
                    context.registerReceiver(receiver, filter)
                    context.startActivity(intent)
                }
            }
        )

    }

    override fun symmDecryptNoPageByte(
        businessNo: String,
        algorithm: String,
        encryptData: ByteArray,
        symkey: String,
        pcIV: String,
        certResultCallback: ClientCertOperateCallbackByte
    ) {
        if (!EnvironmentChecker.check(context)) {
            return
        }
        if (fileWriter == null) {
            fileWriter = ByteFileWriter()
        }
        fileWriter?.writeBytes(
            encryptData, object : WriteFileTodo {
                override fun fileName(fileName: String) {

                    symmDecryptCallbackByte = certResultCallback

                    val receiverAction =
                        context.packageName + BridgeConstants.Keys.symmDecryptAction()

                    extras.putString(BridgeConstants.Keys.businessNoKey(), businessNo)
                    extras.putString(BridgeConstants.Keys.algorithmKey(), algorithm)
                    extras.putString(BridgeConstants.Keys.fileNameKey(), fileName)
                    extras.putString(BridgeConstants.Keys.symkeyKey(), symkey)
                    extras.putString(BridgeConstants.Keys.pcIVKey(), pcIV)

                    intent.putExtra(BridgeConstants.Keys.bundleKey(), extras)
                    intent.putExtra(BridgeConstants.Keys.pageFlagKey(), false)
                    intent.putExtra(BridgeConstants.Keys.extraFlagKey(), false)
                    intent.putExtra(BridgeConstants.Keys.receiverActionKey(), receiverAction)

                    val filter = IntentFilter(receiverAction)
                    context.registerReceiver(receiver, filter)
                    context.startActivity(intent)
                }
            }
        )
    }

    override fun makeEnvelopeNoPageByte(
        pin: String,
        businessNo: String,
        inputData: ByteArray,
        cert: String,
        certResultCallback: ClientCertOperateCallbackByte
    ) {

        if (!EnvironmentChecker.check(context)) {
            return
        }

        if (fileWriter == null) {
            fileWriter = ByteFileWriter()
        }

        fileWriter?.writeBytes(
            inputData, object : WriteFileTodo {
                override fun fileName(fileName: String) {
                    makeEnvelopeCallbackByte = certResultCallback
                    val receiverAction =
                        context.packageName + BridgeConstants.Keys.makeEnvelopeAction()

                    extras.putString(BridgeConstants.Keys.pinKey(), pin)
                    extras.putString(BridgeConstants.Keys.businessNoKey(), businessNo)
                    extras.putString(BridgeConstants.Keys.fileNameKey(), fileName)
                    extras.putString(BridgeConstants.Keys.certKey(), cert)

                    intent.putExtra(BridgeConstants.Keys.bundleKey(), extras)
                    intent.putExtra(BridgeConstants.Keys.pageFlagKey(), false)
                    intent.putExtra(BridgeConstants.Keys.extraFlagKey(), false)
                    intent.putExtra(BridgeConstants.Keys.receiverActionKey(), receiverAction)

                    val filter = IntentFilter(receiverAction)
                    context.registerReceiver(receiver, filter)
                    context.startActivity(intent)
                }
            }
        )
    }

    override fun makeEnvelopeWithPageByte(
        businessNo: String,
        inputData: ByteArray,
        cert: String,
        certResultCallback: ClientCertOperateCallbackByte
    ) {
        if (!EnvironmentChecker.check(context)) {
            return
        }

        if (fileWriter == null) {
            fileWriter = ByteFileWriter()
        }

        fileWriter?.writeBytes(
            inputData, object : WriteFileTodo {
                override fun fileName(fileName: String) {
                    makeEnvelopeCallbackByte = certResultCallback

                    val receiverAction =
                        context.packageName + BridgeConstants.Keys.makeEnvelopeAction()

                    extras.putString(BridgeConstants.Keys.businessNoKey(), businessNo)
                    extras.putString(BridgeConstants.Keys.fileNameKey(), fileName)
                    extras.putString(BridgeConstants.Keys.certKey(), cert)

                    intent.putExtra(
                        BridgeConstants.Keys.bundleKey(),
                        extras
                    )
                    intent.putExtra(BridgeConstants.Keys.pageFlagKey(), true)
                    intent.putExtra(BridgeConstants.Keys.extraFlagKey(), false)
                    intent.putExtra(BridgeConstants.Keys.receiverActionKey(), receiverAction)

                    val filter = IntentFilter(receiverAction)
                    context.registerReceiver(receiver, filter)
                    context.startActivity(intent)
                }
            }
        )
    }

    override fun openEnvelopeNoPageByte(
        pin: String,
        businessNo: String,
        envelopedData: ByteArray,
        certResultCallback: ClientCertOperateCallbackByte
    ) {
        if (!EnvironmentChecker.check(context)) {
            return
        }

        if (fileWriter == null) {
            fileWriter = ByteFileWriter()
        }

        fileWriter?.writeBytes(
            envelopedData, object : WriteFileTodo {
                override fun fileName(fileName: String) {
                    openEnvelopeCallbackByte = certResultCallback
                    val receiverAction =
                        context.packageName + BridgeConstants.Keys.openEnvelopeAction()

                    extras.putString(BridgeConstants.Keys.pinKey(), pin)
                    extras.putString(BridgeConstants.Keys.businessNoKey(), businessNo)
                    extras.putString(BridgeConstants.Keys.fileNameKey(), fileName)

                    intent.putExtra(BridgeConstants.Keys.bundleKey(), extras)
                    intent.putExtra(BridgeConstants.Keys.pageFlagKey(), false)
                    intent.putExtra(BridgeConstants.Keys.extraFlagKey(), false)
                    intent.putExtra(BridgeConstants.Keys.receiverActionKey(), receiverAction)

                    val filter = IntentFilter(receiverAction)
                    context.registerReceiver(receiver, filter)
                    context.startActivity(intent)
                }
            }
        )
    }

}
