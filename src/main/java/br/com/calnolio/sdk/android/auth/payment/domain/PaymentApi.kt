package br.com.calnolio.sdk.android.auth.payment.domain

import br.com.calnolio.sdk.android.auth.payment.data.parser.authorization.DataExtractor
import br.com.calnolio.sdk.android.auth.payment.data.parser.authorization.elements.authstnreq.AuthstnReqTag
import br.com.calnolio.sdk.android.auth.payment.data.parser.authorization.elements.header.InitgPtyTag
import br.com.calnolio.sdk.android.auth.payment.domain.model.request.ApiRequest
import br.com.calnolio.sdk.android.auth.payment.domain.model.response.Result
import br.com.calnolio.sdk.android.infrastructure.xml.loader.XmlLoader
import br.com.calnolio.sdk.android.infrastructure.xml.writer.xmlDocument
import br.com.calnolio.sdk.android.transport.domain.connection.ConnectionManager
import br.com.calnolio.sdk.android.transport.domain.model.EndpointType
import br.com.calnolio.sdk.android.transport.domain.request.AdvancedHttp
import br.com.calnolio.sdk.android.transport.domain.request.contract.HttpContract
import br.com.calnolio.sdk.android.transport.domain.request.exchange

/**
 * Authorizes a payment with the acquirer: sends AccptrAuthstnReq to the payment endpoint and calls
 * back with the answer (onComplete), a failure to reach or read the acquirer (onError), or the
 * end of a call that disconnect() stopped (onAbort).
 */
class PaymentApi internal constructor(private val http: HttpContract) {

    fun authorize(
        request: ApiRequest,
        onComplete: (Result) -> Unit,
        onError: (Throwable) -> Unit,
        onAbort: () -> Unit
    ) {
        val body = xmlDocument(MESSAGE) { xml ->
            xml.startTag(null, HEADER)
            InitgPtyTag().serialize(xml, request.appInfo)
            xml.endTag(null, HEADER)
            AuthstnReqTag().serialize(xml, request)
        }
        http.exchange(body, { DataExtractor.extract(XmlLoader(it)) }, onComplete, onError, onAbort)
    }

    fun disconnect() = http.disconnect()

    companion object {
        private const val MESSAGE = "AccptrAuthstnReq"
        private const val HEADER = "Hdr"

        /**
         * Both kinds of HTTP go through AdvancedHttp, the one transport there is.
         */
        @Suppress("UNUSED_PARAMETER")
        fun get(useAdvancedHttp: Boolean): PaymentApi =
            PaymentApi(AdvancedHttp(ConnectionManager(EndpointType.PAYMENT)))
    }
}
