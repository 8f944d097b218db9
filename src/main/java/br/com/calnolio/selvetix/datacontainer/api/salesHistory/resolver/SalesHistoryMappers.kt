/*
 * Converts the current row of a sales history cursor into a SalesHistoryQuery or a row count,
 * reading columns by the names in SalesHistoryContract. Both are Cursor extension lambdas that
 * SalesHistoryDataResolver hands to ContentProviderResolver, so they read whatever row the cursor
 * is positioned on.
 */
package br.com.calnolio.selvetix.datacontainer.api.salesHistory.resolver

import android.database.Cursor

import br.com.calnolio.selvetix.datacontainer.api.resolver.toDate
import br.com.calnolio.selvetix.datacontainer.api.salesHistory.SalesHistoryQuery

/**
 * Each column is found with getColumnIndex, which returns -1 when the cursor lacks that name, so
 * the query must project every column read here.
 */
internal val salesHistoryQueryMapper: Cursor.() -> SalesHistoryQuery = {
    val id =
        getLong(getColumnIndex(SalesHistoryContract.SalesHistory.ID))

    val amount =
        getLong(getColumnIndex(SalesHistoryContract.SalesHistory.AMOUNT))

    val cancelledAmount =
        getLong(getColumnIndex(SalesHistoryContract.SalesHistory.CANCELLED_AMOUNT))

    val finalAmount =
        getLong(getColumnIndex(SalesHistoryContract.SalesHistory.FINAL_AMOUNT))

    val cardBrand =
        getString(getColumnIndex(SalesHistoryContract.SalesHistory.CARD_BRAND))

    val transactionStatus =
        getString(getColumnIndex(SalesHistoryContract.SalesHistory.TRANSACTION_STATUS))

    val approvalDate =
        getString(getColumnIndex(SalesHistoryContract.SalesHistory.APPROVAL_DATE))
            .toDate()

    val cancelledDate =
        getColumnIndex(SalesHistoryContract.SalesHistory.CANCELLED_DATE).let { index ->
            if (isNull(index)) null else getString(index)?.toDate()
        }

    val stoneId =
        getString(getColumnIndex(SalesHistoryContract.SalesHistory.STONE_ID))

    val reducedModality =
        getString(getColumnIndex(SalesHistoryContract.SalesHistory.REDUCED_MODALITY))

    val extendedModality =
        getString(getColumnIndex(SalesHistoryContract.SalesHistory.EXTENDED_MODALITY))

    val hasMultipleCancellations =
        getInt(getColumnIndex(SalesHistoryContract.SalesHistory.HAS_MULTIPLE_CANCELLATIONS)) > 0

    val isInstantPaymentTransaction =
        getInt(getColumnIndex(SalesHistoryContract.SalesHistory.IS_INSTANT_PAYMENT_TRANSACTION)) > 0

    val walletId =
        getColumnIndex(SalesHistoryContract.SalesHistory.WALLET_ID).let { index ->
            if (isNull(index)) null else getString(index)
        }

    SalesHistoryQuery(
        id,
        amount,
        cancelledAmount,
        finalAmount,
        cardBrand,
        transactionStatus,
        approvalDate,
        cancelledDate,
        stoneId,
        reducedModality,
        extendedModality,
        hasMultipleCancellations,
        isInstantPaymentTransaction,
        walletId
    )
}

/**
 * Reads the COUNT(*) result through the alias set in getSalesHistoryRows.
 */
internal val countRowsMapper: Cursor.() -> Long = {
    getLong(getColumnIndex(SalesHistoryContract.Generic.COUNTER))
}
