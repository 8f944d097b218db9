/*
 * Holds one transaction's details as a value object whose nineteen read-only constructor
 * properties drive the generated equals, hashCode, copy and toString.
 */
package br.com.calnolio.selvetix.datacontainer.api.transaction

import java.util.Date

/**
 * Only subMerchantRegisteredIdentifier (null) and status (PENDING) have defaults, and both sit
 * mid-list, so skipping either requires passing the later applicationId and isEmergencyAid by
 * name.
 */
data class TransactionQuery(val transactionId: Long,
                            val amount: String,
                            val itk: String,
                            val orderId: String,
                            val isCaptured: Boolean,
                            val pINPadUsed: String,
                            val instalmentCount: Int,
                            val instalmentType: InstalmentType,
                            val arqc: String,
                            val dateTime: Date,
                            val transactionReference: String,
                            val paymentBusinessModel: PaymentBusinessModel,
                            val signature: String,
                            val card: Card,
                            val stoneCode: String,
                            val subMerchantRegisteredIdentifier: String? = null,
                            val applicationId: String,
                            val status: Status = Status.PENDING,
                            val isEmergencyAid: Boolean)
