/*
 * Runs one soft-key operation per launch and reports it by broadcast. onCreate turns the launching
 * action into an operation name and either opens an input page for the PIN, identity or photo, or
 * runs the operation at once; page results return through onActivityResult. Operations run in work
 * off the main thread and yield the string array that answer broadcasts under the launching action
 * before the page closes. action, op and params are filled in onCreate and read by every later
 * step.
 */
package com.seldebex.commonpageinfo.page

import android.content.Intent
import android.os.Bundle
import android.util.Base64
import androidx.appcompat.app.AppCompatActivity
import com.seldebex.commonlibsinterface.bean.UserCertInfo2
import com.seldebex.commonlibsinterface.util.ApiRequest
import com.seldebex.commonlibsinterface.util.SecureUtils
import com.seldebex.commonlibsinterface.util.ServerConfig
import com.seldebex.hnxacasdk.bean.BridgeConstants
import com.seldebex.hnxacasdk.bean.BridgeConstants.Keys
import com.seldebex.hnxacasdk.bean.Flag
import com.seldebex.hnxacasdk.bean.UserCertInfo
import com.seldebex.hnxacasdk.support.ByteFileWriter
import com.seldebex.hnxacasdk.interfaces.WriteFileTodo
import com.seldebex.hnxacasoftkey.nativemethod.NativeMethods
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.io.ByteArrayInputStream
import java.io.File
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate

/**
 * Request codes for the pages started for a result; onActivityResult branches on them.
 */
private const val APPLY_PAGE = 1
private const val SET_PIN_PAGE = 2
private const val CHANGE_PIN_PAGE = 3
private const val PHOTO_PAGE = 4
private const val PIN_PAGE = 5

/**
 * The soft-key server page. ClientSDKImplZY starts it with one operation: its action, the extras
 * bundle and the page flag. It opens the page the operation needs first (apply, set PIN, change
 * PIN, photo), runs the operation on the soft key (NativeMethods) and, where a certificate is
 * applied for, frozen or checked, on the CA (ServerConfig); then it broadcasts the result that the
 * SDK's receiver hands to the caller's callback, and closes.
 */
class ActivityServerPage : AppCompatActivity() {

