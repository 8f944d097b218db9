package br.com.calnolio.selvetix.datacontainer.api.salesHistory

import java.util.Date

/**
 * cancelledDate defaults to null and walletId may be null; every other field must be supplied.
 */
data class SalesHistoryQuery(
    val salesHistoryId: Long,
    val amount: Long,
    val cancelledAmount: Long,
    val finalAmount: Long,
    val cardBrand: String,
    val status: String,
    val approvalDate: Date,
    val cancelledDate: Date? = null,
    val stoneId: String,
    val reducedModality: String,
    val extendedModality: String,
    val hasMultipleCancellations: Boolean,
    /**
     * A flag that states whether the payment was made by Instant Payment.
     */
    val isInstantPaymentTransaction: Boolean,
    val walletId: String?
)
