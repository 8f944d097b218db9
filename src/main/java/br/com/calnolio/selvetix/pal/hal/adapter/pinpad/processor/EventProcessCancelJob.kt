/*
 * Cancels the Job stored in the shared reference when invoked; the reference is read on each call
 * and null skips cancellation.
 */
package br.com.calnolio.selvetix.pal.hal.adapter.pinpad.processor

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job

internal class EventProcessCancelJob(private val job: Ref.ObjectRef<Job?>) : () -> Unit {
    override fun invoke() {
        cancelJob()
    }

    private fun cancelJob() {
        with(job) {
            element?.cancel()
        }
    }

}
