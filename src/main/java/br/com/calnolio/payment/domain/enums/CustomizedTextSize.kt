/*
 * Text size of a printed line, largest first.
 */
package br.com.calnolio.payment.domain.enums

enum class CustomizedTextSize { HUGE, BIG, MEDIUM, SMALL }
