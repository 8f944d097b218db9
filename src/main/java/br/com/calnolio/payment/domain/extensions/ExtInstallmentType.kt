package br.com.calnolio.payment.domain.extensions

import br.com.calnolio.payment.domain.datamodel.Installment

/**
 * The installmentType property in function form.
 */
fun Installment?.getInstallmentType(): String = installmentType
