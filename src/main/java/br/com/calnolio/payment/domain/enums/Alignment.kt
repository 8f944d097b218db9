/*
 * Horizontal placement of a printed line.
 */
package br.com.calnolio.payment.domain.enums

enum class Alignment { LEFT, CENTER, RIGHT }
