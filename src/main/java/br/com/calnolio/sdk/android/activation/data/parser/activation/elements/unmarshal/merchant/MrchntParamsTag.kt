/*
 * Builds a Merchant from an MrchntParams XML element by walking its child elements with an
 * XmlPullParser. Each known child name goes to its own tag parser, and any non-null result is
 * written into the Merchant. Unknown children are consumed by a SkippingTag. The Merchant starts
 * empty, so a field with no matching child keeps its default value.
 */
package br.com.calnolio.sdk.android.activation.data.parser.activation.elements.unmarshal.merchant

import br.com.calnolio.sdk.android.activation.data.parser.activation.elements.common.AbstractTag
import br.com.calnolio.sdk.android.activation.data.parser.activation.elements.common.SkippingTag
import br.com.calnolio.sdk.android.activation.data.parser.activation.elements.unmarshal.merchant.address.AdrTag
import br.com.calnolio.sdk.android.activation.data.parser.activation.elements.unmarshal.merchant.contact.CntctTag
import br.com.calnolio.sdk.android.activation.data.parser.activation.response.Merchant
import br.com.calnolio.sdk.android.activation.data.parser.activation.response.TaxIdentification
import br.com.calnolio.sdk.android.activation.data.parser.activation.response.TaxIdentificationType
import org.xmlpull.v1.XmlPullParser

/**
 * The child parsers are constructor parameters with default instances, so each can be swapped out;
 * each one's tag value decides which branch of the when it handles.
 */
class MrchntParamsTag(
    private val sakTag: SakTag = SakTag(),
    private val adrTag: AdrTag = AdrTag(),
    private val cpnyNmTag: CpnyNmTag = CpnyNmTag(),
    private val idCdTag: IdCdTag = IdCdTag(),
    private val mccTag: MccTag = MccTag(),
    private val cntctTag: CntctTag = CntctTag()
) : AbstractTag<Merchant>() {
    override val tag: String = "MrchntParams"

    override fun deserialize(xml: XmlPullParser): Merchant {
        val merchant = Merchant()
        this.readAndPassTag(xml, tag) {
            // Every branch reads its whole child element, so the loop moves forward until hasEnded
            // reports the end of MrchntParams.
            while (!hasEnded(xml)) {
                when (xml.name) {
                    // If a child repeats, a later non-null value overwrites the earlier one.
                    sakTag.tag -> sakTag.deserialize(xml)?.let {
                        merchant.merchantId = it
                    }
                    adrTag.tag -> adrTag.deserialize(xml)
                        ?.let { address ->
                            merchant.addressInfo = address
                        }
                    cpnyNmTag.tag -> cpnyNmTag.deserialize(xml)?.let {
                        merchant.name = it
                    }
                    idCdTag.tag -> idCdTag.deserialize(xml)?.let {
                        // A '/' in the document marks a company (CNPJ); otherwise a person (CPF)
                        if (it.contains('/')) {
                            // For example, "12.345.678/0001-90" becomes CNPJ, while
                            // "123.456.789-00" falls to the CPF branch.
                            merchant.taxIdentification = TaxIdentification(TaxIdentificationType.CNPJ, it)
                        } else {
                            merchant.taxIdentification = TaxIdentification(TaxIdentificationType.CPF, it)
                        }
                    }
                    mccTag.tag -> mccTag.deserialize(xml)?.let {
                        merchant.mcc = it
                    }
                    // Unlike the other branches, the result is assigned without a null check, so a
                    // null from cntctTag replaces any contact set earlier.
                    cntctTag.tag -> merchant.contact = cntctTag.deserialize(xml)
                    else -> SkippingTag(xml.name).deserialize(xml)
                }
            }
        }
        return merchant
    }
}
