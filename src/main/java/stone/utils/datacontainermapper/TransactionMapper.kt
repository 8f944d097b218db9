/*
 * Converts stored transaction data between three forms: a database cursor row, the SDK's
 * TransactionObject, and the data container's command types. It also builds receipt data from a
 * TransactionObject. cursorToTransactionObject reads one row into a TransactionObject.
 * toTransactionCommand and toDataContainerSubMerchantCommand then turn that object into commands,
 * and toReceiptData formats it for printing. The status mappings translate between the SDK and
 * data container enums in both directions. The cursor helpers at the end turn empty column values
 * into null, so the mappers can fall back to defaults with the elvis operator.
 */
package stone.utils.datacontainermapper

import android.database.Cursor
import android.graphics.Bitmap
import android.os.Build
import android.util.Base64

import br.com.calnolio.selvetix.datacontainer.api.merchant.Address
import br.com.calnolio.selvetix.datacontainer.api.merchant.SubMerchantCommand
import br.com.calnolio.selvetix.datacontainer.api.resolver.toDate
import br.com.calnolio.selvetix.datacontainer.api.transaction.Card
import br.com.calnolio.selvetix.datacontainer.api.transaction.CardHolder
import br.com.calnolio.selvetix.datacontainer.api.transaction.InstalmentType
import br.com.calnolio.selvetix.datacontainer.api.transaction.PaymentBusinessModel
import br.com.calnolio.selvetix.datacontainer.api.transaction.Status
import br.com.calnolio.selvetix.datacontainer.api.transaction.TransactionCommand
import br.com.calnolio.selvetix.datacontainer.api.transaction.VoucherType
import br.com.calnolio.sdk.android.owl.domain.model.ReceiptData
import br.com.calnolio.sdk.android.owl.domain.model.ReceiptType

import java.io.ByteArrayOutputStream
import java.util.Date

import stone.application.enums.InstalmentTransactionEnum
import stone.application.enums.TransactionStatusEnum
import stone.database.transaction.TransactionObject
import stone.user.Address as SdkAddress
import stone.user.UserModel
import stone.utils.BuilderUtil
import stone.utils.Stone
import stone.utils.card.CardVerificationFactory

/**
 * Each column is found by name, so the query behind the cursor must return these column names. The
 * date column is parsed once and then split into a date string and a time string through
 * dateToDateString and dateToTimeString.
 */
