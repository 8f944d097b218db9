/*
 * Callback that ignores all three arguments and always returns 0.
 */
package br.com.calnolio.selvetix.pal.hal.adapter.pinpad

internal object StringLongIntCallback : (String, Long, Int) -> Int {
    override fun invoke(text: String, longValue: Long, intValue: Int): Int = 0
}
