package com.seldebex.ocr_liveness_module.auth

import java.util.UUID
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * Authorization header of the OCR service: the key, a timestamp, a nonce and their HMAC-SHA256 under the secret.
 */
object AuthSigner {
    fun createAuthorization(key: String, secret: String): String {
        val timestamp = (System.currentTimeMillis() / 1000).toString()
        val nonce = UUID.randomUUID().toString().replace("-", "")
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec((secret.ifEmpty { key }.ifEmpty { "-" }).toByteArray(), "HmacSHA256"))
        val signature = mac.doFinal((timestamp + nonce).toByteArray()).joinToString("") { "%02x".format(it) }
        return "key=$key,timestamp=$timestamp,nonce=$nonce,signature=$signature"
    }
}
