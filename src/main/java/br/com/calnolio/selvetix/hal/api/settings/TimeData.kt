/*
 * Holds a time of day as separate hour, minute and second fields for the self exam time.
 */
package br.com.calnolio.selvetix.hal.api.settings

data class TimeData(val hour: Int, val minute: Int, val second: Int)
