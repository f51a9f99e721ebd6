package com.seldebex.hnxacasdk.impls

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.util.ArrayMap
import com.seldebex.hnxacasdk.ClientSDKBase
import com.seldebex.hnxacasdk.io.ByteFileWriter
import com.seldebex.hnxacasdk.bean.BridgeConstants
import com.seldebex.hnxacasdk.interfaces.ClientCertApplyCallback
import com.seldebex.hnxacasdk.interfaces.ClientCertOperateCallback
import com.seldebex.hnxacasdk.interfaces.ClientCertOperateCallbackByte
import com.seldebex.hnxacasdk.interfaces.ClientCertOperateCallbackMap
import com.seldebex.hnxacasdk.interfaces.ClientCertSignCallback
import com.seldebex.hnxacasdk.interfaces.ClientCertSignCallbackMap
import com.seldebex.hnxacasdk.interfaces.FaceCompareBitmapCallback
import com.seldebex.hnxacasdk.interfaces.GeneratorQrCodeBitmapCallback
import com.seldebex.hnxacasdk.interfaces.ReadFileTodo
import com.seldebex.hnxacasdk.interfaces.ReadFilesTodo
import org.json.JSONException
import org.json.JSONObject

/**
 * 客户端SDK实现，各项操作的结果经广播分发给对应的回调
 */
class ClientSDKImplZY() : ClientSDKBase {

