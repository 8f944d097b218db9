/*
 * Holds one cancellation: its atk, amount as text, and when it happened.
 */
package br.com.calnolio.selvetix.datacontainer.api.cancellation

import java.util.Date

data class Cancellation(val atk: String, val amount: String, val dateTime: Date)
