/*
 * Converts SDK transactions, addresses and enums into data-container records and back. Missing
 * text becomes an empty string, a missing amount becomes 0 and a missing date becomes the current
 * time. Dates use the SDK's shared patterns with the US locale, and enums convert through names,
 * ids or explicit when tables.
 */
package stone.utils.datacontainermapper

import br.com.calnolio.selvetix.datacontainer.api.authorization.Authorization
import br.com.calnolio.selvetix.datacontainer.api.cancellation.Cancellation
import br.com.calnolio.selvetix.datacontainer.api.merchant.Address
import br.com.calnolio.selvetix.datacontainer.api.reversal.ReversalRequest
import br.com.calnolio.selvetix.datacontainer.api.reversal.ReversalRequired
import br.com.calnolio.selvetix.datacontainer.api.transaction.Card
import br.com.calnolio.selvetix.datacontainer.api.transaction.InstalmentType
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import stone.application.enums.CardBrandEnum
import stone.application.enums.EntryMode
import stone.application.enums.InstalmentTransactionEnum
import stone.application.enums.InstalmentTypeEnum
import stone.application.enums.TransactionStatusEnum
import stone.database.transaction.TransactionObject
import stone.user.Address as SdkAddress
import stone.utils.GlobalInformations
import stone.utils.extensions.getCancellationReason

/**
 * transactionId is idFromBase, which TransactionRepositoryImpl.create sets when the transaction is
 * stored.
 */
fun toAuthorization(transactionObject: TransactionObject) = Authorization(
    transactionId = transactionObject.idFromBase.toLong(),
    atk = transactionObject.acquirerTransactionKey ?: "",
    amountAuthorized = transactionObject.amount ?: "0",
    authorizationCode = transactionObject.authorizationCode ?: "",
    dateTime = transactionObject.dateTime()
)

fun toCancellation(transactionObject: TransactionObject) = Cancellation(
    atk = transactionObject.acquirerTransactionKey ?: "",
    amount = transactionObject.amount ?: "0",
    dateTime = transactionObject.cancellationDate ?: Date()
)

/**
 * SUCCESS only when the transaction is already REVERSED; any other status, or a null one, records
 * ERROR.
 */
fun toReversalRequest(transactionObject: TransactionObject) = ReversalRequest(
    transactionId = transactionObject.idFromBase.toLong(),
    status = if (transactionObject.transactionStatus == TransactionStatusEnum.REVERSED) {
        ReversalRequest.Status.SUCCESS
    } else {
        ReversalRequest.Status.ERROR
    },
    dateTime = Date()
)

/**
 * Without a status or a cancellation reason, the record gets an empty reason and code -1.
 * Otherwise it gets the reason's enum name and ordinal.
 */
fun toReversalRequired(transactionObject: TransactionObject): ReversalRequired {
    val reason = transactionObject.transactionStatus?.getCancellationReason()
    return ReversalRequired(
        transactionId = transactionObject.idFromBase.toLong(),
        reason = reason?.name ?: "",
        dateTime = Date(),
        reasonCode = reason?.ordinal ?: -1
    )
}

/**
 * Falls back to now when either part is null or empty; otherwise both parts parse together as one
 * instant.
 */
private fun TransactionObject.dateTime(): Date =
    if (date.isNullOrEmpty() || time.isNullOrEmpty()) Date() else dateStringToDate(dateString = date, timeString = time)

fun dateToDateString(date: Date): String = SimpleDateFormat(GlobalInformations.FORMAT_DATE, Locale.US).format(date)

fun dateToTimeString(date: Date): String = SimpleDateFormat(GlobalInformations.FORMAT_HOUR, Locale.US).format(date)

/**
 * Text that does not match the combined date and hour pattern throws ParseException.
 */
fun dateStringToDate(dateString: String, timeString: String): Date =
    SimpleDateFormat("${GlobalInformations.FORMAT_DATE} ${GlobalInformations.FORMAT_HOUR}", Locale.US)
        .parse("$dateString $timeString")!!

/**
 * valueOf throws IllegalArgumentException for a name the container enum lacks. QR_CODE has no SDK
 * counterpart and reads back as UNKNOWN.
 */
fun String.toSdkEntryMode(): EntryMode = when (Card.EntryMode.valueOf(this)) {
    Card.EntryMode.MAG -> EntryMode.MAGNETIC_STRIPE
    Card.EntryMode.ICC -> EntryMode.CHIP_N_PIN
    Card.EntryMode.PICC -> EntryMode.CONTACTLESS
    Card.EntryMode.PICC_MAG -> EntryMode.CONTACTLESS_MAG
    Card.EntryMode.UNKNOWN, Card.EntryMode.QR_CODE -> EntryMode.UNKNOWN
}

/**
 * Not the exact inverse of toSdkEntryMode, because QR_CODE is never produced.
 */
fun EntryMode.toDataContainerEntryMode(): Card.EntryMode = when (this) {
    EntryMode.MAGNETIC_STRIPE -> Card.EntryMode.MAG
    EntryMode.CHIP_N_PIN -> Card.EntryMode.ICC
    EntryMode.CONTACTLESS -> Card.EntryMode.PICC
    EntryMode.CONTACTLESS_MAG -> Card.EntryMode.PICC_MAG
    EntryMode.UNKNOWN -> Card.EntryMode.UNKNOWN
}

/**
 * Brands match by their id field, and an unknown id becomes UNKNOWN instead of failing.
 */
fun Int.toSdkCardBrand(): CardBrandEnum = CardBrandEnum.values().firstOrNull { it.id == this } ?: CardBrandEnum.UNKNOWN

fun CardBrandEnum.toDataContainerCardBrand(): Int = id

/**
 * One instalment is stored as a count of 0. The stored instalment types name no interest, so the
 * plan read back is the one without interest.
 */
fun String.parseToSdkInstalmentTransaction(count: Int): InstalmentTransactionEnum =
    InstalmentTransactionEnum.values().firstOrNull { it.count == count && !it.interest }
        ?: InstalmentTransactionEnum.ONE_INSTALMENT

/**
 * Both instalment-type conversions go by constant name, so the two enums must keep matching names
 * or valueOf throws.
 */
fun String.toSdkInstalmentType(): InstalmentTypeEnum = InstalmentTypeEnum.valueOf(this)

fun InstalmentTypeEnum.toDataContainerInstalmentType(): InstalmentType = InstalmentType.valueOf(name)

/**
 * The container's state field fills distric, and its complement and zipCode are dropped.
 */
fun Address.toSdkAddress() = SdkAddress().apply {
    street = this@toSdkAddress.street
    doorNumber = number
    distric = state
    city = this@toSdkAddress.city
    neighborhood = this@toSdkAddress.neighborhood
}

/**
 * Null SDK fields become empty strings, and complement and zipCode are always empty, so a round
 * trip loses them.
 */
fun SdkAddress.toDataContainerAddress() = Address(
    street = street ?: "",
    number = doorNumber ?: "",
    complement = "",
    neighborhood = neighborhood ?: "",
    zipCode = "",
    city = city ?: "",
    state = distric ?: ""
)
