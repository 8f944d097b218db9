package br.com.calnolio.sdk.android.auth.capture.data.parser.authorization

import br.com.calnolio.sdk.android.auth.capture.data.parser.authorization.ParserConstants.CaptureStatusTypes
import br.com.calnolio.sdk.android.auth.capture.data.parser.authorization.ParserConstants.DirectTags
import br.com.calnolio.sdk.android.auth.capture.data.parser.authorization.ParserConstants.TagsPaths
import br.com.calnolio.sdk.android.auth.capture.domain.model.response.CaptureData
import br.com.calnolio.sdk.android.auth.capture.domain.model.response.CaptureTransactionStatus
import br.com.calnolio.sdk.android.auth.capture.domain.model.response.Result
import br.com.calnolio.sdk.android.infrastructure.xml.loader.XmlLoader

import java.text.SimpleDateFormat

/**
 * Class containing methods to extract data from the XML sent by the issuer in the capture response after an
 * authorization process
 */
internal object DataExtractor {
   /**
    * The pattern has no zone or fraction field, so times use the JVM default time zone. Text after
    * the seconds is ignored.
    */
   private val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
    /**
     * Extracts the capture data from the issuers XML response
     * @param xmlLoader The [XmlLoader] instance with the response XML
     * @return An instance of [Result] containing the result of the process
     */
    fun extract(xmlLoader: XmlLoader): Result {
        // A rejection tag short-circuits parsing into an Error, and no capture fields are read.
        return if (xmlLoader.hasTag(DirectTags.REJECTION_TAG)) {
            val reason = xmlLoader.getDirectStringOrEmpty(DirectTags.REJECTION_REASON)
            val addtnlInf = xmlLoader.getDirectStringOrEmpty(DirectTags.REJECTION_ADDITIONAL_INFO)
            Result.Error(reason, addtnlInf)
        } else {
            val builder = CaptureData.Builder()
            // The date is set only when the tag exists. Malformed text throws a ParseException out
            // of extract.
            xmlLoader.getString(TagsPaths.TRANSACTION_DATE_TIME)?.let {
                builder.setTransactionDateTime(simpleDateFormat.parse(it))
            }
            builder.setTransactionReference(xmlLoader.getString(TagsPaths.TRANSACTION_REF))
            // An empty status gives NO_RSPN_TAG. Any other unlisted code, TECH included, gives
            // TECHNICAL_ERROR.
            val status = xmlLoader.getStringOrEmpty(TagsPaths.CAPTURE_TRANSACTION_STATUS).let {
                when (it) {
                    CaptureStatusTypes.APPROVED -> CaptureTransactionStatus.APPROVED
                    CaptureStatusTypes.PARTIAL_APPROVED -> CaptureTransactionStatus.PARTIAL_APPROVED
                    CaptureStatusTypes.DECLINED -> CaptureTransactionStatus.DECLINED
                    CaptureStatusTypes.EMPTY_RSPN_TAG-> CaptureTransactionStatus.NO_RSPN_TAG
                    else -> CaptureTransactionStatus.TECHNICAL_ERROR
                }
            }
            builder.setCaptureTransactionStatus(status)
            Result.Success(builder.build())
        }
    }
}
