/*
 * Names the report query columns as string constants, with one object per report kind, plus the
 * report resource path. Each group's columnsProjection array sets which of its columns are
 * requested and in what order. Several groups reuse the same column strings, such as
 * "total_approved" and "approved_value", so renaming a value in one group splits it from its twins
 * in the others. The two Emergency Aid groups are deprecated in favour of the QR code groups.
 */
package br.com.calnolio.selvetix.datacontainer.api.report

object ReportContract {

    object Report{
        /**
         * Ends with a slash, so a segment appended to it forms a sub-path, e.g. "report/" +
         * "wallet" gives "report/wallet".
         */
        const val RESOURCE_PATH = "report/"
    }

    object ReportQrCode{
        const val TRANSACTION_TYPE = "transaction_type"
        const val BRAND = "brand"
        const val WALLET_PROVIDER_ID = "wallet_provider_id"
        const val WALLET_PROVIDER_NAME = "wallet_provider_name"
        const val TOTAL_APPROVED = "total_approved"
        const val APPROVED_VALUE = "approved_value"
        const val APPROVED_TRANSACTIONS = "approved_transactions_number"
        const val CANCELLED_VALUE = "cancelled_value"
        const val CANCELLED_TRANSACTIONS = "cancelled_transactions_number"

        /**
         * Lists the columns in ReportQrCodeQuery's constructor order (provider id and name, brand,
         * type, then the five totals), not in the order the constants are declared above.
         */
        val columnsProjection = arrayOf(
                WALLET_PROVIDER_ID,
                WALLET_PROVIDER_NAME,
                BRAND,
                TRANSACTION_TYPE,
                TOTAL_APPROVED,
                APPROVED_VALUE,
                APPROVED_TRANSACTIONS,
                CANCELLED_VALUE,
                CANCELLED_TRANSACTIONS
        )
    }

    object ReportSummaryQrCode{
        const val TRANSACTION_TYPE = "transaction_type"
        const val BRAND = "brand"
        const val WALLET_PROVIDER_ID = "wallet_provider_id"
        const val WALLET_PROVIDER_NAME = "wallet_provider_name"
        const val APPROVED_VALUE_FROM_QR_CODE = "approved_value_from_qr_code"
        const val APPROVED_NUMBER_FROM_QR_CODE = "approved_number_from_qr_code"
        const val CANCELLED_NUMBER_FROM_QR_CODE = "cancelled_number_from_qr_code"

        /**
         * Holds only the approved value column, so the approved and cancelled number constants are
         * not requested through it.
         */
        val columnsProjection = arrayOf(
                APPROVED_VALUE_FROM_QR_CODE
        )
    }

    object ReportWallet{

        const val WALLET_PROVIDER_ID = "wallet_provider_id"
        const val WALLET_PROVIDER_NAME = "wallet_provider_name"
        const val TOTAL_APPROVED = "total_approved"
        const val APPROVED_VALUE = "approved_value"
        const val APPROVED_TRANSACTIONS = "approved_transactions_number"
        const val CANCELLED_VALUE = "cancelled_value"
        const val CANCELLED_TRANSACTIONS = "cancelled_transactions_number"

        /**
         * Unlike ReportQrCode, it leaves out the provider id and name and requests just the five
         * totals.
         */
        val columnsProjection = arrayOf(
                TOTAL_APPROVED,
                APPROVED_VALUE,
                APPROVED_TRANSACTIONS,
                CANCELLED_VALUE,
                CANCELLED_TRANSACTIONS
        )
    }

    @Deprecated("From now on the Emergency Aid term is forbidden. Use ReportSummaryQrCode instead.")
    object ReportSummaryEmergencyAid{
        const val APPROVED_VALUE_FROM_EMERGENCY_AID = "approved_value_from_emergency_aid"
        const val APPROVED_NUMBER_FROM_EMERGENCY_AID = "approved_number_from_emergency_aid"
        const val CANCELLED_NUMBER_FROM_EMERGENCY_AID = "cancelled_number_from_emergency_aid"

        val columnsProjection = arrayOf(
            APPROVED_VALUE_FROM_EMERGENCY_AID
        )
    }


    @Deprecated("From now on the Emergency Aid term is forbidden. Use ReportQrCode instead.")
    object ReportEmergencyAid{
        const val TOTAL_APPROVED = "total_approved"
        const val APPROVED_VALUE = "approved_value"
        const val APPROVED_TRANSACTIONS = "approved_transactions_number"
        const val CANCELLED_VALUE = "cancelled_value"
        const val CANCELLED_TRANSACTIONS = "cancelled_transactions_number"

        /**
         * Holds the same five strings in the same order as ReportWallet.columnsProjection, so the
         * two arrays have equal contents.
         */
        val columnsProjection = arrayOf(
            TOTAL_APPROVED,
            APPROVED_VALUE,
            APPROVED_TRANSACTIONS,
            CANCELLED_VALUE,
            CANCELLED_TRANSACTIONS
        )
    }
}
