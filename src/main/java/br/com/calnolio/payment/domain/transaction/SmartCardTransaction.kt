/*
 * Holds the settings for one smart-card transaction. Only amount has no default, so a caller sets
 * the amount and overrides just the fields that differ.
 */
package br.com.calnolio.payment.domain.transaction

data class SmartCardTransaction(
    var amount: Int,
    var cashback: Int = 0,
    var blacklist: Int = 0,
    var connection: Int = 1,
    var tefPIN: Int = 1,
    var pinInfo: String = "31600000000000000000000000000000000",
    var riskManagement: Int = 1,
    var floorlimitValue: Int = 0,
    var targetPercentage: Int = 0,
    var thresholdValue: Int = 0,
    var maxPercentage: Int = 0,
    val acquirerDataLen: Int = 0,
    val tagsLen: Int = 0,
    val tagsOptLen: Int = 0
)
