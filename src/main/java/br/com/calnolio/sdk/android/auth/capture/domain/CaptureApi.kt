package br.com.calnolio.sdk.android.auth.capture.domain

import br.com.calnolio.sdk.android.auth.capture.data.parser.authorization.DataExtractor
import br.com.calnolio.sdk.android.auth.capture.data.parser.authorization.elements.cmpltnadvc.tx.TxTag
import br.com.calnolio.sdk.android.auth.capture.di.CaptureBasicHttpProvider
import br.com.calnolio.sdk.android.auth.capture.domain.model.request.ApiCaptureRequest
import br.com.calnolio.sdk.android.auth.capture.domain.model.response.Result
import br.com.calnolio.sdk.android.infrastructure.xml.loader.XmlLoader
import br.com.calnolio.sdk.android.infrastructure.xml.writer.xmlDocument
import br.com.calnolio.sdk.android.transport.domain.request.contract.HttpContract
import br.com.calnolio.sdk.android.transport.domain.request.exchange

/**
 * Captures an authorization: sends AccptrCmpltnAdvc to the capture endpoint and calls back with
 * the answer (onComplete), a transport failure (onError) or an aborted call (onAbort).
 */
class CaptureApi internal constructor(private val http: HttpContract) {

    fun capture(
        request: ApiCaptureRequest,
        onComplete: (Result) -> Unit,
        onError: (Throwable) -> Unit,
        onAbort: () -> Unit
    ) {
        val body = xmlDocument(MESSAGE) { xml ->
            xml.startTag(null, ADVICE)
            TxTag().serialize(xml, request)
            xml.endTag(null, ADVICE)
        }
        http.exchange(body, { DataExtractor.extract(XmlLoader(it)) }, onComplete, onError, onAbort)
    }

    companion object {
        private const val MESSAGE = "AccptrCmpltnAdvc"
        private const val ADVICE = "CmpltnAdvc"

        /**
         * Both kinds of HTTP go through AdvancedHttp, the one transport there is.
         */
        @Suppress("UNUSED_PARAMETER")
        fun get(useAdvancedHttp: Boolean): CaptureApi = CaptureApi(CaptureBasicHttpProvider())
    }
}
