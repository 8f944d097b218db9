package br.com.calnolio.sdk.android.activation.domain.model.api.request

/**
 * An activation request: the stone code to activate on this terminal and the terminal's serial.
 */
interface ApiActivationRequest {
    val stoneCode: String
    val serialNumber: String?
}
