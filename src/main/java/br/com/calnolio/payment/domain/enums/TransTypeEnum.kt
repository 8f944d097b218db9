/*
 * Maps each transaction type to its application-type code string and finds a type by that code.
 */
package br.com.calnolio.payment.domain.enums

enum class TransTypeEnum(@JvmField val appType: String) {
    CREDIT("01"), DEBIT("02"), VOUCHER("03"), INSTANT_PAYMENT("100"), PIX("102"), UNDEFINED("99"), FILTERED("00");

    fun isInstantPayment() = instantPaymentArray.contains(this)
    fun isExtendedAIDApplied() = extendedAidArray.contains(this)

    companion object {
        // Returns null when no code matches, including for a null input.
        fun fromAppType(appType: String?) = TransTypeEnum.values().find { it.appType == appType }
    }
}
