package br.com.calnolio.sdk.android.activation.domain.model.api

import android.util.Xml
import br.com.calnolio.sdk.android.activation.data.parser.activation.elements.marshal.ActvtnReqTag
import br.com.calnolio.sdk.android.activation.data.parser.activation.elements.unmarshal.merchant.MrchntParamsTag
import br.com.calnolio.sdk.android.activation.data.repository.activation.toDomainResult
import br.com.calnolio.sdk.android.activation.domain.model.api.request.ApiActivationRequest
import br.com.calnolio.sdk.android.activation.domain.model.api.response.Result
import br.com.calnolio.sdk.android.infrastructure.xml.loader.XmlLoader
import br.com.calnolio.sdk.android.infrastructure.xml.writer.xmlDocument
import br.com.calnolio.sdk.android.transport.domain.connection.ConnectionManager
import br.com.calnolio.sdk.android.transport.domain.model.EndpointType
import br.com.calnolio.sdk.android.transport.domain.request.AdvancedHttp
import br.com.calnolio.sdk.android.transport.domain.request.contract.HttpContract
import br.com.calnolio.sdk.android.transport.domain.request.exchange
import org.xmlpull.v1.XmlPullParser
import java.io.IOException
import java.io.StringReader
import br.com.calnolio.sdk.android.activation.data.parser.activation.response.Result as ParsedResult

/**
 * Activates a stone code on this terminal: sends AccptrActvtnReq to the activation endpoint and
 * calls back with the merchant or the acquirer's rejection (onComplete), or a failure (onError).
 */
class ActivationApi internal constructor(private val http: HttpContract) {

    fun activate(request: ApiActivationRequest, onComplete: (Result) -> Unit, onError: (Throwable) -> Unit) {
        val body = xmlDocument(MESSAGE) { xml -> ActvtnReqTag().serialize(xml, request) }
        // The final lambda is the abort path. Activation has no onAbort of its own, so an abort
        // reaches the caller through onError as an IOException.
        http.exchange(body, { parse(it).toDomainResult() }, onComplete, onError) {
            onError(IOException("Activation aborted"))
        }
    }

    private fun parse(content: String): ParsedResult {
        val loader = XmlLoader(content)
        // A rejection takes precedence over any merchant data in the same answer. When AccptrRjctn
        // is present, its RjctRsn and AddtlInf are returned through getDirectStringOrEmpty.
        if (loader.hasTag(REJECTION_TAG)) {
            return ParsedResult.Error(
                loader.getDirectStringOrEmpty(REJECTION_REASON),
                loader.getDirectStringOrEmpty(REJECTION_ADDITIONAL_INFO)
            )
        }
        val merchantTag = MrchntParamsTag()
        // The same content is read again from the start with a new pull parser.
        val xml = Xml.newPullParser().apply { setInput(StringReader(content)) }
        // Walks the events until the first start tag named after the merchant tag, then hands the
        // parser over while it sits on that start tag. This is where deserialize expects to begin.
        while (xml.next() != XmlPullParser.END_DOCUMENT) {
            if (xml.eventType == XmlPullParser.START_TAG && xml.name == merchantTag.tag) {
                return ParsedResult.Success(merchantTag.deserialize(xml))
            }
        }
        // An answer with neither a rejection nor merchant data is treated as a failure, and the
        // parse throws an IOException.
        throw IOException("No $REJECTION_TAG nor ${merchantTag.tag} in the answer")
    }

    companion object {
        private const val MESSAGE = "AccptrActvtnReq"
        private const val REJECTION_TAG = "AccptrRjctn"
        private const val REJECTION_REASON = "RjctRsn"
        private const val REJECTION_ADDITIONAL_INFO = "AddtlInf"

        /**
         * Factory that uses the real transport. Because the constructor is internal, code within
         * the module can pass in another HttpContract.
         */
        fun get(): ActivationApi = ActivationApi(AdvancedHttp(ConnectionManager(EndpointType.ACTIVATION)))
    }
}
