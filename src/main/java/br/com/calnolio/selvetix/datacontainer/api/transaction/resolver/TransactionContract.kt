/*
 * Defines the column names, table name, resource paths and column projections for stored
 * transactions, and for the card, cardholder and detailed views built on them. Every column name
 * here except application_id carries the "transaction_" prefix through PREFIX. Projections are
 * built by concatenating arrays: Cardholder feeds Card, Card feeds Transaction, and
 * DetailedTransaction appends other contracts' projections. The order of each `+` therefore fixes
 * the column order of the resulting array.
 */
package br.com.calnolio.selvetix.datacontainer.api.transaction.resolver

import android.provider.BaseColumns

import br.com.calnolio.selvetix.datacontainer.api.authorization.AuthorizationContract
import br.com.calnolio.selvetix.datacontainer.api.cancellation.CancellationContract
import br.com.calnolio.selvetix.datacontainer.api.invoice.InvoiceContract
import br.com.calnolio.selvetix.datacontainer.api.merchant.MerchantContract
import br.com.calnolio.selvetix.datacontainer.api.merchant.SubMerchantContract
import br.com.calnolio.selvetix.datacontainer.api.probe.ProbeContract
import br.com.calnolio.selvetix.datacontainer.api.reversal.ReversalContract

internal object TransactionContract {
    /**
     * Prepended to the column names below. For example, ID becomes "transaction_id", which is the
     * name the resolver's SQL joins against invoice_transaction_id.
     */
    private const val PREFIX = "transaction_"

    /**
     * Implementing BaseColumns also exposes its _ID and _COUNT constants through this object, but
     * the resolver looks rows up by ID, not _ID.
     */
    object Transaction : BaseColumns {
        const val ID = "${PREFIX}id"
        const val AMOUNT = "${PREFIX}amount"
        const val ITK = "${PREFIX}itk"
        const val ORDER_ID = "${PREFIX}order_id"
        const val IS_CAPTURED = "${PREFIX}is_captured"
        const val PINPAD_USED = "${PREFIX}pinpad_used"
        const val INSTALMENT_COUNT = "${PREFIX}instalment_count"
        const val INSTALMENT_TYPE = "${PREFIX}instalment_type"
        const val ARQC = "${PREFIX}arqc"
        const val DATE_TIME = "${PREFIX}date_time"
        const val TRANSACTION_REFERENCE = "${PREFIX}reference"
        const val SUB_MERCHANT_REGISTERED_IDENTIFIER = "${PREFIX}sub_merchant_registered_identifier"
        const val PAYMENT_BUSINESS_MODEL = "${PREFIX}payment_business_model"
        const val SIGNATURE = "${PREFIX}signature"
        const val STONE_CODE = "${PREFIX}stone_code"
        const val STATUS = "${PREFIX}status"
        const val IS_EMERGENCY_AID = "${PREFIX}is_emergency_aid"
        /**
         * This is the only Transaction column without PREFIX, so its stored name is exactly
         * "application_id".
         */
        const val APPLICATION_ID = "application_id"

        const val TABLE_NAME = "transactions"
        /**
         * Used as the key of the single value sent to RESOURCE_PATH_CONFIGURE_ID when the resolver
         * sets the first transaction id.
         */
        const val TABLE_CONFIG_ID = "SEQ"
        const val RESOURCE_PATH = "transaction/"
        /**
         * The trailing "#" follows Android's UriMatcher syntax for one numeric path segment,
         * matching paths such as "transaction/42" that the resolver builds from an id.
         */
        const val RESOURCE_PATH_WITH_ID_MATCHER = "$RESOURCE_PATH#"
        const val RESOURCE_PATH_COMPLEX = "${RESOURCE_PATH}complex/"
        const val RESOURCE_PATH_CONFIGURE_ID = "${RESOURCE_PATH}configure/"
        /**
         * Holds the 18 transaction columns, then the 12 Card columns, then the single Cardholder
         * column, for 31 names in all. Reading Card.columnsProjection here initializes that object
         * first, which in turn initializes Cardholder.
         */
        val columnsProjection = arrayOf(
            ID,
            AMOUNT,
            ITK,
            ORDER_ID,
            IS_CAPTURED,
            PINPAD_USED,
            INSTALMENT_COUNT,
            INSTALMENT_TYPE,
            ARQC,
            DATE_TIME,
            TRANSACTION_REFERENCE,
            PAYMENT_BUSINESS_MODEL,
            SIGNATURE,
            STONE_CODE,
            SUB_MERCHANT_REGISTERED_IDENTIFIER,
            STATUS,
            IS_EMERGENCY_AID,
            APPLICATION_ID
        ) + Card.columnsProjection
    }

    object DetailedTransaction {
        const val RESOURCE_PATH = "detailed_transaction/"
        const val RESOURCE_PATH_WITH_ID_MATCHER = "$RESOURCE_PATH#"
        /**
         * Concatenates the full transaction projection with the projections of the other contracts
         * in this fixed order. Plain array concatenation keeps a name twice if it appears in two
         * of these contracts.
         */
        val columnsProjection = Transaction.columnsProjection +
                InvoiceContract.Invoice.columnsProjection +
                MerchantContract.Merchant.columnsProjection +
                SubMerchantContract.SubMerchant.columnsProjection +
                AuthorizationContract.Authorization.columnsProjection +
                CancellationContract.Cancellation.columnsProjection +
                ReversalContract.ReversalRequest.columnsProjection +
                ReversalContract.ReversalRequired.columnsProjection +
                ProbeContract.ProbeRequest.columnsProjection +
                ProbeContract.ProbeRequired.columnsProjection
    }

    object Card {
        const val PAN = "${PREFIX}card_pan"
        const val AID = "${PREFIX}card_aid"
        const val CVM = "${PREFIX}card_cvm"
        const val CARDHOLDER_NAME = "${PREFIX}cardholder_name"
        const val CARDHOLDER_NAME_EXTENDED = "${PREFIX}cardholder_name_extended"
        const val TRANSACTION_TYPE = "${PREFIX}card_transaction_type"
        const val VOUCHER_TYPE = "${PREFIX}card_voucher_type"
        const val APP_LABEL = "${PREFIX}card_app_label"
        const val BRAND = "${PREFIX}card_brand"
        const val ACCOUNT_BALANCE = "${PREFIX}card_account_balance"
        const val ENTRY_MODE = "${PREFIX}card_entry_mode"
        const val SERVICE_CODE = "${PREFIX}card_service_code"
        /**
         * Ends with Cardholder's email column, so Card contributes 13 names to Transaction's
         * projection.
         */
        val columnsProjection = arrayOf(
            PAN,
            AID,
            CVM,
            CARDHOLDER_NAME,
            CARDHOLDER_NAME_EXTENDED,
            TRANSACTION_TYPE,
            VOUCHER_TYPE,
            APP_LABEL,
            BRAND,
            ACCOUNT_BALANCE,
            ENTRY_MODE,
            SERVICE_CODE
        ) + Cardholder.columnsProjection
    }

    object Cardholder {
        const val EMAIL = "${PREFIX}cardholder_email"
        val columnsProjection = arrayOf(EMAIL)
    }

    object Generic {
        /**
         * The alias that the resolver's count query assigns to COUNT(*), spelled out as
         * "transaction_count_rows_generic_field".
         */
        val COUNTER = "${PREFIX}count_rows_generic_field"
    }
}
