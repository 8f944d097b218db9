/*
 * Groups a sub-merchant's parent stone code, tax number, identifier, MCC and address, with no
 * parcel support.
 */
package br.com.calnolio.selvetix.datacontainer.api.merchant

data class SubMerchantCommand(
        val parentStoneCode: String,
        val taxIdentificationNumber: String,
        val registeredIdentifier: String,
        val mcc: String,
        val address: Address
)
