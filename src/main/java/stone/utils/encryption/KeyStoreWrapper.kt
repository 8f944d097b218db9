/*
 * Manages AES symmetric keys in two stores: the platform AndroidKeyStore, used on Marshmallow and
 * later, and a default-type key store saved to a file in the app's files directory. Keys are
 * created and looked up by alias. Android keystore keys are generated inside the provider.
 * Default-store keys are generated in process, and the whole store is rewritten to its file after
 * each one is added.
 */
package stone.utils.encryption

import android.content.Context
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import java.io.File
import java.security.KeyStore
import java.security.UnrecoverableKeyException
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import stone.utils.hasMarshmallow

internal class KeyStoreWrapper(context: Context, defaultKeyStoreName: String) {
    private val keyStore = if (hasMarshmallow()) createAndroidKeyStore() else createDefaultKeyStore()
    private val defaultKeyStoreFile = File(context.filesDir, defaultKeyStoreName)
    /**
     * This field must stay declared after defaultKeyStoreFile, so that the file is already set and
     * an existing store is loaded from it.
     */
    private val defaultKeyStore = createDefaultKeyStore()

    internal fun getAndroidKeyStoreSymmetricKey(alias: String): SecretKey? {
        return keyStore.getKey(alias, null) as SecretKey?
    }

    /**
     * A key that cannot be recovered is reported as null, the same as a missing alias, so callers
     * can treat both cases as needing a new key.
     */
    internal fun getDefaultKeyStoreSymmetricKey(alias: String): SecretKey? = try {
        defaultKeyStore.getKey(alias, null) as SecretKey?
    } catch (ex: UnrecoverableKeyException) {
        null
    }

    internal fun createAndroidKeyStoreSymmetricKey(alias: String): SecretKey {
        val keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore")

        val purposes = KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
        val parameterSpec = KeyGenParameterSpec.Builder(alias, purposes)
            .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
            .build()

        // The spec limits the generated key to AES/CBC/PKCS7 encryption and decryption under this
        // alias. A cipher using another mode or padding is rejected when it is initialized with
        // this key.
        keyGenerator.init(parameterSpec)
        return keyGenerator.generateKey()
    }

    internal fun removeAndroidKeyStoreKey(alias: String) {
        keyStore.deleteEntry(alias)
    }

    internal fun createDefaultKeyStoreSymmetricKey(alias: String) {
        val secretKey = generateDefaultSymmetricKey()
        val secretKeyEntry = KeyStore.SecretKeyEntry(secretKey)
        val keyStoreProtection = KeyStore.PasswordProtection(null)

        defaultKeyStore.setEntry(alias, secretKeyEntry, keyStoreProtection)
        // Writes the whole store back to the file, replacing its contents, so the new entry
        // survives restarts. Without this step, only the in-memory store would hold the entry.
        defaultKeyStoreFile.outputStream().use { defaultKeyStore.store(it, null) }
    }

    private fun generateDefaultSymmetricKey(): SecretKey {
        val keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES)
        return keyGenerator.generateKey()
    }

    private fun createAndroidKeyStore() = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }

    private fun createDefaultKeyStore() = KeyStore.getInstance(KeyStore.getDefaultType()).apply {
        // defaultKeyStoreFile is still null when this runs during keyStore initialization
        if (defaultKeyStoreFile?.exists() == true) {
            defaultKeyStoreFile.inputStream().use { load(it, null) }
        } else {
            load(null)
        }
    }
}
