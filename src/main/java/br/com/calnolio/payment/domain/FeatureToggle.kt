package br.com.calnolio.payment.domain

/**
 * Switches of the payment flow.
 */
object FeatureToggle {
    /**
     * The device watches for the card's removal after a chip read and tells the flow.
     */
    var isCardRemovalDetectionEnabled: Boolean = true
}
