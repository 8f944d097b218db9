/*
 * Cancels the Job currently held by the shared reference; an empty reference makes invoking it a
 * no-op.
 */
package br.com.calnolio.selvetix.pal.hal.adapter.pinpad.processor

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job

internal class DescriptiveReadCardCancelJob(private val job: Ref.ObjectRef<Job?>) : () -> Unit {
    override fun invoke() {
        cancelJob()
    }

    private fun cancelJob() {
        with(job) {
            element?.cancel()
        }
    }

}
