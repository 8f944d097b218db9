package stone.utils.card

/**
 * How the cardholder was verified, read from the EMV CVM results (tag 9F34, hex): the low six bits
 * of the first byte name the method.
 */
class CardHolderVerification(cvmResults: String?) {

    private val method: Int? = cvmResults?.take(2)?.toIntOrNull(16)?.and(0x3F)

    fun wasApprovedWithPin(): Boolean = method in PIN_METHODS

    fun isSignatureNeeded(): Boolean = method in SIGNATURE_METHODS

    private companion object {
        // Offline plaintext PIN, online PIN, plaintext PIN and signature, enciphered PIN, enciphered
        // PIN and signature.
        val PIN_METHODS = setOf(0x01, 0x02, 0x03, 0x04, 0x05)
        val SIGNATURE_METHODS = setOf(0x03, 0x05, 0x1E)
    }
}
