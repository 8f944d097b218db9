/*
 * Converts between Invoice objects and flat rows whose columns are prefixed invoice_,
 * instant_payment_ and customer_. The command mapper fills ContentValues for inserts and updates,
 * and the query mapper rebuilds an Invoice from the cursor's current row. Both are receiver-typed
 * lambdas handed to the resolver, so column names must stay identical in both directions.
 */
package br.com.calnolio.selvetix.datacontainer.api.invoice.resolver

import android.content.ContentValues
import android.database.Cursor

import br.com.calnolio.selvetix.datacontainer.api.invoice.Customer
import br.com.calnolio.selvetix.datacontainer.api.invoice.InstantPayment
import br.com.calnolio.selvetix.datacontainer.api.invoice.Invoice
import br.com.calnolio.selvetix.datacontainer.api.resolver.format
import br.com.calnolio.selvetix.datacontainer.api.resolver.toDate
import br.com.calnolio.selvetix.datacontainer.api.resolver.toDateNullSafe

/**
 * Builds one ContentValues per invoice, either called as invoiceCommandMapper(invoice) or applied
 * by the resolver on an Invoice receiver.
 */
internal val invoiceCommandMapper: Invoice.() -> ContentValues = {
    val invoice = this

    val contentValues = ContentValues().apply {
        put("invoice_payment_order_id", invoice.paymentOrderId)
        put("invoice_transaction_id", invoice.transactionId)
        put("invoice_payment_type", invoice.paymentType)
        put("invoice_amount", invoice.amount)
        put("invoice_currency", invoice.currency)
        put("invoice_wallet_provider_id", invoice.walletProviderId)
        put("invoice_wallet_provider_name", invoice.walletProviderName)
        put("invoice_created_at", invoice.createdAt.format())
        put("invoice_expires_at", invoice.expiresAt.format())
    }

    val instantPayment = invoice.instantPayment

    if (instantPayment != null) {
        // Instant payment columns are written only when an instant payment exists; when it is null
        // these keys are left out of the map entirely rather than set to null.
        contentValues.apply {
            put("instant_payment_id", instantPayment.id)
            put("instant_payment_amount", instantPayment.amount)
            put("instant_payment_fee", instantPayment.fee)
            // The safe call stores null for an unset timestamp, so a missing approval or refusal
            // time leaves a null column.
            put("instant_payment_created_at", instantPayment.createdAt?.format())
            put("instant_payment_approved_at", instantPayment.approvedAt?.format())
            put("instant_payment_refused_at", instantPayment.refusedAt?.format())
        }
    }

    contentValues.apply {
        // Customer columns are always written, because customer is non-null.
        put("customer_accountholder_number", invoice.customer.accountholderNumber)
        put("customer_accountholder_name", invoice.customer.accountholderName)
        put("customer_wallet_provider_id", invoice.customer.walletProviderId)
        put("customer_wallet_provider_name", invoice.customer.walletProviderName)
    }

    contentValues
}

/**
 * Reads only the row the cursor currently points at and never moves the cursor, so the caller must
 * position it before each call.
 */
internal val invoiceQueryMapper: Cursor.() -> Invoice = {
    val cursor = this

    val instantPaymentCreatedAt = cursor.getString(cursor.getColumnIndex("instant_payment_created_at"))

    // Invoices saved without an instant payment have no instant payment columns set
    val instantPayment = if (instantPaymentCreatedAt == null) null else InstantPayment(
            id = cursor.getString(cursor.getColumnIndex("instant_payment_id")),
            amount = cursor.getString(cursor.getColumnIndex("instant_payment_amount")),
            fee = cursor.getColumnIndex("instant_payment_fee").let { if (cursor.isNull(it)) null else cursor.getInt(it) },
            createdAt = instantPaymentCreatedAt.toDate(),
            approvedAt = cursor.getString(cursor.getColumnIndex("instant_payment_approved_at")).toDateNullSafe(),
            refusedAt = cursor.getString(cursor.getColumnIndex("instant_payment_refused_at")).toDateNullSafe()
    )

    val customer = Customer(
            accountholderNumber = cursor.getString(cursor.getColumnIndex("customer_accountholder_number")),
            accountholderName = cursor.getString(cursor.getColumnIndex("customer_accountholder_name")),
            walletProviderId = cursor.getString(cursor.getColumnIndex("customer_wallet_provider_id")),
            walletProviderName = cursor.getString(cursor.getColumnIndex("customer_wallet_provider_name"))
    )

    Invoice(
            paymentOrderId = cursor.getString(cursor.getColumnIndex("invoice_payment_order_id")),
            transactionId = cursor.getLong(cursor.getColumnIndex("invoice_transaction_id")),
            paymentType = cursor.getString(cursor.getColumnIndex("invoice_payment_type")),
            amount = cursor.getString(cursor.getColumnIndex("invoice_amount")),
            currency = cursor.getInt(cursor.getColumnIndex("invoice_currency")),
            walletProviderId = cursor.getString(cursor.getColumnIndex("invoice_wallet_provider_id")),
            walletProviderName = cursor.getString(cursor.getColumnIndex("invoice_wallet_provider_name")),
            createdAt = cursor.getString(cursor.getColumnIndex("invoice_created_at")).toDate(),
            expiresAt = cursor.getString(cursor.getColumnIndex("invoice_expires_at")).toDate(),
            instantPayment = instantPayment,
            customer = customer
    )
}
