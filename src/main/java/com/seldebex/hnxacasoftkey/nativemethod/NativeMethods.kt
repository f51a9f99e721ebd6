package com.seldebex.hnxacasoftkey.nativemethod

/**
 * Every native method is an instance member, so an instance must exist first, and its init has
 * already loaded the library.
 */
class NativeMethods {

    // JNI 方法声明
    external fun ksOpenApp(): Int
    external fun ksSetProv(bstrProv: String, lAlg: Int, params: Array<out String>?): Int
    external fun ksSetParam(bstrParamName: String, bstrParamData: String): Int
    external fun ksSaveCert(bstrSignCert: String, bstrEncCert: String, bstrEncKey: String): Int
    external fun ksGenKeyPair(): String
    external fun ksGenRandom(b: ByteArray, lLen: Int): Int
    external fun ksChangePin(oldPin: String, newPin: String): Int
    external fun ksDeleteApp(): Int
    external fun ksSignData(bstrInData: String, lHashAlg: Int): String
    external fun ksMakeP10(bstrDn: String, lHashAlg: Int): String
    external fun ksHashData(bstrInData: String, lAlg: Int): String
    external fun ksSymmEncrypt(bstrOriData: String, bstrKey: String, lSymmAlg: Int): String
    external fun ksSymmDecrypt(bstrEncData: String, bstrKey: String, lSymmAlg: Int): String
    /**
     * The caller supplies the output buffer. The length comes back through an IntArray because
     * native code can write into an array but not into a plain Int.
     */
    external fun ksMakeEnvelopeByte(
        pcInData: ByteArray, pcInDataLen: Int, pcCert: ByteArray, pcCertLen: Int,
        pcEnvelope: ByteArray, pcEnvelopeLen: IntArray
    ): Int

    external fun ksOpenEnvelopeByte(
        pcEnvelope: ByteArray, pcEnvelopeLen: Int,
        pcOriData: ByteArray, pcOriDataLen: IntArray
    ): Int

    external fun ksGetLastErrorMsg(): String?

    external fun ksGetLastErrorCode(): Int

    external fun ksMakeEnvelope(bstrOriData: String?, bstrBase64Cert: String?): String?

    external fun ksOpenEnvelope(bstrEnvelope: String?): String?

    external fun ksGetCert(lType: Int): String?


    external fun ksHashDataByte(
        pcInData: ByteArray?, pcInDataLen: Int, iAlgId: Int, pcHashData: ByteArray?,
        pcHashDataLen: IntArray?
    ): Int

    external fun ksSignHashData(bstrInHashData: ByteArray?): String?

    external fun ksSignHashDataByte(
        pcInHashData: ByteArray?, pcInHashDataLen: Int, pcSignData: ByteArray?,
        pcSignDataLen: IntArray?
    ): Int

    external fun ksSignDataByte(
        pcInData: ByteArray?, pcInDataLen: Int, iAlgId: Int,
        pcSignData: ByteArray?, pcSignDataLen: IntArray?
    ): Int

    /**
     * The algorithm id is a Long here, while ksSymmDecrypt takes an Int.
     */
    external fun ksSymmDecryptByte(
        pcEncData: ByteArray?, pcEncDataLen: Int, pcIV: ByteArray?, pcIVLen: Int,
        pcKey: ByteArray?, pcKeyLen: Int, lSymmAlgID: Long, pcOriData: ByteArray?,
        pcOriDataLen: IntArray?
    ): Int

    external fun ksSymmEncryptByte(
        pcOriData: ByteArray?, pcOriDataLen: Int, pcIV: ByteArray?, pcIVLen: Int,
        pcKey: ByteArray?, pcKeyLen: Int, lSymmAlgID: Long, pcEncData: ByteArray?,
        pcEncDataLen: IntArray?
    ): Int

    /**
     * This runs on every construction. Later loadLibrary calls with the same name do nothing, and
     * if the library is missing the constructor throws UnsatisfiedLinkError.
     */
    init {
        // 加载本地库 libhnxaca-lib.so
        System.loadLibrary("seldebex-lib")
    }

}
