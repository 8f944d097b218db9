/*
 * Derives an installment count and a type label from a possibly null Installment.
 */
package br.com.calnolio.payment.domain.extensions

import br.com.calnolio.payment.domain.datamodel.Installment

val Installment?.installmentsCount get() = this?.count ?: 0

/**
 * Null or a count of at most one gives "NONE"; otherwise isWithInterest picks "ISSR" over "MCHT".
 */
val Installment?.installmentType
    get() = if (this == null || count <= 1) "NONE"
    else if (isWithInterest) "ISSR" else "MCHT"
