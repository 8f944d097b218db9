/*
 * Converts transaction data between Android SQLite rows and the module's query and command types.
 * The read side turns the cursor's current row into objects by column name. The detailed mapper
 * builds the transaction and merchant from every row, and builds each related record only when its
 * id column exists and is non-null, wrapping some of them in zero-or-one-element lists. The write
 * side flattens a TransactionCommand, card included, into ContentValues under the same
 * transaction_ column names that transactionQueryMapper reads. That shared naming is what keeps
 * the two directions matched: enums are stored by name and read back with valueOf, booleans are
 * stored as 1 or 0 and read back as getInt > 0, and dates are written with format() and parsed
 * with toDate().
 */
package br.com.calnolio.selvetix.datacontainer.api.transaction.resolver

import android.content.ContentValues
import android.database.Cursor
import br.com.calnolio.selvetix.datacontainer.api.authorization.resolver.authorizationQueryMapper
import br.com.calnolio.selvetix.datacontainer.api.cancellation.resolver.cancellationQueryMapper
import br.com.calnolio.selvetix.datacontainer.api.invoice.resolver.invoiceQueryMapper
import br.com.calnolio.selvetix.datacontainer.api.merchant.resolver.merchantQueryMapper
import br.com.calnolio.selvetix.datacontainer.api.merchant.resolver.subMerchantQueryMapper
import br.com.calnolio.selvetix.datacontainer.api.probe.resolver.probeRequestQueryMapper
import br.com.calnolio.selvetix.datacontainer.api.probe.resolver.probeRequiredQueryMapper
import br.com.calnolio.selvetix.datacontainer.api.resolver.format
import br.com.calnolio.selvetix.datacontainer.api.resolver.toDate
import br.com.calnolio.selvetix.datacontainer.api.resolver.toDateNullSafe
import br.com.calnolio.selvetix.datacontainer.api.reversal.resolver.reversalRequestQueryMapper
import br.com.calnolio.selvetix.datacontainer.api.reversal.resolver.reversalRequiredQueryMapper
import br.com.calnolio.selvetix.datacontainer.api.transaction.Card
import br.com.calnolio.selvetix.datacontainer.api.transaction.CardHolder
import br.com.calnolio.selvetix.datacontainer.api.transaction.DetailedTransactionQuery
import br.com.calnolio.selvetix.datacontainer.api.transaction.InstalmentType
import br.com.calnolio.selvetix.datacontainer.api.transaction.InstantPaymentTransactionQuery
import br.com.calnolio.selvetix.datacontainer.api.transaction.PaymentBusinessModel
import br.com.calnolio.selvetix.datacontainer.api.transaction.Status
import br.com.calnolio.selvetix.datacontainer.api.transaction.TransactionCommand
import br.com.calnolio.selvetix.datacontainer.api.transaction.TransactionQuery
import br.com.calnolio.selvetix.datacontainer.api.transaction.TransactionType
import br.com.calnolio.selvetix.datacontainer.api.transaction.VoucherType

/**
 * Maps the query row count for a single row.
 *
 * @return [Long] with row count.
 */
internal val countRowsMapper: Cursor.() -> Long = {
    getLong(getColumnIndex(TransactionContract.Generic.COUNTER))
}

/**
 * Maps the current row with [mapper], or gives null when the row has no value in [idColumn] (a
 * LEFT JOIN that found nothing). The cursor is neither moved nor closed.
 */
private fun <T> Cursor.mapIfPresent(idColumn: String, mapper: Cursor.() -> T): T? =
    getColumnIndex(idColumn).let { if (it == -1 || isNull(it)) null else mapper() }

/**
 * Maps the current row, one per transaction, to the [DetailedTransactionQuery] of that transaction.
 *
 * @return [DetailedTransactionQuery] of a single transaction record.
 */
internal val detailedTransactionQueryMapper: Cursor.() -> DetailedTransactionQuery = {
    DetailedTransactionQuery(
        transactionQueryMapper(this),
        merchantQueryMapper(this),
        mapIfPresent("authorization_id", authorizationQueryMapper),
        mapIfPresent("invoice_id", invoiceQueryMapper),
        listOfNotNull(mapIfPresent("cancellation_id", cancellationQueryMapper)),
        listOfNotNull(mapIfPresent("reversal_request_id", reversalRequestQueryMapper)),
        mapIfPresent("reversal_required_transaction_id", reversalRequiredQueryMapper),
        listOfNotNull(mapIfPresent("probe_request_id", probeRequestQueryMapper)),
        mapIfPresent("probe_required_transaction_id", probeRequiredQueryMapper),
        mapIfPresent("sub_merchant_id", subMerchantQueryMapper)
    )
}

