package br.com.calnolio.selvetix.hal.api.settings

/**
 * PINPAD: the device has a physical keypad for PIN entry.
 */
enum class KeyboardType { NONE, PINPAD }
