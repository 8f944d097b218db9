/*
 * Negative integer codes that Mifare methods return to report detection timeout, wrong card, key,
 * authentication, sector, block and multi-card failures.
 */
package br.com.calnolio.selvetix.hal.api.mifare

/**
 * Error codes related to RF
 */
object MifareErrorCode {
    const val MIFARE_DETECT_TIMEOUT = -60
    const val MIFARE_WRONG_CARD_TYPE = -61
    const val MIFARE_INVALID_KEY = -62
    const val MIFARE_NOT_AUTHENTICATED = -63
    const val MIFARE_INVALID_SECTOR_NUMBER = -64
    const val MIFARE_INVALID_BLOCK_NUMBER = -65
    const val MIFARE_INVALID_BLOCK_FORMAT = -66
    const val MIFARE_MULTI_CARD_DETECTED = -67
}
