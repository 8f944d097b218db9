/*
 * Holds the same fields as SubMerchantCommand plus a numeric id, and also has no parcel support.
 */
package br.com.calnolio.selvetix.datacontainer.api.merchant

data class SubMerchantQuery(
        val id: Long,
        val registeredIdentifier: String,
        val parentStoneCode: String,
        val taxIdentificationNumber: String,
        val mcc: String,
        val address: Address
)
