package com.lanvitra.app.data.local

import java.security.SecureRandom

/**
 * Generates a random 256-bit database encryption key, returned as a
 * lowercase hex string.
 */
fun generateEncryptionKey(): String {
    // 32 bytes give a 256-bit key.
    val key = ByteArray(32)
    SecureRandom().nextBytes(key)
    // Each byte prints as two hex digits, so the string is always 64 characters long.
    return key.joinToString("") { "%02x".format(it) }
}
