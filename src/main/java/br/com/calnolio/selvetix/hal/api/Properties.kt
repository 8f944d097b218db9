/*
 * Gathers string keys as compile-time constants so that every caller uses one spelling; some
 * values repeat their constant name, others use lower-case snake case.
 */
package br.com.calnolio.selvetix.hal.api

object Properties {
    const val KEY_CONTEXT = "KEY_CONTEXT"
    const val RESULTS_KEY = "results_key"
    const val RESULTS_FILE_KEY = "results_file_key"
    const val RESULTS_EXT_FILE_KEY = "results_external_file_key"
    const val TARGET_RESULT_KEY = "target_result_key"
    const val KEY_SUNMI_KEYMAP = "KEY_SUNMI_KEYMAP"

    const val PRINTER_INTENSITY = "PRINTER_INTENSITY"
    const val KEY_PIN_ACTIVITY_WITH_PHYSICAL_KEYBOARD = "KEY_PIN_ACTIVITY_WITH_PHYSICAL_KEYBOARD"
}
