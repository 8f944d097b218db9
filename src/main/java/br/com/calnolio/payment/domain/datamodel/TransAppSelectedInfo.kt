package br.com.calnolio.payment.domain.datamodel

/**
 * The card application chosen for a payment; a transaction keeps it.
 */
class TransAppSelectedInfo
