/*
 * Describes one payment transaction. Its type, acquirer and amount can be changed after creation,
 * and its date and time are stamped once at construction.
 */
package br.com.calnolio.payment.domain.transaction

import br.com.calnolio.payment.domain.enums.TransTypeEnum
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

data class Transaction(
    val datetime: Date = Date(),
    var acquirerId: String = "16",
    var transactionType: String = TransTypeEnum.UNDEFINED.appType,
    var amount: Int = 0,
    val date: String = SimpleDateFormat("yyMMdd", Locale.US).format(datetime),
    val time: String = SimpleDateFormat("HHmmss", Locale.US).format(datetime),
    val timestamp: String = "0000000000",
    val filterSize: Int = 0,
    val filter: String = "",
    val contactlessEnabled: Int = 1
)
