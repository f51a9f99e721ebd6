package com.seldebex.hnxacasdk.impls

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import com.seldebex.hnxacasdk.ClientSDKBase
import com.seldebex.hnxacasdk.bean.BridgeConstants.Keys
import com.seldebex.hnxacasdk.bean.UserCertInfo
import com.seldebex.hnxacasdk.interfaces.ClientCertOperateCallback
import com.seldebex.hnxacasdk.interfaces.ClientCertOperateCallbackByte
import com.seldebex.hnxacasdk.interfaces.ClientCertOperateCallbackMap
import com.seldebex.hnxacasdk.interfaces.ClientCertSignCallbackMap
import com.seldebex.hnxacasdk.interfaces.WriteFileTodo
import com.seldebex.hnxacasdk.interfaces.WriteFilesTodo
import com.seldebex.hnxacasdk.support.ByteFileWriter
import com.seldebex.hnxacasdk.support.EnvironmentChecker

// Runs certificate requests by starting an activity with an intent and waiting for the result broadcast.
@Suppress("unused")
class ClientSDKImplZY(val context: Context,
                      private val appKey: String) : ClientSDKBase {

    private var signMapCallback: ClientCertSignCallbackMap? = null
    private var bindCallback: ClientCertOperateCallback? = null
    private var certCallback: ClientCertOperateCallback? = null
    private var envelopeCallback: ClientCertOperateCallback? = null
    private var mapCallback: ClientCertOperateCallbackMap? = null
    private var byteCallback: ClientCertOperateCallbackByte? = null


    private var fileWriter: ByteFileWriter? = null

    private lateinit var intent: Intent
    private lateinit var bundle: Bundle
    private lateinit var receiver: XacaBroadcast


    override fun signHashDataP7WithPageByte(businessNo: String, hashData: ByteArray, certResultCallback: ClientCertOperateCallback) {
        if (!EnvironmentChecker.check(context)) return
        if (null == fileWriter) fileWriter = ByteFileWriter()
        fileWriter?.writeBytes(hashData, object : WriteFileTodo {
            override fun fileName(fileName: String) {
                signHashDataP7Callback = certResultCallback
                val action = context.packageName + Keys.signHashDataActionSuffix()
                bundle.putString(Keys.businessNoKey(), businessNo)
                bundle.putString(Keys.fileNameKey(), fileName)
                intent.putExtra(Keys.extrasKey(), bundle)
                intent.putExtra(Keys.withPageKey(), true)
                intent.putExtra(Keys.flagKey(), false)
                intent.putExtra(Keys.actionKey(), action)

                val intentFilter = IntentFilter(action)
                context.registerReceiver(receiver, intentFilter)
                context.startActivity(intent)
            }
        })
    }

    override fun signDatasNoPageByte(pin: String, businessNo: String, datas: Map<String, ByteArray>, certSignCallback: ClientCertSignCallbackMap) {
        if (!EnvironmentChecker.check(context)) return
        if (null == fileWriter) fileWriter = ByteFileWriter()
        fileWriter?.writeFiles(datas, object : WriteFilesTodo {
            override fun fileNames(fileNames: List<String>) {
                signMapCallback = certSignCallback
                val action = context.packageName + Keys.signDatasActionSuffix()
                bundle.putString(Keys.pinKey(), pin)
                bundle.putString(Keys.businessNoKey(), businessNo)
                bundle.putStringArrayList(Keys.fileNamesKey(), fileNames as ArrayList<String>)
                intent.putExtra(Keys.extrasKey(), bundle)

                intent.putExtra(Keys.withPageKey(), false)

                intent.putExtra(Keys.flagKey(), false)
                intent.putExtra(Keys.actionKey(), action)

                val intentFilter = IntentFilter(action)
                context.registerReceiver(receiver, intentFilter)
                context.startActivity(intent)
            }
        })
    }

    override fun signDatasWithPageByte(businessNo: String, datas: Map<String, ByteArray>, certSignCallback: ClientCertSignCallbackMap) {
        if (!EnvironmentChecker.check(context)) return
        if (null == fileWriter) fileWriter = ByteFileWriter()
        fileWriter?.writeFiles(datas, object : WriteFilesTodo {
            override fun fileNames(fileNames: List<String>) {
                signMapCallback = certSignCallback
                val action = context.packageName + Keys.signDatasActionSuffix()
                bundle.putString(Keys.businessNoKey(), businessNo)
                bundle.putStringArrayList(Keys.fileNamesKey(), fileNames as ArrayList<String>)
                intent.putExtra(Keys.extrasKey(), bundle)

                intent.putExtra(Keys.withPageKey(), true)

                intent.putExtra(Keys.flagKey(), false)
                intent.putExtra(Keys.actionKey(), action)

                val intentFilter = IntentFilter(action)
                context.registerReceiver(receiver, intentFilter)
                context.startActivity(intent)
            }
        })
    }

    override fun signDatasP7NoPageByte(pin: String, businessNo: String, datas: Map<String, ByteArray>, certResultCallback: ClientCertOperateCallbackMap) {
        if (!EnvironmentChecker.check(context)) return
        if (null == fileWriter) fileWriter = ByteFileWriter()
        fileWriter?.writeFiles(datas, object : WriteFilesTodo {
            override fun fileNames(fileNames: List<String>) {
                mapCallback = certResultCallback
                val action = context.packageName + Keys.signDatasP7ActionSuffix()
                bundle.putString(Keys.pinKey(), pin)
                bundle.putString(Keys.businessNoKey(), businessNo)
                bundle.putStringArrayList(Keys.fileNamesKey(), fileNames as ArrayList<String>)
                intent.putExtra(Keys.extrasKey(), bundle)

                intent.putExtra(Keys.withPageKey(), false)

                intent.putExtra(Keys.flagKey(), false)
                intent.putExtra(Keys.actionKey(), action)

                val intentFilter = IntentFilter(action)
                context.registerReceiver(receiver, intentFilter)
                context.startActivity(intent)
            }
        })
    }


    override fun signDatasP7WithPageByte(businessNo: String, datas: Map<String, ByteArray>, certResultCallback: ClientCertOperateCallbackMap) {
        if (!EnvironmentChecker.check(context)) return
        if (null == fileWriter) fileWriter = ByteFileWriter()
        fileWriter?.writeFiles(datas, object : WriteFilesTodo {
            override fun fileNames(fileNames: List<String>) {
                mapCallback = certResultCallback
                val action = context.packageName + Keys.signDatasP7ActionSuffix()
                bundle.putString(Keys.businessNoKey(), businessNo)
                bundle.putStringArrayList(Keys.fileNamesKey(), fileNames as ArrayList<String>)
                intent.putExtra(Keys.extrasKey(), bundle)

                intent.putExtra(Keys.withPageKey(), true)

                intent.putExtra(Keys.flagKey(), false)
                intent.putExtra(Keys.actionKey(), action)

                val intentFilter = IntentFilter(action)
                context.registerReceiver(receiver, intentFilter)
                context.startActivity(intent)
            }
        })
    }

    override fun deleteUserCert(pin: String, businessNo: String, certResultCallback: ClientCertOperateCallback) {
        if (!EnvironmentChecker.check(context)) return
        certCallback = certResultCallback

        val action = context.packageName + Keys.deleteCertActionSuffix()
        bundle.putString(Keys.pinKey(), pin)
        bundle.putString(Keys.businessNoKey(), businessNo)
        intent.putExtra(Keys.extrasKey(), bundle)

        intent.putExtra(Keys.withPageKey(), false)

        intent.putExtra(Keys.flagKey(), false)
        intent.putExtra(Keys.actionKey(), action)

        val intentFilter = IntentFilter(action)
        context.registerReceiver(receiver, intentFilter)
        context.startActivity(intent)
    }

    override fun deleteUserCertWithPage(businessNo: String, certResultCallback: ClientCertOperateCallback) {
        if (!EnvironmentChecker.check(context)) return
        certCallback = certResultCallback

        val action = context.packageName + Keys.deleteCertActionSuffix()
        bundle.putString(Keys.businessNoKey(), businessNo)
        intent.putExtra(Keys.extrasKey(), bundle)

        intent.putExtra(Keys.withPageKey(), true)

        intent.putExtra(Keys.flagKey(), false)
        intent.putExtra(Keys.actionKey(), action)

        val intentFilter = IntentFilter(action)
        context.registerReceiver(receiver, intentFilter)
        context.startActivity(intent)
    }


    override fun frozenInAllCertKey(businessNo: String, userCertInfo: UserCertInfo?, certResultCallback: ClientCertOperateCallback) {
        if (!EnvironmentChecker.check(context)) return
        envelopeCallback = certResultCallback

        val action = context.packageName + Keys.frozenActionSuffix()
        bundle.putString(Keys.businessNoKey(), businessNo)
        val params = userCertInfo?.toString()
        bundle.putString(Keys.certInfoKey(), params)
        intent.putExtra(Keys.extrasKey(), bundle)

        intent.putExtra(Keys.withPageKey(), false)

        intent.putExtra(Keys.flagKey(), false)
        intent.putExtra(Keys.actionKey(), action)

        val intentFilter = IntentFilter(action)
        context.registerReceiver(receiver, intentFilter)
        context.startActivity(intent)
    }

    override fun getLastCertSN(businessNo: String, userCertInfo: UserCertInfo?, certResultCallback: ClientCertOperateCallback) {
        if (!EnvironmentChecker.check(context)) return
        bindCallback = certResultCallback
        val action = context.packageName + Keys.lastCertSNActionSuffix()
        bundle.putString(Keys.businessNoKey(), businessNo)
        val params = userCertInfo?.toString()
        bundle.putString(Keys.certInfoKey(), params)
        intent.putExtra(Keys.extrasKey(), bundle)

        intent.putExtra(Keys.withPageKey(), false)

        intent.putExtra(Keys.flagKey(), false)
        intent.putExtra(Keys.actionKey(), action)

        val intentFilter = IntentFilter(action)
        context.registerReceiver(receiver, intentFilter)
        context.startActivity(intent)
    }

}
