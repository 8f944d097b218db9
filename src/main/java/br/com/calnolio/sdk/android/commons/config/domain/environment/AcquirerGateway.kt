package br.com.calnolio.sdk.android.commons.config.domain.environment

/**
 * The acquirer whose endpoints the transport uses.
 */
enum class AcquirerGateway {
    STONE,
    PAGARME
}
