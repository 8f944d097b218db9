package stone.application.bootloader.steps

import android.content.Context
import stone.facade.bootloader.SDKBootloader
import stone.utils.encryption.sdkSecretKey

/**
 * Boot step: makes sure the SDK's key exists in the key store.
 */
class StepSecurityWrapperInit(private val context: Context) : SDKBootloader.Step {

    override fun execute(onSuccess: () -> Unit, onError: (Throwable) -> Unit) {
        try {
            sdkSecretKey(context)
        } catch (e: Exception) {
            onError(e)
            return
        }
        onSuccess()
    }
}
