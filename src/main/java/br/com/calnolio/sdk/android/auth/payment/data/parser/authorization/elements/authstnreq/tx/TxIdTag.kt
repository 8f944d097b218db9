/*
 * Writes <TxId><TxDtTm> with the moment of serialization, read through SystemHelper and formatted
 * without zone or fraction of a second. The Unit argument is ignored.
 */
package br.com.calnolio.sdk.android.auth.payment.data.parser.authorization.elements.authstnreq.tx

import br.com.calnolio.sdk.android.auth.payment.data.parser.elements.AbstractTag
import br.com.calnolio.sdk.android.infrastructure.helpers.SystemHelper
import org.xmlpull.v1.XmlSerializer
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * <TxId><TxDtTm>: the terminal's date and time of the transaction, now.
 */
class TxIdTag : AbstractTag<Unit>() {
    override fun serialize(xml: XmlSerializer, data: Unit?) {
        xml.openAndCloseTag(TAG) {
            xml.openAndCloseTag(DATE_TIME_TAG) {
                // A new formatter is built on each call, and SimpleDateFormat uses the device's
                // default time zone, so the text is local time.
                xml.text(SimpleDateFormat(DATE_TIME_PATTERN, Locale.US).format(Date(SystemHelper.currentTimeMillis)))
            }
        }
    }

    private companion object {
        const val TAG = "TxId"
        const val DATE_TIME_TAG = "TxDtTm"
        const val DATE_TIME_PATTERN = "yyyy-MM-dd'T'HH:mm:ss"
    }
}
