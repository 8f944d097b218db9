/*
 * Groups merchant identification fields with a list of recent payment error entries.
 */
package br.com.selvetix.receiptgenerator.model.support

data class SupportLastErrorsReceiptData(
    val address: String,
    val cnpj: String,
    val serialNumber: String,
    val merchantName: String,
    val lastErrors: List<SupportErrorItem>
)
