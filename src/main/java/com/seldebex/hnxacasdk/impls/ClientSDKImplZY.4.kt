package com.seldebex.hnxacasdk.impls

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.os.Bundle
import com.seldebex.hnxacasdk.ClientSDKBase
import com.seldebex.hnxacasdk.bean.BridgeConstants
import com.seldebex.hnxacasdk.bean.UserCertInfo
import com.seldebex.hnxacasdk.interfaces.ClientCertApplyCallback
import com.seldebex.hnxacasdk.interfaces.ClientCertOperateCallback
import com.seldebex.hnxacasdk.interfaces.ClientCertSignCallback
import com.seldebex.hnxacasdk.interfaces.FaceCompareBitmapCallback
import com.seldebex.hnxacasdk.interfaces.GeneratorQrCodeBitmapCallback
import com.seldebex.hnxacasdk.support.EnvironmentChecker

/**
 * SDK实现类
 */
class ClientSDKImplZY(private val context: Context) : ClientSDKBase {

    private var applyCallback: ClientCertApplyCallback? = null
    private var signCallback: ClientCertSignCallback? = null
    private var signDataP7Callback: ClientCertOperateCallback? = null
    private var getCertCallback: ClientCertOperateCallback? = null
    private var encryptCallback: ClientCertOperateCallback? = null
    private var generateCertCallback: ClientCertOperateCallback? = null
    private var signDataCallback: ClientCertSignCallback? = null
    private var importCallback: ClientCertOperateCallback? = null
    private var qrCodeCallback: GeneratorQrCodeBitmapCallback? = null
    private var checkCallback: ClientCertOperateCallback? = null
    private var faceCompareCallback: FaceCompareBitmapCallback? = null
    private var livenessCallback: FaceCompareBitmapCallback? = null
    private lateinit var intent: Intent
    private lateinit var extras: Bundle
    private lateinit var receiver: XacaBroadcast


    /** 加签  **/
    override fun signDataNoPage(pin: String, businessNo: String, data: String, certSignCallback: ClientCertSignCallback) {
        if (!EnvironmentChecker.isAvailable(context)) return
        signCallback = certSignCallback
        val action = context.packageName + BridgeConstants.Keys.actionSignData()
        extras.let {
            it.putString(BridgeConstants.Keys.keyPin(), pin)
            it.putString(BridgeConstants.Keys.keyBusinessNo(), businessNo)
            it.putString(BridgeConstants.Keys.keyData(), data)

            intent.putExtra(BridgeConstants.Keys.keyParams(), it)
            intent.putExtra(BridgeConstants.Keys.keyShowPage(), false)
            intent.putExtra(BridgeConstants.Keys.keyOption(), false)
            intent.putExtra(BridgeConstants.Keys.keyAction(), action)
        }
        val intentFilter = IntentFilter(action)
        context.registerReceiver(receiver, intentFilter)
        context.startActivity(intent)
    }


    /** P7签名，包含原文数据  **/
    override fun signDataP7NoPage(pin: String, businessNo: String, data: String, certResultCallback: ClientCertOperateCallback) {
        if (!EnvironmentChecker.isAvailable(context)) return
        signDataP7Callback = certResultCallback
        val action = context.packageName + BridgeConstants.Keys.actionSignDataP7()
        extras.let {
            it.putString(BridgeConstants.Keys.keyPin(), pin)
            it.putString(BridgeConstants.Keys.keyBusinessNo(), businessNo)
            it.putString(BridgeConstants.Keys.keyData(), data)

            intent.putExtra(BridgeConstants.Keys.keyParams(), it)
            intent.putExtra(BridgeConstants.Keys.keyShowPage(), false)
            intent.putExtra(BridgeConstants.Keys.keyOption(), false)
            intent.putExtra(BridgeConstants.Keys.keyAction(), action)
        }
        val intentFilter = IntentFilter(action)
        context.registerReceiver(receiver, intentFilter)
        context.startActivity(intent)
    }

