/*
 * Holds the element paths and code strings that DataExtractor reads from an authorization
 * response. The constants sit in companion objects of nested interfaces, so they are used as
 * ParserConstants.TagsPaths.AMOUNT and so on, with no instance.
 */
package br.com.calnolio.sdk.android.auth.payment.data.parser.authorization

interface ParserConstants {

    /**
     * Full slash-separated paths from the Document root through AccptrAuthstnRspn/AuthstnRspn.
     * DataExtractor passes them to the non-direct XmlLoader getters.
     */
    interface TagsPaths {
        companion object {
            const val AMOUNT = "Document/AccptrAuthstnRspn/AuthstnRspn/Tx/TxDtls/TtlAmt"
            const val ATK = "Document/AccptrAuthstnRspn/AuthstnRspn/Tx/RcptTxId"
            const val CARD_BRAND_NAME = "Document/AccptrAuthstnRspn/AuthstnRspn/Envt/Card/CardBrnd"
            const val AUTHENTICATION_CODE =
                "Document/AccptrAuthstnRspn/AuthstnRspn/TxRspn/AuthstnRslt/AuthstnCd"
            const val ICC_RELATED_DATA = "Document/AccptrAuthstnRspn/AuthstnRspn/Tx/TxDtls/ICCRltdData"
            const val DELAYED_CAPTURE =
                "Document/AccptrAuthstnRspn/AuthstnRspn/TxRspn/AuthstnRslt/CmpltnReqrd"
            const val TRANSACTION_DATE_TIME = "Document/AccptrAuthstnRspn/AuthstnRspn/Tx/TxId/TxDtTm"
            const val TRANSACTION_REF = "Document/AccptrAuthstnRspn/AuthstnRspn/Tx/TxId/TxRef"
            const val AUTH_TRANSACTION_STATUS =
                "Document/AccptrAuthstnRspn/AuthstnRspn/TxRspn/AuthstnRslt/RspnToAuthstn/Rspn"
            const val MESSAGE_CONTENT =
                "Document/AccptrAuthstnRspn/AuthstnRspn/TxRspn/Actn/MsgToPres/MsgCntt"
            const val RESPONSE_REASON =
                "Document/AccptrAuthstnRspn/AuthstnRspn/TxRspn/AuthstnRslt/RspnToAuthstn/RspnRsn"

        }
    }

    /**
     * Short names with no root path, read through hasTag and the getDirect* getters. The rejection
     * names are only read when AccptrRjctn is present.
     */
    interface DirectTags {
        companion object {
            const val BALANCE_AMOUNT_TAG = "Bal/Amt"

            const val REJECTION_TAG = "AccptrRjctn"
            const val REJECTION_REASON = "RjctRsn"
            const val REJECTION_ADDITIONAL_INFO = "AddtlInf"
        }
    }

    interface AuthStatusTypes {
        companion object {
            /**
             * Values of the Rspn element, compared exactly by DataExtractor; "TECH" reaches
             * TECHNICAL_ERROR through its else branch.
             */
            const val APPROVED = "APPR"
            const val PARTIAL_APPROVED = "PART"
            const val DECLINED = "DECL"

            const val TECHNICAL_ERROR = "TECH"
            /**
             * Matches an empty Rspn value, which DataExtractor maps to NO_RSPN_TAG.
             */
            const val EMPTY_RSPN_TAG = ""
        }
    }

    companion object {
        /**
         * Authorization code placeholder that DataExtractor stores as null.
         */
        const val NO_ANY = "N/A"
    }

}
