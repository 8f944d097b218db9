/*
 * Callbacks of an activation call that another thread waits on through a shared latch. Each
 * callback stores any failure in the shared error reference, then counts the latch down once. The
 * waiter therefore wakes whether the call succeeded, was refused or failed.
 */
package stone.providers

import br.com.calnolio.sdk.android.activation.domain.model.api.response.Result
import java.io.IOException
import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref
import stone.utils.extensions.fillActivationMerchant
import stone.user.UserModel

/**
 * An activation's answer: the merchant fills the user; a rejection is the activation's error.
 */
class CallActivateOnComplete(
    private val userModel: UserModel,
    private val provider: ActiveApplicationProvider,
    private val errorRef: Ref.ObjectRef<Throwable>,
    private val latch: CountDownLatch
) : (Result) -> Unit {
    override fun invoke(result: Result) {
        when (result) {
            is Result.Success -> userModel.fillActivationMerchant(result.merchant)
            is Result.Error -> errorRef.element = IOException("Activation refused: ${result.reason} ${result.additionalInfo}")
        }
        // Counted down only after the result is applied, so the woken waiter sees the filled user
        // or the error. A success leaves errorRef untouched.
        latch.countDown()
    }
}

class CallActivateOnError(
    private val errorRef: Ref.ObjectRef<Throwable>,
    private val latch: CountDownLatch
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        errorRef.element = throwable
        latch.countDown()
    }
}
