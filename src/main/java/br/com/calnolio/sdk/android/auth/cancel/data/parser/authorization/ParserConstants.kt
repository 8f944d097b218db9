package br.com.calnolio.sdk.android.auth.cancel.data.parser.authorization

/**
 * The nested interfaces only group constants in companion objects and have no members to
 * implement.
 */
internal interface ParserConstants {
    /**
     * Interface to keep constants tag paths for the ISO-20022 structure
     */
    interface TagsPaths {
        companion object {
            /**
             * Paths are slash-separated, starting at the Document root of the cancellation
             * response.
             */
            const val TRANSACTION_DATE_TIME =
                "Document/AccptrCxlRspn/CxlRspn/Tx/TxId/TxDtTm"
            const val TRANSACTION_REF =
                "Document/AccptrCxlRspn/CxlRspn/Tx/TxId/TxRef"

            /**
             * Tag containing the STR of the result of the authorization process
             */
            const val AUTH_TRANSACTION_STATUS =
                "Document/AccptrCxlRspn/CxlRspn/TxRspn/AuthstnRslt/RspnToAuthstn/Rspn"
            /**
             * This is a sibling of Rspn under RspnToAuthstn, read as empty when absent.
             */
            const val RESPONSE_REASON =
                "Document/AccptrCxlRspn/CxlRspn/TxRspn/AuthstnRslt/RspnToAuthstn/RspnRsn"

        }
    }

    /**
     * Interface to hold the constants used to extract data directly from the root of the XML
     */
    interface DirectTags {
        companion object {
            /**
             * Tag showing that a general error has ocurred
             */
            const val REJECTION_TAG = "AccptrRjctn"

            /**
             * These are read directly, not by path, and only when REJECTION_TAG is present.
             */
            const val REJECTION_REASON = "RjctRsn"

            const val REJECTION_ADDITIONAL_INFO = "AddtlInf"

            /**
             * Tag showing the balance of the CARD after the execution of the Cancel Action method
             */
            const val BALANCE_AMOUNT_TAG = "Bal/Amt"

        }
    }

    /**
     * Interface to hold the constants the contains the values for the status of the authorization's operation accordingly
     * the [XmlLoader.getStringOrEmpty(TagsPaths.AUTH_TRANSACTION_STATUS)] returns
     */
    interface CancelStatusTypes {
        companion object {
            const val APPROVED = "APPR"
            const val PARTIAL_APPROVED = "PART"
            const val DECLINED = "DECL"
            /**
             * TECH is never matched explicitly. It reaches TECHNICAL_ERROR through the else
             * branch.
             */
            const val TECHNICAL_ERROR = "TECH"
            /**
             * This must stay distinct from the real codes so that an empty status maps to
             * NO_RSPN_TAG.
             */
            const val EMPTY_RSPN_TAG = ""
        }
    }

}
