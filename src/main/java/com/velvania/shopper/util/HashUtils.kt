package com.velvania.shopper.util

import java.security.MessageDigest

object HashUtils {
    /** Lower-case hex SHA-512 of the UTF-8 text. */
    @JvmStatic
    fun sha512(text: String): String =
        MessageDigest.getInstance("SHA-512").digest(text.toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }
}
