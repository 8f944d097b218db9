/*
 * Turns the current row of an Android Cursor into typed report objects, one lambda per report
 * shape, each reading columns by alias name. None of the lambdas moves the cursor, so the caller
 * must position it on a row and invoke the lambda once per row. getColumnIndex yields -1 for an
 * alias absent from the result, so each query must select every alias its mapper reads.
 */
package br.com.calnolio.selvetix.datacontainer.api.report.resolver

import android.database.Cursor
import br.com.calnolio.selvetix.datacontainer.api.report.ReportEmergencyAidQuery
import br.com.calnolio.selvetix.datacontainer.api.report.ReportQrCodeQuery
import br.com.calnolio.selvetix.datacontainer.api.report.ReportSummaryEmergencyAidQuery
import br.com.calnolio.selvetix.datacontainer.api.report.ReportSummaryQrCodeAidQuery
import br.com.calnolio.selvetix.datacontainer.api.report.ReportSummaryWalletQuery
import br.com.calnolio.selvetix.datacontainer.api.report.ReportWalletQuery
import br.com.calnolio.selvetix.datacontainer.api.transaction.TransactionType

/**
 * Reads only the two QR-code aggregate columns, so it fits a single-row totals query rather than a
 * per-provider breakdown.
 */
val reportSummaryWalletQueryMapper: Cursor.() -> ReportSummaryWalletQuery = {
    ReportSummaryWalletQuery(
        approvedValueFromQrCode = getLong(getColumnIndex("approved_value_from_qr_code")),
        approvedNumberFromQrCode = getLong(getColumnIndex("approved_number_from_qr_code"))
    )
}

/**
 * Reuses the same approved_*_from_qr_code aliases as the wallet summary, plus
 * cancelled_number_from_qr_code, but broken down by provider, brand and transaction type.
 * TransactionType.valueOf needs the stored text to match an enum constant name exactly, case
 * included, or it throws IllegalArgumentException.
 */
val reportSummaryQrCodeQueryMapper: Cursor.() -> ReportSummaryQrCodeAidQuery = {
    ReportSummaryQrCodeAidQuery(
        walletProviderId = getString(getColumnIndex("wallet_provider_id")),
        walletProviderName = getString(getColumnIndex("wallet_provider_name")),
        brand = getInt(getColumnIndex("brand")),
        transactionType = TransactionType.valueOf(getString(getColumnIndex("transaction_type"))),
        approvedValue = getLong(getColumnIndex("approved_value_from_qr_code")),
        approvedNumber = getLong(getColumnIndex("approved_number_from_qr_code")),
        cancelledNumber = getLong(getColumnIndex("cancelled_number_from_qr_code"))
    )
}

/**
 * Reads the same provider, brand and type columns as the summary mapper, but with total, approved
 * and cancelled aliases that carry no _from_qr_code suffix; transaction_type has the same
 * exact-name rule.
 */
val reportQrCodeQueryMapper: Cursor.() -> ReportQrCodeQuery = {
    ReportQrCodeQuery(
        walletProviderId = getString(getColumnIndex("wallet_provider_id")),
        walletProviderName = getString(getColumnIndex("wallet_provider_name")),
        brand = getInt(getColumnIndex("brand")),
        transactionType = TransactionType.valueOf(getString(getColumnIndex("transaction_type"))),
        totalApproved = getLong(getColumnIndex("total_approved")),
        approvedValue = getLong(getColumnIndex("approved_value")),
        approvedTransactionsNumber = getLong(getColumnIndex("approved_transactions_number")),
        cancelledValue = getLong(getColumnIndex("cancelled_value")),
        cancelledTransactionsNumber = getLong(getColumnIndex("cancelled_transactions_number"))
    )
}

/**
 * Same total, approved and cancelled aliases as the QR-code mapper, without brand and transaction
 * type, so one row covers one wallet provider.
 */
val reportWalletQueryMapper: Cursor.() -> ReportWalletQuery = {
    ReportWalletQuery(
        walletProviderId = getString(getColumnIndex("wallet_provider_id")),
        walletProviderName = getString(getColumnIndex("wallet_provider_name")),
        totalApproved = getLong(getColumnIndex("total_approved")),
        approvedValue = getLong(getColumnIndex("approved_value")),
        approvedTransactionsNumber = getLong(getColumnIndex("approved_transactions_number")),
        cancelledValue = getLong(getColumnIndex("cancelled_value")),
        cancelledTransactionsNumber = getLong(getColumnIndex("cancelled_transactions_number"))
    )
}

/**
 * Reads its own approved and cancelled _from_emergency_aid aliases, so queries written for the
 * QR-code summary will not satisfy it.
 */
@Deprecated("From now on the Emergency Aid term is forbidden. Use reportSummaryQrCodeQueryMapper instead.")
val reportSummaryEmergencyAidQueryMapper: Cursor.() -> ReportSummaryEmergencyAidQuery = {
    ReportSummaryEmergencyAidQuery(
        approvedValueFromEmergencyAid = getLong(getColumnIndex("approved_value_from_emergency_aid")),
        approvedNumberFromEmergencyAid = getLong(getColumnIndex("approved_number_from_emergency_aid")),
        cancelledNumberFromEmergencyAid = getLong(getColumnIndex("cancelled_number_from_emergency_aid"))
    )
}

/**
 * Reads the same five aggregate aliases as the wallet mapper, but no provider, brand or type
 * columns.
 */
@Deprecated("From now on the Emergency Aid term is forbidden. Use reportQrCodeQueryMapper instead.")
val reportEmergencyAidQueryMapper: Cursor.() -> ReportEmergencyAidQuery = {
    ReportEmergencyAidQuery(
        totalApprovedBrand = getLong(getColumnIndex("total_approved")),
        approvedValueBrand = getLong(getColumnIndex("approved_value")),
        approvedTransactionsNumber = getLong(getColumnIndex("approved_transactions_number")),
        cancelledValueBrand = getLong(getColumnIndex("cancelled_value")),
        cancelledTransactionsNumber = getLong(getColumnIndex("cancelled_transactions_number"))
    )
}
