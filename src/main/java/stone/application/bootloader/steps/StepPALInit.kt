package stone.application.bootloader.steps

import android.content.Context
import br.com.calnolio.pay.core.PAL
import stone.facade.bootloader.SDKBootloader

/**
 * Boot step: starts PAL, which builds the wrapper of the device the app runs on.
 */
class StepPALInit(private val context: Context) : SDKBootloader.Step {

    override fun execute(onSuccess: () -> Unit, onError: (Throwable) -> Unit) {
        try {
            PAL.init(context)
        } catch (e: Exception) {
            onError(e)
            return
        }
        onSuccess()
    }
}
