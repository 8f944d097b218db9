package br.com.calnolio.selvetix.pal.hal.adapter.pinpad.processor

import kotlinx.coroutines.Job
import kotlin.jvm.internal.Ref

/**
 * Cancela o `Job` de leitura, se houver um.
 */
internal class CardProcessorEventReadCardCancel(
    private val job: Ref.ObjectRef<Job?>
) {
    operator fun invoke() {
        // No-op when no Job is set; cancelling an already cancelled Job changes nothing.
        job.element?.cancel()
    }
}
