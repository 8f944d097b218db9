/*
 * Lists four text sizes, each named with its column count, from 10 to 48.
 */
package stone.application.enums

enum class StoneTextSize {
    HUGE_10_COLUMNS,
    BIG_16_COLUMNS,
    MEDIUM_32_COLUMNS,
    SMALL_48_COLUMNS;
}
