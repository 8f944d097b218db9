/*
 * Flattens a domain Merchant into the MerchantCommand of the data container API. Optional data
 * that is missing, such as the contact, the whole address or single address fields, is replaced
 * with NO_VALUE_TEXT. As a result every text field of the command is set. The Address object is
 * always built, even when addressInfo is null. Card brands and the tax identification type are
 * converted field by field by the helpers below.
 */
package br.com.calnolio.sdk.android.activation.data.repository.merchant

import br.com.calnolio.selvetix.datacontainer.api.merchant.Address
import br.com.calnolio.selvetix.datacontainer.api.merchant.CardBrand as PosCardBrand
import br.com.calnolio.selvetix.datacontainer.api.merchant.MerchantCommand
import br.com.calnolio.selvetix.datacontainer.api.merchant.TaxIdentificationType
import br.com.calnolio.sdk.android.activation.domain.model.api.response.CardBrand
import br.com.calnolio.sdk.android.activation.domain.model.api.response.Merchant
import br.com.calnolio.sdk.android.activation.domain.model.api.response.TaxIdentificationType as DomainTaxIdentificationType

internal const val NO_VALUE_TEXT = ""
internal const val NO_VALUE_INT = 0
/**
 * This is always sent as the string "986", whatever the merchant data says. phoneNumber is left
 * as NO_VALUE_TEXT.
 */
internal const val CURRENCY_CODE_DEFAULT = 986

/**
 * Fields are renamed on the way: terminalId fills stoneCode, merchantId fills sak, and name fills
 * both displayName and shortName. For example, contact = null gives email = NO_VALUE_TEXT, and an
 * address with city "X" and street null gives city "X" and street NO_VALUE_TEXT.
 */
fun Merchant.toMerchantCommand() = MerchantCommand(
    stoneCode = terminalId,
    sak = merchantId,
    displayName = name,
    mcc = mcc,
    taxIdentificationType = taxIdentification.type.toTaxIdentificationDataContainerType(),
    taxIdentificationNumber = taxIdentification.number,
    currencyCode = CURRENCY_CODE_DEFAULT.toString(),
    phoneNumber = NO_VALUE_TEXT,
    email = contact?.email ?: NO_VALUE_TEXT,
    shortName = name,
    address = Address(
        street = addressInfo?.street ?: NO_VALUE_TEXT,
        number = addressInfo?.number ?: NO_VALUE_TEXT,
        complement = addressInfo?.complement ?: NO_VALUE_TEXT,
        neighborhood = addressInfo?.neighborhood ?: NO_VALUE_TEXT,
        zipCode = addressInfo?.zipCode ?: NO_VALUE_TEXT,
        city = addressInfo?.city ?: NO_VALUE_TEXT,
        state = addressInfo?.state ?: NO_VALUE_TEXT,
    ),
    cardBrands = convertCardBrand(availableBrands)
)

/**
 * Maps brands one for one and keeps their order. An empty list gives an empty list.
 */
fun convertCardBrand(brands: List<CardBrand>): List<PosCardBrand> {
    return brands.map { domainBrand ->
        PosCardBrand(
            id = domainBrand.id,
            description = domainBrand.description,
            type = domainBrand.type
        )
    }
}

/**
 * The mapping is one to one by name. It has no else branch, so a new domain type value will not
 * compile until it is mapped here.
 */
private fun DomainTaxIdentificationType.toTaxIdentificationDataContainerType(): TaxIdentificationType {
    return when (this) {
        DomainTaxIdentificationType.CPF -> TaxIdentificationType.CPF
        DomainTaxIdentificationType.CNPJ -> TaxIdentificationType.CNPJ
    }
}
