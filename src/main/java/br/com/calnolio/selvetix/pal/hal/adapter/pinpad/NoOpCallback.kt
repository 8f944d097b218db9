/*
 * Zero-argument callback whose invocation does nothing at all.
 */
package br.com.calnolio.selvetix.pal.hal.adapter.pinpad

internal object NoOpCallback : () -> Unit {
    override fun invoke() = Unit
}
