/*
 * Reads the final status of a transaction from one character and combines it with the online
 * result into a numeric result code.
 */
package br.com.calnolio.payment.domain.transaction

import br.com.calnolio.payment.domain.datamodel.PaymentOnlineResult

enum class TransactionFinalStatusEnum(val status: Char) {
    APPROVED('0'),
    DENIED_BY_CARD('1'),
    DENIED_BY_HOST('2');

    companion object {
        /**
         * Compares only the first character. Empty or unmatched input throws
         * NoSuchElementException.
         */
        fun deserialize(output: String) = values().first { it.status == output.first() }

        // Result codes: -8 host communication failed, 0 success, -7 denied by card, -6 otherwise
        fun toResultCode(
            status: TransactionFinalStatusEnum?,
            onlineResultEnum: PaymentOnlineResult.OnlineResultEnum?,
            result: String?
        ): Int {
            return when {
                // Checked first because a failed online step outweighs any card status.
                onlineResultEnum == PaymentOnlineResult.OnlineResultEnum.FAILED -> -8
                status == APPROVED && onlineResultEnum == PaymentOnlineResult.OnlineResultEnum.APPROVED -> 0
                status == DENIED_BY_HOST -> -6
                status == DENIED_BY_CARD -> -7
                else -> result?.toIntOrNull() ?: -6
            }
        }
    }
}
