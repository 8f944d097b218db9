/*
 * Holds an account holder's name and number, plus the wallet provider's id and name.
 */
package br.com.calnolio.selvetix.datacontainer.api.invoice

data class Customer(
    val accountholderName: String,
    val accountholderNumber: String,
    val walletProviderId: String,
    val walletProviderName: String
)
