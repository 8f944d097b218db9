package br.com.calnolio.selvetix.emv

/**
 * The cardholder verification method of an EMV CVM code (the first byte of a CV rule or of the
 * CVM results, tag 9F34). Bit 7 (0x40, "apply the next rule if this one fails") is not part of
 * the method, so 0x42 is ENCIPHERED_PIN_ONLINE.
 */
enum class CardholderVerificationMethod(val code: Int) {
    FAIL_CVM_PROCESSING(0x00),
    PLAINTEXT_PIN_BY_ICC(0x01),
    ENCIPHERED_PIN_ONLINE(0x02),
    PLAINTEXT_PIN_BY_ICC_AND_SIGNATURE(0x03),
    ENCIPHERED_PIN_BY_ICC(0x04),
    ENCIPHERED_PIN_BY_ICC_AND_SIGNATURE(0x05),
    SIGNATURE(0x1E),
    NO_CVM_REQUIRED(0x1F),
    NO_CVM_PERFORMED(0x3F),
    UNKNOWN(-1);

    companion object {
        @JvmStatic
        fun getByCode(code: Int): CardholderVerificationMethod =
            values().firstOrNull { it.code == code and 0x3F } ?: UNKNOWN
    }
}
