/*
 * Lists the twenty invoice columns as a query projection. They fall into three prefixed groups:
 * ten invoice_ columns, four customer_ columns and six instant_payment_ columns. The last group
 * holds separate created, approved and refused times.
 */
package br.com.calnolio.selvetix.datacontainer.api.invoice

object InvoiceContract {
    object Invoice {
        val columnsProjection = arrayOf(
            "invoice_id",
            "invoice_payment_order_id",
            "invoice_transaction_id",
            "invoice_payment_type",
            "invoice_amount",
            "invoice_currency",
            "invoice_wallet_provider_id",
            "invoice_wallet_provider_name",
            "invoice_created_at",
            "invoice_expires_at",
            "customer_accountholder_number",
            "customer_accountholder_name",
            "customer_wallet_provider_id",
            "customer_wallet_provider_name",
            "instant_payment_id",
            "instant_payment_amount",
            "instant_payment_fee",
            "instant_payment_created_at",
            "instant_payment_approved_at",
            "instant_payment_refused_at"
        )
    }
}
