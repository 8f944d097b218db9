package br.com.calnolio.payment.domain.event

/**
 * Common event inherence
 * @property KEY_PRESS  Keypad
 * @property MAGSTRIPE  Magnetic card
 * @property CONTACT    Contact card
 * @property CONTACTLESS Contactless card
 */
enum class EventEnum constructor(val id: Char, val length: Int) {
    KEY_PRESS('0', 3),
    MAGSTRIPE('1', 225),
    CONTACT('2', 2),
    CONTACTLESS('3', 2);

    fun serialize(): String {
        return when (this) {
            KEY_PRESS -> TODO()
            MAGSTRIPE -> TODO()
            // CONTACT gives "21" and CONTACTLESS gives "31".
            CONTACT -> "$id" + "1"
            CONTACTLESS -> "$id" + "1"
        }
    }

    companion object {
        /**
         * Only the first character is compared. An empty string or an unknown id throws
         * NoSuchElementException.
         */
        fun deserialize(output: String): EventEnum {
            return values().find {
                it.id == output.first()
            } ?: throw NoSuchElementException()
        }
    }
}