    /** 获取已有的证书信息  **/
    override fun getCertNoPage(businessNo: String, type: Int, certResultCallback: ClientCertOperateCallback) {
        if (!EnvironmentChecker.isAvailable(context)) return
        getCertCallback = certResultCallback
        val action = context.packageName + BridgeConstants.Keys.actionGetCert()
        extras.let {
            it.putString(BridgeConstants.Keys.keyBusinessNo(), businessNo)
            it.putInt(BridgeConstants.Keys.keyType(), type)

            intent.putExtra(BridgeConstants.Keys.keyParams(), it)
            intent.putExtra(BridgeConstants.Keys.keyShowPage(), false)
            intent.putExtra(BridgeConstants.Keys.keyOption(), false)
            intent.putExtra(BridgeConstants.Keys.keyAction(), action)
        }
        val intentFilter = IntentFilter(action)
        context.registerReceiver(receiver, intentFilter)
        context.startActivity(intent)
    }

    /** 修改pin码 **/
    override fun motifyPinNoPage(pin: String, newPin: String, certResultCallback: ClientCertOperateCallback) {
        if (!EnvironmentChecker.isAvailable(context)) return
        encryptCallback = certResultCallback
        val action = context.packageName + BridgeConstants.Keys.actionModifyPin()
        extras.let {
            it.putString(BridgeConstants.Keys.keyPin(), pin)
            it.putString(BridgeConstants.Keys.keyNewPin(), newPin)

            intent.putExtra(BridgeConstants.Keys.keyParams(), it)
            intent.putExtra(BridgeConstants.Keys.keyShowPage(), false)
            intent.putExtra(BridgeConstants.Keys.keyOption(), false)
            intent.putExtra(BridgeConstants.Keys.keyAction(), action)
        }
        val intentFilter = IntentFilter(action)
        context.registerReceiver(receiver, intentFilter)
        context.startActivity(intent)
    }

    /** hashData签名  **/
    override fun signHashDataNoPage(pin: String, businessNo: String, hashData: String, certSignCallback: ClientCertSignCallback) {
        if (!EnvironmentChecker.isAvailable(context)) return
        signDataCallback = certSignCallback
        val action = context.packageName + BridgeConstants.Keys.actionSignHashData()
        extras.let {
            it.putString(BridgeConstants.Keys.keyPin(), pin)
            it.putString(BridgeConstants.Keys.keyBusinessNo(), businessNo)
            it.putString(BridgeConstants.Keys.keyHashData(), hashData)

            intent.putExtra(BridgeConstants.Keys.keyParams(), it)
            intent.putExtra(BridgeConstants.Keys.keyShowPage(), false)
            intent.putExtra(BridgeConstants.Keys.keyOption(), false)
            intent.putExtra(BridgeConstants.Keys.keyAction(), action)
        }
        val intentFilter = IntentFilter(action)
        context.registerReceiver(receiver, intentFilter)
        context.startActivity(intent)
    }

    /** P7签名，不包含原文数据 **/
    override fun signHashDataP7NoPage(pin: String, businessNo: String, hashData: String, certResultCallback: ClientCertOperateCallback) {
        if (!EnvironmentChecker.isAvailable(context)) return
        importCallback = certResultCallback
        val action = context.packageName + BridgeConstants.Keys.actionSignHashDataP7()
        extras.let {
            it.putString(BridgeConstants.Keys.keyPin(), pin)
            it.putString(BridgeConstants.Keys.keyBusinessNo(), businessNo)
            it.putString(BridgeConstants.Keys.keyHashData(), hashData)

            intent.putExtra(BridgeConstants.Keys.keyParams(), it)
            intent.putExtra(BridgeConstants.Keys.keyShowPage(), false)
            intent.putExtra(BridgeConstants.Keys.keyOption(), false)
            intent.putExtra(BridgeConstants.Keys.keyAction(), action)
        }
        val intentFilter = IntentFilter(action)
        context.registerReceiver(receiver, intentFilter)
        context.startActivity(intent)
    }

    /** 生成二维码 **/
    override fun generatorQrCode(businessNo: String, data: String, logo: Bitmap?, generatorQrCodeBitmapCallback: GeneratorQrCodeBitmapCallback) {
        if (!EnvironmentChecker.isAvailable(context)) return
        qrCodeCallback = generatorQrCodeBitmapCallback
        val action = context.packageName + BridgeConstants.Keys.actionQrCode()
        extras.let {
            it.putString(BridgeConstants.Keys.keyBusinessNo(), businessNo)
            it.putString(BridgeConstants.Keys.keyData(), data)
            it.putParcelable(BridgeConstants.Keys.keyLogo(), logo)

            intent.putExtra(BridgeConstants.Keys.keyParams(), it)
            intent.putExtra(BridgeConstants.Keys.keyShowPage(), false)
            intent.putExtra(BridgeConstants.Keys.keyOption(), false)
            intent.putExtra(BridgeConstants.Keys.keyAction(), action)
        }
        val intentFilter = IntentFilter(action)
        context.registerReceiver(receiver, intentFilter)
        context.startActivity(intent)
    }

