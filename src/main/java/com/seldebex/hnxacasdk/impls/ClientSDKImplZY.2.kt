package com.seldebex.hnxacasdk.impls

import com.seldebex.hnxacasdk.ClientSDKBase
import com.seldebex.hnxacasdk.bean.UserCertInfo

// Key pair generation, certificate retrieval, hashing, envelope making and opening, PIN changes,
// code scanning, and data, hash and multi-data signing, each using the default implementation
// provided by ClientSDKBase.
class ClientSDKImplZY : ClientSDKBase {
    /**
     * Because ClientSDKBase is named without a constructor call and this class declares no
     * constructor, ClientSDKBase must be an interface. Each super call here therefore reaches its
     * default body, and a member left without a body there would stop the matching call from
     * compiling.
     */
    override fun generatroKeyPair(
        businessNo: String,
        pin: String,
        certOperateCallback: (String, String, String, String, String) -> Unit
    ) {
        // Arguments are passed through in their declared order. The callback is handed on as it
        // is, so its results reach the caller exactly as the base default produces them.
        super.generatroKeyPair(businessNo, pin, certOperateCallback)
    }

    override fun getCertNoPage(
        businessNo: String,
        certMode: Int,
        certResultCallback: (String, String, String, String, String) -> Unit
    ) {
        super.getCertNoPage(businessNo, certMode, certResultCallback)
    }

    /**
     * info is nullable and is passed on unchecked, so the base default decides what a null info
     * means.
     */
    override fun getLastCertSN(
        businessNo: String,
        info: UserCertInfo?,
        certResultCallback: (String, String, String, String, String) -> Unit
    ) {
        super.getLastCertSN(businessNo, info, certResultCallback)
    }

    /**
     * containerName is nullable and only the NoPage hash calls take it. Null handling is left to
     * the base default.
     */
    override fun hashDataNoPage(
        containerName: String?,
        businessNo: String,
        algorithm: String,
        data: String,
        certResultCallback: (String, String, String, String, String) -> Unit
    ) {
        super.hashDataNoPage(containerName, businessNo, algorithm, data, certResultCallback)
    }

    /**
     * This callback ends in a String even though the input is bytes. Unlike the envelope calls,
     * the hash Byte variants do not change the callback type.
     */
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

    /**
     * The Byte envelope calls take a callback whose last parameter is a ByteArray, while the
     * String variants end in a String. A callback written for one does not type-check against the
     * other.
     */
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

    /**
     * pin and newPin are both Strings, so passing them swapped would compile without complaint.
     * The current pin must come first.
     */
    override fun motifyPinNoPage(
        pin: String,
        newPin: String,
        certResultCallback: (String, String, String, String, String) -> Unit
    ) {
        super.motifyPinNoPage(pin, newPin, certResultCallback)
    }

    /**
     * Only a callback is passed, unlike motifyPinNoPage, which takes both the old and the new pin.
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

    /**
     * Sign callbacks carry seven Strings, two more than the result callbacks used by the P7 sign
     * calls.
     */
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

    /**
     * This callback returns a Map<String, String>, while the P7 multi-data calls return a
     * Map<String, ByteArray>. A callback cannot be shared between the two.
     */
    override fun signDatasNoPageByte(
        pin: String,
        businessNo: String,
        datas: Map<String, ByteArray>,
        certSignCallback: (String, String, String, String, String, Map<String, String>) -> Unit) {
        super.signDatasNoPageByte(pin, businessNo, datas, certSignCallback)
    }

    /**
     * Results come back as a Map<String, ByteArray> through a five-parameter result callback, not
     * the sign callback used by signDatasNoPageByte.
     */
    override fun signDatasP7NoPageByte(
        pin: String,
        businessNo: String,
        datas: Map<String, ByteArray>,
        certResultCallback: (String, String, String, String, Map<String, ByteArray>) -> Unit) {
        super.signDatasP7NoPageByte(pin, businessNo, datas, certResultCallback)
    }

    override fun signDatasP7WithPageByte(
        businessNo: String,
        datas: Map<String, ByteArray>,
        certResultCallback: (String, String, String, String, Map<String, ByteArray>) -> Unit) {
        super.signDatasP7WithPageByte(businessNo, datas, certResultCallback)
    }

    override fun signDatasWithPageByte(
        businessNo: String,
        datas: Map<String, ByteArray>,
        certSignCallback: (String, String, String, String, String, Map<String, String>) -> Unit) {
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
     * algorithm, encryptData and symkey are all Strings, so a change of order would still compile.
     * Their order must match the base signature by hand. No pin is passed here.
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
}
