package com.seldebex.hnxacasdk.impls

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.util.Log
import com.google.gson.Gson
import com.seldebex.hnxacasdk.ClientSDKBase
import com.seldebex.hnxacasdk.bean.BridgeConstants
import com.seldebex.hnxacasdk.bean.Flag
import com.seldebex.hnxacasdk.bean.UserCertInfo
import com.seldebex.hnxacasdk.interfaces.ClientCertApplyCallback
import com.seldebex.hnxacasdk.interfaces.ClientCertOperateCallback
import com.seldebex.hnxacasdk.support.EnvironmentChecker

// SDK entry points that build an intent, store the caller's callback and launch the certificate activity.
class ClientSDKImplZY(
    private val context: Context,
    private val appKey: String,
    private val appUserName: String
):ClientSDKBase{

    private var status:Int = 0 ;

    private lateinit var intent: Intent
    private lateinit var extras: Bundle
    private lateinit var receiver:XacaBroadcast

    private var cancelCallback:ClientCertOperateCallback? = null
    private var selfCheckCallback:ClientCertApplyCallback? = null
    private var generatorKeyPairCallback:ClientCertOperateCallback? = null
    private var hashCallback:ClientCertOperateCallback? = null
    private var applyCallback:ClientCertApplyCallback? = null
    private var symmEncryptCallback:ClientCertOperateCallback? = null
    private var symmDecryptCallback:ClientCertOperateCallback? = null
    private var asyEncryptCallback:ClientCertOperateCallback? = null
    private var asyDecryptCallback:ClientCertOperateCallback? = null
    private var makeEnvelopeCallback:ClientCertOperateCallback? = null
    private var openEnvelopeCallback:ClientCertOperateCallback? = null

    override fun release() {
        try {
            context.unregisterReceiver(receiver)
        } catch (e: Exception) {
            Log.i(context.packageName, e.message)
        }
    }

    private fun registerResultReceiver(intentFilter: IntentFilter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            context.registerReceiver(receiver, intentFilter)
        }
    }

    override fun isShowLoadingPage(isShowLoading: Boolean) {
        intent.putExtra(BridgeConstants.Keys.showLoadingKey(), isShowLoading)
    }

    override fun donotLogin(donotLogin: Boolean) {
        intent.putExtra(BridgeConstants.Keys.donotLoginKey(), donotLogin)
    }

    override fun selfCheck(selfCheckCallback: ClientCertApplyCallback) {
        if(!EnvironmentChecker.check(context)) return
        val userCertInfo = UserCertInfo()
        userCertInfo.userName = "软盾自检"
        userCertInfo.cardNum = "410116092109627"
        this.selfCheckCallback = selfCheckCallback
        val pinPwd = "111111"
        val action = context.packageName+BridgeConstants.Keys.selfCheckAction()
        extras.putString(BridgeConstants.Keys.pinKey(),pinPwd)
        extras.putString(BridgeConstants.Keys.userCertInfoKey(), userCertInfo.toString())
        intent.putExtra(BridgeConstants.Keys.extrasKey(), extras)
        intent.putExtra(BridgeConstants.Keys.cancellableKey(), false);
        intent.putExtra(BridgeConstants.Keys.isInternalKey(), true)
        intent.putExtra(BridgeConstants.Keys.actionKey(),action)
        val intentFilter = IntentFilter(action)
        registerResultReceiver(intentFilter)
        context.startActivity(intent)
    }

    override fun generatroKeyPair(
        businessNo: String,
        pin: String,
        certOperateCallback: ClientCertOperateCallback
    ) {
        if(!EnvironmentChecker.check(context)) return
        generatorKeyPairCallback = certOperateCallback
        val action = context.packageName+BridgeConstants.Keys.generateKeyPairAction()
        extras.putString(BridgeConstants.Keys.businessNoKey(),businessNo)
        extras.putString(BridgeConstants.Keys.pinKey(), pin)
        intent.putExtra(BridgeConstants.Keys.extrasKey(), extras)
        intent.putExtra(BridgeConstants.Keys.cancellableKey(), false);
        intent.putExtra(BridgeConstants.Keys.actionKey(),action)
        intent.putExtra(BridgeConstants.Keys.isInternalKey(), false)
        val intentFilter = IntentFilter(action)
        registerResultReceiver(intentFilter)
        context.startActivity(intent)

    }


    override fun genRealRandom(
        businessNo: String,
        randomLen: Int,
        certOperateCallback: ClientCertOperateCallback
    ) {
        if(!EnvironmentChecker.check(context)) return
        cancelCallback = certOperateCallback
        val action = context.packageName+BridgeConstants.Keys.genRandomAction()
        extras.putString(BridgeConstants.Keys.businessNoKey(),businessNo)
        extras.putInt(BridgeConstants.Keys.randomLenKey(), randomLen)
        intent.putExtra(BridgeConstants.Keys.extrasKey(), extras)
        intent.putExtra(BridgeConstants.Keys.cancellableKey(), false);
        intent.putExtra(BridgeConstants.Keys.actionKey(),action)
        intent.putExtra(BridgeConstants.Keys.isInternalKey(), false)
        val intentFilter = IntentFilter(action)
        registerResultReceiver(intentFilter)
        context.startActivity(intent)
    }

    override fun applyCertNoPage(
        pin: String,
        userCertInfo: UserCertInfo,
        certResultCallback: ClientCertApplyCallback
    ) {
        if(!EnvironmentChecker.check(context)) return
        applyCallback = certResultCallback
        val action = context.packageName+BridgeConstants.Keys.applyCertAction()
        extras.putString(BridgeConstants.Keys.pinKey(),pin)
        extras.putString(BridgeConstants.Keys.userCertInfoKey(), userCertInfo.toString())
        extras.putBoolean(BridgeConstants.Keys.setPinFlagKey(), false)
        intent.putExtra(BridgeConstants.Keys.extrasKey(), extras)
        intent.putExtra(BridgeConstants.Keys.cancellableKey(), false);
        intent.putExtra(BridgeConstants.Keys.isInternalKey(), false)
        intent.putExtra(BridgeConstants.Keys.actionKey(),action)
        val intentFilter = IntentFilter(action)
        registerResultReceiver(intentFilter)
        context.startActivity(intent)
    }

    override fun hashDataNoPage(
        pin: String?,
        businessNo: String,
        algorithm: String,
        data: String,
        certResultCallback: ClientCertOperateCallback
    ) {
        if(!EnvironmentChecker.check(context)) return
        hashCallback = certResultCallback
        val action = context.packageName+BridgeConstants.Keys.hashDataAction()
        if("6" == algorithm && pin == null){
            certResultCallback.resultCallback(Flag.successFlag(),businessNo,"-10001","算法6，pin码不能为null","hash失败")
            return
        }
        if(pin != null){
            extras.putString(BridgeConstants.Keys.pinKey(),pin)
        }
        extras.putString(BridgeConstants.Keys.businessNoKey(),businessNo)
        extras.putString(BridgeConstants.Keys.algorithmKey(),algorithm)
        extras.putString(BridgeConstants.Keys.dataKey(),data)
        intent.putExtra(BridgeConstants.Keys.extrasKey(), extras)
        intent.putExtra(BridgeConstants.Keys.cancellableKey(), false);
        intent.putExtra(BridgeConstants.Keys.isInternalKey(), false)
        intent.putExtra(BridgeConstants.Keys.actionKey(),action)
        val intentFilter = IntentFilter(action)
        registerResultReceiver(intentFilter)
        context.startActivity(intent)
    }

    override fun symmEncryptNoPage(
        businessNo: String,
        algorithm: String,
        data: String,
        symkey: String,
        certResultCallback: ClientCertOperateCallback
    ) {
        if(!EnvironmentChecker.check(context)) return
        symmEncryptCallback = certResultCallback
        val action = context.packageName+BridgeConstants.Keys.symmEncryptAction()
        extras.putString(BridgeConstants.Keys.businessNoKey(),businessNo)
        extras.putString(BridgeConstants.Keys.algorithmKey(),algorithm)
        extras.putString(BridgeConstants.Keys.dataKey(),data)
        extras.putString(BridgeConstants.Keys.symkeyKey(),symkey)
        intent.putExtra(BridgeConstants.Keys.extrasKey(), extras)
        intent.putExtra(BridgeConstants.Keys.cancellableKey(), false);
        intent.putExtra(BridgeConstants.Keys.isInternalKey(), false)
        intent.putExtra(BridgeConstants.Keys.actionKey(),action)
        val intentFilter = IntentFilter(action)
        registerResultReceiver(intentFilter)
        context.startActivity(intent)
    }

    override fun symmDecryptNoPage(
        businessNo: String,
        algorithm: String,
        encryptData: String,
        symkey: String,
        certResultCallback: ClientCertOperateCallback
    ) {
        if(!EnvironmentChecker.check(context)) return
        symmDecryptCallback = certResultCallback
        val action = context.packageName+BridgeConstants.Keys.symmDecryptAction()
        extras.putString(BridgeConstants.Keys.businessNoKey(),businessNo)
        extras.putString(BridgeConstants.Keys.algorithmKey(),algorithm)
        extras.putString(BridgeConstants.Keys.encryptDataKey(),encryptData)
        extras.putString(BridgeConstants.Keys.symkeyKey(),symkey)
        intent.putExtra(BridgeConstants.Keys.extrasKey(), extras)
        intent.putExtra(BridgeConstants.Keys.cancellableKey(), false);
        intent.putExtra(BridgeConstants.Keys.isInternalKey(), false)
        intent.putExtra(BridgeConstants.Keys.actionKey(),action)
        val intentFilter = IntentFilter(action)
        registerResultReceiver(intentFilter)
        context.startActivity(intent)
    }

    override fun asyEncryptNoPage(
        pin: String,
        businessNo: String,
        algorithm: String,
        encryptFlag: Int,
        asyKey: String,
        inputData: String,
        certResultCallback: ClientCertOperateCallback
    ) {
        if(!EnvironmentChecker.check(context)) return
        asyEncryptCallback = certResultCallback
        val action = context.packageName+BridgeConstants.Keys.asyEncryptAction()
        extras.putString(BridgeConstants.Keys.pinKey(),pin)
        extras.putString(BridgeConstants.Keys.businessNoKey(),businessNo)
        extras.putString(BridgeConstants.Keys.algorithmKey(),algorithm)
        extras.putInt(BridgeConstants.Keys.encryptFlagKey(),encryptFlag)
        extras.putString(BridgeConstants.Keys.asyKeyKey(),asyKey)
        extras.putString(BridgeConstants.Keys.inputDataKey(),inputData)
        intent.putExtra(BridgeConstants.Keys.extrasKey(), extras)
        intent.putExtra(BridgeConstants.Keys.cancellableKey(), false);
        intent.putExtra(BridgeConstants.Keys.isInternalKey(), false)
        intent.putExtra(BridgeConstants.Keys.actionKey(),action)
        val intentFilter = IntentFilter(action)
        registerResultReceiver(intentFilter)
        context.startActivity(intent)
    }

    override fun asyDecryptNoPage(
        pin: String,
        businessNo: String,
        algorithm: String,
        encryptData: String,
        certResultCallback: ClientCertOperateCallback
    ) {
        if(!EnvironmentChecker.check(context)) return
        asyDecryptCallback = certResultCallback
        val action = context.packageName+BridgeConstants.Keys.asyDecryptAction()
        extras.putString(BridgeConstants.Keys.pinKey(),pin)
        extras.putString(BridgeConstants.Keys.businessNoKey(),businessNo)
        extras.putString(BridgeConstants.Keys.algorithmKey(),algorithm)
        extras.putString(BridgeConstants.Keys.encryptDataKey(),encryptData)
        intent.putExtra(BridgeConstants.Keys.extrasKey(), extras)
        intent.putExtra(BridgeConstants.Keys.cancellableKey(), false);
        intent.putExtra(BridgeConstants.Keys.isInternalKey(), false)
        intent.putExtra(BridgeConstants.Keys.actionKey(),action)
        val intentFilter = IntentFilter(action)
        registerResultReceiver(intentFilter)
        context.startActivity(intent)
    }

    override fun makeEnvelopeNoPage(
        pin: String,
        businessNo: String,
        inputData: String,
        cert: String,
        certResultCallback: ClientCertOperateCallback
    ) {
        if(!EnvironmentChecker.check(context)) return
        makeEnvelopeCallback = certResultCallback
        val action = context.packageName+BridgeConstants.Keys.makeEnvelopeAction()
        extras.putString(BridgeConstants.Keys.pinKey(),pin)
        extras.putString(BridgeConstants.Keys.businessNoKey(),businessNo)
        extras.putString(BridgeConstants.Keys.inputDataKey(),inputData)
        extras.putString(BridgeConstants.Keys.certKey(),cert)
        intent.putExtra(BridgeConstants.Keys.extrasKey(), extras)
        intent.putExtra(BridgeConstants.Keys.cancellableKey(), false);
        intent.putExtra(BridgeConstants.Keys.isInternalKey(), false)
        intent.putExtra(BridgeConstants.Keys.actionKey(),action)
        val intentFilter = IntentFilter(action)
        registerResultReceiver(intentFilter)
        context.startActivity(intent)
    }

    override fun openEnvelopeNoPage(
        pin: String,
        businessNo: String,
        envelopedData: String,
        certResultCallback: ClientCertOperateCallback
    ) {
        if(!EnvironmentChecker.check(context)) return
        openEnvelopeCallback = certResultCallback
        val action = context.packageName+BridgeConstants.Keys.openEnvelopeAction()
        extras.putString(BridgeConstants.Keys.pinKey(),pin)
        extras.putString(BridgeConstants.Keys.businessNoKey(),businessNo)
        extras.putString(BridgeConstants.Keys.envelopedDataKey(),envelopedData)
        intent.putExtra(BridgeConstants.Keys.extrasKey(), extras)
        intent.putExtra(BridgeConstants.Keys.cancellableKey(), false);
        intent.putExtra(BridgeConstants.Keys.isInternalKey(), false)
        intent.putExtra(BridgeConstants.Keys.actionKey(),action)
        val intentFilter = IntentFilter(action)
        registerResultReceiver(intentFilter)
        context.startActivity(intent)
    }

    init {
        this.extras = Bundle()
        extras.putString(BridgeConstants.Keys.appKey(),appKey)
        extras.putString(BridgeConstants.Keys.appUserNameKey(),appUserName)
        intent = Intent().run {
            setClass(context,ClientActivity::class.java)
            this.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        receiver = XacaBroadcast()
    }

    inner class XacaBroadcast : BroadcastReceiver(){
        override fun onReceive(context: Context, intent: Intent) {
            Log.d("TEST",intent.getStringExtra("test").toString())
            val action = intent.let { received ->
                received?.run {
                    this.action?.let { name ->
                        return@let name
                    }?: ""
                } ?: ""
            }
            val flag:Flag = intent.let {
                it.extras?.let {
                    val f = it.getString(BridgeConstants.Keys.flagKey())
                    val gson = Gson()
                    return@let gson.fromJson(f,Flag::class.java)
                }?: Flag.resultParamNoFlag("Flag初始化失败")
            }
            when(action){
                BridgeConstants.Keys.packageName+BridgeConstants.Keys.selfCheckAction() -> {
                    var result = ""
                    if(flag.isSuccess){
                        result = flag.successData
                    }
                    selfCheckCallback?.resultCallback(flag,result,flag.errorCode,flag.errorMessage,flag.exceptionMessage)
                    selfCheckCallback = null
                }
                BridgeConstants.Keys.packageName+BridgeConstants.Keys.generateKeyPairAction() -> {
                    var result = ""
                    var operationID = ""
                    if(flag.isSuccess){
                        result = flag.successData
                        operationID = flag.prams
                    }
                    generatorKeyPairCallback?.resultCallback(flag,operationID,flag.errorCode,flag.errorMessage,flag.exceptionMessage)
                    generatorKeyPairCallback = null
                }
                BridgeConstants.Keys.packageName+BridgeConstants.Keys.genRandomAction() -> {
                    var result = ""
                    var operationID = ""
                    if(flag.isSuccess){
                        result = flag.successData
                        operationID = flag.prams
                    }
                    cancelCallback?.resultCallback(flag,operationID,flag.errorCode,flag.errorMessage,flag.exceptionMessage)
                    cancelCallback = null
                }
                BridgeConstants.Keys.packageName+BridgeConstants.Keys.applyCertAction() -> {
                    var result = ""
                    var operationID = ""
                    if(flag.isSuccess){
                        result = flag.successData
                        operationID = flag.prams
                    }
                    applyCallback?.resultCallback(flag,operationID,flag.errorCode,flag.errorMessage,flag.exceptionMessage)
                    applyCallback = null
                }
                BridgeConstants.Keys.packageName+BridgeConstants.Keys.hashDataAction() -> {
                    var result = ""
                    var operationID = ""
                    if(flag.isSuccess){
                        result = flag.successData
                        operationID = flag.prams
                    }
                    hashCallback?.resultCallback(flag,operationID,flag.errorCode,flag.errorMessage,flag.exceptionMessage)
                    hashCallback = null
                }
                BridgeConstants.Keys.packageName+BridgeConstants.Keys.symmEncryptAction() -> {
                    var result = ""
                    var operationID = ""
                    if(flag.isSuccess){
                        result = flag.successData
                        operationID = flag.prams
                    }
                    symmEncryptCallback?.resultCallback(flag,operationID,flag.errorCode,flag.errorMessage,flag.exceptionMessage)
                    symmEncryptCallback = null
                }
                BridgeConstants.Keys.packageName+BridgeConstants.Keys.symmDecryptAction() -> {
                    var result = ""
                    var operationID = ""
                    if(flag.isSuccess){
                        result = flag.successData
                        operationID = flag.prams
                    }
                    symmDecryptCallback?.resultCallback(flag,operationID,flag.errorCode,flag.errorMessage,flag.exceptionMessage)
                    symmDecryptCallback = null
                }
                BridgeConstants.Keys.packageName+BridgeConstants.Keys.asyEncryptAction() -> {
                    var result = ""
                    var operationID = ""
                    if(flag.isSuccess){
                        result = flag.successData
                        operationID = flag.prams
                    }
                    asyEncryptCallback?.resultCallback(flag,operationID,flag.errorCode,flag.errorMessage,flag.exceptionMessage)
                    asyEncryptCallback = null
                }
                BridgeConstants.Keys.packageName+BridgeConstants.Keys.asyDecryptAction() -> {
                    var result = ""
                    var operationID = ""
                    if(flag.isSuccess){
                        result = flag.successData
                        operationID = flag.prams
                    }
                    asyDecryptCallback?.resultCallback(flag,operationID,flag.errorCode,flag.errorMessage,flag.exceptionMessage)
                    asyDecryptCallback = null
                }
                BridgeConstants.Keys.packageName+BridgeConstants.Keys.makeEnvelopeAction() -> {
                    var result = ""
                    var operationID = ""
                    if(flag.isSuccess){
                        result = flag.successData
                        operationID = flag.prams
                    }
                    makeEnvelopeCallback?.resultCallback(flag,operationID,flag.errorCode,flag.errorMessage,flag.exceptionMessage)
                    makeEnvelopeCallback = null
                }
                BridgeConstants.Keys.packageName+BridgeConstants.Keys.openEnvelopeAction() -> {
                    var result = ""
                    var operationID = ""
                    if(flag.isSuccess){
                        result = flag.successData
                        operationID = flag.prams
                    }
                    openEnvelopeCallback?.resultCallback(flag,operationID,flag.errorCode,flag.errorMessage,flag.exceptionMessage)
                    openEnvelopeCallback = null
                }
                else -> {

                }
            }
        }
    }

    override fun test():String{
        return "${super.test()}${appKey}${appUserName}${this.status}"
    }
}