    /** 人脸比对 **/
    override fun faceCompare(businessNo: String, todoNo: Int, firstPic: String, secondPic: String?, personId: String?, faceComCallback: ClientCertOperateCallback) {
        if (!EnvironmentChecker.isAvailable(context)) return
        checkCallback = faceComCallback
        val action = context.packageName + BridgeConstants.Keys.actionFaceCompare()
        extras.let {
            it.putString(BridgeConstants.Keys.keyBusinessNo(), businessNo)
            it.putInt(BridgeConstants.Keys.keyTodoNo(), todoNo)
            it.putString(BridgeConstants.Keys.keyFirstPic(), firstPic)
            secondPic?.let { sp ->
                it.putString(BridgeConstants.Keys.keySecondPic(), sp)
            }
            personId?.let { ps ->
                it.putString(BridgeConstants.Keys.keyPersonId(), ps)
            }

            intent.putExtra(BridgeConstants.Keys.keyParams(), it)
            intent.putExtra(BridgeConstants.Keys.keyShowPage(), false)
            intent.putExtra(BridgeConstants.Keys.keyOption(), false)
            intent.putExtra(BridgeConstants.Keys.keyAction(), action)
        }
        val intentFilter = IntentFilter(action)
        context.registerReceiver(receiver, intentFilter)
        context.startActivity(intent)
    }

    /** 身份证识别 **/
    override fun ocrIdCard(businessNo: String, todoNo: Int, ocrCallback: FaceCompareBitmapCallback) {
        ocrIdCard(businessNo, todoNo, null, ocrCallback)
    }

    /** 身份识别 **/
    override fun ocrIdCard(businessNo: String, todoNo: Int, firstPic: String?, ocrCallback: FaceCompareBitmapCallback) {
        if (!EnvironmentChecker.isAvailable(context)) return
        faceCompareCallback = ocrCallback
        val action = context.packageName + BridgeConstants.Keys.actionOcrIdCard()
        extras.let {
            it.putString(BridgeConstants.Keys.keyBusinessNo(), businessNo)
            it.putInt(BridgeConstants.Keys.keyTodoNo(), todoNo)
            firstPic?.let { fp ->
                it.putString(BridgeConstants.Keys.keyFirstPic(), fp)
            }

            intent.putExtra(BridgeConstants.Keys.keyParams(), it)
            intent.putExtra(BridgeConstants.Keys.keyShowPage(), true)
            intent.putExtra(BridgeConstants.Keys.keyOption(), false)
            intent.putExtra(BridgeConstants.Keys.keyAction(), action)
        }
        val intentFilter = IntentFilter(action)
        context.registerReceiver(receiver, intentFilter)
        context.startActivity(intent)
    }

    /** 活体检测 **/
    override fun livenessCheck(businessNo: String, livenessCallback: FaceCompareBitmapCallback) {
        if (!EnvironmentChecker.isAvailable(context)) return
        this.livenessCallback = livenessCallback
        val action = context.packageName + BridgeConstants.Keys.actionLivenessCheck()
        extras.let {
            it.putString(BridgeConstants.Keys.keyBusinessNo(), businessNo)
            intent.putExtra(BridgeConstants.Keys.keyParams(), it)
            intent.putExtra(BridgeConstants.Keys.keyShowPage(), true)
            intent.putExtra(BridgeConstants.Keys.keyOption(), false)
            intent.putExtra(BridgeConstants.Keys.keyAction(), action)
        }
        val intentFilter = IntentFilter(action)
        context.registerReceiver(receiver, intentFilter)
        context.startActivity(intent)
    }

