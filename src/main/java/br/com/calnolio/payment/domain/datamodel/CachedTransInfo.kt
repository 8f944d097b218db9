package br.com.calnolio.payment.domain.datamodel

/**
 * Reter as informacoes da ultima transacao
 *
 */
data class CachedTransInfo(
    val aid:String,
    val pan:String,
    val appLabel:String,
    val track2Data:String,
    val expiryDate:String,
    val cardHolderName:String,
    val cardSequenceNumber: String?,
    val transCurrencyCode:String? = null,
    val cvmResults:String? = null
)
