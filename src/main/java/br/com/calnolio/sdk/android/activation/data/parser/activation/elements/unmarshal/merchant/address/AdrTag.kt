/*
 * Parses the Adr element into an Address in two steps. It first collects the trimmed text of each
 * known child into a map keyed by element name, then picks each Address field out of that map.
 * Unknown children are skipped along with everything inside them, so extra elements in the answer
 * do not stop the parse.
 */
package br.com.calnolio.sdk.android.activation.data.parser.activation.elements.unmarshal.merchant.address

import br.com.calnolio.sdk.android.activation.data.parser.activation.elements.common.AbstractTag
import br.com.calnolio.sdk.android.activation.data.parser.activation.elements.common.SkippingTag
import br.com.calnolio.sdk.android.activation.data.parser.activation.elements.common.TextTag
import br.com.calnolio.sdk.android.activation.data.parser.activation.response.Address
import org.xmlpull.v1.XmlPullParser

/**
 * The merchant's address: Adr with StrtNm, BldgNb, AdrLine (complement), DstrctNm (neighborhood),
 * TwnNm (city), CtrySubDvsn (state) and PstCd.
 */
class AdrTag : AbstractTag<Address>() {
    override val tag: String = "Adr"

    override fun deserialize(xml: XmlPullParser): Address {
        val fields = mutableMapOf<String, String>()
        readAndPassTag(xml, tag) {
            while (!hasEnded(xml)) {
                // Each branch consumes its whole child, which moves the loop forward. Whitespace
                // text between children has a null name, so it falls to SkippingTag, which steps
                // over that single event. If a field repeats, the later value overwrites the
                // earlier one.
                when (val name = xml.name) {
                    in FIELDS -> fields[name] = TextTag(name).deserialize(xml)
                    else -> SkippingTag(name).deserialize(xml)
                }
            }
        }
        // A child that is missing becomes "". For example, an Adr without AdrLine gives complement
        // = "".
        return Address(
            state = fields["CtrySubDvsn"].orEmpty(),
            city = fields["TwnNm"].orEmpty(),
            neighborhood = fields["DstrctNm"].orEmpty(),
            street = fields["StrtNm"].orEmpty(),
            number = fields["BldgNb"].orEmpty(),
            complement = fields["AdrLine"].orEmpty(),
            zipCode = fields["PstCd"].orEmpty()
        )
    }

    private companion object {
        val FIELDS = setOf("CtrySubDvsn", "TwnNm", "DstrctNm", "StrtNm", "BldgNb", "AdrLine", "PstCd")
    }
}