    /** 扫码类统一接口 **/
    override fun scanCode(businessNo: String,
                          scanCodeCallback: ClientCertOperateCallback) {
        if (!EnvironmentChecker.isAvailable(context)) return
        this.generateCertCallback = scanCodeCallback
        val action = context.packageName + BridgeConstants.Keys.actionScanCode()
        extras.let {
            it.putString(BridgeConstants.Keys.keyBusinessNo(), businessNo)
            intent.putExtra(BridgeConstants.Keys.keyParams(), it)
            intent.putExtra(BridgeConstants.Keys.keyShowPage(), true)
            intent.putExtra(BridgeConstants.Keys.keyOption(), false)
            intent.putExtra(BridgeConstants.Keys.keyAction(), action)
        }
        val intentFilter = IntentFilter(action)
        context.registerReceiver(receiver, intentFilter)
        context.startActivity(intent)
    }

    /** hashData签名  **/
    override fun signHashDataWithPage(businessNo: String, hashData: String, certSignCallback: ClientCertSignCallback) {
        if (!EnvironmentChecker.isAvailable(context)) return
        signDataCallback = certSignCallback
        val action = context.packageName + BridgeConstants.Keys.actionSignHashData()
        extras.let {
            it.putString(BridgeConstants.Keys.keyBusinessNo(), businessNo)
            it.putString(BridgeConstants.Keys.keyHashData(), hashData)

            intent.putExtra(BridgeConstants.Keys.keyParams(), it)
            intent.putExtra(BridgeConstants.Keys.keyShowPage(), true)
            intent.putExtra(BridgeConstants.Keys.keyOption(), false)
            intent.putExtra(BridgeConstants.Keys.keyAction(), action)
        }
        val intentFilter = IntentFilter(action)
        context.registerReceiver(receiver, intentFilter)
        context.startActivity(intent)
    }

    /** P7签名，不包含原文数据 **/
    override fun signHashDataP7WithPage(businessNo: String, hashData: String, certResultCallback: ClientCertOperateCallback) {
        if (!EnvironmentChecker.isAvailable(context)) return
        importCallback = certResultCallback
        val action = context.packageName + BridgeConstants.Keys.actionSignHashDataP7()
        extras.let {
            it.putString(BridgeConstants.Keys.keyBusinessNo(), businessNo)
            it.putString(BridgeConstants.Keys.keyHashData(), hashData)

            intent.putExtra(BridgeConstants.Keys.keyParams(), it)
            intent.putExtra(BridgeConstants.Keys.keyShowPage(), true)
            intent.putExtra(BridgeConstants.Keys.keyOption(), false)
            intent.putExtra(BridgeConstants.Keys.keyAction(), action)
        }
        val intentFilter = IntentFilter(action)
        context.registerReceiver(receiver, intentFilter)
        context.startActivity(intent)
    }

    /** 证书申请 **/
    override fun applyCertWithPage(certResultCallback: ClientCertApplyCallback) {
        if (!EnvironmentChecker.isAvailable(context)) return

        extras.putBoolean(BridgeConstants.Keys.keyApplyWithPage(), true)
        applyCallback = certResultCallback
        val action = context.packageName + BridgeConstants.Keys.actionApplyCert()
        intent.putExtra(BridgeConstants.Keys.keyParams(), extras)
        intent.putExtra(BridgeConstants.Keys.keyShowPage(), true)
        intent.putExtra(BridgeConstants.Keys.keyOption(), false)
        intent.putExtra(BridgeConstants.Keys.keyAction(), action)
        val intentFilter = IntentFilter(action)
        context.registerReceiver(receiver, intentFilter)
        context.startActivity(intent)
    }

    /** 证书申请，选择设置相关UI **/
    override fun applyCertWithSetPinPage(userCertInfo: UserCertInfo, certResultCallback: ClientCertApplyCallback) {
        if (!EnvironmentChecker.isAvailable(context)) return

        val certJson = userCertInfo.toString()
        extras.putString(BridgeConstants.Keys.keyUserCertInfo(), certJson)
        extras.putBoolean(BridgeConstants.Keys.keyApplyWithPage(), false)
        applyCallback = certResultCallback
        val action = context.packageName + BridgeConstants.Keys.actionApplyCert()
        intent.putExtra(BridgeConstants.Keys.keyParams(), extras)
        intent.putExtra(BridgeConstants.Keys.keyShowPage(), true)
        intent.putExtra(BridgeConstants.Keys.keyOption(), false)
        intent.putExtra(BridgeConstants.Keys.keyAction(), action)
        val intentFilter = IntentFilter(action)
        context.registerReceiver(receiver, intentFilter)
        context.startActivity(intent)
    }

}
