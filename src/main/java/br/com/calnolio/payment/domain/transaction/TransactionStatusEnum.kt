/*
 * Parses a status from the first character of a string and treats null as ONLINE.
 */
package br.com.calnolio.payment.domain.transaction

import java.util.NoSuchElementException

enum class TransactionStatusEnum (val status: Char) {
    APPROVED('0'),
    DENIED('1'),
    ONLINE('2');

    companion object {
        fun deserialize(output: String?) =
            output?.let {
                // An empty or unrecognised string throws instead.
                values().firstOrNull { it.status == output.first() } ?: throw NoSuchElementException()
            } ?: ONLINE
    }
}
