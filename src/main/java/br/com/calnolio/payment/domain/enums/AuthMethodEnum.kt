package br.com.calnolio.payment.domain.enums

/**
 * How the cardholder was verified.
 */
enum class AuthMethodEnum { NONE, BYPASS, OFFLINE, ONLINE, SIGNATURE, ON_DEVICE }
