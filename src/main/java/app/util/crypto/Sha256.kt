package app.util.crypto

import java.security.MessageDigest

/** Lower-case hex SHA-256 of the text's UTF-8 bytes. */
fun String.sha256Hex(): String =
    MessageDigest.getInstance("SHA-256").digest(toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }
