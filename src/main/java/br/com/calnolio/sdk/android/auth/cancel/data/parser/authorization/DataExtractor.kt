/*
 * Turns a cancellation response read through an XmlLoader into a Result. If a rejection element is
 * present at the root, it returns an Error carrying the rejection reason and additional info.
 * Otherwise it fills a CancellationData builder from the ParserConstants paths and wraps the built
 * object in Success. All calls share the one date formatter held by this object.
 */
package br.com.calnolio.sdk.android.auth.cancel.data.parser.authorization

import br.com.calnolio.sdk.android.auth.cancel.data.parser.authorization.ParserConstants.CancelStatusTypes
import br.com.calnolio.sdk.android.auth.cancel.data.parser.authorization.ParserConstants.DirectTags
import br.com.calnolio.sdk.android.auth.cancel.data.parser.authorization.ParserConstants.TagsPaths
import br.com.calnolio.sdk.android.auth.cancel.domain.model.response.CancelTransactionStatus
import br.com.calnolio.sdk.android.auth.cancel.domain.model.response.CancellationData
import br.com.calnolio.sdk.android.auth.cancel.domain.model.response.Result
import br.com.calnolio.sdk.android.infrastructure.xml.loader.XmlLoader

import java.text.SimpleDateFormat

/**
 * Class containing methods to extract data from the XML sent by the issuer in the cancellation response after an
 * authorization process
 */
internal object DataExtractor {
    /**
     * The pattern has no zone field, so parsed times are read in the default time zone.
     */
    private val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
    /**
     * Extracts the cancellation data from the issuers XML response
     * @param xmlLoader The [XmlLoader] instance with the response XML
     * @return An instance of [Result] containing the result of the process
     */
    fun extract(xmlLoader: XmlLoader): Result {
        // The rejection check comes first, so a rejected response never reaches the builder.
        return if (xmlLoader.hasTag(DirectTags.REJECTION_TAG)) {
            val reason = xmlLoader.getDirectStringOrEmpty(DirectTags.REJECTION_REASON)
            val addtnlInf = xmlLoader.getDirectStringOrEmpty(DirectTags.REJECTION_ADDITIONAL_INFO)
            Result.Error(reason, addtnlInf)
        } else {
            val builder = CancellationData.Builder()
            builder.setAccountBalance(xmlLoader.getString(DirectTags.BALANCE_AMOUNT_TAG))
            // The date is set only when the tag is present; text that does not match the pattern
            // makes parse throw a ParseException.
            xmlLoader.getString(TagsPaths.TRANSACTION_DATE_TIME)?.let {
                builder.setTransactionDateTime(simpleDateFormat.parse(it))
            }
            builder.setTransactionReference(xmlLoader.getString(TagsPaths.TRANSACTION_REF))
            // For example, "PART" maps to PARTIAL_APPROVED. A missing Rspn tag gives "" and maps
            // to NO_RSPN_TAG. "TECH" and any unknown code fall to TECHNICAL_ERROR.
            val status = xmlLoader.getStringOrEmpty(TagsPaths.AUTH_TRANSACTION_STATUS).let {
                when (it) {
                    CancelStatusTypes.APPROVED -> CancelTransactionStatus.APPROVED
                    CancelStatusTypes.PARTIAL_APPROVED -> CancelTransactionStatus.PARTIAL_APPROVED
                    CancelStatusTypes.DECLINED -> CancelTransactionStatus.DECLINED
                    CancelStatusTypes.EMPTY_RSPN_TAG -> CancelTransactionStatus.NO_RSPN_TAG
                    else -> CancelTransactionStatus.TECHNICAL_ERROR
                }
            }
            builder.setCancellationTransactionStatus(status)
            builder.setResponseReason(xmlLoader.getStringOrEmpty(TagsPaths.RESPONSE_REASON))
            builder.setAccountBalance(xmlLoader.getDirectStringOrEmpty(DirectTags.BALANCE_AMOUNT_TAG))
            Result.Success(builder.build())
        }
    }
}
