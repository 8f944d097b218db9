/*
 * Creates and drops every table, index and view of data_container.db. createAllTables runs the
 * create statements in list order, with the tables coming before the view that reads them.
 * dropAllTables removes the view first and then each name in tableNames. Because every statement
 * uses IF NOT EXISTS or IF EXISTS, either method can run on a database that is partly or fully set
 * up. Running dropAllTables followed by createAllTables therefore rebuilds the database empty with
 * the current columns.
 */
package br.com.calnolio.selvetix.datacontainer.data.migration

import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * The version 8 schema of data_container.db: the column names the DAO implementations, the data
 * providers and the api readers use. Every statement is idempotent.
 */
object DataContainerSchema {

    /**
     * This object never reads the constant itself. createAllTables runs the same statements
     * whatever version a database reports.
     */
    const val VERSION = 8

    /**
     * The unique index on merchant_stone_code is what makes an IGNORE insert of a repeated stone
     * code return -1, and SQLite still allows several NULL stone codes. In the view, SUM turns the
     * TEXT amounts into numbers, and COALESCE turns the NULL sum of a sale with no cancellations
     * into 0. For example, authorized "100" with cancellations "30" and "20" gives cancelled 50,
     * final 50 and the multiple-cancellations flag 1. With no invoice, the IN test yields NULL,
     * which COALESCE turns into 0. A NULL instalment type makes the extended modality NULL,
     * because concatenating with NULL gives NULL.
     */
    private val createStatements = listOf(
        "CREATE TABLE IF NOT EXISTS `transactions` (`transaction_id` INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "`transaction_amount` TEXT, `transaction_itk` TEXT, `transaction_order_id` TEXT, " +
            "`transaction_is_captured` INTEGER NOT NULL, `transaction_pinpad_used` TEXT, " +
            "`transaction_instalment_count` INTEGER NOT NULL, `transaction_instalment_type` TEXT, " +
            "`transaction_arqc` TEXT, `transaction_date_time` TEXT, `transaction_reference` TEXT, " +
            "`transaction_payment_business_model` TEXT, `transaction_signature` TEXT, `transaction_stone_code` TEXT, " +
            "`transaction_sub_merchant_registered_identifier` TEXT, `transaction_is_emergency_aid` INTEGER NOT NULL, " +
            "`application_id` TEXT, `transaction_status` TEXT, `transaction_card_pan` TEXT, `transaction_card_aid` TEXT, " +
            "`transaction_card_cvm` TEXT, `transaction_cardholder_name` TEXT, `transaction_cardholder_name_extended` TEXT, " +
            "`transaction_card_transaction_type` TEXT, `transaction_card_voucher_type` TEXT, `transaction_card_app_label` TEXT, " +
            "`transaction_card_brand` INTEGER, `transaction_card_account_balance` TEXT, `transaction_card_entry_mode` TEXT, " +
            "`transaction_card_service_code` TEXT, `transaction_cardholder_email` TEXT)",
        "CREATE TABLE IF NOT EXISTS `authorizations` (`authorization_id` INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "`authorization_transaction_id` INTEGER NOT NULL, `authorization_atk` TEXT NOT NULL, " +
            "`authorization_amount_authorized` TEXT NOT NULL, `authorization_code` TEXT NOT NULL, " +
            "`authorization_date_time` TEXT NOT NULL)",
        "CREATE INDEX IF NOT EXISTS `index_authorizations_authorization_atk` ON `authorizations` (`authorization_atk`)",
        "CREATE TABLE IF NOT EXISTS `cancellations` (`cancellation_id` INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "`cancellation_atk` TEXT NOT NULL, `cancellation_amount` TEXT NOT NULL, `cancellation_date_time` TEXT NOT NULL)",
        "CREATE TABLE IF NOT EXISTS `merchants` (`merchant_id` INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "`merchant_acquirer_code` TEXT, `merchant_stone_code` TEXT, `merchant_sak` TEXT, `merchant_display_name` TEXT, " +
            "`merchant_mcc` TEXT, `merchant_tax_identification_type` TEXT, `merchant_tax_identification_number` TEXT, " +
            "`merchant_currency_code` TEXT, `merchant_phone_number` TEXT, `merchant_email` TEXT, `merchant_short_name` TEXT, " +
            "`merchant_card_brands` TEXT, `application_id` TEXT, `merchant_street` TEXT, `merchant_number` TEXT, " +
            "`merchant_complement` TEXT, `merchant_neighborhood` TEXT, `merchant_zip_code` TEXT, `merchant_city` TEXT, " +
            "`merchant_state` TEXT)",
        "CREATE UNIQUE INDEX IF NOT EXISTS `index_merchants_merchant_stone_code` ON `merchants` (`merchant_stone_code`)",
        "CREATE TABLE IF NOT EXISTS `subMerchants` (`sub_merchant_id` INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "`sub_merchant_parent_stone_code` TEXT, `sub_merchant_tax_identification_number` TEXT, " +
            "`sub_merchant_registered_identifier` TEXT, `sub_merchant_mcc` TEXT, `sub_merchant_street` TEXT, " +
            "`sub_merchant_number` TEXT, `sub_merchant_complement` TEXT, `sub_merchant_neighborhood` TEXT, " +
            "`sub_merchant_zip_code` TEXT, `sub_merchant_city` TEXT, `sub_merchant_state` TEXT)",
        "CREATE TABLE IF NOT EXISTS `invoices` (`invoice_id` INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "`invoice_payment_order_id` TEXT, `invoice_transaction_id` INTEGER NOT NULL, `invoice_payment_type` TEXT, " +
            "`invoice_amount` TEXT, `invoice_currency` INTEGER NOT NULL, `invoice_wallet_provider_id` TEXT, " +
            "`invoice_wallet_provider_name` TEXT, `invoice_created_at` TEXT, `invoice_expires_at` TEXT, " +
            "`customer_accountholder_number` TEXT, `customer_accountholder_name` TEXT, `customer_wallet_provider_id` TEXT, " +
            "`customer_wallet_provider_name` TEXT, `instant_payment_id` TEXT, `instant_payment_amount` TEXT, " +
            "`instant_payment_fee` INTEGER, `instant_payment_created_at` TEXT, `instant_payment_approved_at` TEXT, " +
            "`instant_payment_refused_at` TEXT)",
        "CREATE TABLE IF NOT EXISTS `reversal_requests` (`reversal_request_id` INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "`reversal_request_transaction_id` INTEGER NOT NULL, `reversal_request_status` TEXT NOT NULL, " +
            "`reversal_request_date_time` TEXT NOT NULL)",
        "CREATE TABLE IF NOT EXISTS `reversal_requirements` (`reversal_required_id` INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "`reversal_required_transaction_id` INTEGER NOT NULL, `reversal_required_reason` TEXT NOT NULL, " +
            "`reversal_required_date_time` TEXT NOT NULL, `reversal_required_reason_code` INTEGER NOT NULL)",
        "CREATE TABLE IF NOT EXISTS `probe_requests` (`probe_request_id` INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "`probe_request_transaction_id` INTEGER NOT NULL, `probe_request_status` TEXT NOT NULL, " +
            "`probe_request_date_time` TEXT NOT NULL)",
        "CREATE TABLE IF NOT EXISTS `probe_requirements` (`probe_required_id` INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "`probe_required_transaction_id` INTEGER NOT NULL, `probe_required_reason` TEXT NOT NULL, " +
            "`probe_required_date_time` TEXT NOT NULL, `probe_required_reason_code` INTEGER NOT NULL)",
        "CREATE TABLE IF NOT EXISTS `error_informations` (`error_information_id` INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "`error_information_code` TEXT NOT NULL, `error_information_transaction_id` INTEGER NOT NULL, " +
            "`error_information_message` TEXT NOT NULL, `error_information_date_time` TEXT NOT NULL)",
        // One row per authorized transaction, with its cancellations summed up.
        "CREATE VIEW IF NOT EXISTS `sales_history_view` AS SELECT " +
            "t.transaction_id AS sales_history_id, " +
            "a.authorization_amount_authorized AS sales_history_amount, " +
            "COALESCE(SUM(c.cancellation_amount), 0) AS sales_history_cancelled_amount, " +
            "a.authorization_amount_authorized - COALESCE(SUM(c.cancellation_amount), 0) AS sales_history_final_amount, " +
            "t.transaction_card_brand AS sales_history_card_brand, " +
            "t.transaction_status AS sales_history_transaction_status, " +
            "a.authorization_date_time AS sales_history_approval_date, " +
            "MAX(c.cancellation_date_time) AS sales_history_cancelled_date, " +
            "a.authorization_atk AS sales_history_stone_id, " +
            "t.transaction_card_transaction_type AS sales_history_reduced_modality, " +
            "t.transaction_card_transaction_type || ' ' || t.transaction_instalment_type AS sales_history_extended_modality, " +
            "COUNT(c.cancellation_id) > 1 AS sales_history_has_multiple_cancellations, " +
            "COALESCE(i.invoice_payment_type IN ('INSTANT_PAYMENT', 'PIX'), 0) AS sales_history_is_instant_payment_transaction, " +
            "i.invoice_wallet_provider_id AS sales_history_wallet_id " +
            "FROM transactions AS t " +
            "JOIN authorizations AS a ON a.authorization_transaction_id = t.transaction_id " +
            "LEFT JOIN cancellations AS c ON c.cancellation_atk = a.authorization_atk " +
            "LEFT JOIN invoices AS i ON i.invoice_transaction_id = t.transaction_id " +
            "GROUP BY t.transaction_id"
    )

    /**
     * Lists the eleven tables that createStatements creates. SQLite drops each table's indexes
     * together with the table, so indexes need no entries of their own.
     */
    val tableNames = arrayOf(
        "transactions", "authorizations", "cancellations", "merchants", "subMerchants", "invoices",
        "reversal_requests", "reversal_requirements", "probe_requests", "probe_requirements", "error_informations"
    )

    /**
     * IF NOT EXISTS leaves an existing table exactly as it is, so this call adds tables that are
     * missing but never changes the columns of one that is already there.
     */
    fun createAllTables(database: SupportSQLiteDatabase) {
        createStatements.forEach { database.execSQL(it) }
    }

    /**
     * Drops everything that createAllTables creates, so that it can run again from an empty
     * database.
     */
    fun dropAllTables(database: SupportSQLiteDatabase) {
        // CREATE VIEW IF NOT EXISTS would keep an old view, so the view is removed here so that
        // createAllTables can recreate it with the current definition.
        database.execSQL("DROP VIEW IF EXISTS `sales_history_view`")
        // IF EXISTS lets this run on a database where some tables were never created.
        tableNames.forEach { database.execSQL("DROP TABLE IF EXISTS `$it`") }
    }
}
