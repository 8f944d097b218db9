package br.com.calnolio.selvetix.hal.api.settings

/**
 * Action bound to the device's custom button.
 */
enum class CustomButtonAction { NONE }
