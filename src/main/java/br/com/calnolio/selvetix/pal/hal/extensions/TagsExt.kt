/*
 * Helpers that prefix a string with its half-length and cut tag data out of a command response
 * string at fixed offsets.
 */
package br.com.calnolio.selvetix.pal.hal.extensions

private const val CARD_TAGS_DATA_INDEX = 345
private const val CHIP_TAGS_DATA_INDEX = 45

/**
 * The length counts two characters per unit and is padded to three digits, e.g. "A1B2" gives
 * "002A1B2". padStart never truncates, so very long strings get a longer prefix.
 */
fun String.prefixWithLen() = (this.length / 2).toString()
        .padStart(3, '0') + this

/**
 * A null receiver gives null, and a string shorter than the start index gives null instead of
 * throwing. Any command other than GCR or GOC throws.
 */
fun String?.extractTags(command: String) =
        when (command) {
            "GCR" -> this?.run {
                try {
                    substring(CARD_TAGS_DATA_INDEX)
                } catch (ex: IndexOutOfBoundsException) {
                    null
                }
            }
            "GOC" -> this?.run {
                try {
                    substring(CHIP_TAGS_DATA_INDEX).dropLast(3)
                } catch (ex: IndexOutOfBoundsException) {
                    null
                }
            }
            else -> throw UnsupportedOperationException("Command $command is not supported to extract tags")
        }
