/*
 * Encodes a set of enabled card-detection events as a string of flag characters.
 */
package br.com.calnolio.payment.domain.event

data class EventDetectionConfig(
    private val events: Set<EventEnum>
) {
    companion object {
        const val FALSE = '0'
        const val TRUE = '1'
    }

    fun serialize(): String {
        // Gives one character per EventEnum in declaration order, so {CONTACT, CONTACTLESS} gives
        // "0011".
        return EventEnum.values().map { if (events.contains(it)) TRUE else FALSE }.joinToString(separator = "")
    }
}
