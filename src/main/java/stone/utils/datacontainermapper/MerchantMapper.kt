/*
 * Converts merchant data between the data-container query and command types and the SDK UserModel,
 * in both directions. Reading goes through toSdkUserModel, while writing goes through
 * toMerchantCommand, which derives the tax identification type from the document number through
 * toTaxIdentificationType and removeNotNumbers.
 */
package stone.utils.datacontainermapper

import android.os.Build
import br.com.calnolio.selvetix.datacontainer.api.merchant.MerchantCommand
import br.com.calnolio.selvetix.datacontainer.api.merchant.MerchantQuery
import br.com.calnolio.selvetix.datacontainer.api.merchant.TaxIdentificationType
import stone.user.UserModel

internal fun MerchantQuery.toSdkUserModel(): UserModel = UserModel().apply {
    merchantName = displayName
    saleAffiliationKey = sak
    merchantPassword = "1234"
    merchantDocumentNumber = taxIdentificationNumber
    stoneCode = this@toSdkUserModel.stoneCode
    merchantAddress = this@toSdkUserModel.address.toSdkAddress()
    // The device fields come from the running device's Build values, not from the query.
    userPhone.apply {
        merchantAndroidVersion = Build.VERSION.RELEASE
        merchantPhoneFactory = Build.MANUFACTURER
        merchantPhoneModel = Build.MODEL
    }
}

internal fun UserModel.toMerchantCommand() = MerchantCommand(
    stoneCode = stoneCode,
    sak = saleAffiliationKey,
    displayName = merchantName,
    taxIdentificationType = merchantDocumentNumber.toTaxIdentificationType(),
    taxIdentificationNumber = merchantDocumentNumber,
    mcc = "",
    currencyCode = "",
    phoneNumber = "",
    email = "",
    shortName = "",
    address = merchantAddress.toDataContainerAddress()
)

/**
 * Only the digit count decides the type: "123.456.789-01" strips to 11 digits and maps to CPF, and
 * every other count, including zero, maps to CNPJ.
 */
internal fun String.toTaxIdentificationType() = if (removeNotNumbers().length == 11) {
    TaxIdentificationType.CPF
} else {
    TaxIdentificationType.CNPJ
}

internal fun String.removeNotNumbers() = replace("\\D".toRegex(), "")
