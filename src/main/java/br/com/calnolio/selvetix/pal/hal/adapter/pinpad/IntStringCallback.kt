/*
 * Callback that ignores both arguments and always returns 0.
 */
package br.com.calnolio.selvetix.pal.hal.adapter.pinpad

internal object IntStringCallback : (Int, String) -> Int {
    override fun invoke(i: Int, message: String): Int = 0
}