    /**
     * 接收操作结果广播，按action分发到对应回调
     */
    inner class XacaBroadcast : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (action == ctx.packageName + BridgeConstants.Keys.applyAction()) {
                //带证书申请
                val strs = intent.getStringArrayExtra(BridgeConstants.Keys.stringArrayKey())
                certApplyCallback.resultCallback(strs[0], strs[1], strs[2], strs[3])
            } else if (action == ctx.packageName + BridgeConstants.Keys.hashDataAction()) {
                //哈希摘要
                val strs = intent.getStringArrayExtra(BridgeConstants.Keys.stringArrayKey())
                hashDataCallback.resultCallback(strs[0], strs[1], strs[2], strs[3], strs[4])
            } else if (action == ctx.packageName + BridgeConstants.Keys.symmEncryptAction()) {
                //对称加密
                val strs = intent.getStringArrayExtra(BridgeConstants.Keys.stringArrayKey())
                symmEncryptCallback.resultCallback(strs[0], strs[1], strs[2], strs[3], strs[4])
            } else if (action == ctx.packageName + BridgeConstants.Keys.symmDecryptAction()) {
                //对称解密
                val strs = intent.getStringArrayExtra(BridgeConstants.Keys.stringArrayKey())
                symmDecryptCallback.resultCallback(strs[0], strs[1], strs[2], strs[3], strs[4])
            } else if (action == ctx.packageName + BridgeConstants.Keys.asyEncryptAction()) {
                //非对称加密
                val strs = intent.getStringArrayExtra(BridgeConstants.Keys.stringArrayKey())
                asyEncryptCallback.resultCallback(strs[0], strs[1], strs[2], strs[3], strs[4])
            } else if (action == ctx.packageName + BridgeConstants.Keys.asyDecryptAction()) {
                //非对称解密
                val strs = intent.getStringArrayExtra(BridgeConstants.Keys.stringArrayKey())
                asyDecryptCallback.resultCallback(strs[0], strs[1], strs[2], strs[3], strs[4])
            } else if (action == ctx.packageName + BridgeConstants.Keys.makeEnvelopeAction()) {
                //信封
                val strs = intent.getStringArrayExtra(BridgeConstants.Keys.stringArrayKey())
                makeEnvelopeCallback.resultCallback(strs[0], strs[1], strs[2], strs[3], strs[4])
            } else if (action == ctx.packageName + BridgeConstants.Keys.openEnvelopeAction()) {
                //开封
                val strs = intent.getStringArrayExtra(BridgeConstants.Keys.stringArrayKey())
                openEnvelopeCallback.resultCallback(strs[0], strs[1], strs[2], strs[3], strs[4])
            } else if (action == ctx.packageName + BridgeConstants.Keys.signDataAction()) {
                //数据签名
                val strs = intent.getStringArrayExtra(BridgeConstants.Keys.stringArrayKey())
                signDataCallback.resultCallback(strs[0], strs[1], strs[2], strs[3], strs[4], strs[5], strs[6])
            } else if (action == ctx.packageName + BridgeConstants.Keys.signDataP7Action()) {
                //数据p7签名
                val strs = intent.getStringArrayExtra(BridgeConstants.Keys.stringArrayKey())
                signDataP7Callback.resultCallback(strs[0], strs[1], strs[2], strs[3], strs[4])
            } else if (action == ctx.packageName + BridgeConstants.Keys.certAction()) {
                //查询其他证书
                val strs = intent.getStringArrayExtra(BridgeConstants.Keys.stringArrayKey())
                certCallback.resultCallback(strs[0], strs[1], strs[2], strs[3], strs[4])
            } else if (action == ctx.packageName + BridgeConstants.Keys.motifyPinAction()) {
                //修改用户口令
                val strs = intent.getStringArrayExtra(BridgeConstants.Keys.stringArrayKey())
                motifyPinCallback.resultCallback(strs[0], strs[1], strs[2], strs[3], strs[4])
            } else if (action == ctx.packageName + BridgeConstants.Keys.scanCode2Action()) {
                //頻密码恢复
                val strs = intent.getStringArrayExtra(BridgeConstants.Keys.stringArrayKey())
                scanCodeCallback2.resultCallback(strs[0], strs[1], strs[2], strs[3], strs[4])
            } else if (action == ctx.packageName + BridgeConstants.Keys.signHashDataAction()) {
                //哈希p1签名
                val strs = intent.getStringArrayExtra(BridgeConstants.Keys.stringArrayKey())
                signHashDataCallback.resultCallback(strs[0], strs[1], strs[2], strs[3], strs[4], strs[5], strs[6])
            } else if (action == ctx.packageName + BridgeConstants.Keys.signHashDataP7Action()) {
                //哈希p7签名
                val strs = intent.getStringArrayExtra(BridgeConstants.Keys.stringArrayKey())
                signHashDataP7Callback.resultCallback(strs[0], strs[1], strs[2], strs[3], strs[4])
            } else if (action == ctx.packageName + BridgeConstants.Keys.bitmapAction()) {
                //生成二维码
                val strs = intent.getStringArrayExtra(BridgeConstants.Keys.stringArrayKey())
                var b: Bitmap? = null
                if (strs[2] == "0") {
                    b = intent.getParcelableExtra(BridgeConstants.Keys.dataKey())
                }
                bitmapCallback.resultCallback(strs[0], strs[1], strs[2], strs[3], b)
            } else if (action == ctx.packageName + BridgeConstants.Keys.deleteAllCertValueAction()) {
                //删除所有证
                val strs = intent.getStringArrayExtra(BridgeConstants.Keys.stringArrayKey())
                deleteAllCertCallbackValue.resultCallback(strs[0], strs[1], strs[2], strs[3], strs[4])
            } else if (action == ctx.packageName + BridgeConstants.Keys.livenessAction()) {
                //随机数
                val strs = intent.getStringArrayExtra(BridgeConstants.Keys.stringArrayKey())
                genRandomCallback.resultCallback(strs[0], strs[1], strs[2], strs[3], strs[4])
            } else if (action == ctx.packageName + BridgeConstants.Keys.faceCompareAction()) {
                //活体检查
                val strs = intent.getStringArrayExtra(BridgeConstants.Keys.stringArrayKey())
                var byte1: String? = null
                var byte2: String? = null
                var byte3: String? = null
                var byte4: String? = null

                if (strs[2] == "0") {
                    byte1 = intent.getStringExtra(BridgeConstants.Keys.dataKey())
                    byte2 = intent.getStringExtra(BridgeConstants.Keys.dataKey2())
                    byte3 = intent.getStringExtra(BridgeConstants.Keys.dataKey3())
                    byte4 = intent.getStringExtra(BridgeConstants.Keys.dataKey4())
                }

                livenessCallback.resultCallback(strs[0], strs[1], strs[2], strs[3], strs[4], byte1, byte2, byte3, byte4)
            } else if (action == ctx.packageName + BridgeConstants.Keys.ocrAction()) {
                //ocr检查
                val strs = intent.getStringArrayExtra(BridgeConstants.Keys.stringArrayKey())
                var usrIdCard: String? = null
                var usrName: String? = null
                var usrId: String? = null

                if (strs[2] == "0") {
                    usrIdCard = intent.getStringExtra(BridgeConstants.Keys.dataKey())
                    usrName = intent.getStringExtra(BridgeConstants.Keys.dataKey2())
                    usrId = intent.getStringExtra(BridgeConstants.Keys.dataKey3())
                }
                ocrCallback.resultCallback(strs[0], strs[1], strs[2], strs[3], strs[4], usrIdCard, usrName, usrId)
            } else if (action == ctx.packageName + BridgeConstants.Keys.faceComAction()) {
                //人证检查
                val strs = intent.getStringArrayExtra(BridgeConstants.Keys.stringArrayKey())
                faceComCallback.resultCallback(strs[0], strs[1], strs[2], strs[3], strs[4])
            } else if (action == ctx.packageName + BridgeConstants.Keys.selfCheckAction()) {
                //自检
                val strs = intent.getStringArrayExtra(BridgeConstants.Keys.stringArrayKey())
                selfCheckCallback.resultCallback(strs[0], strs[1], strs[2], strs[3])
            } else if (action == ctx.packageName + BridgeConstants.Keys.generatorKeyPairAction()) {
                //生成密钥对
                val strs = intent.getStringArrayExtra(BridgeConstants.Keys.stringArrayKey())
                generatorKeyPairCallback.resultCallback(strs[0], strs[1], strs[2], strs[3], strs[4])
            } else if (action == ctx.packageName + BridgeConstants.Keys.checkAction()) {
                //校验
                val strs = intent.getStringArrayExtra(BridgeConstants.Keys.stringArrayKey())
                hashDataCallback.resultCallback(strs[0], strs[1], strs[2], strs[3], strs[4])
            } else if (action == ctx.packageName + BridgeConstants.Keys.readSymmEncryptAction()) {
                //对称加密
                val strs = intent.getStringArrayExtra(BridgeConstants.Keys.stringArrayKey())
                if (sdkCore == null) {
                    sdkCore = ByteFileWriter()
                }
                sdkCore!!.readFile(strs[4], object : ReadFileTodo {
                    override fun fileBytes(fileBytes: ByteArray) {
                        symmEncryptCallbackByte.resultCallback(strs[0], strs[1], strs[2], strs[3], fileBytes)
                    }
                })
            } else if (action == ctx.packageName + BridgeConstants.Keys.readSymmDecryptAction()) {
                //对称解密
                val strs = intent.getStringArrayExtra(BridgeConstants.Keys.stringArrayKey())
                if (sdkCore == null) {
                    sdkCore = ByteFileWriter()
                }
                sdkCore!!.readFile(strs[4], object : ReadFileTodo {
                    override fun fileBytes(fileBytes: ByteArray) {
                        symmDecryptCallbackByte.resultCallback(strs[0], strs[1], strs[2], strs[3], fileBytes)
                    }
                })
            } else if (action == ctx.packageName + BridgeConstants.Keys.readScanCodeAction()) {
                //频密码恢复
                val strs = intent.getStringArrayExtra(BridgeConstants.Keys.stringArrayKey())
                if (sdkCore == null) {
                    sdkCore = ByteFileWriter()
                }
                sdkCore!!.readFile(strs[4], object : ReadFileTodo {
                    override fun fileBytes(fileBytes: ByteArray) {
                        scanCodeCallback.resultCallback(strs[0], strs[1], strs[2], strs[3], fileBytes)
                    }
                })
            } else if (action == ctx.packageName + BridgeConstants.Keys.readDeleteAllCertAction()) {
                //删除所有证书
                val strs = intent.getStringArrayExtra(BridgeConstants.Keys.stringArrayKey())
                if (sdkCore == null) {
                    sdkCore = ByteFileWriter()
                }
                sdkCore!!.readFile(strs[4], object : ReadFileTodo {
                    override fun fileBytes(fileBytes: ByteArray) {
                        deleteAllCertCallback.resultCallback(strs[0], strs[1], strs[2], strs[3], fileBytes)
                    }
                })
            } else if (action == ctx.packageName + BridgeConstants.Keys.signDataAltAction()) {
                //数据签名
                val strs = intent.getStringArrayExtra(BridgeConstants.Keys.stringArrayKey())
                signDataCallback.resultCallback(strs[0], strs[1], strs[2], strs[3], strs[4], strs[5], strs[6])
            } else if (action == ctx.packageName + BridgeConstants.Keys.signDataP7AltAction()) {
                //数据p7签名
                val strs = intent.getStringArrayExtra(BridgeConstants.Keys.stringArrayKey())
                signDataP7Callback.resultCallback(strs[0], strs[1], strs[2], strs[3], strs[4])
            } else if (action == ctx.packageName + BridgeConstants.Keys.signHashDataAltAction()) {
                //哈希p1签名
                val strs = intent.getStringArrayExtra(BridgeConstants.Keys.stringArrayKey())
                signHashDataCallback.resultCallback(strs[0], strs[1], strs[2], strs[3], strs[4], strs[5], strs[6])
            } else if (action == ctx.packageName + BridgeConstants.Keys.signHashDataP7AltAction()) {
                //哈希p7签名
                val strs = intent.getStringArrayExtra(BridgeConstants.Keys.stringArrayKey())
                signHashDataP7Callback.resultCallback(strs[0], strs[1], strs[2], strs[3], strs[4])
            } else if (action == ctx.packageName + BridgeConstants.Keys.signDatasAction()) {
                //gm数据签名
                val strs = intent.getStringArrayExtra(BridgeConstants.Keys.stringArrayKey())
                val mapData = ArrayMap<String, String>()
                try {
                    val jsonObject = JSONObject(strs[5])
                    val keysItr = jsonObject.keys()
                    while (keysItr.hasNext()) {
                        val key = keysItr.next()
                        val value = jsonObject.getString(key)
                        mapData[key] = value
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                signMapCallback.resultCallback(strs[0], strs[1], strs[2], strs[3], strs[4], mapData as Map?)
            } else if (action == ctx.packageName + BridgeConstants.Keys.readFilesAction()) {
                //数据多个p7签名
                val strs = intent.getStringArrayExtra(BridgeConstants.Keys.stringArrayKey())
                val mapPaths = intent.getStringArrayListExtra(BridgeConstants.Keys.dataKey())
                sdkCore!!.readFiles(mapPaths, object : ReadFilesTodo {
                    override fun filesBytes(fileBytesMap: Map<String, ByteArray>) {
                        mapCallback.resultCallback(strs[0], strs[1], strs[2], strs[3], fileBytesMap)
                    }
                })
            } else if (action == ctx.packageName + BridgeConstants.Keys.deleteUserCertAction()) {
                //删除指定用户证书
                val strs = intent.getStringArrayExtra(BridgeConstants.Keys.stringArrayKey())
                deleteUserCertCallback.resultCallback(strs[0], strs[1], strs[2], strs[3], strs[4])
            } else if (action == ctx.packageName + BridgeConstants.Keys.frozenInAllAction()) {
                //冻结全部证书的密钥
                val strs = intent.getStringArrayExtra(BridgeConstants.Keys.stringArrayKey())
                frozenInAllCertKeyCallback.resultCallback(strs[0], strs[1], strs[2], strs[3], strs[4])
            } else if (action == ctx.packageName + BridgeConstants.Keys.lastCertSNAction()) {
                //获取最新一张日常业务UK证书的唯一编号
                val strs = intent.getStringArrayExtra(BridgeConstants.Keys.stringArrayKey())
                lastCertSNCallback.resultCallback(strs[0], strs[1], strs[2], strs[3], strs[4])
            }
        }
    }

