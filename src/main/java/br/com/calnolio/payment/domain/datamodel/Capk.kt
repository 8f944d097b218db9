package br.com.calnolio.payment.domain.datamodel

import br.com.calnolio.payment.domain.tables.BaseTable

/**
 * A certification authority public key of the EMV tables; every field is hex text.
 */
class Capk(
    val rid: String,
    val index: String,
    val exponent: String,
    val modulus: String,
    val checkSum: String,
    val expDate: String
) : BaseTable {
    override fun bcSerialize() = rid + index + exponent + modulus + checkSum + expDate
}
