package br.com.calnolio.sdk.android.auth.cancel.domain

import br.com.calnolio.sdk.android.auth.cancel.data.parser.authorization.DataExtractor
import br.com.calnolio.sdk.android.auth.cancel.data.parser.authorization.elements.cxlreq.CxlReqTag
import br.com.calnolio.sdk.android.auth.cancel.domain.model.request.ApiCancellationRequest
import br.com.calnolio.sdk.android.auth.cancel.domain.model.response.Result
import br.com.calnolio.sdk.android.infrastructure.xml.loader.XmlLoader
import br.com.calnolio.sdk.android.infrastructure.xml.writer.xmlDocument
import br.com.calnolio.sdk.android.transport.domain.connection.ConnectionManager
import br.com.calnolio.sdk.android.transport.domain.model.EndpointType
import br.com.calnolio.sdk.android.transport.domain.request.AdvancedHttp
import br.com.calnolio.sdk.android.transport.domain.request.contract.HttpContract
import br.com.calnolio.sdk.android.transport.domain.request.exchange

/**
 * Cancels a transaction: sends AccptrCxlReq to the cancellation endpoint and calls back with the
 * answer (onComplete), a transport failure (onError) or an aborted call (onAbort).
 */
class CancellationApi internal constructor(private val http: HttpContract) {

    fun cancel(
        request: ApiCancellationRequest,
        onComplete: (Result) -> Unit,
        onError: (Throwable) -> Unit,
        onAbort: () -> Unit
    ) {
        val body = xmlDocument(MESSAGE) { xml -> CxlReqTag().serialize(xml, request) }
        http.exchange(body, { DataExtractor.extract(XmlLoader(it)) }, onComplete, onError, onAbort)
    }

    companion object {
        private const val MESSAGE = "AccptrCxlReq"

        /**
         * Both kinds of HTTP go through AdvancedHttp, the one transport there is.
         */
        @Suppress("UNUSED_PARAMETER")
        fun get(useAdvancedHttp: Boolean): CancellationApi =
            CancellationApi(AdvancedHttp(ConnectionManager(EndpointType.CANCELLATION)))
    }
}