val cursorToTransactionObject: (Cursor) -> TransactionObject = { cursor ->
	val stringDate = cursor.getString(cursor.getColumnIndex("transaction_date_time"))
	val date = stringDate.toDate()
	TransactionObject().apply {
		idFromBase = cursor.getInt(cursor.getColumnIndex("transaction_id"))
		amount = cursor.getStringOrNull(cursor.getColumnIndex("transaction_amount"))
		emailSent = cursor.getStringOrNull(cursor.getColumnIndex("transaction_cardholder_email"))
		// Fields with no matching column, such as this one, actionCode and iccRelatedData, are set
		// to empty strings rather than left null.
		timeToPassTransaction = ""
		initiatorTransactionKey = cursor.getStringOrNull(cursor.getColumnIndex("transaction_itk"))
		acquirerTransactionKey = cursor.getStringOrNull(cursor.getColumnIndex("authorization_atk"))
		cardHolderName = cursor.getStringOrNull(cursor.getColumnIndex("transaction_cardholder_name"))
		cardHolderNumber = cursor.getStringOrNull(cursor.getColumnIndex("transaction_card_pan"))
		setDate(dateToDateString(date))
		setTime(dateToTimeString(date))
		aid = cursor.getStringOrNull(cursor.getColumnIndex("transaction_card_aid"))
		arcq = cursor.getStringOrNull(cursor.getColumnIndex("transaction_arqc"))
		authorizationCode = cursor.getStringOrNull(cursor.getColumnIndex("authorization_code"))
		iccRelatedData = ""
		transactionReference = cursor.getStringOrNull(cursor.getColumnIndex("transaction_reference"))
		actionCode = ""
		commandActionCode = ""
		pinpadUsed = cursor.getStringOrNull(cursor.getColumnIndex("transaction_pinpad_used"))
		saleAffiliationKey = cursor.getStringOrNull(cursor.getColumnIndex("merchant_sak"))
		cne = cursor.getStringOrNull(cursor.getColumnIndex("transaction_cardholder_name_extended"))
		cvm = cursor.getStringOrNull(cursor.getColumnIndex("transaction_card_cvm"))
		balance = cursor.getStringOrNull(cursor.getColumnIndex("transaction_card_account_balance"))
		serviceCode = cursor.getStringOrNull(cursor.getColumnIndex("transaction_card_service_code"))
		subMerchantCategoryCode = cursor.getStringOrNull(cursor.getColumnIndex("sub_merchant_mcc"))
		// Entry mode, status, instalment type and transaction type are converted only when the
		// column holds a non-empty string. Otherwise they stay null.
		entryMode = cursor.getStringOrNull(cursor.getColumnIndex("transaction_card_entry_mode"))?.toSdkEntryMode()
		cardBrand = cursor.getInt(cursor.getColumnIndex("transaction_card_brand")).toSdkCardBrand()
		// This reads the instalment type column with getString, not getStringOrNull, and pairs it
		// with the instalment count to choose the SDK instalment enum.
		instalmentTransaction = cursor.getString(cursor.getColumnIndex("transaction_instalment_type"))
				.parseToSdkInstalmentTransaction(cursor.getInt(cursor.getColumnIndex("transaction_instalment_count")))
		transactionStatus = cursor.getStringOrNull(cursor.getColumnIndex("transaction_status"))?.toSdkTransactionStatus()
		// The same instalment type column is read again here and mapped separately into
		// instalmentType, which toTransactionCommand sends on.
		instalmentType = cursor.getStringOrNull(cursor.getColumnIndex("transaction_instalment_type"))?.toSdkInstalmentType()
		typeOfTransaction = cursor.getStringOrNull(cursor.getColumnIndex("transaction_card_transaction_type"))?.toSdkTransactionType()
		signature = null
		cancellationDate = cursor.getStringOrNull(cursor.getColumnIndex("cancellation_date_time"))?.toDate()
		// Any positive stored value counts as captured. Zero and negative values mean not
		// captured.
		isCapture = cursor.getInt(cursor.getColumnIndex("transaction_is_captured")) > 0
		shortName = cursor.getStringOrNull(cursor.getColumnIndex("merchant_short_name"))
		// Only the sub-merchant complement is kept in this field.
		// toDataContainerSubMerchantCommand later puts it back as the address complement.
		subMerchantAddress = cursor.getStringOrNull(cursor.getColumnIndex("sub_merchant_complement"))
		userModel = UserModel().apply {
			merchantName = cursor.getStringOrNull(cursor.getColumnIndex("merchant_display_name"))
			// merchant_sak is read a second time so that the UserModel also carries the sale
			// affiliation key.
			saleAffiliationKey = cursor.getStringOrNull(cursor.getColumnIndex("merchant_sak"))
			merchantDocumentNumber = cursor.getStringOrNull(cursor.getColumnIndex("merchant_tax_identification_number"))
			merchantPassword = "1234"
			stoneCode = cursor.getStringOrNull(cursor.getColumnIndex("merchant_stone_code"))
			merchantAddress = SdkAddress().apply {
				street = cursor.getStringOrNull(cursor.getColumnIndex("merchant_street"))
				city = cursor.getStringOrNull(cursor.getColumnIndex("merchant_city"))
				// The merchant state column is stored in distric. toReceiptData prints it as the
				// first merchant address line.
				distric = cursor.getStringOrNull(cursor.getColumnIndex("merchant_state"))
				doorNumber = cursor.getStringOrNull(cursor.getColumnIndex("merchant_number"))
				neighborhood = cursor.getStringOrNull(cursor.getColumnIndex("merchant_neighborhood"))
			}
			// The UserModel's existing userPhone object is updated in place with the running
			// device's Android release, manufacturer and model.
			userPhone.apply {
				merchantAndroidVersion = Build.VERSION.RELEASE
				merchantPhoneFactory = Build.MANUFACTURER
				merchantPhoneModel = Build.MODEL
			}
		}
		cvv = ""
		isFallbackTransaction = false
		subMerchantCity = cursor.getStringOrNull(cursor.getColumnIndex("sub_merchant_city"))
		subMerchantTaxIdentificationNumber = cursor.getStringOrNull(cursor.getColumnIndex("sub_merchant_tax_identification_number"))
		subMerchantRegisteredIdentifier = cursor.getStringOrNull(cursor.getColumnIndex("sub_merchant_registered_identifier"))
		subMerchantPostalAddress = cursor.getStringOrNull(cursor.getColumnIndex("sub_merchant_zip_code"))
		appLabel = cursor.getStringOrNull(cursor.getColumnIndex("transaction_card_app_label"))
		transAppSelectedInfo = null
		cardExpireDate = ""
		cardSequenceNumber = ""
		externalId = ""
	}
}
/**
 * Reads only the id column, for callers that need the key without building a full object.
 */
val cursorToTransactionId: (Cursor) -> Int = { cursor ->
	cursor.getInt(cursor.getColumnIndex("transaction_id"))
}

