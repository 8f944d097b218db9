/*
 * Produces a salted SHA-256 digest of a string as 64 upper-case hex characters, and checks a
 * string against a stored digest by recomputing the digest and comparing the two.
 */
package br.com.calnolio.selvetix.datacontainer.api.util

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

internal object SecurityUtil {

     private const val HASH_TYPE = "SHA-256"
     private const val PREFIX = "JXcPxlYbtw"
     private const val SUFFIX = "gheNUetFkz"

     @Throws(NoSuchAlgorithmException::class)
      fun encryptString(input: String): String {
        val digest = MessageDigest.getInstance(HASH_TYPE)
        // The input is wrapped in the fixed prefix and suffix and encoded as UTF-8 before hashing,
        // so any stored hash must have been made with the same wrapping.
        val hash = digest.digest("$PREFIX$input$SUFFIX".toByteArray())
        // Upper-case hex encoding of the digest
        val hexChars = "0123456789ABCDEF"
        val hexString = StringBuilder(hash.size * 2)
        hash.forEach {
            val i = it.toInt()
            // Bytes are signed, so the mask after the shift keeps the high nibble in 0..15; for
            // byte -1, i is -1, (-1 shr 4) and 0x0f is 15, and the byte is written as "FF".
            hexString.append(hexChars[i shr 4 and 0x0f])
            hexString.append(hexChars[i and 0x0f])
        }
        return hexString.toString()
    }

    @Throws(NoSuchAlgorithmException::class)
     fun validateHash(input: String, hashedInput: String): Boolean {
        // The comparison is case-sensitive, so a lower-case hex hash never matches.
        return hashedInput == encryptString(input)
    }
}