    private lateinit var certApplyCallback: ClientCertApplyCallback                     //带证书申请
    private lateinit var hashDataCallback: ClientCertOperateCallback                    //哈希数值
    private lateinit var symmEncryptCallback: ClientCertOperateCallback                 //对称加密
    private lateinit var symmDecryptCallback: ClientCertOperateCallback                 //对称解密
    private lateinit var asyEncryptCallback: ClientCertOperateCallback                  //非对称加密
    private lateinit var asyDecryptCallback: ClientCertOperateCallback                  //非对称解密
    private lateinit var makeEnvelopeCallback: ClientCertOperateCallback                //信封
    private lateinit var openEnvelopeCallback: ClientCertOperateCallback                //信封开封
    private lateinit var signDataCallback: ClientCertSignCallback                       //数据签名
    private lateinit var signDataP7Callback: ClientCertOperateCallback                  //数据p7签名
    private lateinit var certCallback: ClientCertOperateCallback                        //查询他人证书
    private lateinit var motifyPinCallback: ClientCertOperateCallback                   //修改用户口令
    private lateinit var scanCodeCallback2: ClientCertOperateCallback                   //频密码恢复
    private lateinit var signHashDataCallback: ClientCertSignCallback                   //哈希p1签名
    private lateinit var signHashDataP7Callback: ClientCertOperateCallback              //哈希p7签名
    private lateinit var bitmapCallback: GeneratorQrCodeBitmapCallback                  //生成二维码
    private lateinit var deleteAllCertCallbackValue: ClientCertOperateCallback          //删除所有证
    private lateinit var genRandomCallback: ClientCertOperateCallback                   //随机数回调
    private lateinit var livenessCallback: FaceCompareBitmapCallback                    //活体检查
    private lateinit var ocrCallback: FaceCompareBitmapCallback                         //ocr检查
    private lateinit var faceComCallback: ClientCertOperateCallback                     //人证检查
    private lateinit var selfCheckCallback: ClientCertApplyCallback                     //自检
    private lateinit var generatorKeyPairCallback: ClientCertOperateCallback            //生成密钥对

    private var sdkCore: ByteFileWriter? = null                                         //流方式回调的获取byte的类

    private lateinit var symmEncryptCallbackByte: ClientCertOperateCallbackByte         //对称加密流
    private lateinit var symmDecryptCallbackByte: ClientCertOperateCallbackByte         //对称解密流

    private lateinit var scanCodeCallback: ClientCertOperateCallbackByte                //频密码恢复流
    private lateinit var deleteAllCertCallback: ClientCertOperateCallbackByte           //删除所有证书

    private lateinit var signMapCallback: ClientCertSignCallbackMap                        //Map签名回调

    private lateinit var mapCallback: ClientCertOperateCallbackMap                      //p7签名回调

    private var status: Int = 0
    private lateinit var extras: Bundle
    private lateinit var deleteUserCertCallback: ClientCertOperateCallback              //删除指定用户证书
    private lateinit var frozenInAllCertKeyCallback: ClientCertOperateCallback          //冻结全部证书的密钥
    private lateinit var lastCertSNCallback: ClientCertOperateCallback                  //获取最新一张日常业务UK证书的唯一编号
    private lateinit var receiver: XacaBroadcast                                        //回调用Receiver

}