/**
 * A null bitmap gives null, which toReceiptData passes on as signatureBase64. Otherwise the bitmap
 * is encoded as PNG bytes.
 */
fun Bitmap?.toBase64(): String? {
	if (this == null) {
		return null
	}
	val outputStream = ByteArrayOutputStream()
	compress(Bitmap.CompressFormat.PNG, 100, outputStream)
	// NO_WRAP keeps the Base64 text on a single line with no line breaks.
	return Base64.encodeToString(outputStream.toByteArray(), Base64.NO_WRAP)
}

/**
 * Null fields become empty strings, or "0" for amount. Order id and signature are always empty,
 * and the business model is always FULL_ACQUIRER.
 */
fun TransactionObject.toTransactionCommand(): TransactionCommand {
	return TransactionCommand(
			amount = amount ?: "0",
			itk = initiatorTransactionKey,
			orderId = "",
			isCaptured = isCapture,
			pINPadUsed = pinpadUsed ?: "",
			// a single instalment is sent as zero instalments
			instalmentCount = if (instalmentTransaction == InstalmentTransactionEnum.ONE_INSTALMENT) {
				0
			} else {
				// Any count other than a single instalment is sent unchanged, for example 3 for a
				// three-instalment sale.
				instalmentTransaction.count
			},
			instalmentType = instalmentType?.toDataContainerInstalmentType() ?: InstalmentType.NONE,
			arqc = arcq ?: "",
			dateTime = if (date.isNullOrEmpty() || time.isNullOrEmpty()) {
				Date()
			} else {
				dateStringToDate(
					dateString = date,
					timeString = time
				)
			},
			transactionReference = transactionReference ?: "",
			paymentBusinessModel = PaymentBusinessModel.FULL_ACQUIRER,
			signature = "",
			card = Card(
					pan = cardHolderNumber ?: "",
					aid = aid ?: "",
					cvm = cvm ?: "",
					cardholderName = cardHolderName ?: "",
					cardholderNameExtended = cne ?: "",
					transactionType = typeOfTransactionEnum.toDataContainerTransactionType(),
					voucherType = VoucherType.None,
					appLabel = appLabel ?: "",
					brand = cardBrand?.toDataContainerCardBrand() ?: 0,
					accountBalance = balance ?: "",
					entryMode = entryMode?.toDataContainerEntryMode() ?: Card.EntryMode.UNKNOWN,
					cardHolder = CardHolder(emailSent ?: ""),
					serviceCode = serviceCode ?: ""
			),
			status = transactionStatus?.toDataContainerStatus() ?: Status.UNKNOWN,
			stoneCode = userModel.stoneCode ?: "",
			subMerchantRegisteredIdentifier = subMerchantRegisteredIdentifier ?: ""
	)
}

/**
 * The address carries only the complement. Every other address field is sent empty, and the parent
 * stone code comes from the UserModel.
 */
fun TransactionObject.toDataContainerSubMerchantCommand(): SubMerchantCommand {
	val address = Address(
			street = "",
			number = "",
			complement = subMerchantAddress ?: "",
			zipCode = "",
			neighborhood = "",
			city = "",
			state = ""
	)
	return SubMerchantCommand(
			parentStoneCode = userModel.stoneCode,
			taxIdentificationNumber = subMerchantTaxIdentificationNumber ?: "",
			registeredIdentifier = subMerchantRegisteredIdentifier ?: "",
			mcc = subMerchantCategoryCode ?: "",
			address = address
	)
}

/**
 * The receipt combines merchant data from the UserModel, card data, and device data from Stone.
 * Missing text becomes an empty string, except for the authorization code, which defaults to
 * "N/A".
 */
