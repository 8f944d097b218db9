/*
 * Reads the current wall-clock time in milliseconds through a single point.
 */
package br.com.calnolio.sdk.android.infrastructure.helpers

object SystemHelper {
    val currentTimeMillis: Long
        get() = System.currentTimeMillis()
}
