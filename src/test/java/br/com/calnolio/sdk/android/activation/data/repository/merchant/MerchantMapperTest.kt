/*
 * Checks toMerchantCommand on one fully populated activation Merchant against a MerchantCommand
 * built by hand. A single equality covers every field at once, including the argument order, which
 * differs between the two types.
 */
package br.com.calnolio.sdk.android.activation.data.repository.merchant

import br.com.calnolio.selvetix.datacontainer.api.merchant.Address
import br.com.calnolio.selvetix.datacontainer.api.merchant.CardBrand as PosCardBrand
import br.com.calnolio.selvetix.datacontainer.api.merchant.MerchantCommand
import br.com.calnolio.selvetix.datacontainer.api.merchant.TaxIdentificationType
import br.com.calnolio.sdk.android.activation.domain.model.api.response.CardBrand
import br.com.calnolio.sdk.android.activation.domain.model.api.response.Merchant
import br.com.calnolio.sdk.android.activation.domain.model.api.response.TaxIdentification
import br.com.calnolio.sdk.android.activation.domain.model.api.response.Address as DomainAddress
import br.com.calnolio.sdk.android.activation.domain.model.api.response.TaxIdentificationType as DomainType
import org.junit.Assert.assertEquals
import org.junit.Test

class MerchantMapperTest {

    @Test
    fun activationMerchantBecomesTheContainersCommand() {
        // The contact is null, so the mapping must work without any contact data.
        val merchant = Merchant(
            merchantId = "SAK1", terminalId = "123456789", name = "Loja",
            taxIdentification = TaxIdentification(DomainType.CNPJ, "12345678000190"),
            addressInfo = DomainAddress("SP", "Sao Paulo", "Centro", "Rua A", "10", "", "01000-000"),
            availableBrands = listOf(CardBrand(1, "VISA", 2), CardBrand(2, "MASTER", 1)),
            mcc = "5812", contact = null
        )
        // The command takes the terminal id before the merchant id, repeats the name in a later
        // position and carries a fixed 986. The address parts come reordered as street, number,
        // complement, neighbourhood, zip, city and state, and card brands are copied one to one
        // with their three values.
        assertEquals(
            MerchantCommand(
                "123456789", "SAK1", "Loja", "5812", TaxIdentificationType.CNPJ, "12345678000190", "986", "", "", "Loja",
                Address("Rua A", "10", "", "Centro", "01000-000", "Sao Paulo", "SP"),
                cardBrands = listOf(PosCardBrand(1, "VISA", 2), PosCardBrand(2, "MASTER", 1))
            ),
            merchant.toMerchantCommand()
        )
    }
}