/**
 * Maps the database query to represent the [InstantPaymentTransactionQuery] of a single instant payment transaction record.
 *
 * @return [InstantPaymentTransactionQuery] of a single instant payment transaction record.
 */
internal val instantPaymentTransactionQueryMapper: Cursor.() -> InstantPaymentTransactionQuery = {
    InstantPaymentTransactionQuery(
        transactionId = getLong(getColumnIndex("transaction_id")),
        itk = getString(getColumnIndex("transaction_itk")),
        orderId = getString(getColumnIndex("transaction_order_id")),
        status = getString(getColumnIndex("transaction_status")),
        transactionDate = getString(getColumnIndex("transaction_date_time")).toDate(),
        invoiceId = getLong(getColumnIndex("invoice_id")),
        paymentOrderId = getString(getColumnIndex("invoice_payment_order_id")),
        paymentType = getString(getColumnIndex("invoice_payment_type")),
        walletProviderId = getString(getColumnIndex("invoice_wallet_provider_id")),
        walletProviderName = getString(getColumnIndex("invoice_wallet_provider_name")),
        walletCustomerId = getString(getColumnIndex("customer_wallet_provider_id")),
        walletCustomerName = getString(getColumnIndex("customer_wallet_provider_name")),
        walletCustomerAccountNumber = getString(getColumnIndex("customer_accountholder_number")),
        walletCustomerAccountName = getString(getColumnIndex("customer_accountholder_name")),
        amount = getString(getColumnIndex("invoice_amount")),
        createdAt = getString(getColumnIndex("invoice_created_at")).toDate(),
        approvedAt = getString(getColumnIndex("instant_payment_approved_at")).toDateNullSafe(),
        refusedAt = getString(getColumnIndex("instant_payment_refused_at")).toDateNullSafe(),
    )
}

/**
 * Maps a [TransactionCommand] to [ContentValues].
 *
 * @return [ContentValues]
 */
internal val transactionCommandMapper: TransactionCommand.() -> ContentValues = {
    val command = this
    ContentValues().apply {
        // Each key here is a column name that transactionQueryMapper reads back with
        // getColumnIndex, so renaming a key on only one side leaves that column unread (index -1)
        // or written under the wrong name.
        put("transaction_amount", command.amount)
        put("transaction_itk", command.itk)
        put("transaction_order_id", command.orderId)
        // The boolean is stored as an integer, 1 for true and 0 for false; transactionQueryMapper
        // turns it back with getInt(...) > 0, so any positive stored value reads as true.
        put("transaction_is_captured", if (command.isCaptured) 1 else 0)
        put("transaction_pinpad_used", command.pINPadUsed)
        put("transaction_instalment_count", command.instalmentCount)
        // The enum is stored by its constant name, for example InstalmentType.X becomes "X".
        // Reading uses InstalmentType.valueOf, so renaming or removing a constant makes rows that
        // are already stored fail with IllegalArgumentException.
        put("transaction_instalment_type", command.instalmentType.name)
        put("transaction_arqc", command.arqc)
        // The date is stored as text produced by format(); transactionQueryMapper parses this
        // column with toDate(), so the two helpers must agree on the text layout.
        put("transaction_date_time", command.dateTime.format())
        put("transaction_reference", command.transactionReference)
        // Stored by name, like the other enums, and read back with PaymentBusinessModel.valueOf.
        put("transaction_payment_business_model", command.paymentBusinessModel.name)
        put("transaction_signature", command.signature)
        // A status is put only when it is non-null. With a null status the key is missing from the
        // ContentValues, so an update leaves the stored status untouched, and an insert leaves the
        // column to the table's own definition.
        command.status?.let {
            put("transaction_status", it.name)
        }
        // Written unconditionally and read back with getString into the TransactionQuery.
        put("transaction_stone_code", command.stoneCode)
        // This key is included only when the identifier is non-null, like the status above. The
        // reader takes the column with getString, so a row without a value gives back null.
        command.subMerchantRegisteredIdentifier?.let {
            put("transaction_sub_merchant_registered_identifier", it)
        }
        // This flag follows the same 1/0 encoding as transaction_is_captured and is read back the
        // same way, with getInt(...) > 0.
        put("transaction_is_emergency_aid", if (command.isEmergencyAid) 1 else 0)
        // The nested Card is flattened into columns with the transaction_card_ and
        // transaction_cardholder_ prefixes. transactionQueryMapper rebuilds the Card from these
        // columns in its constructor order: pan, aid, cvm, name, extended name, and so on.
        put("transaction_card_pan", command.card.pan)
        put("transaction_card_aid", command.card.aid)
        put("transaction_card_cvm", command.card.cvm)
        // Both name columns are written separately, and the reader passes them to Card as two
        // distinct arguments.
        put("transaction_cardholder_name", command.card.cardholderName)
        put("transaction_cardholder_name_extended", command.card.cardholderNameExtended)
        // The transaction type, voucher type and entry mode are all stored by constant name. They
        // are restored with TransactionType.valueOf, VoucherType.valueOf and
        // Card.EntryMode.valueOf, so their names must stay stable across stored rows.
        put("transaction_card_transaction_type", command.card.transactionType.name)
        put("transaction_card_voucher_type", command.card.voucherType.name)
        put("transaction_card_app_label", command.card.appLabel)
        // The brand is put as it is, and on read this column is fetched with getInt before being
        // passed to Card.
        put("transaction_card_brand", command.card.brand)
        // The account balance travels as text in both directions; the reader fetches it with
        // getString.
        put("transaction_card_account_balance", command.card.accountBalance)
        // The entry mode is stored as a name for Card.EntryMode.valueOf on read.
        put("transaction_card_entry_mode", command.card.entryMode.name)
        put("transaction_card_service_code", command.card.serviceCode)
        // Email is the only cardholder field that is persisted, and on read the CardHolder is
        // rebuilt from this one column.
        put("transaction_cardholder_email", command.card.cardHolder.email)
    }
}

