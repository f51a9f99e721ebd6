package com.seldebex.hnxacasdk.impls

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.Base64
import com.seldebex.hnxacasdk.ClientSDKBase
import com.seldebex.hnxacasdk.util.EnvironmentChecker
import com.seldebex.hnxacasdk.bean.BridgeConstants
import com.seldebex.hnxacasdk.interfaces.ClientCertOperateCallback
import com.seldebex.hnxacasdk.interfaces.ClientCertSignCallback
import java.io.ByteArrayInputStream
import java.io.IOException
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.text.SimpleDateFormat

class ClientSDKImplZY(private val context: Context) :
    ClientSDKBase {
    private var hashCallback: ClientCertOperateCallback? = null
    private var asyEncryptCallback: ClientCertOperateCallback? = null
    private var asyDecryptCallback: ClientCertOperateCallback? = null
    private var makeEnvelopeCallback: ClientCertOperateCallback? = null
    private var openEnvelopeCallback: ClientCertOperateCallback? = null
    private var signCallback: ClientCertSignCallback? = null
    private var signDataP7Callback: ClientCertOperateCallback? = null
    private var encryptCallback: ClientCertOperateCallback? = null
    private var intent: Intent
    private var extras: Bundle
    private var receiver: XacaBroadcast

    override fun hashDataWithPage(
        businessNo: String,
        algorithm: String,
        data: String,
        certResultCallback: ClientCertOperateCallback
    ) {
        if (!EnvironmentChecker.check(context)) return
        hashCallback = certResultCallback
        val action = context.packageName + BridgeConstants.Keys.hashDataAction()
        extras.putString(BridgeConstants.Keys.businessNoKey(), businessNo)
        extras.putString(BridgeConstants.Keys.algorithmKey(), algorithm)
        extras.putString(BridgeConstants.Keys.dataKey(), data)
        intent.putExtra(BridgeConstants.Keys.extrasKey(), extras)
        if ("6" == algorithm) {
            intent.putExtra(BridgeConstants.Keys.resultFlagKey(), true)
        } else {
            intent.putExtra(BridgeConstants.Keys.resultFlagKey(), false)
        }
        intent.putExtra(BridgeConstants.Keys.autoCloseKey(), false)
        intent.putExtra(BridgeConstants.Keys.receiverActionKey(), action)
        val filter = IntentFilter(action)
        context.registerReceiver(receiver, filter)
        context.startActivity(intent)
    }

    override fun asyEncryptWithPage(
        businessNo: String, algorithm: String,
        encryptFlag: Int, asyKey: String, inputData: String,
        certResultCallback: ClientCertOperateCallback
    ) {
        if (!EnvironmentChecker.check(context)) return
        asyEncryptCallback = certResultCallback
        val action = context.packageName + BridgeConstants.Keys.asyEncryptAction()
        extras.putString(BridgeConstants.Keys.businessNoKey(), businessNo)
        extras.putString(BridgeConstants.Keys.algorithmKey(), algorithm)
        extras.putInt(BridgeConstants.Keys.encryptFlagKey(), encryptFlag)
        extras.putString(BridgeConstants.Keys.asyKeyKey(), asyKey)
        extras.putString(BridgeConstants.Keys.inputDataKey(), inputData)
        intent.putExtra(BridgeConstants.Keys.extrasKey(), extras)
        intent.putExtra(BridgeConstants.Keys.resultFlagKey(), true)
        intent.putExtra(BridgeConstants.Keys.autoCloseKey(), false)
        intent.putExtra(BridgeConstants.Keys.receiverActionKey(), action)
        val filter = IntentFilter(action)
        context.registerReceiver(receiver, filter)
        context.startActivity(intent)
    }

    override fun asyDecryptWithPage(
        businessNo: String, algorithm: String, encryptData: String,
        certResultCallback: ClientCertOperateCallback
    ) {
        if (!EnvironmentChecker.check(context)) return
        asyDecryptCallback = certResultCallback
        val action = context.packageName + BridgeConstants.Keys.asyDecryptAction()
        extras.putString(BridgeConstants.Keys.businessNoKey(), businessNo)
        extras.putString(BridgeConstants.Keys.algorithmKey(), algorithm)
        extras.putString(BridgeConstants.Keys.encryptDataKey(), encryptData)
        intent.putExtra(BridgeConstants.Keys.extrasKey(), extras)
        intent.putExtra(BridgeConstants.Keys.resultFlagKey(), true)
        intent.putExtra(BridgeConstants.Keys.autoCloseKey(), false)
        intent.putExtra(BridgeConstants.Keys.receiverActionKey(), action)
        val filter = IntentFilter(action)
        context.registerReceiver(receiver, filter)
        context.startActivity(intent)
    }

    override fun makeEnvelopeWithPage(
        businessNo: String, inputData: String, cert: String,
        certResultCallback: ClientCertOperateCallback
    ) {
        if (!EnvironmentChecker.check(context)) return
        makeEnvelopeCallback = certResultCallback
        val action = context.packageName + BridgeConstants.Keys.makeEnvelopeAction()
        extras.putString(BridgeConstants.Keys.businessNoKey(), businessNo)
        extras.putString(BridgeConstants.Keys.inputDataKey(), inputData)
        extras.putString(BridgeConstants.Keys.certKey(), cert)
        intent.putExtra(BridgeConstants.Keys.extrasKey(), extras)
        intent.putExtra(BridgeConstants.Keys.resultFlagKey(), true)
        intent.putExtra(BridgeConstants.Keys.autoCloseKey(), false)
        intent.putExtra(BridgeConstants.Keys.receiverActionKey(), action)
        val filter = IntentFilter(action)
        context.registerReceiver(receiver, filter)
        context.startActivity(intent)
    }

    override fun openEnvelopeWithPage(
        businessNo: String, envelopedData: String,
        certResultCallback: ClientCertOperateCallback
    ) {
        if (!EnvironmentChecker.check(context)) return
        openEnvelopeCallback = certResultCallback
        val action = context.packageName + BridgeConstants.Keys.openEnvelopeAction()
        extras.putString(BridgeConstants.Keys.businessNoKey(), businessNo)
        extras.putString(BridgeConstants.Keys.envelopedDataKey(), envelopedData)
        intent.putExtra(BridgeConstants.Keys.extrasKey(), extras)
        intent.putExtra(BridgeConstants.Keys.resultFlagKey(), true)
        intent.putExtra(BridgeConstants.Keys.autoCloseKey(), false)
        intent.putExtra(BridgeConstants.Keys.receiverActionKey(), action)
        val filter = IntentFilter(action)
        context.registerReceiver(receiver, filter)
        context.startActivity(intent)
    }

    override fun signDataWithPage(
        businessNo: String, data: String,
        certSignCallback: ClientCertSignCallback
    ) {
        if (!EnvironmentChecker.check(context)) return
        signCallback = certSignCallback
        val action = context.packageName + BridgeConstants.Keys.signDataAction()
        extras.putString(BridgeConstants.Keys.businessNoKey(), businessNo)
        extras.putString(BridgeConstants.Keys.dataKey(), data)
        intent.putExtra(BridgeConstants.Keys.extrasKey(), extras)
        intent.putExtra(BridgeConstants.Keys.resultFlagKey(), true)
        intent.putExtra(BridgeConstants.Keys.autoCloseKey(), false)
        intent.putExtra(BridgeConstants.Keys.receiverActionKey(), action)
        val filter = IntentFilter(action)
        context.registerReceiver(receiver, filter)
        context.startActivity(intent)
    }

    override fun signDataP7WithPage(
        businessNo: String, data: String,
        certResultCallback: ClientCertOperateCallback
    ) {
        if (!EnvironmentChecker.check(context)) return
        signDataP7Callback = certResultCallback
        val action = context.packageName + BridgeConstants.Keys.signDataP7Action()
        extras.putString(BridgeConstants.Keys.businessNoKey(), businessNo)
        extras.putString(BridgeConstants.Keys.dataKey(), data)
        intent.putExtra(BridgeConstants.Keys.extrasKey(), extras)
        intent.putExtra(BridgeConstants.Keys.resultFlagKey(), true)
        intent.putExtra(BridgeConstants.Keys.autoCloseKey(), false)
        intent.putExtra(BridgeConstants.Keys.receiverActionKey(), action)
        val filter = IntentFilter(action)
        context.registerReceiver(receiver, filter)
        context.startActivity(intent)
    }

    override fun motifyPinWithPage(certResultCallback: ClientCertOperateCallback) {
        if (!EnvironmentChecker.check(context)) return
        encryptCallback = certResultCallback
        val action = context.packageName + BridgeConstants.Keys.motifyPinAction()
        intent.putExtra(BridgeConstants.Keys.extrasKey(), extras)
        intent.putExtra(BridgeConstants.Keys.resultFlagKey(), true)
        intent.putExtra(BridgeConstants.Keys.autoCloseKey(), false)
        intent.putExtra(BridgeConstants.Keys.receiverActionKey(), action)
        val filter = IntentFilter(action)
        context.registerReceiver(receiver, filter)
        context.startActivity(intent)
    }

    override fun getCertInfo(certBase64: String, item: Int): String? {
        val decodedCert = Base64.decode(
            certBase64.toByteArray(Charsets.UTF_8),
            Base64.DEFAULT
        )
        val cerBis = ByteArrayInputStream(decodedCert)
        try {
            val cf = CertificateFactory.getInstance("X.509")
            val cert = cf!!.generateCertificate(cerBis) as X509Certificate
            cerBis.close()
            var result: String? = null
            val issmap = HashMap<String, String?>()
            val iss: Array<String>
            val subject = cert.issuerX500Principal.getName("RFC1779")
            iss = subject.split(", ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            for (str in iss) {
                val dn: Array<String>
                dn = str.split("=".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                issmap[dn[0]] = dn[1]
            }
            val smap = HashMap<String, String?>()
            val dns: Array<String>
            val subjectName = cert.subjectX500Principal.getName("RFC1779")
            dns = subjectName.split(", ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            for (str in dns) {
                val dn: Array<String>
                dn = str.split("=".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                smap[dn[0]] = dn[1]
            }
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            when (item) {
                1 -> result = "" + cert.version
                2 -> result = cert.serialNumber.toString()
                3 -> result = cert.sigAlgOID
                4 -> result = issmap["C"]
                5 -> result = issmap["O"]
                6 -> result = issmap["OU"]
                7 -> result = issmap["ST"]
                8 -> result = issmap["CN"]
                9 -> result = issmap["L"]
                10 -> result = issmap["E"]
                11 -> result = sdf.format(cert.notBefore)
                12 -> result = sdf.format(cert.notAfter)
                13 -> result = smap["C"]
                14 -> result = smap["O"]
                15 -> result = smap["OU"]
                16 -> result = smap["ST"]
                17 -> result = smap["CN"]
                18 -> result = smap["L"]
                19 -> result = smap["E"]
                20 -> result = cert.issuerX500Principal.name
                21 -> result = cert.subjectX500Principal.name
            }
            return result
        } catch (e: IOException) {
            e.printStackTrace()
            return e.toString()
        } catch (e: CertificateException) {
            e.printStackTrace()
            return e.toString()
        }
    }
}
