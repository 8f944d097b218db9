/*
 * Copies merchant identity and address into an existing UserModel from one of two sources, XML
 * merchant parameters or an activation response. Each function changes the model in place and
 * leaves its other fields untouched.
 */
package stone.utils.extensions

import br.com.calnolio.sdk.android.activation.domain.model.api.response.Merchant
import stone.application.xml.classes.MerchantParameters
import stone.user.UserModel

internal fun UserModel.fillMerchantParametersData(merchantParameters: MerchantParameters) {
    merchantAddress.apply {
        distric = merchantParameters.address.District
        street = merchantParameters.address.Street
        neighborhood = merchantParameters.address.Neighborhood
        city = merchantParameters.address.City
        doorNumber = merchantParameters.address.DoorNumber
    }
    saleAffiliationKey = merchantParameters.saleAffiliationKey
    merchantDocumentNumber = merchantParameters.identificationCode
    merchantName = merchantParameters.companyName
}

internal fun UserModel.fillActivationMerchant(merchant: Merchant) {
    val addressInfo = merchant.addressInfo
    merchantAddress.apply {
        // When addressInfo is null, every address field is set to null. The distric field receives
        // the state value.
        distric = addressInfo?.state
        street = addressInfo?.street
        neighborhood = addressInfo?.neighborhood
        city = addressInfo?.city
        doorNumber = addressInfo?.number
    }
    // merchantId becomes the sale affiliation key, the same field the XML path fills from
    // saleAffiliationKey.
    saleAffiliationKey = merchant.merchantId
    merchantDocumentNumber = merchant.taxIdentification.number
    merchantName = merchant.name
}
