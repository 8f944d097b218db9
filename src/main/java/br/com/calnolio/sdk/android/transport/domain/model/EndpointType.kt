package br.com.calnolio.sdk.android.transport.domain.model

/**
 * The acquirer's endpoints; id is the last part of the endpoint's property key.
 */
enum class EndpointType(val id: String) {
    PAYMENT("payment"),
    CAPTURE("capture"),
    CANCELLATION("cancellation"),
    REVERSION("reversion"),
    ACTIVATION("activation")
}
