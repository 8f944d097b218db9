package br.com.calnolio.selvetix.datacontainer.api.report

import android.os.RemoteException
import br.com.calnolio.selvetix.datacontainer.api.transaction.TransactionType
import java.util.Date

/**
 * Every call may fail with RemoteException, so callers must handle it on each query, not only on
 * the first one.
 */
interface ReportApi {

    /**
     * Generate QR code report grouped by brand and transaction type by given date range.
     */
    @Throws(RemoteException::class)
    fun getReportQrCodeQuery(
            startReportDate: Date,
            endReportDate: Date,
            stoneCode: String,
            transactionType: TransactionType?
    ): List<ReportQrCodeQuery>

    /**
     * Unlike getSummaryQrCodeQuery, this takes no transaction type, so its result is not grouped
     * by brand.
     */
    @Deprecated("From now on the Emergency Aid term is forbidden. Use getSummaryQrCodeQuery instead.")
    @Throws(RemoteException::class)
    fun getSummaryEmergencyAidQuery(
            startReportDate: Date,
            endReportDate: Date,
            stoneCode: String
    ): ReportSummaryEmergencyAidQuery?

    /**
     * Generate summary with the total QR code transaction value by given date range.
     * In this summary it is required to inform the transaction type so that the return is grouped
     * by brand.
     */
    @Throws(RemoteException::class)
    fun getSummaryQrCodeQuery(
            startReportDate: Date,
            endReportDate: Date,
            stoneCode: String,
            transactionType: TransactionType?
    ): ReportSummaryQrCodeAidQuery?

    /**
     * Generate Wallet report grouped by wallet provider by given date range.
     */
    @Throws(RemoteException::class)
    fun getReportWalletQuery(
            startReportDate: Date,
            endReportDate: Date,
            stoneCode: String
    ): List<ReportWalletQuery>

    /**
     * Generate summary with the total wallet transaction value by given date range.
     */
    @Throws(RemoteException::class)
    fun getSummaryWalletQuery(
            startReportDate: Date,
            endReportDate: Date,
            stoneCode: String
    ): ReportSummaryWalletQuery?

    /**
     * Generate Emergency Aid report by given date range.
     */
    @Deprecated("From now on the Emergency Aid term is forbidden. Use getReportQrCodeQuery instead.")
    @Throws(RemoteException::class)
    fun getReportEmergencyAidQuery(
            startReportDate: Date,
            endReportDate: Date,
            stoneCode: String
    ): ReportEmergencyAidQuery?
}
