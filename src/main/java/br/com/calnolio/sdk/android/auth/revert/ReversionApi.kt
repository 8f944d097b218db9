package br.com.calnolio.sdk.android.auth.revert

import br.com.calnolio.sdk.android.auth.revert.data.parser.DataExtractor
import br.com.calnolio.sdk.android.auth.revert.data.parser.elements.rvslreq.RvslReqTag
import br.com.calnolio.sdk.android.auth.revert.domain.model.request.ApiReversionRequest
import br.com.calnolio.sdk.android.auth.revert.domain.model.response.Result
import br.com.calnolio.sdk.android.infrastructure.xml.loader.XmlLoader
import br.com.calnolio.sdk.android.infrastructure.xml.writer.xmlDocument
import br.com.calnolio.sdk.android.transport.domain.connection.ConnectionManager
import br.com.calnolio.sdk.android.transport.domain.model.EndpointType
import br.com.calnolio.sdk.android.transport.domain.request.AdvancedHttp
import br.com.calnolio.sdk.android.transport.domain.request.contract.HttpContract
import br.com.calnolio.sdk.android.transport.domain.request.exchange

/**
 * Reverts an authorization: sends AccptrRvslReq to the reversion endpoint and calls back with the
 * answer (onComplete), a transport failure (onError) or an aborted call (onAbort).
 */
class ReversionApi internal constructor(private val http: HttpContract) {

    fun revert(
        request: ApiReversionRequest,
        onComplete: (Result) -> Unit,
        onError: (Throwable) -> Unit,
        onAbort: () -> Unit
    ) {
        val body = xmlDocument(MESSAGE) { xml -> RvslReqTag().serialize(xml, request) }
        http.exchange(body, { DataExtractor.extract(XmlLoader(it)) }, onComplete, onError, onAbort)
    }

    companion object {
        private const val MESSAGE = "AccptrRvslReq"

        /**
         * Both kinds of HTTP go through AdvancedHttp, the one transport there is.
         */
        @Suppress("UNUSED_PARAMETER")
        fun get(useAdvancedHttp: Boolean): ReversionApi =
            ReversionApi(AdvancedHttp(ConnectionManager(EndpointType.REVERSION)))
    }
}