    /**
     * A single native soft-key object for this page; onCreate sets its path, run and apply set its
     * pin, and selfCheck moves the path to a scratch container.
     */
    private val softKey = NativeMethods()
    private var action = ""
    private var op = ""
    private var params = Bundle()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        action = intent.getStringExtra(Keys.actionKey()) ?: ""
        // The action arrives prefixed with the package name; removing it gives the operation name
        // compared with the Keys actions below.
        op = action.removePrefix(packageName)
        params = intent.getBundleExtra(Keys.extrasKey()) ?: Bundle()
        val withPage = intent.getBooleanExtra(Keys.withPageKey(), false)
        // Every operation works in a per-user container under files/softkey, named after the app
        // user name, or default when that is absent.
        softKey.ksSetParam("path", container(params.getString(BridgeConstants.appUserNameKey)).path)
        // Branch order matters: apply, PIN change and OCR are tested before the generic PIN page,
        // and OCR opens the photo page whether or not withPage is set.
        when {
            op == Keys.applyAction() && withPage -> open(
                if (params.getBoolean(Keys.keyApplyWithPage())) ApplyCertActivity::class.java else SetPinActivity::class.java,
                if (params.getBoolean(Keys.keyApplyWithPage())) APPLY_PAGE else SET_PIN_PAGE
            )
            op == Keys.motifyPinAction() && withPage -> open(ChangePinActivity::class.java, CHANGE_PIN_PAGE)
            op == Keys.ocrAction() -> startActivityForResult(
                Intent(this, TakePhotoActivity::class.java).putExtra("TODO", params.getInt(Keys.keyTodoNo())), PHOTO_PAGE
            )
            // Only with withPage, no PIN in the extras and an operation from needsPin is the user
            // asked for a PIN first; otherwise run gets the extra, possibly null.
            withPage && params.getString(Keys.pinKey()) == null && needsPin() -> open(SetPinActivity::class.java, PIN_PAGE)
            else -> work { run(params.getString(Keys.pinKey())) }
        }
    }

    private fun open(page: Class<*>, requestCode: Int) {
        startActivityForResult(Intent(this, page), requestCode)
    }

    private fun needsPin() = op in listOf(
        Keys.signDataAction(), Keys.signHashDataAction(), Keys.signDatasAction(), Keys.openEnvelopeAction(),
        Keys.readOpenEnvelopeAction(), Keys.deleteUserCertAction(), Keys.generatorKeyPairAction()
    )

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The photo page reports through its result code: 0 with a WORD extra is success, -11 is a
        // recognition failure, and any other case, 0 without WORD included, is answered as -10.
        if (requestCode == PHOTO_PAGE) {
            val word = data?.getStringExtra("WORD")
            if (resultCode != 0 || word == null) {
                answerOperate(if (resultCode == -11) "-11" else "-10", if (resultCode == -11) "识别失败" else "用户取消", "")
            } else {
                // The recognised text goes both into the array and into the data extra of the
                // broadcast.
                answer(arrayOf(Flag.OCR_ID_CARD, businessNo(), "0", "识别成功", word), Intent().putExtra(Keys.dataKey(), word))
            }
            return
        }
        // Every other page must return FINISH equal to 0, otherwise the flow counts as cancelled;
        // apply then answers with a four-element array without the business number, like the apply
        // method's own results.
        if (data == null || data.getStringExtra("FINISH") != "0") {
            if (op == Keys.applyAction()) answer(arrayOf(Flag.APPLY_CERT, "-1", "用户取消", "")) else answerOperate("-1", "用户取消", "")
            return
        }
        when (requestCode) {
            APPLY_PAGE -> {
                val page = data.getSerializableExtra("USER_CERT_INFO") as UserCertInfo2
                val info = UserCertInfo(page.userName ?: "", page.cardNum ?: "")
                info.mobilePhone = page.mobilePhone
                info.province = page.province
                info.local = page.local
                info.regArea = page.regArea
                // Page PINs arrive encrypted with SecureUtils and are decoded here, which needs
                // the key held by this same process.
                work { apply(SecureUtils.decode(data.getStringExtra("PIN")!!), info) }
            }
            SET_PIN_PAGE -> work {
                // Without the apply page the identity comes from the user-cert-info extra, which
                // must be present.
                apply(SecureUtils.decode(data.getStringExtra("SET_PIN")!!), UserCertInfo(params.getString(Keys.userCertInfoKey())!!))
            }
            CHANGE_PIN_PAGE -> work {
                changePin(SecureUtils.decode(data.getStringExtra("OLD_PIN")!!), SecureUtils.decode(data.getStringExtra("NEW_PIN")!!))
            }
            PIN_PAGE -> work { run(SecureUtils.decode(data.getStringExtra("SET_PIN")!!)) }
        }
    }

    /** Runs the operation off the main thread, then broadcasts its result and closes. */
    private fun work(operation: () -> Pair<Array<String>, Intent?>) {
        // Launched on Main so answer broadcasts and finishes on the main thread; the operation
        // itself, with its native and network calls, runs on Default.
        GlobalScope.launch(Dispatchers.Main) {
            val result = async(Dispatchers.Default) { operation() }.await()
            answer(result.first, result.second)
        }
    }

    private fun answer(values: Array<String>, extras: Intent? = null) {
        // setPackage limits delivery to receivers in this package, and reusing the launching
        // action lets the receiver match result to request; the page closes right after sending.
        val result = Intent(action).setPackage(packageName)
        extras?.let { result.putExtras(it) }
        sendBroadcast(result.putExtra(Keys.stringArrayKey(), values))
        finish()
    }

    private fun answerOperate(code: String, desc: String, result: String) {
        answer(arrayOf(flag(), businessNo(), code, desc, result))
    }

    private fun businessNo() = params.getString(Keys.businessNoKey()) ?: ""

    private fun container(user: String?) = File(File(filesDir, "softkey"), user ?: "default")

    /**
     * The read variants share the flag of their string versions; an operation without a flag is
     * sent back under its own name.
     */
    private fun flag() = when (op) {
        Keys.applyAction() -> Flag.APPLY_CERT
        Keys.hashDataAction() -> Flag.HASH_DATA
        Keys.symmEncryptAction(), Keys.readSymmEncryptAction() -> Flag.SYMM_ENCRYPT
        Keys.symmDecryptAction(), Keys.readSymmDecryptAction() -> Flag.SYMM_DECRYPT
        Keys.makeEnvelopeAction(), Keys.readMakeEnvelopeAction() -> Flag.MAKE_ENVELOPE
        Keys.openEnvelopeAction(), Keys.readOpenEnvelopeAction() -> Flag.OPEN_ENVELOPE
        Keys.signDataAction(), Keys.signDatasAction() -> Flag.SIGN_DATA
        Keys.signHashDataAction() -> Flag.SIGN_HASH_DATA
        Keys.certAction() -> Flag.GET_CERT
        Keys.motifyPinAction() -> Flag.MOTIFY_PIN
        Keys.deleteAllCertValueAction() -> Flag.DELETE_ALL_CERT
        Keys.deleteUserCertAction() -> Flag.DELETE_APP
        Keys.frozenInAllAction() -> Flag.FROZEN_IN_ALL_CERT_KEY
        Keys.lastCertSNAction() -> Flag.GET_LAST_CERT_SN
        Keys.generatorKeyPairAction() -> Flag.GENERATOR_KEYPAIR
        Keys.selfCheckAction() -> Flag.SELF_CHECK
        else -> op
    }

    private fun operate(code: String, desc: String, result: String): Pair<Array<String>, Intent?> =
        Pair(arrayOf(flag(), businessNo(), code, desc, result), null)

    /** The soft key's own error for a failed call. */
    private fun keyError(): Pair<Array<String>, Intent?> =
        operate(softKey.ksGetLastErrorCode().toString(), softKey.ksGetLastErrorMsg() ?: "", "")

    private fun ok(result: String) = operate("0", "成功", result)

    private fun fileInput(): ByteArray? = params.getString(Keys.fileNameKey())?.let { File(it).readBytes() }

    /** Writes a byte result to a file; the receiver reads it back from the path in the result. */
    private fun fileResult(bytes: ByteArray): String {
        // The writer reports the name through fileName; if that has not happened by the time
        // writeBytes returns, the result is empty.
        var name = ""
        ByteFileWriter().writeBytes(bytes, object : WriteFileTodo {
            override fun fileName(fileName: String) {
                name = fileName
            }
        })
        return name
    }

    /** Calls a byte function of the soft key with an output buffer; null when it fails. */
    private fun bytesOut(call: (ByteArray, IntArray) -> Int): ByteArray? {
        // One buffer of 64 KiB plus 4096, 69632 bytes; the native call sets the real length in
        // length[0], and only a zero return keeps the copied prefix.
        val out = ByteArray(64 * 1024 + 4096)
        val length = IntArray(1)
        return if (call(out, length) == 0) out.copyOf(length[0]) else null
    }

    private fun b64(bytes: ByteArray) = Base64.encodeToString(bytes, Base64.NO_WRAP)

    /**
     * Posts to certifyServer/cert/ followed by name under ServerConfig's base address and parses
     * the reply as JSON; it blocks, and is only reached from operations run inside work.
     */
    private fun ca(name: String, form: Map<String, String?>): JSONObject =
        JSONObject(ApiRequest(ServerConfig.baseUrl() + "/certifyServer/cert/" + name, null).execute(form))

    private fun run(pin: String?): Pair<Array<String>, Intent?> {
        pin?.let { softKey.ksSetParam("pin", it) }
        // The algorithm extra is text; a missing or non-numeric value falls back to 2.
        val algorithm = params.getString(Keys.algorithmKey())?.toIntOrNull() ?: 2
        return when (op) {
            Keys.applyAction() -> apply(pin ?: "", UserCertInfo(params.getString(Keys.userCertInfoKey()) ?: "{}"))
            Keys.selfCheckAction() -> selfCheck(pin ?: "")
            Keys.generatorKeyPairAction() -> softKey.ksGenKeyPair().let { if (it.isEmpty() || softKey.ksGetLastErrorCode() != 0) keyError() else ok(it) }
            Keys.genRandomAction() -> {
                // The length comes from the random-length extra, 0 when absent, which answers
                // success with an empty text.
                val random = ByteArray(params.getInt(Keys.randomLenKey()))
                softKey.ksGenRandom(random, random.size)
                ok(b64(random))
            }
            Keys.hashDataAction() -> {
                // A file input is hashed as bytes and Base64-encoded; without a file, or when the
                // file hash fails, the data text is hashed instead.
                val hash = fileInput()?.let { data -> bytesOut { out, len -> softKey.ksHashDataByte(data, data.size, algorithm, out, len) }?.let { b64(it) } }
                    ?: softKey.ksHashData(params.getString(Keys.dataKey()) ?: "", algorithm)
                if (hash.isEmpty()) keyError() else ok(hash)
            }
            Keys.symmEncryptAction() -> softKey.ksSymmEncrypt(params.getString(Keys.dataKey()) ?: "", params.getString(Keys.symkeyKey()) ?: "", algorithm)
                .let { if (it.isEmpty()) keyError() else ok(it) }
            Keys.symmDecryptAction() -> softKey.ksSymmDecrypt(params.getString(Keys.encryptDataKey()) ?: "", params.getString(Keys.symkeyKey()) ?: "", algorithm)
                .let { if (it.isEmpty()) keyError() else ok(it) }
            Keys.readSymmEncryptAction(), Keys.readSymmDecryptAction() -> {
                // These operations require a file name; the key is Base64 text, and an absent IV
                // is passed as null with length 0.
                val data = fileInput()!!
                val key = Base64.decode(params.getString(Keys.symkeyKey()) ?: "", Base64.DEFAULT)
                val iv = params.getString(Keys.pcIVKey())?.let { Base64.decode(it, Base64.DEFAULT) }
                bytesOut { out, len ->
                    if (op == Keys.readSymmEncryptAction()) softKey.ksSymmEncryptByte(data, data.size, iv, iv?.size ?: 0, key, key.size, algorithm.toLong(), out, len)
                    else softKey.ksSymmDecryptByte(data, data.size, iv, iv?.size ?: 0, key, key.size, algorithm.toLong(), out, len)
                }.let { if (it == null) keyError() else ok(fileResult(it)) }
            }
            Keys.makeEnvelopeAction() -> softKey.ksMakeEnvelope(params.getString(Keys.inputDataKey()), params.getString(Keys.certKey()))
                .let { if (it == null) keyError() else ok(it) }
            Keys.openEnvelopeAction() -> softKey.ksOpenEnvelope(params.getString(Keys.envelopedDataKey()))
                .let { if (it == null) keyError() else ok(it) }
            Keys.readMakeEnvelopeAction() -> {
                val data = fileInput()!!
                val cert = Base64.decode(params.getString(Keys.certKey()) ?: "", Base64.DEFAULT)
                bytesOut { out, len -> softKey.ksMakeEnvelopeByte(data, data.size, cert, cert.size, out, len) }
                    .let { if (it == null) keyError() else ok(fileResult(it)) }
            }
            Keys.readOpenEnvelopeAction() -> {
                val data = fileInput()!!
                bytesOut { out, len -> softKey.ksOpenEnvelopeByte(data, data.size, out, len) }
                    .let { if (it == null) keyError() else ok(fileResult(it)) }
            }
            Keys.signDataAction(), Keys.signHashDataAction() -> sign()
            Keys.signDatasAction() -> signDatas()
            Keys.certAction() -> softKey.ksGetCert(params.getInt(Keys.keyType(), 2)).let { if (it == null) keyError() else ok(it) }
            Keys.motifyPinAction() -> changePin(pin ?: "", params.getString(Keys.keyNewPin()) ?: "")
            Keys.deleteAllCertValueAction() -> {
                // Deletes the app in every container directory; the individual results are ignored
                // and success is answered regardless.
                File(filesDir, "softkey").listFiles()?.forEach { softKey.ksSetParam("path", it.path); softKey.ksDeleteApp() }
                ok("删除成功")
            }
            // The delete only runs after ksChangePin with the given PIN as both old and new
            // returns 0.
            Keys.deleteUserCertAction() ->
                if (softKey.ksChangePin(pin ?: "", pin ?: "") != 0 || softKey.ksDeleteApp() != 0) keyError() else ok("删除成功")
            // Without a user-cert-info extra cardNum is null and ApiRequest leaves the field out
            // of the form.
            Keys.frozenInAllAction() -> caAnswer(ca("frozen", mapOf("cardNum" to cardNum())), "")
            Keys.lastCertSNAction() -> ca("last_sn", mapOf("cardNum" to cardNum())).let { caAnswer(it, JSONObject().put("sign_sn", it.optString("sign_sn")).toString()) }
            else -> operate("-2", "软盾不支持该操作", "")
        }
    }

    private fun cardNum() = params.getString(Keys.userCertInfoKey())?.let { UserCertInfo(it).cardNum }

    private fun caAnswer(answer: JSONObject, result: String) =
        if (answer.optString("result_code") == "0") ok(result) else operate(answer.optString("result_code"), answer.optString("msg"), "")

    /** Key pair, PKCS#10 for the person, the CA's certificate, stored in the container. */
    private fun apply(pin: String, info: UserCertInfo): Pair<Array<String>, Intent?> {
        // Sets the PIN and opens the app in the container path chosen in onCreate before the key
        // pair is made.
        softKey.ksSetParam("pin", pin)
        softKey.ksOpenApp()
        // The P10 is built only when key generation left error code 0; an empty P10 also ends here
        // with the soft key's error.
        val p10 = softKey.ksGenKeyPair().let { if (softKey.ksGetLastErrorCode() == 0) softKey.ksMakeP10(info.toX500String(), 2).ifEmpty { null } else null }
            ?: return Pair(arrayOf(Flag.APPLY_CERT, softKey.ksGetLastErrorCode().toString(), softKey.ksGetLastErrorMsg() ?: "", ""), null)
        val answer = ca("apply", mapOf("p10" to p10, "userName" to info.userName, "cardNum" to info.cardNum, "mobilePhone" to info.mobilePhone))
        if (answer.optString("result_code") != "0") {
            // A reply without result_code is reported as -1.
            return Pair(arrayOf(Flag.APPLY_CERT, answer.optString("result_code", "-1"), answer.optString("msg"), ""), null)
        }
        // enc_cert and enc_key are optional and passed as empty text when absent; sign_cert must
        // be present.
        val code = softKey.ksSaveCert(answer.getString("sign_cert"), answer.optString("enc_cert"), answer.optString("enc_key"))
        // The sign certificate is returned even when saving fails; the code is the save result.
        return Pair(arrayOf(Flag.APPLY_CERT, code.toString(), if (code == 0) "申请成功" else softKey.ksGetLastErrorMsg() ?: "", answer.getString("sign_cert")), null)
    }

    private fun selfCheck(pin: String): Pair<Array<String>, Intent?> {
        // A scratch container in the cache directory is used so the user's container is left
        // alone, and its app is deleted at the end.
        softKey.ksSetParam("path", File(cacheDir, "selfcheck").path)
        softKey.ksSetParam("pin", pin)
        softKey.ksOpenApp()
        softKey.ksGenKeyPair()
        val passed = softKey.ksSignData("self check", 2).isNotEmpty()
        softKey.ksDeleteApp()
        return Pair(arrayOf(Flag.SELF_CHECK, if (passed) "0" else "-1", if (passed) "自检通过" else "自检失败", ""), null)
    }

    private fun changePin(oldPin: String, newPin: String) =
        if (softKey.ksChangePin(oldPin, newPin) == 0) ok("修改成功") else keyError()

    /** Signs with the container's key unless the CA has frozen its certificate (code 3014). */
    private fun sign(): Pair<Array<String>, Intent?> {
        // The certificate is read with key type 2; without one, the answer carries the soft key's
        // error and an empty certificate.
        val cert = softKey.ksGetCert(2) ?: return signAnswer("", softKey.ksGetLastErrorCode().toString(), softKey.ksGetLastErrorMsg() ?: "", "", "")
        // The CA is asked by the certificate's hex serial; only a status of frozen blocks signing.
        if (ca("status", mapOf("sn" to serial(cert))).optString("status") == "frozen") {
            return signAnswer(cert, "3014", "证书已被禁用", "", "")
        }
        val data = fileInput()
        // Hash signing reads the hash extra, other signing the data extra; a file name takes
        // precedence over both.
        val content = params.getString(if (op == Keys.signHashDataAction()) Keys.keyHashData() else Keys.dataKey()) ?: ""
        val signature = when {
            // The hash is signed from the file bytes or, without a file, from the Base64-decoded
            // hash extra.
            op == Keys.signHashDataAction() -> softKey.ksSignHashData(data ?: Base64.decode(content, Base64.DEFAULT))
            data != null -> bytesOut { out, len -> softKey.ksSignDataByte(data, data.size, 2, out, len) }?.let { b64(it) }
            else -> softKey.ksSignData(content, 2).ifEmpty { null }
        } ?: return signAnswer(cert, softKey.ksGetLastErrorCode().toString(), softKey.ksGetLastErrorMsg() ?: "", "", "")
        // The signed content is echoed: the file bytes as Base64, or the text as given.
        return signAnswer(cert, "0", "签名成功", signature, data?.let { b64(it) } ?: content)
    }

    /**
     * Seven elements: flag, business number, code, description, certificate, signature, content.
     */
    private fun signAnswer(cert: String, code: String, desc: String, signature: String, content: String): Pair<Array<String>, Intent?> =
        Pair(arrayOf(flag(), businessNo(), code, desc, cert, signature, content), null)

    private fun signDatas(): Pair<Array<String>, Intent?> {
        val signatures = JSONObject()
        // Signatures are keyed by file base name, so two paths with the same name keep only the
        // later signature.
        for (name in params.getStringArrayList(Keys.fileNamesKey()) ?: arrayListOf()) {
            val data = File(name).readBytes()
            // The first failing file ends the loop with the soft key's error and an empty {}
            // object.
            val signature = bytesOut { out, len -> softKey.ksSignDataByte(data, data.size, 2, out, len) }
                ?: return Pair(arrayOf(flag(), businessNo(), softKey.ksGetLastErrorCode().toString(), softKey.ksGetLastErrorMsg() ?: "", "", "{}"), null)
            signatures.put(File(name).name, b64(signature))
        }
        // Six elements: flag, business number, code, description, certificate (empty if none) and
        // the JSON of signatures.
        return Pair(arrayOf(flag(), businessNo(), "0", "签名成功", softKey.ksGetCert(2) ?: "", signatures.toString()), null)
    }

    /**
     * Parses the Base64 DER certificate and gives its serial in upper-case hex, so serial 255
     * becomes FF.
     */
    private fun serial(cert: String): String =
        (CertificateFactory.getInstance("X.509").generateCertificate(ByteArrayInputStream(Base64.decode(cert, Base64.DEFAULT))) as X509Certificate)
            .serialNumber.toString(16).uppercase()
}
