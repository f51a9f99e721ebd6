/*
 * Exposes the soft-key operations as instance methods, each forwarding its arguments unchanged to
 * SoftKeyEngine and returning that call's result. The class has no fields, so every instance
 * reaches the same engine. The String methods hand their output back as a return value. The Byte
 * methods write into arrays the caller allocates, take output lengths as IntArray because an Int
 * parameter cannot carry a value back, and return an Int code instead. ksGetLastErrorCode and
 * ksGetLastErrorMsg forward the engine's error queries.
 */
package com.seldebex.hnxacasoftkey.nativemethod

import softkey.SoftKeyEngine

/**
 * The soft-key functions. The native library is not part of this project, so each one calls the
 * SoftKeyEngine stand-in (stubs/softkey) that does the same work.
 */
class NativeMethods {

    // 软盾方法声明
    fun ksOpenApp(): Int = SoftKeyEngine.ksOpenApp()
    /**
     * params may be null and is passed through as is, and the same holds for every nullable
     * argument below.
     */
    fun ksSetProv(bstrProv: String, lAlg: Int, params: Array<out String>?): Int = SoftKeyEngine.ksSetProv(bstrProv, lAlg, params)
    fun ksSetParam(bstrParamName: String, bstrParamData: String): Int = SoftKeyEngine.ksSetParam(bstrParamName, bstrParamData)
    fun ksSaveCert(bstrSignCert: String, bstrEncCert: String, bstrEncKey: String): Int = SoftKeyEngine.ksSaveCert(bstrSignCert, bstrEncCert, bstrEncKey)
    fun ksGenKeyPair(): String = SoftKeyEngine.ksGenKeyPair()
    /**
     * lLen travels apart from b.size, so the caller keeps the two consistent, since this wrapper
     * checks neither.
     */
    fun ksGenRandom(b: ByteArray, lLen: Int): Int = SoftKeyEngine.ksGenRandom(b, lLen)
    fun ksChangePin(oldPin: String, newPin: String): Int = SoftKeyEngine.ksChangePin(oldPin, newPin)
    fun ksDeleteApp(): Int = SoftKeyEngine.ksDeleteApp()
    fun ksSignData(bstrInData: String, lHashAlg: Int): String = SoftKeyEngine.ksSignData(bstrInData, lHashAlg)
    fun ksMakeP10(bstrDn: String, lHashAlg: Int): String = SoftKeyEngine.ksMakeP10(bstrDn, lHashAlg)
    fun ksHashData(bstrInData: String, lAlg: Int): String = SoftKeyEngine.ksHashData(bstrInData, lAlg)
    fun ksSymmEncrypt(bstrOriData: String, bstrKey: String, lSymmAlg: Int): String = SoftKeyEngine.ksSymmEncrypt(bstrOriData, bstrKey, lSymmAlg)
    fun ksSymmDecrypt(bstrEncData: String, bstrKey: String, lSymmAlg: Int): String = SoftKeyEngine.ksSymmDecrypt(bstrEncData, bstrKey, lSymmAlg)
    /**
     * Each input comes with its own length. The caller must allocate pcEnvelope before the call,
     * and pcEnvelopeLen is the slot a length can come back in.
     */
    fun ksMakeEnvelopeByte(
        pcInData: ByteArray, pcInDataLen: Int, pcCert: ByteArray, pcCertLen: Int,
        pcEnvelope: ByteArray, pcEnvelopeLen: IntArray
    ): Int = SoftKeyEngine.ksMakeEnvelopeByte(pcInData, pcInDataLen, pcCert, pcCertLen, pcEnvelope, pcEnvelopeLen)

    fun ksOpenEnvelopeByte(
        pcEnvelope: ByteArray, pcEnvelopeLen: Int,
        pcOriData: ByteArray, pcOriDataLen: IntArray
    ): Int = SoftKeyEngine.ksOpenEnvelopeByte(pcEnvelope, pcEnvelopeLen, pcOriData, pcOriDataLen)

    fun ksGetLastErrorMsg(): String? = SoftKeyEngine.ksGetLastErrorMsg()

    fun ksGetLastErrorCode(): Int = SoftKeyEngine.ksGetLastErrorCode()

    /**
     * Unlike the Byte forms, these string forms return nullable results, which callers must check.
     */
    fun ksMakeEnvelope(bstrOriData: String?, bstrBase64Cert: String?): String? = SoftKeyEngine.ksMakeEnvelope(bstrOriData, bstrBase64Cert)

    fun ksOpenEnvelope(bstrEnvelope: String?): String? = SoftKeyEngine.ksOpenEnvelope(bstrEnvelope)

    fun ksGetCert(lType: Int): String? = SoftKeyEngine.ksGetCert(lType)


    fun ksHashDataByte(
        pcInData: ByteArray?, pcInDataLen: Int, iAlgId: Int, pcHashData: ByteArray?,
        pcHashDataLen: IntArray?
    ): Int = SoftKeyEngine.ksHashDataByte(pcInData, pcInDataLen, iAlgId, pcHashData, pcHashDataLen)

    fun ksSignHashData(bstrInHashData: ByteArray?): String? = SoftKeyEngine.ksSignHashData(bstrInHashData)

    fun ksSignHashDataByte(
        pcInHashData: ByteArray?, pcInHashDataLen: Int, pcSignData: ByteArray?,
        pcSignDataLen: IntArray?
    ): Int = SoftKeyEngine.ksSignHashDataByte(pcInHashData, pcInHashDataLen, pcSignData, pcSignDataLen)

    fun ksSignDataByte(
        pcInData: ByteArray?, pcInDataLen: Int, iAlgId: Int,
        pcSignData: ByteArray?, pcSignDataLen: IntArray?
    ): Int = SoftKeyEngine.ksSignDataByte(pcInData, pcInDataLen, iAlgId, pcSignData, pcSignDataLen)

    /**
     * lSymmAlgID is a Long here and in ksSymmEncryptByte, while the other algorithm parameters are
     * Int. The IV and the key each travel with their own length.
     */
    fun ksSymmDecryptByte(
        pcEncData: ByteArray?, pcEncDataLen: Int, pcIV: ByteArray?, pcIVLen: Int,
        pcKey: ByteArray?, pcKeyLen: Int, lSymmAlgID: Long, pcOriData: ByteArray?,
        pcOriDataLen: IntArray?
    ): Int = SoftKeyEngine.ksSymmDecryptByte(pcEncData, pcEncDataLen, pcIV, pcIVLen, pcKey, pcKeyLen, lSymmAlgID, pcOriData, pcOriDataLen)

    fun ksSymmEncryptByte(
        pcOriData: ByteArray?, pcOriDataLen: Int, pcIV: ByteArray?, pcIVLen: Int,
        pcKey: ByteArray?, pcKeyLen: Int, lSymmAlgID: Long, pcEncData: ByteArray?,
        pcEncDataLen: IntArray?
    ): Int = SoftKeyEngine.ksSymmEncryptByte(pcOriData, pcOriDataLen, pcIV, pcIVLen, pcKey, pcKeyLen, lSymmAlgID, pcEncData, pcEncDataLen)

}
