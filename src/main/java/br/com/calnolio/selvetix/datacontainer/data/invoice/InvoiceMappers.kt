package br.com.calnolio.selvetix.datacontainer.data.invoice

import android.content.ContentValues

/**
 * The instant payment is null when the values carry none of its keys.
 */
val contentValuesToInvoiceMapper: (ContentValues) -> InvoiceEntity = { values ->
    InvoiceEntity(
        id = values.getAsLong("invoice_id"),
        paymentOrderId = values.getAsString("invoice_payment_order_id"),
        transactionId = values.getAsLong("invoice_transaction_id"),
        paymentType = values.getAsString("invoice_payment_type"),
        amount = values.getAsString("invoice_amount"),
        currency = values.getAsInteger("invoice_currency"),
        walletProviderId = values.getAsString("invoice_wallet_provider_id"),
        walletProviderName = values.getAsString("invoice_wallet_provider_name"),
        createdAt = values.getAsString("invoice_created_at"),
        expiresAt = values.getAsString("invoice_expires_at"),
        customer = CustomerEntity(
            accountholderNumber = values.getAsString("customer_accountholder_number"),
            accountholderName = values.getAsString("customer_accountholder_name"),
            customerWalletProviderId = values.getAsString("customer_wallet_provider_id"),
            customerWalletProviderName = values.getAsString("customer_wallet_provider_name")
        ),
        instantPayment = if (values.keySet().none { it.startsWith("instant_payment_") }) null else InstantPaymentEntity(
            instantPaymentId = values.getAsString("instant_payment_id"),
            amount = values.getAsString("instant_payment_amount"),
            fee = values.getAsInteger("instant_payment_fee"),
            createdAt = values.getAsString("instant_payment_created_at"),
            approvedAt = values.getAsString("instant_payment_approved_at"),
            refusedAt = values.getAsString("instant_payment_refused_at")
        )
    )
}
