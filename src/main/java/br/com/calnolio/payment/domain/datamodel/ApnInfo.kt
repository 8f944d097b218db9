package br.com.calnolio.payment.domain.datamodel

/**
 * A mobile data access point.
 */
class ApnInfo(
    val carrierName: String,
    val apn: String,
    val user: String? = null,
    val password: String? = null,
    val proxy: String? = null
)
