package br.com.calnolio.selvetix.datacontainer.data.merchant

/**
 * Address columns of a merchant or sub-merchant row.
 */
data class AddressEntity(
    val street: String,
    val number: String,
    val complement: String,
    val neighborhood: String,
    val zipCode: String,
    val city: String,
    val state: String
)
