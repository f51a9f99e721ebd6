/*
 * Runs certificate, signing, hashing, cipher, envelope, PIN, QR, OCR and face operations by
 * launching an in-app server activity and collecting its reply as a broadcast. Each request method
 * fills one shared Intent and Bundle, stores the caller's callback in a field for that operation,
 * registers the single XacaBroadcast receiver for the package name plus an operation suffix, then
 * starts the activity. XacaBroadcast matches the reply's action and passes its string array, or
 * bytes read back through ByteFileWriter, to the stored callback. Byte inputs go through
 * ByteFileWriter first, so only file names travel in the Intent. Keys set by one call stay for
 * later calls unless overwritten.
 */
package com.seldebex.hnxacasdk.impls

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.util.ArrayMap
import android.util.Base64
import android.util.Log
import com.seldebex.commonpageinfo.page.ActivityServerPage
import com.seldebex.hnxacasdk.ClientSDKBase
import com.seldebex.hnxacasdk.bean.BridgeConstants
import com.seldebex.hnxacasdk.bean.BridgeConstants.Keys
import com.seldebex.hnxacasdk.bean.Flag
import com.seldebex.hnxacasdk.bean.UserCertInfo
import com.seldebex.hnxacasdk.enums.SoftKeySuppliers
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
import com.seldebex.hnxacasdk.interfaces.WriteFileTodo
import com.seldebex.hnxacasdk.interfaces.WriteFilesTodo
import com.seldebex.hnxacasdk.support.ByteFileWriter
import com.seldebex.hnxacasdk.support.EnvironmentChecker
import java.io.ByteArrayInputStream
import java.io.IOException
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.text.SimpleDateFormat
import org.json.JSONException
import org.json.JSONObject

