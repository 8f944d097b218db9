package br.com.calnolio.payment.domain.constants

/**
 * EMV tags the payment flow reads from the kernel.
 */
object EmvTags {
    const val ISSUER_CODE_TABLE_INDEX = "9F11"

    /** The device's track 2 equivalent in ASCII between sentinels (proprietary tag). */
    const val PSEUDO_TRACK2 = "DF9F57"

    /** The chip data the acquirer authorizes with (the authorization's field 55). */
    @JvmField
    val STANDARD_EMV_TAGS_BYTE_55: List<String> = listOf(
        "82", "84", "95", "9A", "9C", "5F2A", "9F02", "9F03", "9F10", "9F1A", "9F26", "9F27",
        "9F33", "9F34", "9F36", "9F37"
    )
}
