/*
 * Turns a loaded authorization response into a Result. A response containing the rejection element
 * becomes an Error with the rejection reason and additional info. Any other response fills a
 * PaymentData builder from fixed element paths in ParserConstants and comes back as Success. Full
 * paths are read with the plain getters, and short tag names with hasTag and the getDirect*
 * getters.
 */
package br.com.calnolio.sdk.android.auth.payment.data.parser.authorization

import br.com.calnolio.sdk.android.auth.payment.domain.model.response.AuthTransactionStatus
import br.com.calnolio.sdk.android.auth.payment.domain.model.response.PaymentData
import br.com.calnolio.sdk.android.auth.payment.domain.model.response.Result
import br.com.calnolio.sdk.android.infrastructure.xml.loader.XmlLoader
import java.text.SimpleDateFormat

object DataExtractor {
    /**
     * The pattern has no zone or fractional seconds, so times are parsed in the device's default
     * time zone. Input with trailing fractions is ignored past the seconds.
     */
    private val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")

    fun extract(xmlLoader: XmlLoader): Result {
        // The rejection check runs first, so a rejected response never touches the payment paths.
        return if (xmlLoader.hasTag(ParserConstants.DirectTags.REJECTION_TAG)) {
            return Result.Error(
                xmlLoader.getDirectStringOrEmpty(ParserConstants.DirectTags.REJECTION_REASON),
                xmlLoader.getDirectStringOrEmpty(ParserConstants.DirectTags.REJECTION_ADDITIONAL_INFO))
        } else {
            val builder = PaymentData.Builder().apply {
                setAmount(xmlLoader.getStringOrEmpty(ParserConstants.TagsPaths.AMOUNT))
                setCardBrandName(xmlLoader.getStringOrEmpty(ParserConstants.TagsPaths.CARD_BRAND_NAME))
                setAcquirerTransactionKey(xmlLoader.getStringOrEmpty(ParserConstants.TagsPaths.ATK))
                // The placeholder "N/A" is stored as null, so callers see a missing authorization
                // code rather than the literal text.
                xmlLoader.getStringOrEmpty(ParserConstants.TagsPaths.AUTHENTICATION_CODE)
                    .apply {
                        setAuthorizationCode(if (this != ParserConstants.NO_ANY) this else null)
                    }
                setIccRelatedData(xmlLoader.getString(ParserConstants.TagsPaths.ICC_RELATED_DATA))
                setDelayedCapture(xmlLoader.getBooleanOrFalse(ParserConstants.TagsPaths.DELAYED_CAPTURE))

                // An absent date skips the setter. A malformed one makes parse throw
                // ParseException out of extract.
                val stringDate = xmlLoader.getString(ParserConstants.TagsPaths.TRANSACTION_DATE_TIME)
                stringDate?.let {
                    setTransactionDateTime(simpleDateFormat.parse(it))
                }

                setTransactionReference(xmlLoader.getString(ParserConstants.TagsPaths.TRANSACTION_REF))
                val authTransactionStatusString =
                    xmlLoader.getStringOrEmpty(ParserConstants.TagsPaths.AUTH_TRANSACTION_STATUS)
                // Exact string match: "APPR" gives APPROVED and "" gives NO_RSPN_TAG. "TECH" or
                // any unknown code such as "XYZ" falls to TECHNICAL_ERROR.
                setAuthTransactionStatus(
                    when (authTransactionStatusString) {
                        ParserConstants.AuthStatusTypes.APPROVED -> AuthTransactionStatus.APPROVED
                        ParserConstants.AuthStatusTypes.DECLINED -> AuthTransactionStatus.DECLINED
                        ParserConstants.AuthStatusTypes.PARTIAL_APPROVED -> AuthTransactionStatus.PARTIAL_APPROVED
                        ParserConstants.AuthStatusTypes.EMPTY_RSPN_TAG -> AuthTransactionStatus.NO_RSPN_TAG
                        else -> AuthTransactionStatus.TECHNICAL_ERROR
                    }
                )

                setMessage(xmlLoader.getStringFromList(ParserConstants.TagsPaths.MESSAGE_CONTENT))
                setReason(
                    xmlLoader.getStringOrEmpty(ParserConstants.TagsPaths.RESPONSE_REASON))
                // The balance is read through the short Bal/Amt name rather than a full path from
                // Document.
                setAccountBalance(
                    xmlLoader.getDirectStringOrEmpty(
                        ParserConstants.DirectTags.BALANCE_AMOUNT_TAG))
            }
            return Result.Success(builder.build())
        }
    }
}
