/*
 * Turns a stored transaction and the merchant's user record into the two printable cancellation
 * receipts, one for the establishment and one for the client. All inputs are captured by the
 * constructor, and neither build method changes them, so the methods can be called in either order
 * and more than once. Each method assembles card, company and transaction models, combines them
 * with the device, date and optional logo, and wraps the result in the matching PrintTypeReceipt
 * variant. Only the establishment copy carries the acquirer transaction key, application
 * identifier and cryptogram.
 */
package stone.receipt.builder.cancellation

import android.graphics.Bitmap

import br.com.selvetix.receiptgenerator.model.PrintTypeReceipt
import br.com.selvetix.receiptgenerator.model.cancel.client.CancelClientReceipt
import br.com.selvetix.receiptgenerator.model.cancel.establishment.CancelEstablishmentReceipt
import br.com.selvetix.receiptgenerator.model.cancel.establishment.CancelEstablishmentTransaction
import br.com.selvetix.receiptgenerator.model.common.Address
import br.com.selvetix.receiptgenerator.model.common.Card
import br.com.selvetix.receiptgenerator.model.common.ClientCard
import br.com.selvetix.receiptgenerator.model.common.ClientCompany
import br.com.selvetix.receiptgenerator.model.common.EstablishmentCompany
import br.com.selvetix.receiptgenerator.model.common.Transaction
import br.com.calnolio.selvetix.receiptmanager.print.model.common.Device

import java.util.Date

import stone.application.enums.TypeOfTransactionEnum
import stone.database.transaction.TransactionObject
import stone.user.UserModel

/**
 * The amount and typeOfTransaction values are passed through unchanged. Whether a balance is shown
 * is decided instead by the enum stored on transaction.
 */
class CancellationReceiptBuilder(private val transaction: TransactionObject,
                                 private val user: UserModel,
                                 private val amount: Int,
                                 private val typeOfTransaction: String,
                                 private val device: Device,
                                 private val transactionDate: Date,
                                 private val companyLogo: Bitmap?,
                                 private val balance: Int) {

    /** Cancellation Receipt **/

    fun buildCancellationMerchantReceipt(): PrintTypeReceipt.CancelEstablishmentPrintReceipt {
        val card = Card(
            name = transaction.cardHolderName,
            number = transaction.cardHolderNumber,
            brand = transaction.cardBrand.name
        )

        // A null door number becomes an empty string. The other address parts are passed exactly
        // as read from the user record.
        val company = EstablishmentCompany(
            user.merchantName,
            user.merchantDocumentNumber,
            Address(
                user.merchantAddress.street,
                user.merchantAddress?.doorNumber ?: "",
                user.merchantAddress.distric,
                user.merchantAddress.city
            )
        )

        // The local name is not in scope inside its own initializer, so transaction here still
        // means the constructor property. After this line it means the new model, which is why the
        // receipt below reaches aid and arcq through this.transaction. orderId is always null for
        // cancellations.
        val transaction = CancelEstablishmentTransaction(
            transaction.authorizationCode,
            amount,
            typeOfTransaction,
            orderId = null,
            atk = transaction.acquirerTransactionKey
        )

        val receipt = CancelEstablishmentReceipt(card,
            company,
            transaction,
            device,
            transactionDate,
            companyLogo,
            applicationIdentifier = this.transaction.aid,
            authorizationResponseCryptogram = this.transaction.arcq)

        return PrintTypeReceipt.CancelEstablishmentPrintReceipt(receipt)

    }

    fun buildCancellationClientReceipt(): PrintTypeReceipt.CancelClientPrintReceipt {

        // A balance is reported only for voucher transactions. With VOUCHER and a balance of 1500,
        // the card gets 1500; with any other type, it gets null.
        val cardBalance = if (transaction.typeOfTransaction == TypeOfTransactionEnum.VOUCHER) balance else null

        val card = ClientCard(
            transaction.cardHolderName,
            transaction.cardHolderNumber,
            transaction.cardBrand.name,
            cardBalance
        )

        val company = ClientCompany(
            user.merchantName,
            user.merchantDocumentNumber,
            Address(
                user.merchantAddress.street,
                user.merchantAddress.doorNumber ?: "",
                user.merchantAddress.distric,
                user.merchantAddress.city
            )
        )

        // The client transaction carries only the authorization code, amount and type. It has no
        // acquirer key and no order id.
        val transaction = Transaction(
            transaction.authorizationCode,
            amount,
            typeOfTransaction
        )

        // Unlike the establishment receipt, no application identifier or cryptogram is attached
        // here.
        val receipt = CancelClientReceipt(card,
            company,
            transaction,
            device,
            transactionDate,
            companyLogo)

        return PrintTypeReceipt.CancelClientPrintReceipt(receipt)
    }
}
