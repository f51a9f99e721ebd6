package com.seldebex.commonlibsinterface.util

import android.util.Base64
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Keeps a PIN unreadable while it travels from a page back to the server page in an intent: AES-GCM
 * under a key that lives only in this process.
 */
object SecureUtils {
    private val random = SecureRandom()
    private val key = SecretKeySpec(ByteArray(16).also { random.nextBytes(it) }, "AES")

    fun encode(text: String): String {
        val iv = ByteArray(12).also { random.nextBytes(it) }
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, key, GCMParameterSpec(128, iv))
        return Base64.encodeToString(iv + cipher.doFinal(text.toByteArray()), Base64.NO_WRAP)
    }

    fun encrypt(text: String): String = encode(text)

    fun decode(encoded: String): String {
        val bytes = Base64.decode(encoded, Base64.NO_WRAP)
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(128, bytes, 0, 12))
        return String(cipher.doFinal(bytes, 12, bytes.size - 12))
    }

    /** Fisher-Yates over the keypad digits. */
    fun shuffle(values: IntArray) {
        for (i in values.size - 1 downTo 1) {
            val j = random.nextInt(i + 1)
            val t = values[i]
            values[i] = values[j]
            values[j] = t
        }
    }
}
