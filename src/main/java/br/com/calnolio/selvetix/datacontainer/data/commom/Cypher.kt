package br.com.calnolio.selvetix.datacontainer.data.commom

import android.database.Cursor
import android.database.MatrixCursor
import android.util.Base64
import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Encrypts a stored value (AES-GCM) with a key derived from the given key name, usually the column
 * name. The text holds the random nonce followed by the cipher text, in Base64.
 */
object Cypher {
    private const val TRANSFORMATION = "AES/GCM/NoPadding"
    private const val NONCE_SIZE = 12
    private const val TAG_BITS = 128

    private fun secretKey(key: String) =
        SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(key.toByteArray()), "AES")

    fun encrypt(key: String, value: String?): String {
        val nonce = ByteArray(NONCE_SIZE).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, secretKey(key), GCMParameterSpec(TAG_BITS, nonce))
        val encrypted = cipher.doFinal(value.orEmpty().toByteArray())
        return Base64.encodeToString(nonce + encrypted, Base64.NO_WRAP)
    }

    fun decrypt(key: String, value: String): String {
        val bytes = Base64.decode(value, Base64.NO_WRAP)
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.DECRYPT_MODE, secretKey(key), GCMParameterSpec(TAG_BITS, bytes, 0, NONCE_SIZE))
        return String(cipher.doFinal(bytes, NONCE_SIZE, bytes.size - NONCE_SIZE))
    }
}

/**
 * Copies the cursor with the given column decrypted (the key is the column name) and closes this
 * one. Returns null when the cursor has no such column.
 */
fun Cursor.decrypt(column: String): Cursor? {
    val index = getColumnIndex(column)
    if (index == -1) return null
    return use {
        MatrixCursor(columnNames, count).apply {
            while (it.moveToNext()) {
                addRow(Array(columnCount) { i ->
                    when {
                        it.isNull(i) -> null
                        i == index -> Cypher.decrypt(column, it.getString(i))
                        it.getType(i) == Cursor.FIELD_TYPE_INTEGER -> it.getLong(i)
                        it.getType(i) == Cursor.FIELD_TYPE_FLOAT -> it.getDouble(i)
                        it.getType(i) == Cursor.FIELD_TYPE_BLOB -> it.getBlob(i)
                        else -> it.getString(i)
                    }
                })
            }
        }
    }
}
