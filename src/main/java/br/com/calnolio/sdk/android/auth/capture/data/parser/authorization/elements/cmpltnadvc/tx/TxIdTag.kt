/*
 * Writes TxId containing TxDtTm, stamped with the current time from SystemHelper. The request's
 * data is ignored.
 */
package br.com.calnolio.sdk.android.auth.capture.data.parser.authorization.elements.cmpltnadvc.tx

import br.com.calnolio.sdk.android.auth.capture.data.parser.elements.AbstractTag
import br.com.calnolio.sdk.android.auth.capture.domain.model.request.ApiCaptureRequest
import br.com.calnolio.sdk.android.infrastructure.helpers.SystemHelper
import org.xmlpull.v1.XmlSerializer
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * <TxId><TxDtTm>: the date and time of the capture, now.
 */
internal class TxIdTag : AbstractTag<ApiCaptureRequest>() {
    override fun serialize(xml: XmlSerializer, data: ApiCaptureRequest?) {
        openAndCloseTag(xml, TAG) {
            openAndCloseTag(xml, DATE_TIME_TAG) {
                // SimpleDateFormat uses the default time zone, and the pattern adds no zone
                // suffix. Locale.US keeps the digits ASCII whatever the device's locale. A new
                // formatter is made on each call because SimpleDateFormat instances are not
                // thread-safe.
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
