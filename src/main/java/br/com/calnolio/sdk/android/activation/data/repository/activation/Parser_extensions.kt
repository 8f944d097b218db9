package br.com.calnolio.sdk.android.activation.data.repository.activation

import br.com.calnolio.sdk.android.activation.data.parser.activation.response.Address as BxAddress
import br.com.calnolio.sdk.android.activation.data.parser.activation.response.CardBrand as BxCardBrand
import br.com.calnolio.sdk.android.activation.data.parser.activation.response.Contact as BxContact
import br.com.calnolio.sdk.android.activation.data.parser.activation.response.Merchant as BxMerchant
import br.com.calnolio.sdk.android.activation.data.parser.activation.response.Result as BxResult
import br.com.calnolio.sdk.android.activation.data.parser.activation.response.TaxIdentification as BxTaxIdentification
import br.com.calnolio.sdk.android.activation.data.parser.activation.response.TaxIdentificationType as BxTaxIdentificationType
import br.com.calnolio.sdk.android.activation.domain.model.api.response.Address
import br.com.calnolio.sdk.android.activation.domain.model.api.response.CardBrand
import br.com.calnolio.sdk.android.activation.domain.model.api.response.Contact
import br.com.calnolio.sdk.android.activation.domain.model.api.response.Merchant
import br.com.calnolio.sdk.android.activation.domain.model.api.response.Result
import br.com.calnolio.sdk.android.activation.domain.model.api.response.TaxIdentification
import br.com.calnolio.sdk.android.activation.domain.model.api.response.TaxIdentificationType

/**
 * Error keeps its reason and additionalInfo unchanged, while Success keeps only the converted
 * merchant. The when is an expression with no else, so it must cover every BxResult subtype; a new
 * subtype will not compile until it has a branch here.
 */
fun BxResult.toDomainResult(): Result {
    return when (this) {
        is BxResult.Error -> Result.Error(reason, additionalInfo)
        is BxResult.Success -> Result.Success(merchant.toDomainMerchant())
    }
}

/**
 * Scalar fields are copied unchanged. availableBrands keeps its order and size, so an empty list
 * maps to an empty list.
 */
private fun BxMerchant.toDomainMerchant(): Merchant = Merchant(
    merchantId = merchantId,
    terminalId = terminalId,
    name = name,
    taxIdentification = taxIdentification.toDomainTaxIdentification(),
    addressInfo = addressInfo.toDomainAddress(),
    availableBrands = availableBrands.map { it.toDomainCardBrand() },
    mcc = mcc,
    contact = contact.toDomainContact()
)

/**
 * Each parser enum value maps to the domain value with the same name. There is no default branch,
 * so adding a parser value forces a new case here.
 */
private fun BxTaxIdentification.toDomainTaxIdentification(): TaxIdentification = TaxIdentification(
    type = when (type) {
        BxTaxIdentificationType.CPF -> TaxIdentificationType.CPF
        BxTaxIdentificationType.CNPJ -> TaxIdentificationType.CNPJ
    },
    number = number
)

private fun BxContact?.toDomainContact(): Contact? {
    // The early return smart-casts this to non-null for the constructor below, so a missing
    // contact becomes null and not an empty Contact.
    this ?: return null
    return Contact(
        email = email,
        name = name
    )
}

/**
 * A null address passes through as null. Each of the seven fields is copied as is, so null or
 * blank inner values are not replaced at this step.
 */
private fun BxAddress?.toDomainAddress(): Address? {
    this ?: return null
    return Address(
        state = state,
        city = city,
        neighborhood = neighborhood,
        street = street,
        number = number,
        complement = complement,
        zipCode = zipCode
    )
}

private fun BxCardBrand.toDomainCardBrand(): CardBrand {
    return CardBrand(
        id = id,
        description = description,
        type = type
    )
}
