package br.com.calnolio.payment.domain.tables

/**
 * A record of the EMV tables that is loaded into the pinpad in its text form.
 */
interface BaseTable {
    fun bcSerialize(): String
}
