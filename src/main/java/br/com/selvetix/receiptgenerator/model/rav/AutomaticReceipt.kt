/*
 * Data for an automatic receipt, where date is a Date and ratePercent is a Double.
 */
package br.com.selvetix.receiptgenerator.model.rav

import java.util.Date

data class AutomaticReceipt(
    val stoneCode: String,
    val merchantName: String,
    val date: Date,
    val taxIdentificationNumber: String,
    val taxIdentificationType: String,
    val ratePercent: Double
)