/**
 * context must stay usable for the object's whole life, because it registers the receiver, starts
 * the activity and supplies the package name that prefixes every action string. The three other
 * constructor values are captured once: they reach the Intent only in init, and test() echoes
 * them.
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
     * Holds the supplier's typeValues. It is sent once, as the supplier type extra in init, and
     * appended by test(). It is declared var, but no method here reassigns it.
     */
    private var status: Int = softKeySupplier.typeValues

    /**
     * One Intent and one Bundle serve every request. Each request method changes them in place and
     * nothing ever clears them, so an extra set by an earlier call is still there on later
     * launches. For example, after signDataNoPage puts a pin, a later signDataWithPage still sends
     * that pin inside extras.
     */
    private var intent: Intent
    private var extras: Bundle
    /**
     * The single XacaBroadcast instance. init and every call to registerResultReceiver register
     * this same object, and release() unregisters it.
     */
    private var receiver: XacaBroadcast

    // Build the intent that opens the server page and register the soft-key receiver
    init {
        Log.i("-----", "sdk\u521d\u59cb\u5316----------------------------------")
        // The Intent is built once here and then only mutated, so top-level extras such as
        // supplier type and app key are set a single time for the object's life.
        intent = Intent()
        // The target is ActivityServerPage, resolved inside the host's own package, so every
        // launch stays within the calling app.
        val name = ComponentName(context.packageName, ActivityServerPage::class.java.name)
        extras = Bundle()
        val packageName = context.packageName
        // Build.SERIAL is read once and stored in extras, so every later request carries the same
        // value without reading it again.
        val serial = Build.SERIAL
        // Device serial, package name and user name go into the nested extras Bundle. Supplier
        // type and app key go straight onto the Intent as top-level extras, so the server page
        // must read them from two different places.
        extras.putString(BridgeConstants.deviceSerialKey, serial)
        extras.putString(BridgeConstants.packageNameKey, packageName)
        extras.putString(BridgeConstants.appUserNameKey, appUserName)
        intent.putExtra(BridgeConstants.supplierTypeKey, status)
        intent.putExtra(BridgeConstants.appKeyKey, appKey)
        intent.component = name
        // The flag is needed because startActivity is called on a plain Context, and Android
        // requires FLAG_ACTIVITY_NEW_TASK when the context starting an activity is not an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // The receiver is created and registered during construction, so it is already live before
        // any request method adds its own result filter.
        receiver = XacaBroadcast()
        val softKeyFilter = IntentFilter("seldebex_soft_key")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From Android 13 the receiver is registered as not exported, so it only gets
            // "seldebex_soft_key" broadcasts sent from inside this app.
            context.registerReceiver(receiver, softKeyFilter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            // Before Android 13 the two-argument form is used and no export flag is passed.
            context.registerReceiver(receiver, softKeyFilter)
        }
    }

    /**
     * Byte-result callbacks for the envelope file flows. Each is set inside a WriteFileTodo
     * callback once ByteFileWriter reports a file name, and read when a readMakeEnvelope or
     * readOpenEnvelope reply arrives. Reading one before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var makeEnvelopeCallbackByte:  ClientCertOperateCallbackByte
    private lateinit var openEnvelopeCallbackByte: ClientCertOperateCallbackByte
    /**
     * Created on first use by any byte or multi-file request, or by some reply branches, and then
     * reused. The readFiles reply branch dereferences it with !!, so that branch depends on a
     * multi-file request having created it first.
     */
    private var fileWriter: ByteFileWriter? = null

    /**
     * ClientSDKBase is an interface, so each super call here reaches its default body.
     */
    override fun generatroKeyPair(
        businessNo: String,
        pin: String,
        certOperateCallback: (String, String, String, String, String) -> Unit
    ) {
        super.generatroKeyPair(businessNo, pin, certOperateCallback)
    }

    /**
     * This overload takes a Kotlin function type and defers to the interface default. The overload
     * that takes ClientCertOperateCallback further down is the one that actually launches the
     * server page. The two are told apart only by parameter types, so callers pick the working
     * path by the kind of callback they pass.
     */
    override fun getCertNoPage(
        businessNo: String,
        certMode: Int,
        certResultCallback: (String, String, String, String, String) -> Unit
    ) {
        super.getCertNoPage(businessNo, certMode, certResultCallback)
    }

    override fun getLastCertSN(
        businessNo: String,
        info: UserCertInfo?,
        certResultCallback: (String, String, String, String, String) -> Unit
    ) {
        super.getLastCertSN(businessNo, info, certResultCallback)
    }

    override fun hashDataNoPage(
        containerName: String?,
        businessNo: String,
        algorithm: String,
        data: String,
        certResultCallback: (String, String, String, String, String) -> Unit
    ) {
        super.hashDataNoPage(containerName, businessNo, algorithm, data, certResultCallback)
    }

    override fun hashDataNoPageByte(
        containerName: String?,
        businessNo: String,
        algorithm: String,
        data: ByteArray,
        certResultCallback: (String, String, String, String, String) -> Unit
    ) {
        super.hashDataNoPageByte(containerName, businessNo, algorithm, data, certResultCallback)
    }

    override fun hashDataWithPage(
        businessNo: String,
        algorithm: String,
        data: String,
        certResultCallback: (String, String, String, String, String) -> Unit
    ) {
        super.hashDataWithPage(businessNo, algorithm, data, certResultCallback)
    }

    override fun hashDataWithPageByte(
        businessNo: String,
        algorithm: String,
        data: ByteArray,
        certResultCallback: (String, String, String, String, String) -> Unit
    ) {
        super.hashDataWithPageByte(businessNo, algorithm, data, certResultCallback)
    }

    override fun makeEnvelopeNoPage(
        pin: String,
        businessNo: String,
        inputData: String,
        cert: String,
        certResultCallback: (String, String, String, String, String) -> Unit
    ) {
        super.makeEnvelopeNoPage(
            pin,
            businessNo,
            inputData,
            cert,
            certResultCallback
        )
    }

    override fun makeEnvelopeNoPageByte(
        pin: String,
        businessNo: String,
        inputData: ByteArray,
        cert: String,
        certResultCallback: (String, String, String, String, ByteArray) -> Unit
    ) {
        super.makeEnvelopeNoPageByte(
            pin,
            businessNo,
            inputData,
            cert,
            certResultCallback
        )
    }

    override fun makeEnvelopeWithPage(
        businessNo: String,
        inputData: String,
        cert: String,
        certResultCallback: (String, String, String, String, String) -> Unit
    ) {
        super.makeEnvelopeWithPage(businessNo, inputData, cert, certResultCallback)
    }

    override fun makeEnvelopeWithPageByte(
        businessNo: String,
        inputData: ByteArray,
        cert: String,
        certResultCallback: (String, String, String, String, ByteArray) -> Unit
    ) {
        super.makeEnvelopeWithPageByte(businessNo, inputData, cert, certResultCallback)
    }

    override fun motifyPinNoPage(
        pin: String,
        newPin: String,
        certResultCallback: (String, String, String, String, String) -> Unit
    ) {
        super.motifyPinNoPage(pin, newPin, certResultCallback)
    }

    /**
     * The function-type overload of PIN change with page. The ClientCertOperateCallback overload
     * below is the one that starts the activity.
     */
    override fun motifyPinWithPage(certResultCallback: (String, String, String, String, String) -> Unit) {
        super.motifyPinWithPage(certResultCallback)
    }

    override fun openEnvelopeNoPage(
        pin: String,
        businessNo: String,
        envelopedData: String,
        certResultCallback: (String, String, String, String, String) -> Unit
    ) {
        super.openEnvelopeNoPage(pin, businessNo, envelopedData, certResultCallback)

    }

    override fun openEnvelopeNoPageByte(
        pin: String,
        businessNo: String,
        envelopedData: ByteArray,
        certResultCallback: (String, String, String, String, ByteArray) -> Unit
    ) {
        super.openEnvelopeNoPageByte(pin, businessNo, envelopedData, certResultCallback)
    }

    override fun openEnvelopeWithPage(
        businessNo: String,
        envelopedData: String,
        certResultCallback: (String, String, String, String, String) -> Unit
    ) {
        super.openEnvelopeWithPage(businessNo, envelopedData, certResultCallback)
    }

    override fun openEnvelopeWithPageByte(
        businessNo: String,
        envelopedData: ByteArray,
        certResultCallback: (String, String, String, String, ByteArray) -> Unit
    ) {
        super.openEnvelopeWithPageByte(businessNo, envelopedData, certResultCallback)
    }

    override fun scanCode(businessNo: String, scanCodeCallback: (String, String, String, String, String) -> Unit) {
        super.scanCode(businessNo, scanCodeCallback)
    }

    override fun signDataNoPage(
        pin: String,
        businessNo: String,
        data: String,
        certSignCallback: (String, String, String, String, String, String, String) -> Unit
    ) {
        super.signDataNoPage(pin, businessNo, data, certSignCallback)
    }

    override fun signDataNoPageByte(
        pin: String,
        businessNo: String,
        data: ByteArray,
        certSignCallback: (String, String, String, String, String, String, String) -> Unit) {
        super.signDataNoPageByte(pin, businessNo, data, certSignCallback)
    }

    override fun signDataP7NoPage(
        pin: String,
        businessNo: String,
        data: String,
        certResultCallback: (String, String, String, String, String) -> Unit
    ) {
        super.signDataP7NoPage(pin, businessNo, data, certResultCallback)
    }

    override fun signDataP7NoPageByte(
        pin: String,
        businessNo: String,
        data: ByteArray,
        certResultCallback: (String, String, String, String, String) -> Unit
    ) {
        super.signDataP7NoPageByte(pin, businessNo, data, certResultCallback)
    }

    override fun signDataP7WithPage(
        businessNo: String,
        data: String,
        certResultCallback: (String, String, String, String, String) -> Unit
    ) {
        super.signDataP7WithPage(businessNo, data, certResultCallback)
    }

    override fun signDataP7WithPageByte(
        businessNo: String,
        data: ByteArray,
        certResultCallback: (String, String, String, String, String) -> Unit
    ) {
        super.signDataP7WithPageByte(businessNo, data, certResultCallback)
    }

    override fun signDataWithPage(
        businessNo: String,
        data: String,
        certSignCallback: (String, String, String, String, String, String, String) -> Unit
    ) {
        super.signDataWithPage(businessNo, data, certSignCallback)
    }

    override fun signDataWithPageByte(
        businessNo: String,
        data: ByteArray,
        certSignCallback: (String, String, String, String, String, String, String) -> Unit
    ) {
        super.signDataWithPageByte(businessNo, data, certSignCallback)
    }

    override fun signDatasNoPageByte(
        pin: String,
        businessNo: String,
        datas: MutableMap<String, ByteArray>,
        certSignCallback: (String, String, String, String, String, MutableMap<String, String>?) -> Unit) {
        super.signDatasNoPageByte(pin, businessNo, datas, certSignCallback)
    }

    override fun signDatasP7NoPageByte(
        pin: String,
        businessNo: String,
        datas: MutableMap<String, ByteArray>,
        certResultCallback: (String, String, String, String, MutableMap<String, ByteArray>) -> Unit) {
        super.signDatasP7NoPageByte(pin, businessNo, datas, certResultCallback)
    }

    override fun signDatasP7WithPageByte(
        businessNo: String,
        datas: MutableMap<String, ByteArray>,
        certResultCallback: (String, String, String, String, MutableMap<String, ByteArray>) -> Unit) {
        super.signDatasP7WithPageByte(businessNo, datas, certResultCallback)
    }

    override fun signDatasWithPageByte(
        businessNo: String,
        datas: MutableMap<String, ByteArray>,
        certSignCallback: (String, String, String, String, String, MutableMap<String, String>) -> Unit) {
        super.signDatasWithPageByte(businessNo, datas, certSignCallback)
    }

    override fun signHashDataNoPage(
        pin: String,
        businessNo: String,
        hashData: String,
        certSignCallback: (String, String, String, String, String, String, String) -> Unit
    ) {
        super.signHashDataNoPage(pin, businessNo, hashData, certSignCallback)
    }

    override fun signHashDataNoPageByte(
        pin: String,
        businessNo: String,
        hashData: ByteArray,
        certSignCallback: (String, String, String, String, String, String, String) -> Unit
    ) {
        super.signHashDataNoPageByte(pin, businessNo, hashData, certSignCallback)
    }

    override fun signHashDataP7NoPage(
        pin: String,
        businessNo: String,
        hashData: String,
        certResultCallback: (String, String, String, String, String) -> Unit
    ) {
        super.signHashDataP7NoPage(pin, businessNo, hashData, certResultCallback)
    }

    override fun signHashDataP7NoPageByte(
        pin: String,
        businessNo: String,
        hashData: ByteArray,
        certResultCallback: (String, String, String, String, String) -> Unit
    ) {
        super.signHashDataP7NoPageByte(pin, businessNo, hashData, certResultCallback)
    }

    override fun signHashDataP7WithPage(
        businessNo: String,
        hashData: String,
        certResultCallback: (String, String, String, String, String) -> Unit
    ) {
        super.signHashDataP7WithPage(businessNo, hashData, certResultCallback)
    }

    override fun signHashDataP7WithPageByte(
        businessNo: String,
        hashData: ByteArray,
        certResultCallback: (String, String, String, String, String) -> Unit
    ) {
        super.signHashDataP7WithPageByte(businessNo, hashData, certResultCallback)
    }

    override fun signHashDataWithPage(
        businessNo: String,
        hashData: String,
        certSignCallback: (String, String, String, String, String, String, String) -> Unit
    ) {
        super.signHashDataWithPage(businessNo, hashData, certSignCallback)
    }

    override fun signHashDataWithPageByte(
        businessNo: String,
        hashData: ByteArray,
        certSignCallback: (String, String, String, String, String, String, String) -> Unit
    ) {
        super.signHashDataWithPageByte(businessNo, hashData, certSignCallback)
    }

    /**
     * Non-null String parameters plus a function type select this overload. The nullable
     * ClientCertOperateCallback version further down runs the real decrypt flow through
     * symmDecryptAction.
     */
    override fun symmDecryptNoPage(
        businessNo: String,
        algorithm: String,
        encryptData: String,
        symkey: String,
        certResultCallback: (String, String, String, String, String) -> Unit
    ) {
        super.symmDecryptNoPage(businessNo, algorithm, encryptData, symkey, certResultCallback)
    }

    override fun release() {
        // A single unregister removes this receiver together with every filter added by init and
        // registerResultReceiver. If the receiver is already unregistered, for example when
        // release() is called twice, Android throws IllegalArgumentException. Here it is logged
        // under the package name tag and swallowed. A request made after release() registers the
        // receiver again through registerResultReceiver.
        try {
            context.unregisterReceiver(receiver)
        } catch (e: Exception) {
            Log.i(context.packageName, e.message.toString())
        }
    }

    private fun registerResultReceiver(intentFilter: IntentFilter) {
        // Registers the same receiver object again with this action's filter, using the same
        // Android 13 split as init. Each request calls it before startActivity so that a reply
        // cannot arrive while nothing is listening. Repeated requests keep adding filters to this
        // one receiver until release() unregisters it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            context.registerReceiver(receiver, intentFilter)
        }
    }

    override fun isShowLoadingPage(isShowLoading: Boolean) {
        // The flag is put on the shared Intent and never removed, so it applies to every later
        // launch until this method is called again with another value.
        intent.putExtra(BridgeConstants.Keys.showLoadingKey(), isShowLoading)
    }

    override fun donotLogin(donotLogin: Boolean) {
        // Has the same persistence as isShowLoadingPage: the value stays on the shared Intent for
        // all later launches.
        intent.putExtra(BridgeConstants.Keys.donotLoginKey(), donotLogin)
    }

    override fun selfCheck(selfCheckCallback: ClientCertApplyCallback) {
        // When EnvironmentChecker.check returns false, the method returns without launching and
        // without calling the callback, so the caller hears nothing. Every request method below
        // starts with the same silent gate.
        if(!EnvironmentChecker.check(context)) return
        // Self-check runs the certificate apply flow with fixed user data and a fixed PIN instead
        // of caller input. The user data is sent as UserCertInfo.toString() text.
        val userCertInfo = UserCertInfo()
        userCertInfo.userName = "软盾自检"
        userCertInfo.cardNum = "410116092109627"
        // The callback is stored before the launch because the reply is handled later in
        // XacaBroadcast, which reads this field when the self-check action arrives.
        this.selfCheckCallback = selfCheckCallback
        val pinPwd = "111111"
        // The action is the package name plus the self-check suffix. XacaBroadcast builds the same
        // string to route the reply to selfCheckCallback, whose callback takes four strings.
        val action = context.packageName+BridgeConstants.Keys.selfCheckAction()
        extras.putString(BridgeConstants.Keys.pinKey(),pinPwd)
        extras.putString(BridgeConstants.Keys.userCertInfoKey(), userCertInfo.toString())
        intent.putExtra(BridgeConstants.Keys.extrasKey(), extras)
        intent.putExtra(BridgeConstants.Keys.cancellableKey(), false);
        // isInternalKey is set to true only here. The generic no-page group sets it back to false,
        // but the extras.let group, the with-page group and the byte group never touch it. After
        // selfCheck, those launches still send true until a generic request resets it.
        intent.putExtra(BridgeConstants.Keys.isInternalKey(), true)
        intent.putExtra(BridgeConstants.Keys.actionKey(),action)
        val intentFilter = IntentFilter(action)
        registerResultReceiver(intentFilter)
        // startActivity comes last, after the callback, extras, filter and receiver registration
        // are all in place, so the reply always finds its callback.
        context.startActivity(intent)
    }

    override fun generatroKeyPair(
        businessNo: String,
        pin: String,
        certOperateCallback: ClientCertOperateCallback
    ) {
        // Key-pair generation puts the business number and PIN into extras and expects a
        // five-string reply on generatorKeyPairAction, which is routed to
        // generatorKeyPairCallback.
        if(!EnvironmentChecker.check(context)) return
        generatorKeyPairCallback = certOperateCallback
        val action = context.packageName+BridgeConstants.Keys.generatorKeyPairAction()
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
        businessNo: String?,
        randomLen: Int,
        certOperateCallback: ClientCertOperateCallback
    ) {
        if(!EnvironmentChecker.check(context)) return
        // The callback field is overwritten on every call, so if two random requests overlap, both
        // replies go to the second caller's callback.
        genRandomCallback = certOperateCallback
        val action = context.packageName+BridgeConstants.Keys.genRandomAction()
        extras.putString(BridgeConstants.Keys.businessNoKey(),businessNo)
        // randomLen travels as an Int in extras. A null businessNo is stored as a null mapping
        // under its key rather than skipped, which replaces any business number left there
        // earlier.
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
        certApplyCallback = certResultCallback
        val action = context.packageName+BridgeConstants.Keys.applyAction()
        extras.putString(BridgeConstants.Keys.pinKey(),pin)
        // UserCertInfo is sent as its toString() text, so whatever format that method produces is
        // what the server page receives.
        extras.putString(BridgeConstants.Keys.userCertInfoKey(), userCertInfo.toString())
        // false marks the no-page apply path. applyCertWithPage writes true under the same key,
        // and because extras is shared, the last value written is what the next apply launch
        // sends.
        extras.putBoolean(BridgeConstants.Keys.keyApplyWithPage(), false)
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
        businessNo: String?,
        algorithm: String?,
        data: String?,
        certResultCallback: ClientCertOperateCallback
    ) {
        if(!EnvironmentChecker.check(context)) return
        // The callback and action are set before the PIN check, so even a rejected request leaves
        // hashDataCallback pointing at this caller.
        hashDataCallback = certResultCallback
        val action = context.packageName+BridgeConstants.Keys.hashDataAction()
        // Algorithm "6" needs a PIN. With a null pin the callback fires at once with code
        // "-10001", and nothing is registered or launched. For example, algorithm "6", pin null
        // and businessNo "B1" give resultCallback(HASH_DATA, "B1", "-10001", …). A null businessNo
        // is reported as "".
        if("6" == algorithm && pin == null){
            certResultCallback.resultCallback(Flag.HASH_DATA,businessNo ?: "","-10001","算法6，pin码不能为null","hash失败")
            return
        }
        // A null pin is skipped rather than written, so a PIN left in extras by an earlier request
        // is still sent with this hash.
        if(pin != null){
            extras.putString(BridgeConstants.Keys.pinKey(),pin)
        }
        extras.putString(BridgeConstants.Keys.businessNoKey(),businessNo)
        extras.putString(BridgeConstants.Keys.algorithmKey(),algorithm)
        // Plain-text input goes under dataKey. The reply comes back as five strings on
        // hashDataAction, the same action the with-page and byte hash variants use.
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
        businessNo: String?,
        algorithm: String?,
        data: String?,
        symkey: String?,
        certResultCallback: ClientCertOperateCallback
    ) {
        if(!EnvironmentChecker.check(context)) return
        // This uses the string cipher callback. The byte overload below uses
        // symmEncryptCallbackByte and a different reply action, so the two never share a callback.
        symmEncryptCallback = certResultCallback
        val action = context.packageName+BridgeConstants.Keys.symmEncryptAction()
        extras.putString(BridgeConstants.Keys.businessNoKey(),businessNo)
        extras.putString(BridgeConstants.Keys.algorithmKey(),algorithm)
        extras.putString(BridgeConstants.Keys.dataKey(),data)
        // The symmetric key travels as a string in extras next to algorithm and data. Null values
        // are written as null mappings and replace earlier ones.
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
        businessNo: String?,
        algorithm: String?,
        encryptData: String?,
        symkey: String?,
        certResultCallback: ClientCertOperateCallback
    ) {
        if(!EnvironmentChecker.check(context)) return
        symmDecryptCallback = certResultCallback
        val action = context.packageName+BridgeConstants.Keys.symmDecryptAction()
        extras.putString(BridgeConstants.Keys.businessNoKey(),businessNo)
        extras.putString(BridgeConstants.Keys.algorithmKey(),algorithm)
        // Ciphertext goes under encryptDataKey, not dataKey, so a dataKey value from an earlier
        // request also stays in extras during this launch.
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
        businessNo: String?,
        algorithm: String?,
        encryptFlag: Int,
        asyKey: String?,
        inputData: String?,
        certResultCallback: ClientCertOperateCallback
    ) {
        if(!EnvironmentChecker.check(context)) return
        // Shares asyEncryptAction and this callback field with asyEncryptWithPage, so a reply for
        // either one reaches whichever request assigned the field last.
        asyEncryptCallback = certResultCallback
        val action = context.packageName+BridgeConstants.Keys.asyEncryptAction()
        extras.putString(BridgeConstants.Keys.pinKey(),pin)
        extras.putString(BridgeConstants.Keys.businessNoKey(),businessNo)
        extras.putString(BridgeConstants.Keys.algorithmKey(),algorithm)
        // encryptFlag is stored as an Int. asyKey and inputData are stored as strings, including
        // nulls, which replace any values left by earlier calls.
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
        businessNo: String?,
        algorithm: String?,
        encryptData: String?,
        certResultCallback: ClientCertOperateCallback
    ) {
        if(!EnvironmentChecker.check(context)) return
        // Shares asyDecryptAction with asyDecryptWithPage, so both overwrite this one field, and a
        // reply from either reaches the callback set last.
        asyDecryptCallback = certResultCallback
        val action = context.packageName+BridgeConstants.Keys.asyDecryptAction()
        // Here the PIN is always written. The with-page variant writes none, so it still sends
        // this PIN if nothing has replaced it since.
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
        // The string envelope reply comes back on makeEnvelopeAction. The byte variants use
        // readMakeEnvelopeAction and makeEnvelopeCallbackByte instead, so the two kinds of
        // envelope request do not replace each other's callback.
        makeEnvelopeCallback = certResultCallback
        val action = context.packageName+BridgeConstants.Keys.makeEnvelopeAction()
        extras.putString(BridgeConstants.Keys.pinKey(),pin)
        extras.putString(BridgeConstants.Keys.businessNoKey(),businessNo)
        extras.putString(BridgeConstants.Keys.inputDataKey(),inputData)
        // The recipient certificate travels as a string under certKey, next to the plaintext under
        // inputDataKey.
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
        // The string open-envelope reply comes on openEnvelopeAction to this field. The byte
        // variants use openEnvelopeCallbackByte.
        openEnvelopeCallback = certResultCallback
        val action = context.packageName+BridgeConstants.Keys.openEnvelopeAction()
        extras.putString(BridgeConstants.Keys.pinKey(),pin)
        extras.putString(BridgeConstants.Keys.businessNoKey(),businessNo)
        // The enveloped data goes under its own key, so the inputData and cert values left by an
        // earlier makeEnvelope call remain in extras.
        extras.putString(BridgeConstants.Keys.envelopedDataKey(),envelopedData)
        intent.putExtra(BridgeConstants.Keys.extrasKey(), extras)
        intent.putExtra(BridgeConstants.Keys.cancellableKey(), false);
        intent.putExtra(BridgeConstants.Keys.isInternalKey(), false)
        intent.putExtra(BridgeConstants.Keys.actionKey(),action)
        val intentFilter = IntentFilter(action)
        registerResultReceiver(intentFilter)
        context.startActivity(intent)
    }


    override fun test():String{
        // Concatenates the interface default text with app key, user name and supplier type value.
        // For example, a default of "T", key "k1", user "u" and status 2 give "Tk1u2".
        return "${super.test()}${appKey}${appUserName}${this.status}"
    }

    /** 加签  **/
    override fun signDataNoPage(pin: String, businessNo: String, data: String, certSignCallback: ClientCertSignCallback) {
        // The reply carries seven strings, routed through signDataAction to signDataCallback.
        // signDataAltAction replies reach the same callback.
        if (!EnvironmentChecker.check(context)) return
        signDataCallback = certSignCallback
        val action = context.packageName + BridgeConstants.Keys.signDataAction()
        // extras.let only names the shared Bundle as it. The puts change the same object that
        // every other request uses, so they are visible to later calls.
        extras.let {
            it.putString(BridgeConstants.Keys.pinKey(), pin)
            it.putString(BridgeConstants.Keys.businessNoKey(), businessNo)
            it.putString(BridgeConstants.Keys.dataKey(), data)

            intent.putExtra(BridgeConstants.Keys.extrasKey(), it)
            // withPageKey false selects the no-page flow. Unlike the generic group above,
            // isInternalKey is left at whatever an earlier call set.
            intent.putExtra(BridgeConstants.Keys.withPageKey(), false)
            intent.putExtra(BridgeConstants.Keys.cancellableKey(), false)
            intent.putExtra(BridgeConstants.Keys.actionKey(), action)
        }
        val intentFilter = IntentFilter(action)
        registerResultReceiver(intentFilter)
        context.startActivity(intent)
    }


    /** P7签名，包含原文数据  **/
    override fun signDataP7NoPage(pin: String, businessNo: String, data: String, certResultCallback: ClientCertOperateCallback) {
        if (!EnvironmentChecker.check(context)) return
        signDataP7Callback = certResultCallback
        // P7 signing replies come back as five strings, on signDataP7Action or
        // signDataP7AltAction, and both are routed to signDataP7Callback.
        val action = context.packageName + BridgeConstants.Keys.signDataP7Action()
        extras.let {
            it.putString(BridgeConstants.Keys.pinKey(), pin)
            it.putString(BridgeConstants.Keys.businessNoKey(), businessNo)
            // The plain text goes under dataKey. The hash-based P7 signing below uses keyHashData
            // instead, so both values can sit in extras at once.
            it.putString(BridgeConstants.Keys.dataKey(), data)

            intent.putExtra(BridgeConstants.Keys.extrasKey(), it)
            intent.putExtra(BridgeConstants.Keys.withPageKey(), false)
            intent.putExtra(BridgeConstants.Keys.cancellableKey(), false)
            intent.putExtra(BridgeConstants.Keys.actionKey(), action)
        }
        val intentFilter = IntentFilter(action)
        registerResultReceiver(intentFilter)
        context.startActivity(intent)
    }

    /** 获取已有的证书信息  **/
    override fun getCertNoPage(businessNo: String?, type: Int, certResultCallback: ClientCertOperateCallback) {
        if (!EnvironmentChecker.check(context)) return
        // certCallback receives the five-string reply of certAction. It is a different field from
        // lastCertSNCallback, so the two queries do not replace each other's callback.
        certCallback = certResultCallback
        val action = context.packageName + BridgeConstants.Keys.certAction()
        extras.let {
            it.putString(BridgeConstants.Keys.businessNoKey(), businessNo)
            // type is sent as an Int under keyType. A null businessNo is written as a null
            // mapping.
            it.putInt(BridgeConstants.Keys.keyType(), type)

            intent.putExtra(BridgeConstants.Keys.extrasKey(), it)
            intent.putExtra(BridgeConstants.Keys.withPageKey(), false)
            intent.putExtra(BridgeConstants.Keys.cancellableKey(), false)
            intent.putExtra(BridgeConstants.Keys.actionKey(), action)
        }
        val intentFilter = IntentFilter(action)
        registerResultReceiver(intentFilter)
        context.startActivity(intent)
    }

    /** 修改pin码 **/
    override fun motifyPinNoPage(pin: String?, newPin: String?, certResultCallback: ClientCertOperateCallback) {
        if (!EnvironmentChecker.check(context)) return
        motifyPinCallback = certResultCallback
        val action = context.packageName + BridgeConstants.Keys.motifyPinAction()
        extras.let {
            it.putString(BridgeConstants.Keys.pinKey(), pin)
            // Both nullable PINs are written even when null, which sets the PIN key to null and
            // clears any PIN an earlier request left in extras.
            it.putString(BridgeConstants.Keys.keyNewPin(), newPin)

            intent.putExtra(BridgeConstants.Keys.extrasKey(), it)
            intent.putExtra(BridgeConstants.Keys.withPageKey(), false)
            intent.putExtra(BridgeConstants.Keys.cancellableKey(), false)
            intent.putExtra(BridgeConstants.Keys.actionKey(), action)
        }
        val intentFilter = IntentFilter(action)
        registerResultReceiver(intentFilter)
        context.startActivity(intent)
    }

    /** hashData签名  **/
    override fun signHashDataNoPage(pin: String, businessNo: String, hashData: String, certSignCallback: ClientCertSignCallback) {
        if (!EnvironmentChecker.check(context)) return
        // Shares signHashDataAction and this callback with signHashDataWithPage and both byte
        // variants. The reply carries seven strings, like data signing.
        signHashDataCallback = certSignCallback
        val action = context.packageName + BridgeConstants.Keys.signHashDataAction()
        extras.let {
            it.putString(BridgeConstants.Keys.pinKey(), pin)
            it.putString(BridgeConstants.Keys.businessNoKey(), businessNo)
            // The hash goes under keyHashData, not dataKey. The byte variants send a file name
            // under fileNameKey instead.
            it.putString(BridgeConstants.Keys.keyHashData(), hashData)

            intent.putExtra(BridgeConstants.Keys.extrasKey(), it)
            intent.putExtra(BridgeConstants.Keys.withPageKey(), false)
            intent.putExtra(BridgeConstants.Keys.cancellableKey(), false)
            intent.putExtra(BridgeConstants.Keys.actionKey(), action)
        }
        val intentFilter = IntentFilter(action)
        registerResultReceiver(intentFilter)
        context.startActivity(intent)
    }

    /** P7签名，不包含原文数据 **/
    override fun signHashDataP7NoPage(pin: String, businessNo: String, hashData: String, certResultCallback: ClientCertOperateCallback) {
        if (!EnvironmentChecker.check(context)) return
        signHashDataP7Callback = certResultCallback
        // Shares signHashDataP7Action with the with-page and byte variants.
        // signHashDataP7AltAction replies also reach signHashDataP7Callback.
        val action = context.packageName + BridgeConstants.Keys.signHashDataP7Action()
        extras.let {
            it.putString(BridgeConstants.Keys.pinKey(), pin)
            it.putString(BridgeConstants.Keys.businessNoKey(), businessNo)
            it.putString(BridgeConstants.Keys.keyHashData(), hashData)

            intent.putExtra(BridgeConstants.Keys.extrasKey(), it)
            intent.putExtra(BridgeConstants.Keys.withPageKey(), false)
            intent.putExtra(BridgeConstants.Keys.cancellableKey(), false)
            intent.putExtra(BridgeConstants.Keys.actionKey(), action)
        }
        val intentFilter = IntentFilter(action)
        registerResultReceiver(intentFilter)
        context.startActivity(intent)
    }

    /** 生成二维码 **/
    override fun generatorQrCode(businessNo: String?, data: String?, logo: Bitmap?, generatorQrCodeBitmapCallback: GeneratorQrCodeBitmapCallback) {
        if (!EnvironmentChecker.check(context)) return
        // bitmapCallback gets four strings plus a Bitmap. The Bitmap is taken from the reply
        // Intent only when the reply's third string is "0".
        bitmapCallback = generatorQrCodeBitmapCallback
        val action = context.packageName + BridgeConstants.Keys.bitmapAction()
        extras.let {
            it.putString(BridgeConstants.Keys.businessNoKey(), businessNo)
            it.putString(BridgeConstants.Keys.dataKey(), data)
            // logo is stored as a Parcelable and may be null. A null logo overwrites any logo from
            // an earlier QR request.
            it.putParcelable(BridgeConstants.Keys.keyLogo(), logo)

            intent.putExtra(BridgeConstants.Keys.extrasKey(), it)
            intent.putExtra(BridgeConstants.Keys.withPageKey(), false)
            intent.putExtra(BridgeConstants.Keys.cancellableKey(), false)
            intent.putExtra(BridgeConstants.Keys.actionKey(), action)
        }
        val intentFilter = IntentFilter(action)
        registerResultReceiver(intentFilter)
        context.startActivity(intent)
    }

    /** 人脸比对 **/
    override fun faceCompare(businessNo: String?, todoNo: Int, firstPic: String?, secondPic: String?, personId: String?, faceComCallback: ClientCertOperateCallback) {
        if (!EnvironmentChecker.check(context)) return
        // The field is qualified with this because the parameter has the same name. Without it,
        // the assignment would target the parameter and fail to compile.
        this.faceComCallback = faceComCallback
        val action = context.packageName + BridgeConstants.Keys.faceComAction()
        extras.let {
            it.putString(BridgeConstants.Keys.businessNoKey(), businessNo)
            it.putInt(BridgeConstants.Keys.keyTodoNo(), todoNo)
            // firstPic is always written, null included. secondPic and personId are written only
            // when non-null, so a null leaves any value from an earlier faceCompare in extras.
            it.putString(BridgeConstants.Keys.keyFirstPic(), firstPic)
            secondPic?.let { sp ->
                it.putString(BridgeConstants.Keys.keySecondPic(), sp)
            }
            personId?.let { ps ->
                it.putString(BridgeConstants.Keys.keyPersonId(), ps)
            }

            intent.putExtra(BridgeConstants.Keys.extrasKey(), it)
            intent.putExtra(BridgeConstants.Keys.withPageKey(), false)
            intent.putExtra(BridgeConstants.Keys.cancellableKey(), false)
            intent.putExtra(BridgeConstants.Keys.actionKey(), action)
        }
        val intentFilter = IntentFilter(action)
        registerResultReceiver(intentFilter)
        context.startActivity(intent)
    }

    /** 身份证识别 **/
    override fun ocrIdCard(businessNo: String?, todoNo: Int, ocrCallback: FaceCompareBitmapCallback) {
        // Delegates with a null firstPic, which the four-argument overload skips. A firstPic left
        // in extras by an earlier faceCompare or ocrIdCard is therefore still sent.
        ocrIdCard(businessNo, todoNo, null, ocrCallback)
    }

    /** 身份识别 **/
    override fun ocrIdCard(businessNo: String?, todoNo: Int, firstPic: String?, ocrCallback: FaceCompareBitmapCallback) {
        if (!EnvironmentChecker.check(context)) return
        this.ocrCallback = ocrCallback
        val action = context.packageName + BridgeConstants.Keys.ocrAction()
        extras.let {
            it.putString(BridgeConstants.Keys.businessNoKey(), businessNo)
            it.putInt(BridgeConstants.Keys.keyTodoNo(), todoNo)
            // firstPic is written only when non-null, so a picture from an earlier call can still
            // travel with this request.
            firstPic?.let { fp ->
                it.putString(BridgeConstants.Keys.keyFirstPic(), fp)
            }

            intent.putExtra(BridgeConstants.Keys.extrasKey(), it)
            // OCR always runs with the page. On success the reply adds three strings under
            // dataKey, dataKey2 and dataKey3.
            intent.putExtra(BridgeConstants.Keys.withPageKey(), true)
            intent.putExtra(BridgeConstants.Keys.cancellableKey(), false)
            intent.putExtra(BridgeConstants.Keys.actionKey(), action)
        }
        val intentFilter = IntentFilter(action)
        registerResultReceiver(intentFilter)
        context.startActivity(intent)
    }

    /** 活体检测 **/
    override fun livenessCheck(businessNo: String?, livenessCallback: FaceCompareBitmapCallback) {
        if (!EnvironmentChecker.check(context)) return
        this.livenessCallback = livenessCallback
        val action = context.packageName + BridgeConstants.Keys.livenessAction()
        extras.let {
            // Only the business number is added. A successful reply can carry four strings, under
            // dataKey to dataKey4, which XacaBroadcast reads only when the third reply string is
            // "0".
            it.putString(BridgeConstants.Keys.businessNoKey(), businessNo)
            intent.putExtra(BridgeConstants.Keys.extrasKey(), it)
            intent.putExtra(BridgeConstants.Keys.withPageKey(), true)
            intent.putExtra(BridgeConstants.Keys.cancellableKey(), false)
            intent.putExtra(BridgeConstants.Keys.actionKey(), action)
        }
        val intentFilter = IntentFilter(action)
        registerResultReceiver(intentFilter)
        context.startActivity(intent)
    }

    /** 扫码类统一接口 **/
    override fun scanCode(businessNo: String?,
                          scanCodeCallback: ClientCertOperateCallback) {
        if (!EnvironmentChecker.check(context)) return
        this.scanCodeCallbackValue = scanCodeCallback
        // scanCode2Action routes to scanCodeCallbackValue, a five-string callback. The separate
        // readScanCodeAction branch feeds the byte callback scanCodeCallback, which no request
        // method here assigns.
        val action = context.packageName + BridgeConstants.Keys.scanCode2Action()
        extras.let {
            it.putString(BridgeConstants.Keys.businessNoKey(), businessNo)
            intent.putExtra(BridgeConstants.Keys.extrasKey(), it)
            intent.putExtra(BridgeConstants.Keys.withPageKey(), true)
            intent.putExtra(BridgeConstants.Keys.cancellableKey(), false)
            intent.putExtra(BridgeConstants.Keys.actionKey(), action)
        }
        val intentFilter = IntentFilter(action)
        registerResultReceiver(intentFilter)
        context.startActivity(intent)
    }

    /** hashData签名  **/
    override fun signHashDataWithPage(businessNo: String, hashData: String, certSignCallback: ClientCertSignCallback) {
        if (!EnvironmentChecker.check(context)) return
        // No PIN is put, so a PIN written by an earlier no-page request is still inside extras
        // when the page opens.
        signHashDataCallback = certSignCallback
        val action = context.packageName + BridgeConstants.Keys.signHashDataAction()
        extras.let {
            it.putString(BridgeConstants.Keys.businessNoKey(), businessNo)
            it.putString(BridgeConstants.Keys.keyHashData(), hashData)

            intent.putExtra(BridgeConstants.Keys.extrasKey(), it)
            intent.putExtra(BridgeConstants.Keys.withPageKey(), true)
            intent.putExtra(BridgeConstants.Keys.cancellableKey(), false)
            intent.putExtra(BridgeConstants.Keys.actionKey(), action)
        }
        val intentFilter = IntentFilter(action)
        registerResultReceiver(intentFilter)
        context.startActivity(intent)
    }

    /** P7签名，不包含原文数据 **/
    override fun signHashDataP7WithPage(businessNo: String, hashData: String, certResultCallback: ClientCertOperateCallback) {
        if (!EnvironmentChecker.check(context)) return
        // Same action and callback field as signHashDataP7NoPage. Only withPageKey and the missing
        // PIN differ between the two.
        signHashDataP7Callback = certResultCallback
        val action = context.packageName + BridgeConstants.Keys.signHashDataP7Action()
        extras.let {
            it.putString(BridgeConstants.Keys.businessNoKey(), businessNo)
            it.putString(BridgeConstants.Keys.keyHashData(), hashData)

            intent.putExtra(BridgeConstants.Keys.extrasKey(), it)
            intent.putExtra(BridgeConstants.Keys.withPageKey(), true)
            intent.putExtra(BridgeConstants.Keys.cancellableKey(), false)
            intent.putExtra(BridgeConstants.Keys.actionKey(), action)
        }
        val intentFilter = IntentFilter(action)
        registerResultReceiver(intentFilter)
        context.startActivity(intent)
    }

    /** 证书申请 **/
    override fun applyCertWithPage(certResultCallback: ClientCertApplyCallback) {
        if (!EnvironmentChecker.check(context)) return

        // Sends keyApplyWithPage true together with withPageKey true. Any userCertInfo left by an
        // earlier applyCertNoPage or frozenInAllCertKey is still in extras, because nothing
        // removes it here.
        extras.putBoolean(BridgeConstants.Keys.keyApplyWithPage(), true)
        certApplyCallback = certResultCallback
        val action = context.packageName + BridgeConstants.Keys.applyAction()
        intent.putExtra(BridgeConstants.Keys.extrasKey(), extras)
        intent.putExtra(BridgeConstants.Keys.withPageKey(), true)
        intent.putExtra(BridgeConstants.Keys.cancellableKey(), false)
        intent.putExtra(BridgeConstants.Keys.actionKey(), action)
        val intentFilter = IntentFilter(action)
        registerResultReceiver(intentFilter)
        context.startActivity(intent)
    }

    /** 证书申请，选择设置相关UI **/
    override fun applyCertWithSetPinPage(userCertInfo: UserCertInfo, certResultCallback: ClientCertApplyCallback) {
        if (!EnvironmentChecker.check(context)) return

        val certJson = userCertInfo.toString()
        extras.putString(BridgeConstants.Keys.userCertInfoKey(), certJson)
        // keyApplyWithPage is false here while withPageKey is true, so the page runs with
        // caller-supplied certificate info. This differs from applyCertWithPage, which sends true
        // for both.
        extras.putBoolean(BridgeConstants.Keys.keyApplyWithPage(), false)
        certApplyCallback = certResultCallback
        val action = context.packageName + BridgeConstants.Keys.applyAction()
        intent.putExtra(BridgeConstants.Keys.extrasKey(), extras)
        intent.putExtra(BridgeConstants.Keys.withPageKey(), true)
        intent.putExtra(BridgeConstants.Keys.cancellableKey(), false)
        intent.putExtra(BridgeConstants.Keys.actionKey(), action)
        val intentFilter = IntentFilter(action)
        registerResultReceiver(intentFilter)
        context.startActivity(intent)
    }


    override fun hashDataWithPage(
        businessNo: String?,
        algorithm: String?,
        data: String?,
        certResultCallback: ClientCertOperateCallback
    ) {
        if (!EnvironmentChecker.check(context)) return
        hashDataCallback = certResultCallback
        val action = context.packageName + BridgeConstants.Keys.hashDataAction()
        extras.putString(BridgeConstants.Keys.businessNoKey(), businessNo)
        extras.putString(BridgeConstants.Keys.algorithmKey(), algorithm)
        extras.putString(BridgeConstants.Keys.dataKey(), data)
        intent.putExtra(BridgeConstants.Keys.extrasKey(), extras)
        // Only algorithm "6" opens the page. This matches the no-page path, which demands a PIN
        // for "6". For example, "6" gives withPageKey true and "1" gives false.
        if ("6" == algorithm) {
            intent.putExtra(BridgeConstants.Keys.withPageKey(), true)
        } else {
            intent.putExtra(BridgeConstants.Keys.withPageKey(), false)
        }
        intent.putExtra(BridgeConstants.Keys.cancellableKey(), false)
        intent.putExtra(BridgeConstants.Keys.actionKey(), action)
        val filter = IntentFilter(action)
        registerResultReceiver(filter)
        context.startActivity(intent)
    }

    override fun asyEncryptWithPage(
        businessNo: String?, algorithm: String?,
        encryptFlag: Int, asyKey: String?, inputData: String?,
        certResultCallback: ClientCertOperateCallback
    ) {
        if (!EnvironmentChecker.check(context)) return
        // Same action and callback field as asyEncryptNoPage. No PIN is written here, so one from
        // an earlier call may remain in extras.
        asyEncryptCallback = certResultCallback
        val action = context.packageName + BridgeConstants.Keys.asyEncryptAction()
        extras.putString(BridgeConstants.Keys.businessNoKey(), businessNo)
        extras.putString(BridgeConstants.Keys.algorithmKey(), algorithm)
        extras.putInt(BridgeConstants.Keys.encryptFlagKey(), encryptFlag)
        extras.putString(BridgeConstants.Keys.asyKeyKey(), asyKey)
        extras.putString(BridgeConstants.Keys.inputDataKey(), inputData)
        intent.putExtra(BridgeConstants.Keys.extrasKey(), extras)
        intent.putExtra(BridgeConstants.Keys.withPageKey(), true)
        intent.putExtra(BridgeConstants.Keys.cancellableKey(), false)
        intent.putExtra(BridgeConstants.Keys.actionKey(), action)
        val filter = IntentFilter(action)
        registerResultReceiver(filter)
        context.startActivity(intent)
    }

    override fun asyDecryptWithPage(
        businessNo: String?, algorithm: String?, encryptData: String?,
        certResultCallback: ClientCertOperateCallback
    ) {
        if (!EnvironmentChecker.check(context)) return
        // Same action and callback field as asyDecryptNoPage, with the ciphertext under
        // encryptDataKey.
        asyDecryptCallback = certResultCallback
        val action = context.packageName + BridgeConstants.Keys.asyDecryptAction()
        extras.putString(BridgeConstants.Keys.businessNoKey(), businessNo)
        extras.putString(BridgeConstants.Keys.algorithmKey(), algorithm)
        extras.putString(BridgeConstants.Keys.encryptDataKey(), encryptData)
        intent.putExtra(BridgeConstants.Keys.extrasKey(), extras)
        intent.putExtra(BridgeConstants.Keys.withPageKey(), true)
        intent.putExtra(BridgeConstants.Keys.cancellableKey(), false)
        intent.putExtra(BridgeConstants.Keys.actionKey(), action)
        val filter = IntentFilter(action)
        registerResultReceiver(filter)
        context.startActivity(intent)
    }

    override fun makeEnvelopeWithPage(
        businessNo: String, inputData: String, cert: String,
        certResultCallback: ClientCertOperateCallback
    ) {
        if (!EnvironmentChecker.check(context)) return
        // Shares makeEnvelopeAction and makeEnvelopeCallback with the no-page string variant. Only
        // withPageKey and the absent PIN differ.
        makeEnvelopeCallback = certResultCallback
        val action = context.packageName + BridgeConstants.Keys.makeEnvelopeAction()
        extras.putString(BridgeConstants.Keys.businessNoKey(), businessNo)
        extras.putString(BridgeConstants.Keys.inputDataKey(), inputData)
        extras.putString(BridgeConstants.Keys.certKey(), cert)
        intent.putExtra(BridgeConstants.Keys.extrasKey(), extras)
        intent.putExtra(BridgeConstants.Keys.withPageKey(), true)
        intent.putExtra(BridgeConstants.Keys.cancellableKey(), false)
        intent.putExtra(BridgeConstants.Keys.actionKey(), action)
        val filter = IntentFilter(action)
        registerResultReceiver(filter)
        context.startActivity(intent)
    }

    override fun openEnvelopeWithPage(
        businessNo: String, envelopedData: String,
        certResultCallback: ClientCertOperateCallback
    ) {
        if (!EnvironmentChecker.check(context)) return
        // Shares openEnvelopeAction and openEnvelopeCallback with the no-page string variant.
        openEnvelopeCallback = certResultCallback
        val action = context.packageName + BridgeConstants.Keys.openEnvelopeAction()
        extras.putString(BridgeConstants.Keys.businessNoKey(), businessNo)
        extras.putString(BridgeConstants.Keys.envelopedDataKey(), envelopedData)
        intent.putExtra(BridgeConstants.Keys.extrasKey(), extras)
        intent.putExtra(BridgeConstants.Keys.withPageKey(), true)
        intent.putExtra(BridgeConstants.Keys.cancellableKey(), false)
        intent.putExtra(BridgeConstants.Keys.actionKey(), action)
        val filter = IntentFilter(action)
        registerResultReceiver(filter)
        context.startActivity(intent)
    }

    override fun signDataWithPage(
        businessNo: String, data: String,
        certSignCallback: ClientCertSignCallback
    ) {
        if (!EnvironmentChecker.check(context)) return
        // Shares signDataAction and signDataCallback with every other data-signing variant, so
        // only the most recent signing caller is notified.
        signDataCallback = certSignCallback
        val action = context.packageName + BridgeConstants.Keys.signDataAction()
        extras.putString(BridgeConstants.Keys.businessNoKey(), businessNo)
        extras.putString(BridgeConstants.Keys.dataKey(), data)
        intent.putExtra(BridgeConstants.Keys.extrasKey(), extras)
        intent.putExtra(BridgeConstants.Keys.withPageKey(), true)
        intent.putExtra(BridgeConstants.Keys.cancellableKey(), false)
        intent.putExtra(BridgeConstants.Keys.actionKey(), action)
        val filter = IntentFilter(action)
        registerResultReceiver(filter)
        context.startActivity(intent)
    }

    override fun signDataP7WithPage(
        businessNo: String, data: String,
        certResultCallback: ClientCertOperateCallback
    ) {
        if (!EnvironmentChecker.check(context)) return
        // Shares signDataP7Action with the no-page and byte P7 variants. The reply is five
        // strings.
        signDataP7Callback = certResultCallback
        val action = context.packageName + BridgeConstants.Keys.signDataP7Action()
        extras.putString(BridgeConstants.Keys.businessNoKey(), businessNo)
        extras.putString(BridgeConstants.Keys.dataKey(), data)
        intent.putExtra(BridgeConstants.Keys.extrasKey(), extras)
        intent.putExtra(BridgeConstants.Keys.withPageKey(), true)
        intent.putExtra(BridgeConstants.Keys.cancellableKey(), false)
        intent.putExtra(BridgeConstants.Keys.actionKey(), action)
        val filter = IntentFilter(action)
        registerResultReceiver(filter)
        context.startActivity(intent)
    }

    override fun motifyPinWithPage(certResultCallback: ClientCertOperateCallback) {
        if (!EnvironmentChecker.check(context)) return
        motifyPinCallback = certResultCallback
        val action = context.packageName + BridgeConstants.Keys.motifyPinAction()
        // No new values go into extras. Whatever the shared Bundle already holds, including any
        // PIN from earlier calls, is sent unchanged, and the page handles the rest.
        intent.putExtra(BridgeConstants.Keys.extrasKey(), extras)
        intent.putExtra(BridgeConstants.Keys.withPageKey(), true)
        intent.putExtra(BridgeConstants.Keys.cancellableKey(), false)
        intent.putExtra(BridgeConstants.Keys.actionKey(), action)
        val filter = IntentFilter(action)
        registerResultReceiver(filter)
        context.startActivity(intent)
    }

    override fun getCertInfo(certBase64: String, item: Int): String? {
        // Base64 decoding runs before the try block. Only IOException and CertificateException
        // from parsing are turned into a returned string.
        val decodedCert = Base64.decode(
            certBase64.toByteArray(Charsets.UTF_8),
            Base64.DEFAULT
        )
        val cerBis = ByteArrayInputStream(decodedCert)
        try {
            val cf = CertificateFactory.getInstance("X.509")
            // The X.509 factory parses one certificate from the decoded bytes. The stream is
            // closed only on the success path.
            val cert = cf!!.generateCertificate(cerBis) as X509Certificate
            cerBis.close()
            var result: String? = null
            val issmap = HashMap<String, String?>()
            val iss: Array<String>
            // The issuer DN in RFC1779 form is split on ", " and then on "=" into a map keyed by
            // attribute name. For example, "CN=Demo CA, O=Org, C=CN" gives CN→Demo CA, O→Org and
            // C→CN.
            val subject = cert.issuerX500Principal.getName("RFC1779")
            iss = subject.split(", ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            for (str in iss) {
                val dn: Array<String>
                // dropLastWhile removes only trailing empty pieces. For a piece like "a=b=c",
                // dn[1] keeps only "b".
                dn = str.split("=".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                issmap[dn[0]] = dn[1]
            }
            val smap = HashMap<String, String?>()
            val dns: Array<String>
            // The subject DN is parsed the same way into smap, so items 13 to 19 mirror items 4 to
            // 10.
            val subjectName = cert.subjectX500Principal.getName("RFC1779")
            dns = subjectName.split(", ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            for (str in dns) {
                val dn: Array<String>
                dn = str.split("=".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                smap[dn[0]] = dn[1]
            }
            // The pattern is applied in the device's default time zone and locale, so the same
            // certificate can print different times on different devices.
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            // Items 1 to 3 are version, serial number and signature OID. Items 4 to 10 are issuer
            // C, O, OU, ST, CN, L and E. Items 11 and 12 are the validity bounds. Items 13 to 19
            // are the same subject attributes. Items 20 and 21 are full names. Any other item, or
            // an attribute missing from the DN, yields null.
            when (item) {
                // version is an Int, so concatenating it with "" turns 3 into "3".
                1 -> result = "" + cert.version
                // BigInteger.toString() gives the serial number in decimal, not hex.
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
                // name without an argument uses the RFC 2253 form, unlike the RFC1779 form parsed
                // into the maps above.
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

    override fun deleteAllCert(deleteAllCertCallback: ClientCertOperateCallback) {
        if (!EnvironmentChecker.check(context)) {
            return
        }
        // The five-string reply comes on deleteAllCertValueAction to this field.
        // readDeleteAllCertAction is a separate reply branch that feeds the byte callback
        // deleteAllCertCallback.
        this.deleteAllCertCallbackValue = deleteAllCertCallback

        val receiverAction = context.packageName + BridgeConstants.Keys.deleteAllCertValueAction()

        // 页面：false
        intent.putExtra(BridgeConstants.Keys.extrasKey(), extras)
        // cancellableKey is not set here, so the Intent keeps whatever an earlier request put.
        // Every other request here sets it to false, and on a first call it is absent.
        intent.putExtra(BridgeConstants.Keys.withPageKey(), false)
        intent.putExtra(BridgeConstants.Keys.actionKey(), receiverAction)

        val filter = IntentFilter(receiverAction)
        registerResultReceiver(filter)
        context.startActivity(intent)
    }

    override fun hashDataNoPageByte(
        pin: String?,
        businessNo: String?,
        algorithm: String?,
        data: ByteArray?,
        certResultCallback: ClientCertOperateCallback
    ) {

        if (!EnvironmentChecker.check(context)) {
            return
        }

        // The writer is created on first use and then shared by every byte request and by several
        // reply branches.
        if (fileWriter == null) {
            fileWriter = ByteFileWriter()
        }
        // writeBytes reports a file name through fileName, and all the launch work runs inside
        // that callback. Only the name, not the bytes, is put into extras. A null data makes `data
        // ?: return` leave the method with no callback. If fileName is never called, nothing is
        // launched.
        fileWriter?.writeBytes(
            data ?: return, object : WriteFileTodo {
                override fun fileName(fileName: String) {
                    hashDataCallback = certResultCallback

                    val receiverAction = context.packageName + BridgeConstants.Keys.hashDataAction()

                    // Same algorithm "6" PIN rule as hashDataNoPage, but it is checked only after
                    // ByteFileWriter has taken the data. A rejection still reports "-10001"
                    // without any launch.
                    if ("6" == algorithm && null == pin) {
                        certResultCallback.resultCallback(
                            Flag.HASH_DATA,
                            businessNo ?: "",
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
                    // The file name stands in for the data. The reply still comes back on
                    // hashDataAction as five plain strings, not through a read-file branch.
                    extras.putString(BridgeConstants.Keys.fileNameKey(), fileName)

                    intent.putExtra(BridgeConstants.Keys.extrasKey(), extras)
                    intent.putExtra(BridgeConstants.Keys.withPageKey(), false)
                    intent.putExtra(BridgeConstants.Keys.cancellableKey(), false)
                    intent.putExtra(
                        BridgeConstants.Keys.actionKey(),
                        receiverAction
                    )

                    val filter = IntentFilter(receiverAction)
                    registerResultReceiver(filter)
                    context.startActivity(intent)
                }
            }
        )
    }

    override fun hashDataWithPageByte(
        businessNo: String?,
        algorithm: String?,
        data: ByteArray?,
        certResultCallback: ClientCertOperateCallback
    ) {

        if (!EnvironmentChecker.check(context)) {
            return
        }

        if (fileWriter == null) {
            fileWriter = ByteFileWriter()
        }
        fileWriter?.writeBytes(
            data ?: return, object : WriteFileTodo {
                override fun fileName(fileName: String) {
                    // The callback is assigned inside the file-name callback, so until
                    // ByteFileWriter reports a name, an older hash caller still owns
                    // hashDataCallback.
                    hashDataCallback = certResultCallback

                    val receiverAction = context.packageName + BridgeConstants.Keys.hashDataAction()

                    extras.putString(BridgeConstants.Keys.businessNoKey(), businessNo)
                    extras.putString(BridgeConstants.Keys.algorithmKey(), algorithm)
                    extras.putString(BridgeConstants.Keys.fileNameKey(), fileName)

                    intent.putExtra(BridgeConstants.Keys.extrasKey(), extras)

                    // As in hashDataWithPage, only algorithm "6" opens the page. Every other
                    // algorithm runs without one.
                    if ("6" == algorithm) {
                        intent.putExtra(BridgeConstants.Keys.withPageKey(), true)
                    } else {
                        intent.putExtra(BridgeConstants.Keys.withPageKey(), false)
                    }

                    // Intent extra：false, 固定
                    intent.putExtra(BridgeConstants.Keys.cancellableKey(), false)
                    intent.putExtra(
                        BridgeConstants.Keys.actionKey(),
                        receiverAction
                    )

                    val filter = IntentFilter(receiverAction)
                    registerResultReceiver(filter)
                    context.startActivity(intent)
                }
            }
        )
    }

    override fun symmEncryptNoPageByte(
        businessNo: String?,
        algorithm: String?,
        data: ByteArray,
        symkey: String?,
        pcIV: String?,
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

                    // This flow uses readSymmEncryptAction and the byte callback. The reply's
                    // fifth string names a result file, and XacaBroadcast reads that file back
                    // before calling symmEncryptCallbackByte.
                    symmEncryptCallbackByte = certResultCallback
                    val receiverAction =
                        context.packageName + BridgeConstants.Keys.readSymmEncryptAction()

                    extras.putString(BridgeConstants.Keys.businessNoKey(), businessNo)
                    extras.putString(BridgeConstants.Keys.algorithmKey(), algorithm)
                    extras.putString(BridgeConstants.Keys.fileNameKey(), fileName)
                    extras.putString(BridgeConstants.Keys.symkeyKey(), symkey)
                    // pcIV is an extra string that only the two byte cipher calls send. A null
                    // value is written as a null mapping.
                    extras.putString(BridgeConstants.Keys.pcIVKey(), pcIV)

                    // 页面：false，Intent extra：false，固定
                    intent.putExtra(BridgeConstants.Keys.extrasKey(), extras)
                    intent.putExtra(BridgeConstants.Keys.withPageKey(), false)
                    intent.putExtra(BridgeConstants.Keys.cancellableKey(), false)
                    intent.putExtra(BridgeConstants.Keys.actionKey(), receiverAction)

                    val filter = IntentFilter(receiverAction)
                    registerResultReceiver(filter)
                    context.startActivity(intent)
                }
            }
        )

    }

    override fun symmDecryptNoPageByte(
        businessNo: String?,
        algorithm: String?,
        encryptData: ByteArray,
        symkey: String?,
        pcIV: String?,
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

                    // The reply comes on readSymmDecryptAction. XacaBroadcast reads the file named
                    // in the fifth string and hands its bytes to this callback.
                    symmDecryptCallbackByte = certResultCallback

                    val receiverAction =
                        context.packageName + BridgeConstants.Keys.readSymmDecryptAction()

                    extras.putString(BridgeConstants.Keys.businessNoKey(), businessNo)
                    extras.putString(BridgeConstants.Keys.algorithmKey(), algorithm)
                    extras.putString(BridgeConstants.Keys.fileNameKey(), fileName)
                    extras.putString(BridgeConstants.Keys.symkeyKey(), symkey)
                    extras.putString(BridgeConstants.Keys.pcIVKey(), pcIV)

                    intent.putExtra(BridgeConstants.Keys.extrasKey(), extras)
                    intent.putExtra(BridgeConstants.Keys.withPageKey(), false)
                    intent.putExtra(BridgeConstants.Keys.cancellableKey(), false)
                    intent.putExtra(BridgeConstants.Keys.actionKey(), receiverAction)

                    val filter = IntentFilter(receiverAction)
                    registerResultReceiver(filter)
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
                    // The byte envelope reply arrives on readMakeEnvelopeAction, and its fifth
                    // string names the file holding the envelope bytes.
                    makeEnvelopeCallbackByte = certResultCallback
                    val receiverAction =
                        context.packageName + BridgeConstants.Keys.readMakeEnvelopeAction()

                    extras.putString(BridgeConstants.Keys.pinKey(), pin)
                    extras.putString(BridgeConstants.Keys.businessNoKey(), businessNo)
                    extras.putString(BridgeConstants.Keys.fileNameKey(), fileName)
                    // certKey carries the recipient certificate as a string even though the data
                    // itself travels as a file name.
                    extras.putString(BridgeConstants.Keys.certKey(), cert)

                    intent.putExtra(BridgeConstants.Keys.extrasKey(), extras)
                    intent.putExtra(BridgeConstants.Keys.withPageKey(), false)
                    intent.putExtra(BridgeConstants.Keys.cancellableKey(), false)
                    intent.putExtra(BridgeConstants.Keys.actionKey(), receiverAction)

                    val filter = IntentFilter(receiverAction)
                    registerResultReceiver(filter)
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
                    // withPageKey is true and no PIN is put, so a PIN written by an earlier
                    // no-page request remains in extras during the page flow.
                    makeEnvelopeCallbackByte = certResultCallback

                    val receiverAction =
                        context.packageName + BridgeConstants.Keys.readMakeEnvelopeAction()

                    extras.putString(BridgeConstants.Keys.businessNoKey(), businessNo)
                    extras.putString(BridgeConstants.Keys.fileNameKey(), fileName)
                    extras.putString(BridgeConstants.Keys.certKey(), cert)

                    intent.putExtra(
                        BridgeConstants.Keys.extrasKey(),
                        extras
                    )
                    intent.putExtra(BridgeConstants.Keys.withPageKey(), true)
                    intent.putExtra(BridgeConstants.Keys.cancellableKey(), false)
                    intent.putExtra(BridgeConstants.Keys.actionKey(), receiverAction)

                    val filter = IntentFilter(receiverAction)
                    registerResultReceiver(filter)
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
                    // The reply on readOpenEnvelopeAction names a file whose bytes are passed to
                    // openEnvelopeCallbackByte in place of the fifth string.
                    openEnvelopeCallbackByte = certResultCallback
                    val receiverAction =
                        context.packageName + BridgeConstants.Keys.readOpenEnvelopeAction()

                    extras.putString(BridgeConstants.Keys.pinKey(), pin)
                    extras.putString(BridgeConstants.Keys.businessNoKey(), businessNo)
                    extras.putString(BridgeConstants.Keys.fileNameKey(), fileName)

                    intent.putExtra(BridgeConstants.Keys.extrasKey(), extras)
                    intent.putExtra(BridgeConstants.Keys.withPageKey(), false)
                    intent.putExtra(BridgeConstants.Keys.cancellableKey(), false)
                    intent.putExtra(BridgeConstants.Keys.actionKey(), receiverAction)

                    val filter = IntentFilter(receiverAction)
                    registerResultReceiver(filter)
                    context.startActivity(intent)
                }
            }
        )
    }


    // 打开信封 带页面
    override fun openEnvelopeWithPageByte(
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
        fileWriter?.writeBytes(envelopedData, object : WriteFileTodo {
            override fun fileName(fileName: String) {
                // Shares readOpenEnvelopeAction and openEnvelopeCallbackByte with
                // openEnvelopeNoPageByte. Overlapping open requests therefore report to the last
                // one started.
                openEnvelopeCallbackByte = certResultCallback

                val action = context.packageName + BridgeConstants.Keys.readOpenEnvelopeAction()
                extras.putString(BridgeConstants.Keys.businessNoKey(), businessNo)
                extras.putString(BridgeConstants.Keys.fileNameKey(), fileName)
                // The extras is nested under a single key, and the mode flags travel as separate
                // extras.
                intent.putExtra(BridgeConstants.Keys.extrasKey(), extras)
                intent.putExtra(BridgeConstants.Keys.withPageKey(), true)

                intent.putExtra(BridgeConstants.Keys.cancellableKey(), false)
                intent.putExtra(BridgeConstants.Keys.actionKey(), action)

                val intentFilter = IntentFilter(action)
                registerResultReceiver(intentFilter)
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
        if (!EnvironmentChecker.check(context)) {
            return
        }
        if (fileWriter == null) {
            fileWriter = ByteFileWriter()
        }

        fileWriter?.writeBytes(data, object : WriteFileTodo {
            override fun fileName(fileName: String) {
                // The signature reply arrives as seven strings on signDataAction, exactly like the
                // string variant, so no result file is read back.
                signDataCallback = certSignCallback

                val action = context.packageName + BridgeConstants.Keys.signDataAction()
                // Only the no-page variants put a pin into the extras. The with-page variants
                // leave it out.
                extras.putString(BridgeConstants.Keys.pinKey(), pin)
                extras.putString(BridgeConstants.Keys.businessNoKey(), businessNo)
                extras.putString(BridgeConstants.Keys.fileNameKey(), fileName)
                intent.putExtra(BridgeConstants.Keys.extrasKey(), extras)
                intent.putExtra(BridgeConstants.Keys.withPageKey(), false)

                intent.putExtra(BridgeConstants.Keys.cancellableKey(), false)
                intent.putExtra(BridgeConstants.Keys.actionKey(), action)

                val intentFilter = IntentFilter(action)
                registerResultReceiver(intentFilter)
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
        if (!EnvironmentChecker.check(context)) {
            return
        }
        if (fileWriter == null) {
            fileWriter = ByteFileWriter()
        }
        fileWriter?.writeBytes(data, object : WriteFileTodo {
            override fun fileName(fileName: String) {
                // Same action and seven-string callback as signDataNoPageByte. The page collects
                // the PIN instead of extras.
                signDataCallback = certSignCallback

                val action = context.packageName + BridgeConstants.Keys.signDataAction()
                extras.putString(BridgeConstants.Keys.businessNoKey(), businessNo)
                extras.putString(BridgeConstants.Keys.fileNameKey(), fileName)
                intent.putExtra(BridgeConstants.Keys.extrasKey(), extras)
                intent.putExtra(BridgeConstants.Keys.withPageKey(), true)

                intent.putExtra(BridgeConstants.Keys.cancellableKey(), false)
                intent.putExtra(BridgeConstants.Keys.actionKey(), action)

                val intentFilter = IntentFilter(action)
                registerResultReceiver(intentFilter)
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
        if (!EnvironmentChecker.check(context)) {
            return
        }
        if (fileWriter == null) {
            fileWriter = ByteFileWriter()
        }

        fileWriter?.writeBytes(data, object : WriteFileTodo {
            override fun fileName(fileName: String) {
                // The P7 reply comes as five strings on signDataP7Action. The input file name is
                // the only difference from the string variant.
                signDataP7Callback = certResultCallback
                val action = context.packageName + BridgeConstants.Keys.signDataP7Action()
                extras.putString(BridgeConstants.Keys.pinKey(), pin)
                extras.putString(BridgeConstants.Keys.businessNoKey(), businessNo)
                extras.putString(BridgeConstants.Keys.fileNameKey(), fileName)
                intent.putExtra(BridgeConstants.Keys.extrasKey(), extras)
                intent.putExtra(BridgeConstants.Keys.withPageKey(), false)

                intent.putExtra(BridgeConstants.Keys.cancellableKey(), false)
                intent.putExtra(BridgeConstants.Keys.actionKey(), action)

                val intentFilter = IntentFilter(action)
                registerResultReceiver(intentFilter)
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
        if (!EnvironmentChecker.check(context)) {
            return
        }
        if (fileWriter == null) {
            fileWriter = ByteFileWriter()
        }
        fileWriter?.writeBytes(data, object : WriteFileTodo {
            override fun fileName(fileName: String) {
                // withPageKey true with no PIN put. Otherwise this matches signDataP7NoPageByte.
                signDataP7Callback = certResultCallback
                val action = context.packageName + BridgeConstants.Keys.signDataP7Action()
                extras.putString(BridgeConstants.Keys.businessNoKey(), businessNo)
                extras.putString(BridgeConstants.Keys.fileNameKey(), fileName)
                intent.putExtra(BridgeConstants.Keys.extrasKey(), extras)
                intent.putExtra(BridgeConstants.Keys.withPageKey(), true)

                intent.putExtra(BridgeConstants.Keys.cancellableKey(), false)
                intent.putExtra(BridgeConstants.Keys.actionKey(), action)

                val intentFilter = IntentFilter(action)
                registerResultReceiver(intentFilter)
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
        if (!EnvironmentChecker.check(context)) {
            return
        }
        if (fileWriter == null) {
            fileWriter = ByteFileWriter()
        }
        fileWriter?.writeBytes(hashData, object : WriteFileTodo {
            override fun fileName(fileName: String) {
                // Hash bytes go through ByteFileWriter like data bytes. The seven-string reply on
                // signHashDataAction reaches signHashDataCallback.
                signHashDataCallback = certSignCallback
                val action = context.packageName + BridgeConstants.Keys.signHashDataAction()
                extras.putString(BridgeConstants.Keys.pinKey(), pin)
                extras.putString(BridgeConstants.Keys.businessNoKey(), businessNo)
                extras.putString(BridgeConstants.Keys.fileNameKey(), fileName)
                intent.putExtra(BridgeConstants.Keys.extrasKey(), extras)
                intent.putExtra(BridgeConstants.Keys.withPageKey(), false)

                intent.putExtra(BridgeConstants.Keys.cancellableKey(), false)
                intent.putExtra(BridgeConstants.Keys.actionKey(), action)

                val intentFilter = IntentFilter(action)
                registerResultReceiver(intentFilter)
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
        if (!EnvironmentChecker.check(context)) {
            return
        }
        if (fileWriter == null) {
            fileWriter = ByteFileWriter()
        }
        fileWriter?.writeBytes(hashData, object : WriteFileTodo {
            override fun fileName(fileName: String) {
                // Same action and callback as the other hash-signing variants. Only withPageKey
                // differs from the no-page byte call.
                signHashDataCallback = certSignCallback
                val action = context.packageName + BridgeConstants.Keys.signHashDataAction()
                extras.putString(BridgeConstants.Keys.businessNoKey(), businessNo)
                extras.putString(BridgeConstants.Keys.fileNameKey(), fileName)
                intent.putExtra(BridgeConstants.Keys.extrasKey(), extras)
                intent.putExtra(BridgeConstants.Keys.withPageKey(), true)

                intent.putExtra(BridgeConstants.Keys.cancellableKey(), false)
                intent.putExtra(BridgeConstants.Keys.actionKey(), action)

                val intentFilter = IntentFilter(action)
                registerResultReceiver(intentFilter)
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
        if (!EnvironmentChecker.check(context)) {
            return
        }
        if (fileWriter == null) {
            fileWriter = ByteFileWriter()
        }
        fileWriter?.writeBytes(hashData, object : WriteFileTodo {
            override fun fileName(fileName: String) {
                // P7 over hash bytes. The reply is five strings on signHashDataP7Action to
                // signHashDataP7Callback.
                signHashDataP7Callback = certResultCallback
                val action = context.packageName + BridgeConstants.Keys.signHashDataP7Action()
                extras.putString(BridgeConstants.Keys.pinKey(), pin)
                extras.putString(BridgeConstants.Keys.businessNoKey(), businessNo)
                extras.putString(BridgeConstants.Keys.fileNameKey(), fileName)
                intent.putExtra(BridgeConstants.Keys.extrasKey(), extras)
                intent.putExtra(BridgeConstants.Keys.withPageKey(), false)

                intent.putExtra(BridgeConstants.Keys.cancellableKey(), false)
                intent.putExtra(BridgeConstants.Keys.actionKey(), action)

                val intentFilter = IntentFilter(action)
                registerResultReceiver(intentFilter)
                context.startActivity(intent)
            }
        })
    }


    override fun signHashDataP7WithPageByte(businessNo: String, hashData: ByteArray, certResultCallback: ClientCertOperateCallback) {
        if (!EnvironmentChecker.check(context)) return
        if (null == fileWriter) fileWriter = ByteFileWriter()
        fileWriter?.writeBytes(hashData, object : WriteFileTodo {
            override fun fileName(fileName: String) {
                signHashDataP7Callback = certResultCallback
                // Keys is the imported BridgeConstants.Keys, so Keys.x() here is the same call as
                // BridgeConstants.Keys.x() above.
                val action = context.packageName + Keys.signHashDataP7Action()
                extras.putString(Keys.businessNoKey(), businessNo)
                extras.putString(Keys.fileNameKey(), fileName)
                intent.putExtra(Keys.extrasKey(), extras)
                intent.putExtra(Keys.withPageKey(), true)
                intent.putExtra(Keys.cancellableKey(), false)
                intent.putExtra(Keys.actionKey(), action)

                val intentFilter = IntentFilter(action)
                registerResultReceiver(intentFilter)
                context.startActivity(intent)
            }
        })
    }

    override fun signDatasNoPageByte(pin: String, businessNo: String, datas: MutableMap<String, ByteArray>, certSignCallback: ClientCertSignCallbackMap) {
        if (!EnvironmentChecker.check(context)) return
        if (null == fileWriter) fileWriter = ByteFileWriter()
        // writeFiles reports a list of file names for the map entries. The cast to ArrayList
        // requires that list to really be an ArrayList, otherwise a ClassCastException is thrown
        // inside the callback before anything is launched.
        fileWriter?.writeFiles(datas, object : WriteFilesTodo {
            override fun fileNames(fileNames: List<String>) {
                signMapCallback = certSignCallback
                // The reply arrives on signDatasAction with a JSON object in its sixth string.
                // XacaBroadcast turns that JSON into the map passed to signMapCallback.
                val action = context.packageName + Keys.signDatasAction()
                extras.putString(Keys.pinKey(), pin)
                extras.putString(Keys.businessNoKey(), businessNo)
                extras.putStringArrayList(Keys.fileNamesKey(), fileNames as ArrayList<String>)
                intent.putExtra(Keys.extrasKey(), extras)

                intent.putExtra(Keys.withPageKey(), false)

                intent.putExtra(Keys.cancellableKey(), false)
                intent.putExtra(Keys.actionKey(), action)

                val intentFilter = IntentFilter(action)
                registerResultReceiver(intentFilter)
                context.startActivity(intent)
            }
        })
    }

    override fun signDatasWithPageByte(businessNo: String, datas: MutableMap<String, ByteArray>, certSignCallback: ClientCertSignCallbackMap) {
        if (!EnvironmentChecker.check(context)) return
        if (null == fileWriter) fileWriter = ByteFileWriter()
        fileWriter?.writeFiles(datas, object : WriteFilesTodo {
            override fun fileNames(fileNames: List<String>) {
                // Same action and map callback as signDatasNoPageByte. The page supplies the PIN.
                signMapCallback = certSignCallback
                val action = context.packageName + Keys.signDatasAction()
                extras.putString(Keys.businessNoKey(), businessNo)
                extras.putStringArrayList(Keys.fileNamesKey(), fileNames as ArrayList<String>)
                intent.putExtra(Keys.extrasKey(), extras)

                intent.putExtra(Keys.withPageKey(), true)

                intent.putExtra(Keys.cancellableKey(), false)
                intent.putExtra(Keys.actionKey(), action)

                val intentFilter = IntentFilter(action)
                registerResultReceiver(intentFilter)
                context.startActivity(intent)
            }
        })
    }

    override fun signDatasP7NoPageByte(pin: String, businessNo: String, datas: MutableMap<String, ByteArray>, certResultCallback: ClientCertOperateCallbackMap) {
        if (!EnvironmentChecker.check(context)) return
        if (null == fileWriter) fileWriter = ByteFileWriter()
        fileWriter?.writeFiles(datas, object : WriteFilesTodo {
            override fun fileNames(fileNames: List<String>) {
                mapCallback = certResultCallback
                // P7 batch replies use readFilesAction. The reply lists result paths under
                // dataKey, and XacaBroadcast reads them through this same fileWriter into a
                // name-to-bytes map.
                val action = context.packageName + Keys.readFilesAction()
                extras.putString(Keys.pinKey(), pin)
                extras.putString(Keys.businessNoKey(), businessNo)
                extras.putStringArrayList(Keys.fileNamesKey(), fileNames as ArrayList<String>)
                intent.putExtra(Keys.extrasKey(), extras)

                intent.putExtra(Keys.withPageKey(), false)

                intent.putExtra(Keys.cancellableKey(), false)
                intent.putExtra(Keys.actionKey(), action)

                val intentFilter = IntentFilter(action)
                registerResultReceiver(intentFilter)
                context.startActivity(intent)
            }
        })
    }


    override fun signDatasP7WithPageByte(businessNo: String, datas: MutableMap<String, ByteArray>, certResultCallback: ClientCertOperateCallbackMap) {
        if (!EnvironmentChecker.check(context)) return
        if (null == fileWriter) fileWriter = ByteFileWriter()
        fileWriter?.writeFiles(datas, object : WriteFilesTodo {
            override fun fileNames(fileNames: List<String>) {
                // Shares mapCallback and readFilesAction with signDatasP7NoPageByte, so
                // overlapping batch requests report to the one started last.
                mapCallback = certResultCallback
                val action = context.packageName + Keys.readFilesAction()
                extras.putString(Keys.businessNoKey(), businessNo)
                extras.putStringArrayList(Keys.fileNamesKey(), fileNames as ArrayList<String>)
                intent.putExtra(Keys.extrasKey(), extras)

                intent.putExtra(Keys.withPageKey(), true)

                intent.putExtra(Keys.cancellableKey(), false)
                intent.putExtra(Keys.actionKey(), action)

                val intentFilter = IntentFilter(action)
                registerResultReceiver(intentFilter)
                context.startActivity(intent)
            }
        })
    }

    override fun deleteUserCert(pin: String?, businessNo: String?, certResultCallback: ClientCertOperateCallback) {
        if (!EnvironmentChecker.check(context)) return
        // Shares deleteUserCertAction and this field with deleteUserCertWithPage. Either reply
        // reaches the callback assigned last.
        deleteUserCertCallback = certResultCallback

        val action = context.packageName + Keys.deleteUserCertAction()
        // Both values are written even when null, which clears a PIN or business number left by
        // earlier requests.
        extras.putString(Keys.pinKey(), pin)
        extras.putString(Keys.businessNoKey(), businessNo)
        intent.putExtra(Keys.extrasKey(), extras)

        intent.putExtra(Keys.withPageKey(), false)

        intent.putExtra(Keys.cancellableKey(), false)
        intent.putExtra(Keys.actionKey(), action)

        val intentFilter = IntentFilter(action)
        registerResultReceiver(intentFilter)
        context.startActivity(intent)
    }

    override fun deleteUserCertWithPage(businessNo: String?, certResultCallback: ClientCertOperateCallback) {
        if (!EnvironmentChecker.check(context)) return
        deleteUserCertCallback = certResultCallback

        val action = context.packageName + Keys.deleteUserCertAction()
        // Only the business number is written, so a PIN from an earlier no-page request is still
        // sent with the page launch.
        extras.putString(Keys.businessNoKey(), businessNo)
        intent.putExtra(Keys.extrasKey(), extras)

        intent.putExtra(Keys.withPageKey(), true)

        intent.putExtra(Keys.cancellableKey(), false)
        intent.putExtra(Keys.actionKey(), action)

        val intentFilter = IntentFilter(action)
        registerResultReceiver(intentFilter)
        context.startActivity(intent)
    }


    override fun frozenInAllCertKey(businessNo: String?, userCertInfo: UserCertInfo?, certResultCallback: ClientCertOperateCallback) {
        if (!EnvironmentChecker.check(context)) return
        frozenInAllCertKeyCallback = certResultCallback

        val action = context.packageName + Keys.frozenInAllAction()
        extras.putString(Keys.businessNoKey(), businessNo)
        // A null userCertInfo writes a null mapping under userCertInfoKey, which replaces
        // certificate info left by an earlier apply request.
        val params = userCertInfo?.toString()
        extras.putString(Keys.userCertInfoKey(), params)
        intent.putExtra(Keys.extrasKey(), extras)

        intent.putExtra(Keys.withPageKey(), false)

        intent.putExtra(Keys.cancellableKey(), false)
        intent.putExtra(Keys.actionKey(), action)

        val intentFilter = IntentFilter(action)
        registerResultReceiver(intentFilter)
        context.startActivity(intent)
    }

    override fun getLastCertSN(businessNo: String?, userCertInfo: UserCertInfo?, certResultCallback: ClientCertOperateCallback) {
        if (!EnvironmentChecker.check(context)) return
        lastCertSNCallback = certResultCallback
        val action = context.packageName + Keys.lastCertSNAction()
        extras.putString(Keys.businessNoKey(), businessNo)
        // Same null handling as frozenInAllCertKey. The five-string reply comes on
        // lastCertSNAction.
        val params = userCertInfo?.toString()
        extras.putString(Keys.userCertInfoKey(), params)
        intent.putExtra(Keys.extrasKey(), extras)

        intent.putExtra(Keys.withPageKey(), false)

        intent.putExtra(Keys.cancellableKey(), false)
        intent.putExtra(Keys.actionKey(), action)

        val intentFilter = IntentFilter(action)
        registerResultReceiver(intentFilter)
        context.startActivity(intent)
    }



    /**
     * 接收操作结果广播，按action分发到对应回调
     */
    inner class XacaBroadcast : BroadcastReceiver() {
        /**
         * Each branch builds the package name plus a suffix and compares it with the reply's
         * action. The first match wins, and an action matching none is ignored. Every branch reads
         * the string array with !!, so a reply without it throws. Each branch indexes from
         * strs[0], so it needs four, five or seven entries depending on the callback.
         */
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (action == context.packageName + BridgeConstants.Keys.applyAction()) {
                //带证书申请
                val strs = intent.getStringArrayExtra(BridgeConstants.Keys.stringArrayKey())!!
                // Apply and self-check callbacks take four strings. Most others take five, and
                // signing callbacks take seven.
                certApplyCallback.resultCallback(strs[0], strs[1], strs[2], strs[3])
            } else if (action == context.packageName + BridgeConstants.Keys.hashDataAction()) {
                //哈希摘要
                val strs = intent.getStringArrayExtra(BridgeConstants.Keys.stringArrayKey())!!
                // hashDataCallback serves both string and byte hash requests, and also the
                // checkAction reply below.
                hashDataCallback.resultCallback(strs[0], strs[1], strs[2], strs[3], strs[4])
            } else if (action == context.packageName + BridgeConstants.Keys.symmEncryptAction()) {
                //对称加密
                val strs = intent.getStringArrayExtra(BridgeConstants.Keys.stringArrayKey())!!
                symmEncryptCallback.resultCallback(strs[0], strs[1], strs[2], strs[3], strs[4])
            } else if (action == context.packageName + BridgeConstants.Keys.symmDecryptAction()) {
                //对称解密
                val strs = intent.getStringArrayExtra(BridgeConstants.Keys.stringArrayKey())!!
                symmDecryptCallback.resultCallback(strs[0], strs[1], strs[2], strs[3], strs[4])
            } else if (action == context.packageName + BridgeConstants.Keys.asyEncryptAction()) {
                //非对称加密
                val strs = intent.getStringArrayExtra(BridgeConstants.Keys.stringArrayKey())!!
                asyEncryptCallback.resultCallback(strs[0], strs[1], strs[2], strs[3], strs[4])
            } else if (action == context.packageName + BridgeConstants.Keys.asyDecryptAction()) {
                //非对称解密
                val strs = intent.getStringArrayExtra(BridgeConstants.Keys.stringArrayKey())!!
                asyDecryptCallback.resultCallback(strs[0], strs[1], strs[2], strs[3], strs[4])
            } else if (action == context.packageName + BridgeConstants.Keys.makeEnvelopeAction()) {
                //信封
                val strs = intent.getStringArrayExtra(BridgeConstants.Keys.stringArrayKey())!!
                makeEnvelopeCallback.resultCallback(strs[0], strs[1], strs[2], strs[3], strs[4])
            } else if (action == context.packageName + BridgeConstants.Keys.openEnvelopeAction()) {
                //开封
                val strs = intent.getStringArrayExtra(BridgeConstants.Keys.stringArrayKey())!!
                openEnvelopeCallback.resultCallback(strs[0], strs[1], strs[2], strs[3], strs[4])
            } else if (action == context.packageName + BridgeConstants.Keys.signDataAction()) {
                //数据签名
                val strs = intent.getStringArrayExtra(BridgeConstants.Keys.stringArrayKey())!!
                // Data-signing replies carry seven strings. signDataAltAction below delivers to
                // this same callback.
                signDataCallback.resultCallback(strs[0], strs[1], strs[2], strs[3], strs[4], strs[5], strs[6])
            } else if (action == context.packageName + BridgeConstants.Keys.signDataP7Action()) {
                //数据p7签名
                val strs = intent.getStringArrayExtra(BridgeConstants.Keys.stringArrayKey())!!
                signDataP7Callback.resultCallback(strs[0], strs[1], strs[2], strs[3], strs[4])
            } else if (action == context.packageName + BridgeConstants.Keys.certAction()) {
                //查询其他证书
                val strs = intent.getStringArrayExtra(BridgeConstants.Keys.stringArrayKey())!!
                certCallback.resultCallback(strs[0], strs[1], strs[2], strs[3], strs[4])
            } else if (action == context.packageName + BridgeConstants.Keys.motifyPinAction()) {
                //修改用户口令
                val strs = intent.getStringArrayExtra(BridgeConstants.Keys.stringArrayKey())!!
                motifyPinCallback.resultCallback(strs[0], strs[1], strs[2], strs[3], strs[4])
            } else if (action == context.packageName + BridgeConstants.Keys.scanCode2Action()) {
                //頻密码恢复
                val strs = intent.getStringArrayExtra(BridgeConstants.Keys.stringArrayKey())!!
                scanCodeCallbackValue.resultCallback(strs[0], strs[1], strs[2], strs[3], strs[4])
            } else if (action == context.packageName + BridgeConstants.Keys.signHashDataAction()) {
                //哈希p1签名
                val strs = intent.getStringArrayExtra(BridgeConstants.Keys.stringArrayKey())!!
                signHashDataCallback.resultCallback(strs[0], strs[1], strs[2], strs[3], strs[4], strs[5], strs[6])
            } else if (action == context.packageName + BridgeConstants.Keys.signHashDataP7Action()) {
                //哈希p7签名
                val strs = intent.getStringArrayExtra(BridgeConstants.Keys.stringArrayKey())!!
                signHashDataP7Callback.resultCallback(strs[0], strs[1], strs[2], strs[3], strs[4])
            } else if (action == context.packageName + BridgeConstants.Keys.bitmapAction()) {
                //生成二维码
                val strs = intent.getStringArrayExtra(BridgeConstants.Keys.stringArrayKey())!!
                var b: Bitmap? = null
                // The bitmap is read only when the third string is "0". Any other value passes
                // null, so "0" delivers the Parcelable from dataKey and anything else delivers no
                // image.
                if (strs[2] == "0") {
                    b = intent.getParcelableExtra(BridgeConstants.Keys.dataKey())
                }
                bitmapCallback.resultCallback(strs[0], strs[1], strs[2], strs[3], b)
            } else if (action == context.packageName + BridgeConstants.Keys.deleteAllCertValueAction()) {
                //删除所有证
                val strs = intent.getStringArrayExtra(BridgeConstants.Keys.stringArrayKey())!!
                deleteAllCertCallbackValue.resultCallback(strs[0], strs[1], strs[2], strs[3], strs[4])
            } else if (action == context.packageName + BridgeConstants.Keys.genRandomAction()) {
                //随机数
                val strs = intent.getStringArrayExtra(BridgeConstants.Keys.stringArrayKey())!!
                genRandomCallback.resultCallback(strs[0], strs[1], strs[2], strs[3], strs[4])
            } else if (action == context.packageName + BridgeConstants.Keys.livenessAction()) {
                //活体检查
                val strs = intent.getStringArrayExtra(BridgeConstants.Keys.stringArrayKey())!!
                var byte1: String? = null
                var byte2: String? = null
                var byte3: String? = null
                var byte4: String? = null

                // The four liveness strings are read only when the third string is "0". Otherwise
                // all four reach the callback as null.
                if (strs[2] == "0") {
                    byte1 = intent.getStringExtra(BridgeConstants.Keys.dataKey())
                    byte2 = intent.getStringExtra(BridgeConstants.Keys.dataKey2())
                    byte3 = intent.getStringExtra(BridgeConstants.Keys.dataKey3())
                    byte4 = intent.getStringExtra(BridgeConstants.Keys.dataKey4())
                }

                livenessCallback.resultCallback(strs[0], strs[1], strs[2], strs[3], strs[4], byte1, byte2, byte3, byte4)
            } else if (action == context.packageName + BridgeConstants.Keys.ocrAction()) {
                //ocr检查
                val strs = intent.getStringArrayExtra(BridgeConstants.Keys.stringArrayKey())!!
                var usrIdCard: String? = null
                var usrName: String? = null
                var usrId: String? = null

                // The OCR result strings are read only when the third string is "0". Otherwise the
                // three values stay null.
                if (strs[2] == "0") {
                    usrIdCard = intent.getStringExtra(BridgeConstants.Keys.dataKey())
                    usrName = intent.getStringExtra(BridgeConstants.Keys.dataKey2())
                    usrId = intent.getStringExtra(BridgeConstants.Keys.dataKey3())
                }
                ocrCallback.resultCallback(strs[0], strs[1], strs[2], strs[3], strs[4], usrIdCard, usrName, usrId)
            } else if (action == context.packageName + BridgeConstants.Keys.faceComAction()) {
                //人证检查
                val strs = intent.getStringArrayExtra(BridgeConstants.Keys.stringArrayKey())!!
                faceComCallback.resultCallback(strs[0], strs[1], strs[2], strs[3], strs[4])
            } else if (action == context.packageName + BridgeConstants.Keys.selfCheckAction()) {
                //自检
                val strs = intent.getStringArrayExtra(BridgeConstants.Keys.stringArrayKey())!!
                selfCheckCallback.resultCallback(strs[0], strs[1], strs[2], strs[3])
            } else if (action == context.packageName + BridgeConstants.Keys.generatorKeyPairAction()) {
                //生成密钥对
                val strs = intent.getStringArrayExtra(BridgeConstants.Keys.stringArrayKey())!!
                generatorKeyPairCallback.resultCallback(strs[0], strs[1], strs[2], strs[3], strs[4])
            } else if (action == context.packageName + BridgeConstants.Keys.checkAction()) {
                //校验
                val strs = intent.getStringArrayExtra(BridgeConstants.Keys.stringArrayKey())!!
                // checkAction replies also go to hashDataCallback, so they reach whichever hash
                // request assigned it last.
                hashDataCallback.resultCallback(strs[0], strs[1], strs[2], strs[3], strs[4])
            } else if (action == context.packageName + BridgeConstants.Keys.readSymmEncryptAction()) {
                //对称加密
                val strs = intent.getStringArrayExtra(BridgeConstants.Keys.stringArrayKey())!!
                // The writer is created here if no request created it, so reading the result file
                // does not depend on a byte request having run earlier in this object.
                if (fileWriter == null) {
                    fileWriter = ByteFileWriter()
                }
                // The fifth string names the result file. The bytes readFile returns for it
                // replace that string as the callback's fifth argument.
                fileWriter!!.readFile(strs[4], object : ReadFileTodo {
                    override fun fileBytes(fileBytes: ByteArray) {
                        symmEncryptCallbackByte.resultCallback(strs[0], strs[1], strs[2], strs[3], fileBytes)
                    }
                })
            } else if (action == context.packageName + BridgeConstants.Keys.readSymmDecryptAction()) {
                //对称解密
                val strs = intent.getStringArrayExtra(BridgeConstants.Keys.stringArrayKey())!!
                if (fileWriter == null) {
                    fileWriter = ByteFileWriter()
                }
                fileWriter!!.readFile(strs[4], object : ReadFileTodo {
                    override fun fileBytes(fileBytes: ByteArray) {
                        symmDecryptCallbackByte.resultCallback(strs[0], strs[1], strs[2], strs[3], fileBytes)
                    }
                })
            } else if (action == context.packageName + BridgeConstants.Keys.readMakeEnvelopeAction()) {
                //信封流
                val strs = intent.getStringArrayExtra(BridgeConstants.Keys.stringArrayKey())!!
                // This branch and the open-envelope branch below read through a fresh
                // ByteFileWriter rather than the shared field, so they work even when the field is
                // null.
                ByteFileWriter().readFile(strs[4], object : ReadFileTodo {
                    override fun fileBytes(fileBytes: ByteArray) {
                        makeEnvelopeCallbackByte.resultCallback(strs[0], strs[1], strs[2], strs[3], fileBytes)
                    }
                })
            } else if (action == context.packageName + BridgeConstants.Keys.readOpenEnvelopeAction()) {
                //开封流
                val strs = intent.getStringArrayExtra(BridgeConstants.Keys.stringArrayKey())!!
                ByteFileWriter().readFile(strs[4], object : ReadFileTodo {
                    override fun fileBytes(fileBytes: ByteArray) {
                        openEnvelopeCallbackByte.resultCallback(strs[0], strs[1], strs[2], strs[3], fileBytes)
                    }
                })
            } else if (action == context.packageName + BridgeConstants.Keys.readScanCodeAction()) {
                //频密码恢复
                val strs = intent.getStringArrayExtra(BridgeConstants.Keys.stringArrayKey())!!
                if (fileWriter == null) {
                    fileWriter = ByteFileWriter()
                }
                // The byte scan callback gets the file's bytes in place of the fifth string, like
                // the other read-file branches.
                fileWriter!!.readFile(strs[4], object : ReadFileTodo {
                    override fun fileBytes(fileBytes: ByteArray) {
                        scanCodeCallback.resultCallback(strs[0], strs[1], strs[2], strs[3], fileBytes)
                    }
                })
            } else if (action == context.packageName + BridgeConstants.Keys.readDeleteAllCertAction()) {
                //删除所有证书
                val strs = intent.getStringArrayExtra(BridgeConstants.Keys.stringArrayKey())!!
                if (fileWriter == null) {
                    fileWriter = ByteFileWriter()
                }
                // This feeds deleteAllCertCallback, the byte field, not
                // deleteAllCertCallbackValue, which deleteAllCert assigns.
                fileWriter!!.readFile(strs[4], object : ReadFileTodo {
                    override fun fileBytes(fileBytes: ByteArray) {
                        deleteAllCertCallback.resultCallback(strs[0], strs[1], strs[2], strs[3], fileBytes)
                    }
                })
            } else if (action == context.packageName + BridgeConstants.Keys.signDataAltAction()) {
                //数据签名
                val strs = intent.getStringArrayExtra(BridgeConstants.Keys.stringArrayKey())!!
                // Alternate signing actions reuse the main callbacks, so a reply on either action
                // of a pair reaches the same caller.
                signDataCallback.resultCallback(strs[0], strs[1], strs[2], strs[3], strs[4], strs[5], strs[6])
            } else if (action == context.packageName + BridgeConstants.Keys.signDataP7AltAction()) {
                //数据p7签名
                val strs = intent.getStringArrayExtra(BridgeConstants.Keys.stringArrayKey())!!
                signDataP7Callback.resultCallback(strs[0], strs[1], strs[2], strs[3], strs[4])
            } else if (action == context.packageName + BridgeConstants.Keys.signHashDataAltAction()) {
                //哈希p1签名
                val strs = intent.getStringArrayExtra(BridgeConstants.Keys.stringArrayKey())!!
                signHashDataCallback.resultCallback(strs[0], strs[1], strs[2], strs[3], strs[4], strs[5], strs[6])
            } else if (action == context.packageName + BridgeConstants.Keys.signHashDataP7AltAction()) {
                //哈希p7签名
                val strs = intent.getStringArrayExtra(BridgeConstants.Keys.stringArrayKey())!!
                signHashDataP7Callback.resultCallback(strs[0], strs[1], strs[2], strs[3], strs[4])
            } else if (action == context.packageName + BridgeConstants.Keys.signDatasAction()) {
                //gm数据签名
                val strs = intent.getStringArrayExtra(BridgeConstants.Keys.stringArrayKey())!!
                // The sixth string holds a JSON object whose keys and values fill the map, and
                // getString turns non-string values into text, so {"a":"s1","b":2} gives a→s1 and
                // b→2. On JSONException the stack trace is printed, and the callback still runs
                // with the entries gathered so far, possibly none.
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
                signMapCallback.resultCallback(strs[0], strs[1], strs[2], strs[3], strs[4], mapData)
            } else if (action == context.packageName + BridgeConstants.Keys.readFilesAction()) {
                //数据多个p7签名
                val strs = intent.getStringArrayExtra(BridgeConstants.Keys.stringArrayKey())!!
                // Result paths arrive as a string list under dataKey. fileWriter!! relies on the
                // P7 batch request having created the writer, since this branch does not create
                // one.
                val mapPaths = intent.getStringArrayListExtra(BridgeConstants.Keys.dataKey())
                fileWriter!!.readFiles(mapPaths, object : ReadFilesTodo {
                    override fun filesBytes(fileBytesMap: MutableMap<String, ByteArray>) {
                        mapCallback.resultCallback(strs[0], strs[1], strs[2], strs[3], fileBytesMap)
                    }
                })
            } else if (action == context.packageName + BridgeConstants.Keys.deleteUserCertAction()) {
                //删除指定用户证书
                val strs = intent.getStringArrayExtra(BridgeConstants.Keys.stringArrayKey())!!
                // Delete-user-cert replies carry five strings. Both the page and no-page requests
                // feed this one field.
                deleteUserCertCallback.resultCallback(strs[0], strs[1], strs[2], strs[3], strs[4])
            } else if (action == context.packageName + BridgeConstants.Keys.frozenInAllAction()) {
                //冻结全部证书的密钥
                val strs = intent.getStringArrayExtra(BridgeConstants.Keys.stringArrayKey())!!
                // The frozen-key reply is five plain strings, with no file to read back.
                frozenInAllCertKeyCallback.resultCallback(strs[0], strs[1], strs[2], strs[3], strs[4])
            } else if (action == context.packageName + BridgeConstants.Keys.lastCertSNAction()) {
                //获取最新一张日常业务UK证书的唯一编号
                val strs = intent.getStringArrayExtra(BridgeConstants.Keys.stringArrayKey())!!
                // The latest-serial-number reply carries five strings to lastCertSNCallback.
                lastCertSNCallback.resultCallback(strs[0], strs[1], strs[2], strs[3], strs[4])
            }
        }
    }

    /**
     * Each lateinit callback is assigned by its request method before launch and read by the
     * matching onReceive branch. Reading one that was never assigned throws
     * UninitializedPropertyAccessException. A new request of the same kind replaces the stored
     * callback, so only the latest caller is notified.
     */
    private lateinit var certApplyCallback: ClientCertApplyCallback                     //带证书申请
    /**
     * Shared by hashDataNoPage, hashDataWithPage, both byte hash variants and checkAction replies.
     */
    private lateinit var hashDataCallback: ClientCertOperateCallback                    //哈希数值
    private lateinit var symmEncryptCallback: ClientCertOperateCallback                 //对称加密
    private lateinit var symmDecryptCallback: ClientCertOperateCallback                 //对称解密
    private lateinit var asyEncryptCallback: ClientCertOperateCallback                  //非对称加密
    private lateinit var asyDecryptCallback: ClientCertOperateCallback                  //非对称解密
    private lateinit var makeEnvelopeCallback: ClientCertOperateCallback                //信封
    private lateinit var openEnvelopeCallback: ClientCertOperateCallback                //信封开封
    /**
     * The signing callbacks for data and hash take seven strings. The P7 ones take five.
     */
    private lateinit var signDataCallback: ClientCertSignCallback                       //数据签名
    private lateinit var signDataP7Callback: ClientCertOperateCallback                  //数据p7签名
    private lateinit var certCallback: ClientCertOperateCallback                        //查询他人证书
    private lateinit var motifyPinCallback: ClientCertOperateCallback                   //修改用户口令
    private lateinit var scanCodeCallbackValue: ClientCertOperateCallback                   //频密码恢复
    private lateinit var signHashDataCallback: ClientCertSignCallback                   //哈希p1签名
    private lateinit var signHashDataP7Callback: ClientCertOperateCallback              //哈希p7签名
    /**
     * Receives four strings plus an optional Bitmap taken from the reply Intent.
     */
    private lateinit var bitmapCallback: GeneratorQrCodeBitmapCallback                  //生成二维码
    private lateinit var deleteAllCertCallbackValue: ClientCertOperateCallback          //删除所有证
    private lateinit var genRandomCallback: ClientCertOperateCallback                   //随机数回调
    /**
     * Liveness and OCR share the FaceCompareBitmapCallback type but are separate fields, so a
     * liveness request never replaces the OCR callback.
     */
    private lateinit var livenessCallback: FaceCompareBitmapCallback                    //活体检查
    private lateinit var ocrCallback: FaceCompareBitmapCallback                         //ocr检查
    private lateinit var faceComCallback: ClientCertOperateCallback                     //人证检查
    private lateinit var selfCheckCallback: ClientCertApplyCallback                     //自检
    private lateinit var generatorKeyPairCallback: ClientCertOperateCallback            //生成密钥对


    /**
     * The byte callbacks receive file contents read back through ByteFileWriter in place of the
     * fifth reply string.
     */
    private lateinit var symmEncryptCallbackByte: ClientCertOperateCallbackByte         //对称加密流
    private lateinit var symmDecryptCallbackByte: ClientCertOperateCallbackByte         //对称解密流

    private lateinit var scanCodeCallback: ClientCertOperateCallbackByte                //频密码恢复流
    private lateinit var deleteAllCertCallback: ClientCertOperateCallbackByte           //删除所有证书

    /**
     * Receives the map built from the JSON in signDatasAction replies.
     */
    private lateinit var signMapCallback: ClientCertSignCallbackMap                        //Map签名回调

    /**
     * Receives the name-to-bytes map that readFiles builds for readFilesAction replies.
     */
    private lateinit var mapCallback: ClientCertOperateCallbackMap                      //p7签名回调

    private lateinit var deleteUserCertCallback: ClientCertOperateCallback              //删除指定用户证书
    private lateinit var frozenInAllCertKeyCallback: ClientCertOperateCallback          //冻结全部证书的密钥
    /**
     * Set by getLastCertSN and read by the lastCertSNAction branch of onReceive.
     */
    private lateinit var lastCertSNCallback: ClientCertOperateCallback                  //获取最新一张日常业务UK证书的唯一编号

}
