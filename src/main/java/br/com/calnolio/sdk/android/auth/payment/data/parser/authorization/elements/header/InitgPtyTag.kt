/*
 * Writes the InitgPty element from app info: a short name built from the internal name and
 * version, then an Id holding the package name.
 */
package br.com.calnolio.sdk.android.auth.payment.data.parser.authorization.elements.header

import br.com.calnolio.sdk.android.auth.payment.data.parser.elements.AbstractTag
import br.com.calnolio.sdk.android.auth.payment.data.parser.elements.IdTag
import br.com.calnolio.sdk.android.auth.payment.data.parser.elements.ShrtNmTag
import br.com.calnolio.sdk.android.auth.payment.domain.model.request.ApiAppInfo
import org.xmlpull.v1.XmlSerializer

class InitgPtyTag(
    private val shrtNmTag: ShrtNmTag = ShrtNmTag(),
    private val idTag: IdTag = IdTag()
) : AbstractTag<ApiAppInfo>() {
    companion object {
        private const val TAG = "InitgPty"
    }

    override fun serialize(xml: XmlSerializer, data: ApiAppInfo?) {
        xml.openAndCloseTag(TAG) {
            shrtNmTag.serialize(xml, buildShortName(data))
            idTag.serialize(xml, data?.packageName)
        }
    }

    /**
     * Null app info gives null rather than a formatted string. For example, internalName "pos" and
     * version 3 give "pos v3".
     */
    private fun buildShortName(appInfo: ApiAppInfo?): String? =
        appInfo?.let { "${it.internalName} v${it.version}" }
}
