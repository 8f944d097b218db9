/*
 * Maps SDK transaction types to data-container types, and maps stored type names back to SDK
 * values.
 */
package stone.utils.datacontainermapper

import br.com.calnolio.selvetix.datacontainer.api.transaction.TransactionType
import stone.application.enums.TypeOfTransactionEnum

/**
 * The when lists every constant and has no else branch, so adding a constant to
 * TypeOfTransactionEnum stops compilation until it is mapped here.
 */
internal fun TypeOfTransactionEnum.toDataContainerTransactionType() = when (this) {
    TypeOfTransactionEnum.CREDIT -> TransactionType.CREDIT
    TypeOfTransactionEnum.DEBIT -> TransactionType.DEBIT
    TypeOfTransactionEnum.VOUCHER -> TransactionType.VOUCHER
    TypeOfTransactionEnum.INSTANT_PAYMENT -> TransactionType.INSTANT_PAYMENT
}

/**
 * Matches the exact, case-sensitive enum name, and any other string throws IllegalStateException
 * instead of returning null.
 */
internal fun String.toSdkTransactionType() = when {
    this == TransactionType.CREDIT.name -> TypeOfTransactionEnum.CREDIT
    this == TransactionType.DEBIT.name -> TypeOfTransactionEnum.DEBIT
    this == TransactionType.VOUCHER.name -> TypeOfTransactionEnum.VOUCHER
    this == TransactionType.INSTANT_PAYMENT.name -> TypeOfTransactionEnum.INSTANT_PAYMENT
    else -> throw IllegalStateException("transaction type $this not exists.")
}
