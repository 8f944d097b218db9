package br.com.calnolio.payment.domain.datamodel

/**
 * The installments chosen for a payment; a count of 0 or 1 is a payment in one go.
 */
class Installment {
    var count: Int = 1
    var isWithInterest: Boolean = false

    override fun toString() = "Installment(count=$count, isWithInterest=$isWithInterest)"
}
