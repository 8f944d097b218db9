/*
 * Account holder and wallet provider details, stored as columns of each invoice row.
 */
package br.com.calnolio.selvetix.datacontainer.data.invoice

data class CustomerEntity(
    val accountholderNumber: String,
    val accountholderName: String,
    val customerWalletProviderId: String,
    val customerWalletProviderName: String
)
