/*
 * Carries a captured card's PIN block and its key serial number, together with the capture mode
 * and authentication method, and defines key and prompt constants alongside them. Instances come
 * from the builder, from the contactless shortcut, or from SmartCardTransactionOutput, which turns
 * a chip card's verification flags into an authentication method.
 */
package br.com.calnolio.payment.domain.datamodel

import br.com.calnolio.payment.domain.enums.AuthMethodEnum

data class PinCryptInfo(
        val encryptedPin: String? = null,
        val ksn: String? = null,
        var captureMode: CardInfo.CaptureModeEnum? = null,
        val authMethodEnum: AuthMethodEnum? = null
) {

    companion object {
        const val KEY_INDEX = "16"
        const val KEY_TYPE_TDES = "3"
        const val KEY_LOCATION_INFO = "31600000000000000000000000000000000"
        const val KEY_LOCATION_INFO_ALT = "30800000000000000000000000000000000"
        const val KEY_INDEX_ALT = "08"
        const val KEY_QUESTION = "10412DIGITE SEU SENHA:               "

        @JvmStatic
        fun ctlsMagstripe(): PinCryptInfo {
            return PinCryptInfo.builder()
                    .authMethodEnum(AuthMethodEnum.OFFLINE)
                    .build()
        }

        @JvmStatic
        fun builder() = PinCryptInfoBuilder()

    }

    /**
     * Order is ksn first, then the PIN. Nulls become empty strings, so the array always has two
     * non-null entries despite its declared element type.
     */
    fun pinData(): Array<String?> {
        return arrayOf(ksn ?: "", encryptedPin ?: "")
    }

    class PinCryptInfoBuilder {

        private var captureMode: CardInfo.CaptureModeEnum? = null
        private var authMethodEnum: AuthMethodEnum? = null
        private var ksn: String? = null
        private var encryptedPin: String? = null

        /**
         * Capture mode and auth method take non-null values, while ksn and PIN accept null. Each
         * setter returns the same builder so calls can be chained.
         */
        fun captureMode(captureMode: CardInfo.CaptureModeEnum) = apply { this.captureMode = captureMode }

        fun authMethodEnum(authMethodEnum: AuthMethodEnum) = apply { this.authMethodEnum = authMethodEnum }

        fun ksn(ksn: String?) = apply { this.ksn = ksn }

        fun encryptedPin(encryptedPin: String?) = apply { this.encryptedPin = encryptedPin }

        fun build(): PinCryptInfo {
            return PinCryptInfo(
                    encryptedPin = encryptedPin,
                    ksn = ksn,
                    captureMode = captureMode,
                    authMethodEnum = authMethodEnum)

        }

        override fun toString(): String {
            return "PinCryptInfo.PinCryptInfoBuilder(captureMode=$captureMode, authMethodEnum=$authMethodEnum, ksn=$ksn, encryptedPin=$encryptedPin)"
        }


    }

    data class SmartCardTransactionOutput(val encryptedPin: String, val ksn: String, val cvmIsSignature: Boolean, val cvmIsOffline: Boolean, val cvmIsOnline: Boolean) {

        /**
         * Flags are checked in order: signature, then offline, then online. If both offline and
         * online are true the result is OFFLINE, and with no flag set it falls back to OFFLINE.
         */
        private val authMethodEnum: AuthMethodEnum
            get() {
                if (cvmIsSignature) {
                    return AuthMethodEnum.SIGNATURE
                }
                if (cvmIsOffline) {
                    return AuthMethodEnum.OFFLINE
                }
                return if (cvmIsOnline) {
                    AuthMethodEnum.ONLINE
                } else AuthMethodEnum.OFFLINE
            }

        fun toPinCryptInfo(): PinCryptInfo {
            val builder = PinCryptInfo.builder()
                    .authMethodEnum(authMethodEnum)

            // Only an ONLINE method copies the PIN and ksn, trimmed of whitespace. Any other
            // method leaves both null, and capture mode is never set here.
            if (authMethodEnum == AuthMethodEnum.ONLINE) {
                builder.encryptedPin(encryptedPin.trim())
                builder.ksn(ksn.trim())
            }

            return builder.build()
        }
    }
}
