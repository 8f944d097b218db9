package br.com.calnolio.payment.domain.datamodel

/**
 * How the device shows its PIN entry screen.
 */
class PinLayoutConfig(var isAccessibilityMode: Boolean = false) {
    fun getIsAccessibilityMode() = isAccessibilityMode
}
