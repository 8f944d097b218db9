package br.com.calnolio.selvetix.emv

import br.com.calnolio.payment.domain.enums.AuthMethodEnum

object AuthMethodEnumMapper {

    /**
     * PINs checked by the card are OFFLINE, the online PIN is ONLINE, "no CVM required" is
     * BYPASS; a failed, skipped or unknown method is NONE.
     */
    @JvmStatic
    fun convert(method: CardholderVerificationMethod): AuthMethodEnum = when (method) {
        CardholderVerificationMethod.PLAINTEXT_PIN_BY_ICC,
        CardholderVerificationMethod.PLAINTEXT_PIN_BY_ICC_AND_SIGNATURE,
        CardholderVerificationMethod.ENCIPHERED_PIN_BY_ICC,
        CardholderVerificationMethod.ENCIPHERED_PIN_BY_ICC_AND_SIGNATURE -> AuthMethodEnum.OFFLINE
        CardholderVerificationMethod.ENCIPHERED_PIN_ONLINE -> AuthMethodEnum.ONLINE
        CardholderVerificationMethod.SIGNATURE -> AuthMethodEnum.SIGNATURE
        CardholderVerificationMethod.NO_CVM_REQUIRED -> AuthMethodEnum.BYPASS
        else -> AuthMethodEnum.NONE
    }
}