/**
 * Maps the database query to represent the [TransactionQuery] of a single transaction record.
 *
 * @return [TransactionQuery] of a single transaction record.
 */
internal val transactionQueryMapper: Cursor.() -> TransactionQuery = {
    val cardHolder = CardHolder(
        getString(getColumnIndex("transaction_cardholder_email"))
    )
    val paymentBusinessModel = PaymentBusinessModel.valueOf(
        getString(getColumnIndex("transaction_payment_business_model"))
    )
    val transactionType = TransactionType.valueOf(
        getString(getColumnIndex("transaction_card_transaction_type"))
    )
    val voucherType = VoucherType.valueOf(
        getString(getColumnIndex("transaction_card_voucher_type"))
    )
    val instalmentType = InstalmentType.valueOf(
        getString(getColumnIndex("transaction_instalment_type"))
    )
    val status = Status.valueOf(
        getString(getColumnIndex("transaction_status"))
    )
    val entryMode = Card.EntryMode.valueOf(
        getString(getColumnIndex("transaction_card_entry_mode"))
    )
    val card = Card(
        getString(getColumnIndex("transaction_card_pan")),
        getString(getColumnIndex("transaction_card_aid")),
        getString(getColumnIndex("transaction_card_cvm")),
        getString(getColumnIndex("transaction_cardholder_name")),
        getString(getColumnIndex("transaction_cardholder_name_extended")),
        transactionType,
        voucherType,
        getString(getColumnIndex("transaction_card_app_label")),
        getInt(getColumnIndex("transaction_card_brand")),
        getString(getColumnIndex("transaction_card_account_balance")),
        entryMode,
        cardHolder,
        getString(getColumnIndex("transaction_card_service_code"))
    )
    TransactionQuery(
        getLong(getColumnIndex("transaction_id")),
        getString(getColumnIndex("transaction_amount")),
        getString(getColumnIndex("transaction_itk")),
        getString(getColumnIndex("transaction_order_id")),
        getInt(getColumnIndex("transaction_is_captured")) > 0,
        getString(getColumnIndex("transaction_pinpad_used")),
        getInt(getColumnIndex("transaction_instalment_count")),
        instalmentType, getString(getColumnIndex("transaction_arqc")),
        getString(getColumnIndex("transaction_date_time")).toDate(),
        getString(getColumnIndex("transaction_reference")),
        paymentBusinessModel,
        getString(getColumnIndex("transaction_signature")),
        card,
        getString(getColumnIndex("transaction_stone_code")),
        getString(getColumnIndex("transaction_sub_merchant_registered_identifier")),
        getString(getColumnIndex("application_id")),
        status,
        getInt(getColumnIndex("transaction_is_emergency_aid")) > 0
    )
}
