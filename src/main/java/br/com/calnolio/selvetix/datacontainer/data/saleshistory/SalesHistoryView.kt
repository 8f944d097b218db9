/*
 * Carries one sales history record as plain values: Long amounts, date strings with an optional
 * cancellation date, status and modality text, and two flags.
 */
package br.com.calnolio.selvetix.datacontainer.data.saleshistory

data class SalesHistoryView(
    val id: Long,
    val amount: Long,
    val cancelledAmount: Long,
    val finalAmount: Long,
    val cardBrand: String,
    val transactionStatus: String,
    val approvalDate: String,
    val cancelledDate: String?,
    val stoneId: String,
    val reducedModality: String,
    val extendedModality: String,
    val hasMultipleCancellations: Boolean,
    val isInstantPaymentTransaction: Boolean
)
