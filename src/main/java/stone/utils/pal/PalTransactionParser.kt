package stone.utils.pal

import stone.application.enums.EntryMode
import stone.application.enums.ErrorsEnum
import stone.application.enums.InstalmentTypeEnum

/**
 * PAL's values in the SDK's terms. A PAL result is a group code (-1 PIN entry, -2 transaction,
 * -3 EMV, -4 card, -5 printer, -6 declined, -7 declined by the card, -8 online failure) and a
 * category code that names the failure within its group.
 */
object PalTransactionParser {

    private val PED_ERRORS = listOf(
        ErrorsEnum.PED_PASS_GENERIC_ERROR, ErrorsEnum.PED_PASS_KEY_ERROR, ErrorsEnum.PED_PASS_USER_CANCELED_ERROR,
        ErrorsEnum.PED_PASS_NO_PIN_INPUT_ERROR, ErrorsEnum.PED_PASS_TIMEOUT_ERROR, ErrorsEnum.PED_PASS_INIT_ERROR,
        ErrorsEnum.PED_PASS_CRYPT_ERROR
    )
    private val EMV_ERRORS = listOf(
        ErrorsEnum.EMV_GENERIC_ERROR, ErrorsEnum.EMV_FAILED_CARD_CONN_ERROR, ErrorsEnum.EMV_NO_APP_ERROR,
        ErrorsEnum.EMV_INITIALIZATION_ERROR, ErrorsEnum.EMV_CAPK_ERROR, ErrorsEnum.EMV_TLV_ERROR,
        ErrorsEnum.EMV_NO_CAPK_ERROR, ErrorsEnum.EMV_AID_ERROR
    )
    /** The printer's categories, -50 to -57, as the device libraries report them. */
    private val PRINTER_ERRORS = listOf(
        ErrorsEnum.PRINTER_INIT_ERROR, ErrorsEnum.PRINTER_UNSUPPORTED_FORMAT_ERROR, ErrorsEnum.PRINTER_GENERIC_ERROR,
        ErrorsEnum.PRINTER_OUT_OF_PAPER_ERROR, ErrorsEnum.PRINTER_LOW_ENERGY_ERROR, ErrorsEnum.PRINTER_BUSY_ERROR,
        ErrorsEnum.PRINTER_INVALID_DATA_ERROR, ErrorsEnum.PRINTER_OVERHEATING_ERROR
    )

    fun parseEntryModeFromPal(captureMode: String): EntryMode = when (captureMode) {
        "MAG" -> EntryMode.MAGNETIC_STRIPE
        "ICC" -> EntryMode.CHIP_N_PIN
        "PICC" -> EntryMode.CONTACTLESS
        "PICC_MAG" -> EntryMode.CONTACTLESS_MAG
        else -> EntryMode.UNKNOWN
    }

    fun parseInstallmentsTypeFromPal(installmentsType: String?): InstalmentTypeEnum =
        InstalmentTypeEnum.values().firstOrNull { it.name == installmentsType } ?: InstalmentTypeEnum.NONE

    /**
     * Declined by the issuer, by the card, or the card taken out mid-flow: the payment ended
     * without an error of the SDK.
     */
    fun isPalResultCodeTransactionError(resultCode: Int) = resultCode == -6 || resultCode == -7 || resultCode == -47

    fun parsePalResultCodeToErrorsEnum(resultCode: Int, categoryCode: Int): ErrorsEnum =
        categoryError(categoryCode) ?: when (resultCode) {
            -1 -> ErrorsEnum.PED_PASS_GENERIC_ERROR
            -2, -8 -> ErrorsEnum.TRANS_ONLINE_PROCESS_ERROR_ERROR
            -3 -> ErrorsEnum.EMV_GENERIC_ERROR
            -4 -> ErrorsEnum.CARD_GENERIC_ERROR
            -5 -> ErrorsEnum.PRINTER_GENERIC_ERROR
            else -> ErrorsEnum.UNKNOWN_ERROR
        }

    fun categoryError(categoryCode: Int): ErrorsEnum? = when (categoryCode) {
        in -16..-10 -> PED_ERRORS[-10 - categoryCode]
        -202 -> ErrorsEnum.TRANS_SELECT_TYPE_USER_CANCELED_ERROR
        -209, -210 -> ErrorsEnum.TRANS_ONLINE_PROCESS_ERROR_ERROR
        in -299..-200 -> ErrorsEnum.TRANS_GENERIC_ERROR
        in -37..-30 -> EMV_ERRORS[-30 - categoryCode]
        -41 -> ErrorsEnum.CARD_READ_TIMEOUT_ERROR
        -43 -> ErrorsEnum.CARD_READ_CANCELED_ERROR
        -44 -> ErrorsEnum.SWITCH_INTERFACE
        -45 -> ErrorsEnum.CARD_READ_MULTI_ERROR
        -46 -> ErrorsEnum.CARD_UNSUPPORTED_ERROR
        in -49..-40 -> ErrorsEnum.CARD_READ_ERROR
        in -57..-50 -> PRINTER_ERRORS[-50 - categoryCode]
        else -> null
    }
}
