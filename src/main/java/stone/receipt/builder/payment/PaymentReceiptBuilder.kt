/*
 * Builds the establishment and client payment receipts from a stored transaction, the merchant's
 * user record, and values supplied by the caller such as the extended card name, PIN approval,
 * installment text and cryptogram. Both build methods read the same constructor values and never
 * change them, so they can be called in either order. Each one assembles card, company and
 * transaction models and applies the same rule for when the installment value is shown. It then
 * wraps the receipt in the matching PrintTypeReceipt variant. Only the establishment copy adds the
 * application label, cryptogram and acquirer transaction key.
 */
package stone.receipt.builder.payment

import android.graphics.Bitmap

import br.com.selvetix.receiptgenerator.model.PrintTypeReceipt
import br.com.selvetix.receiptgenerator.model.common.Address
import br.com.selvetix.receiptgenerator.model.payment.PaymentClientCard
import br.com.selvetix.receiptgenerator.model.payment.PaymentClientCompany
import br.com.selvetix.receiptgenerator.model.payment.PaymentEstablishmentCompany
import br.com.selvetix.receiptgenerator.model.payment.PaymentTransaction
import br.com.selvetix.receiptgenerator.model.payment.client.PaymentClientReceipt
import br.com.selvetix.receiptgenerator.model.payment.establishment.PaymentEstablishmentCard
import br.com.selvetix.receiptgenerator.model.payment.establishment.PaymentEstablishmentReceipt
import br.com.selvetix.receiptgenerator.model.payment.establishment.PaymentEstablishmentTransaction
import br.com.calnolio.selvetix.receiptmanager.print.model.common.Device

import java.util.Date

import stone.application.enums.TypeOfTransactionEnum
import stone.database.transaction.TransactionObject
import stone.user.UserModel

/**
 * The cryptogram comes from the arqc parameter rather than from the transaction object.
 * installmentValue reaches a receipt only when the installment rule in the build methods allows
 * it.
 */
class PaymentReceiptBuilder(private val transaction: TransactionObject,
                            private val user: UserModel,
                            private val amount: Int,
                            private val typeOfTransaction: String,
                            private val device: Device,
                            private val transactionDate: Date,
                            private val companyLogo: Bitmap?,
                            private val balance: Int,
                            private val cne: String?,
                            private val stoneCode: String?,
                            private val wasApprovedWithPin: Boolean,
                            private val installmentText: String?,
                            private val arqc: String?,
                            private val isSignatureNeeded: Boolean,
                            private var installmentValue: Int?) {

    fun buildPaymentMerchantReceipt(): PrintTypeReceipt.PaymentEstablishmentPrintReceipt {
        // The merchant card adds cne as the extended name, plus the application identifier and
        // label read from the transaction.
        val card = PaymentEstablishmentCard(
            name = transaction.cardHolderName,
            number = transaction.cardHolderNumber,
            brand = transaction.cardBrand.name,
            nameExtended = cne,
            applicationIdentifier = transaction.aid,
            applicationLabel = transaction.appLabel
        )

        // stoneCode may be null and is handed to the company model unchanged. A null door number
        // is replaced by an empty string.
        val company = PaymentEstablishmentCompany(
            user.merchantName,
            user.merchantDocumentNumber,
            Address(
                user.merchantAddress.street,
                user.merchantAddress?.doorNumber ?: "",
                user.merchantAddress.distric,
                user.merchantAddress.city
            ),
            stoneCode
        )

        // This condition and the constructor arguments still read the constructor's transaction,
        // because the local name is not yet in scope. The installment value is dropped when the
        // installment carries interest or when there is no installment text. For example, interest
        // false with non-empty text and a value of 2500 keeps 2500, but interest true with the
        // same inputs gives null.
        val transaction = if (transaction.instalmentTransaction.interest || installmentText.isNullOrEmpty()) {
            PaymentEstablishmentTransaction(
                transaction.authorizationCode,
                amount,
                typeOfTransaction,
                wasApprovedWithPin,
                installmentText,
                installmentValue = null,
                authorizationResponseCryptogram = arqc,
                orderId = null,
                atk = this.transaction.acquirerTransactionKey
            )
        } else {
            // The only difference from the other branch is that the caller's installmentValue is
            // passed through. The text, PIN flag, cryptogram and acquirer key are identical.
            PaymentEstablishmentTransaction(
                transaction.authorizationCode,
                amount,
                typeOfTransaction,
                wasApprovedWithPin,
                installmentText,
                installmentValue,
                authorizationResponseCryptogram = arqc,
                orderId = null,
                atk = this.transaction.acquirerTransactionKey
            )
        }

        // isEnlarged is always false for payment receipts built here.
        val receipt = PaymentEstablishmentReceipt(card,
            company,
            transaction,
            device,
            transactionDate,
            useSignature = isSignatureNeeded,
            isEnlarged = false,
            logo = companyLogo)

        return PrintTypeReceipt.PaymentEstablishmentPrintReceipt(receipt)
    }

    /**
     * Mirrors the merchant build but produces the client models, which omit the application label,
     * cryptogram and acquirer key.
     */
    fun buildPaymentClientReceipt(): PrintTypeReceipt.PaymentClientPrintReceipt {

        // A balance appears only for voucher transactions. Any other type yields null, whatever
        // balance was passed in.
        val cardBalance = if (transaction.typeOfTransaction == TypeOfTransactionEnum.VOUCHER) balance else null

        // The client card carries the balance, cne and application identifier, but no application
        // label.
        val card = PaymentClientCard(
            transaction.cardHolderName,
            transaction.cardHolderNumber,
            transaction.cardBrand.name,
            cardBalance,
            cne,
            transaction.aid
        )

        val company = PaymentClientCompany(
            user.merchantName,
            user.merchantDocumentNumber,
            Address(
                user.merchantAddress.street,
                user.merchantAddress?.doorNumber ?: "",
                user.merchantAddress.distric,
                user.merchantAddress.city
            ),
            stoneCode
        )

        // This is the same installment rule as the merchant copy: interest or missing text sends
        // null as the installment value.
        val transaction = if (transaction.instalmentTransaction.interest || installmentText.isNullOrEmpty()) {
            PaymentTransaction(
                transaction.authorizationCode,
                amount,
                typeOfTransaction,
                wasApprovedWithPin,
                installmentText,
                null
            )
        } else {
            PaymentTransaction(
                transaction.authorizationCode,
                amount,
                typeOfTransaction,
                wasApprovedWithPin,
                installmentText,
                installmentValue
            )
        }


        // The signature flag follows isSignatureNeeded, exactly as on the merchant copy, and the
        // logo may be null.
        val receipt = PaymentClientReceipt(card,
            company,
            transaction,
            device,
            transactionDate,
            useSignature = isSignatureNeeded,
            isEnlarged = false,
            logo = companyLogo)

        return PrintTypeReceipt.PaymentClientPrintReceipt(receipt)
    }
}
