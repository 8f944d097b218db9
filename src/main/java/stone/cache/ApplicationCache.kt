package stone.cache

import android.content.Context
import android.util.Base64
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File
import java.io.InputStream
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import stone.user.UserModel
import stone.utils.encryption.sdkSecretKey

/**
 * The merchants (UserModel) kept in the app's files as JSON, encrypted with the SDK's key: the IV,
 * then the cipher text, in Base64.
 */
class ApplicationCache(private val context: Context) {

    /**
     * Null when the file does not exist.
     */
    fun decryptFileJSON(fileName: String): List<UserModel>? {
        val file = File(context.filesDir, fileName)
        if (!file.exists()) return null
        val content = Base64.decode(file.readText(), Base64.NO_WRAP)
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.DECRYPT_MODE, sdkSecretKey(context), IvParameterSpec(content, 0, IV_SIZE))
        val json = String(cipher.doFinal(content, IV_SIZE, content.size - IV_SIZE), Charsets.UTF_8)
        return Gson().fromJson(json, object : TypeToken<List<UserModel>>() {}.type)
    }

    fun saveObjectEncryptedJSON(userModelList: List<UserModel>) {
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, sdkSecretKey(context))
        val encrypted = cipher.doFinal(Gson().toJson(userModelList).toByteArray(Charsets.UTF_8))
        File(context.filesDir, MERCHANT_FILE).writeText(Base64.encodeToString(cipher.iv + encrypted, Base64.NO_WRAP))
    }

    /**
     * The file's text, null when it does not exist.
     */
    fun readArchiveFromCache(fileName: String): String? =
        File(context.filesDir, fileName).takeIf { it.exists() }?.readText()

    fun deleteFile(fileName: String): Boolean = File(context.filesDir, fileName).delete()

    /**
     * The whole text of a raw resource, read as UTF-8; the stream is closed.
     */
    fun readRawTextFile(inputStream: InputStream): String = inputStream.bufferedReader(Charsets.UTF_8).use { it.readText() }

    companion object {
        const val MERCHANT_FILE = "merchant_info.txt"
        private const val TRANSFORMATION = "AES/CBC/PKCS7Padding"
        private const val IV_SIZE = 16
    }
}
