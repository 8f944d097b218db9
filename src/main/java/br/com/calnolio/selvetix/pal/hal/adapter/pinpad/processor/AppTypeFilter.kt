/*
 * Maps a transaction type to record-index filter entries and serializes them as concatenated
 * "16"-prefixed codes.
 */
package br.com.calnolio.selvetix.pal.hal.adapter.pinpad.processor

import br.com.calnolio.payment.domain.enums.TransTypeEnum

data class AppTypeFilter(private val transTypeEnum: TransTypeEnum) {
    /**
     * Computed during construction, so an unsupported type throws IllegalArgumentException right
     * away.
     */
    private val filterList = transTypeEnumToRecordIndexFilter()

    val size: Int
        get() = filterList.size

    /**
     * For UNDEFINED this yields "16011602".
     */
    fun serialize() =
        filterList
            .map { template(it) }
            .joinToString(separator = "")

    private fun transTypeEnumToRecordIndexFilter(): List<String> {
        return when (transTypeEnum) {
            TransTypeEnum.CREDIT -> listOf("01")
            TransTypeEnum.DEBIT -> listOf("02")
            // UNDEFINED keeps both indexes, so size is 2.
            TransTypeEnum.UNDEFINED -> listOf("01", "02")
            else -> throw IllegalArgumentException("TransactionType is not serializable as filter")
        }
    }

    private fun template(recIndex: String) = "16$recIndex"
}
