package app.crypto

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * Undoes the server's encryption of a response body (Base64 of AES/ECB/PKCS7 under the secret
 * key); without encryption the body is the plain JSON.
 */
fun String.decryptResponse(key: String, encryptionEnabled: Boolean): String {
    if (!encryptionEnabled) return this
    val bytes = Base64.decode(this, Base64.DEFAULT)
    val cipher = Cipher.getInstance("AES/ECB/PKCS7Padding")
    cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key.toByteArray(Charsets.UTF_8), "AES"))
    return String(cipher.doFinal(bytes), Charsets.UTF_8)
}
