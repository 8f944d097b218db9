package br.com.calnolio.sdk.android.owl.domain.model

/**
 * Whose copy of the receipt is sent.
 */
enum class ReceiptType {
    MERCHANT,
    CLIENT
}
