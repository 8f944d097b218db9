/*
 * Instant payment details stored in each invoice row as a nullable group of nullable columns.
 */
package br.com.calnolio.selvetix.datacontainer.data.invoice

data class InstantPaymentEntity(
        val instantPaymentId: String?,
        val amount: String?,
        val fee: Int?,
        val createdAt: String?,
        val approvedAt: String?,
        val refusedAt: String?
)
