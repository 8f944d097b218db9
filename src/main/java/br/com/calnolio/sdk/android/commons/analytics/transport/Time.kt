package br.com.calnolio.sdk.android.commons.analytics.transport

/**
 * Start and end of a timed step, in milliseconds.
 */
data class Time(var begin: Long = 0, var end: Long = 0)