fun TransactionObject.toReceiptData(receiptType: ReceiptType): ReceiptData {
	// stored amount is in cents
	val amount = (this.amount.toInt() / 100.0).toString()
	// cardVerification decides both the "approved with PIN" text and whether the receipt needs a
	// signature.
	val cardVerification = CardVerificationFactory.getCardVerificationInstance(this)
	val selveTixDevice = Stone.getSelveTixDevice()
	// Only the last 8 characters of the PAN are printed. instalmentValue divides the formatted
	// amount by the instalment count, so 10.5 over 3 instalments gives "3.5".
	return ReceiptData(
			merchantName = userModel.merchantName ?: "",
			merchantAdressA = userModel.merchantAddress.distric ?: "",
			merchantAdressB = userModel.merchantAddress.city ?: "",
			date = date ?: "",
			time = time ?: "",
			typeSale = BuilderUtil.getTypeOfTransaction(typeOfTransactionEnum),
			amount = amount,
			cardBrand = cardBrand.name ?: "",
			cardNumber = cardHolderNumber?.takeLast(n = 8) ?: "",
			merchantDocument = userModel.merchantDocumentNumber ?: "",
			merchantDocumentType = userModel.merchantDocumentNumber?.toTaxIdentificationType()?.name ?: "",
			posSerialNumber = if (selveTixDevice.isSelveTix) {
				// On the device itself, its own serial number is printed. On any other setup, the
				// pinpad stored with the transaction is printed instead.
				selveTixDevice.selveTixSerialNumber
			} else {
				pinpadUsed
			},
			sdkVersion = Stone.getSdkVersion() ?: "",
			cardHolderName = cardHolderName ?: "",
			authorizationCode = authorizationCode ?: "N/A",
			instalmentType = BuilderUtil.getTypeOfInstallment(instalmentTransaction) ?: "",
			instalmentValue = (amount.toDouble() / instalmentTransaction.count).toString(),
			currencySymbol = "R$",
			merchantSak = null,
			merchantMid = null,
			receiptType = receiptType,
			acquirerTransactionKey = acquirerTransactionKey ?: "",
			appLabel= appLabel ?: "",
			wasApprovedWithPin = if (cardVerification.wasApprovedWithPin()) {
				"Aprovado com senha"
			} else {
				""
			},
		isSignatureNeeded = cardVerification.isSignatureNeeded(),
		signatureBase64 = signature.toBase64(),
			aid = aid,
			arcq = arcq
	)
}

/**
 * Status.valueOf throws on any string that is not a Status name. cursorToTransactionObject calls
 * this function, so an unexpected stored status fails the whole row read.
 */
fun String.toSdkTransactionStatus(): TransactionStatusEnum = when (Status.valueOf(this)) {
	Status.APPROVED -> TransactionStatusEnum.APPROVED
	Status.DENIED -> TransactionStatusEnum.DECLINED
	Status.PENDING -> TransactionStatusEnum.PENDING
	Status.CANCELLED -> TransactionStatusEnum.CANCELLED
	Status.REVERSED -> TransactionStatusEnum.REVERSED
	Status.TECHNICAL_ERROR -> TransactionStatusEnum.TECHNICAL_ERROR
	Status.PENDING_REVERSAL -> TransactionStatusEnum.WITH_ERROR
	Status.UNKNOWN -> TransactionStatusEnum.UNKNOWN
}

/**
 * This mapping is not the inverse of toSdkTransactionStatus for every value. REJECTED maps to
 * DENIED, which comes back as DECLINED. DECLINED_BY_CARD maps to PENDING_REVERSAL, which comes
 * back as WITH_ERROR. PARTIAL_APPROVED maps to PENDING, which comes back as PENDING.
 */
fun TransactionStatusEnum.toDataContainerStatus(): Status = when (this) {
	TransactionStatusEnum.APPROVED -> Status.APPROVED
	TransactionStatusEnum.DECLINED -> Status.DENIED
	TransactionStatusEnum.DECLINED_BY_CARD -> Status.PENDING_REVERSAL
	TransactionStatusEnum.CANCELLED -> Status.CANCELLED
	TransactionStatusEnum.PARTIAL_APPROVED -> Status.PENDING
	TransactionStatusEnum.REJECTED -> Status.DENIED
	TransactionStatusEnum.TECHNICAL_ERROR -> Status.TECHNICAL_ERROR
	// WITH_ERROR, DECLINED_BY_CARD and PENDING_REVERSAL all collapse into PENDING_REVERSAL.
	TransactionStatusEnum.WITH_ERROR -> Status.PENDING_REVERSAL
	TransactionStatusEnum.UNKNOWN -> Status.UNKNOWN
	TransactionStatusEnum.PENDING_REVERSAL -> Status.PENDING_REVERSAL
	TransactionStatusEnum.PENDING -> Status.PENDING
	TransactionStatusEnum.REVERSED -> Status.REVERSED
}

/**
 * The string must be an exact TransactionStatusEnum name, or valueOf throws.
 */
fun String.toDataContainerStatus(): Status = TransactionStatusEnum.valueOf(this).toDataContainerStatus()

/**
 * Any exception from looking up or reading the column gives null instead of propagating.
 */
fun Cursor.getIntOrNull(columnName: String): Int? = try {
	getInt(columnName)
} catch (e: Exception) {
	null
}

/**
 * Resolves the column name to its index before reading, so callers can pass names directly.
 */
private fun Cursor.getInt(columnName: String): Int = getInt(getColumnIndex(columnName))

/**
 * Both null and empty strings come back as null, so every caller's elvis default covers both
 * cases.
 */
fun Cursor.getStringOrNull(columnIndex: Int): String? = getString(columnIndex).let {
	if (it.isNullOrEmpty()) {
		null
	} else {
		it
	}
}
