package stone.utils.encryption

import android.content.Context
import javax.crypto.SecretKey
import stone.utils.hasMarshmallow

private const val SDK_KEY_ALIAS = "stone_sdk_key"
private const val SDK_KEY_STORE_FILE = "stone_sdk_keystore"

/**
 * The SDK's symmetric key, made on first use: in the Android keystore from Marshmallow on, else in
 * the default key store saved in the app's files.
 */
internal fun sdkSecretKey(context: Context): SecretKey {
    val keyStoreWrapper = KeyStoreWrapper(context, SDK_KEY_STORE_FILE)
    if (hasMarshmallow()) {
        return keyStoreWrapper.getAndroidKeyStoreSymmetricKey(SDK_KEY_ALIAS)
            ?: keyStoreWrapper.createAndroidKeyStoreSymmetricKey(SDK_KEY_ALIAS)
    }
    return keyStoreWrapper.getDefaultKeyStoreSymmetricKey(SDK_KEY_ALIAS)
        ?: keyStoreWrapper.run {
            createDefaultKeyStoreSymmetricKey(SDK_KEY_ALIAS)
            getDefaultKeyStoreSymmetricKey(SDK_KEY_ALIAS)!!
        }
}
