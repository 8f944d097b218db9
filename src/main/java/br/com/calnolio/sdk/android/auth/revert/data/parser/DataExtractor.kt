/*
 * Turns a reversion response into a Result. A rejection element anywhere in the document makes an
 * Error with its reason and additional info. Otherwise, the Rspn code under the full reversion
 * path is mapped to an AuthTransactionStatus and paired with RspnRsn.
 */
package br.com.calnolio.sdk.android.auth.revert.data.parser

import br.com.calnolio.sdk.android.auth.payment.data.parser.authorization.ParserConstants.AuthStatusTypes
import br.com.calnolio.sdk.android.auth.payment.data.parser.authorization.ParserConstants.DirectTags
import br.com.calnolio.sdk.android.auth.payment.domain.model.response.AuthTransactionStatus
import br.com.calnolio.sdk.android.auth.revert.domain.model.response.Result
import br.com.calnolio.sdk.android.infrastructure.xml.loader.XmlLoader

/**
 * Reads a reversion answer (AccptrRvslRspn), or the rejection in its place.
 */
internal object DataExtractor {
    /**
     * These are full paths: they must start at the root element Document, or the read yields an
     * empty string.
     */
    private const val RESPONSE = "Document/AccptrRvslRspn/RvslRspn/TxRspn/AuthstnRslt/RspnToAuthstn/Rspn"
    private const val RESPONSE_REASON = "Document/AccptrRvslRspn/RvslRspn/TxRspn/AuthstnRslt/RspnToAuthstn/RspnRsn"

    fun extract(xmlLoader: XmlLoader): Result =
        if (xmlLoader.hasTag(DirectTags.REJECTION_TAG)) {
            Result.Error(
                xmlLoader.getDirectStringOrEmpty(DirectTags.REJECTION_REASON),
                xmlLoader.getDirectStringOrEmpty(DirectTags.REJECTION_ADDITIONAL_INFO)
            )
        } else {
            // A missing Rspn is read as an empty string. Like any code not listed, it becomes
            // TECHNICAL_ERROR unless it matches one of the four constants.
            val status = when (xmlLoader.getStringOrEmpty(RESPONSE)) {
                AuthStatusTypes.APPROVED -> AuthTransactionStatus.APPROVED
                AuthStatusTypes.PARTIAL_APPROVED -> AuthTransactionStatus.PARTIAL_APPROVED
                AuthStatusTypes.DECLINED -> AuthTransactionStatus.DECLINED
                AuthStatusTypes.EMPTY_RSPN_TAG -> AuthTransactionStatus.NO_RSPN_TAG
                else -> AuthTransactionStatus.TECHNICAL_ERROR
            }
            Result.Success(status, xmlLoader.getStringOrEmpty(RESPONSE_REASON))
        }
}
