package br.com.calnolio.sdk.android.auth.capture.data.parser.authorization

internal interface ParserConstants {
    /**
     * Interface to keep constants tag paths for the ISO-20022 structure
     */
    interface TagsPaths {
        companion object {
            /**
             * Capture paths start at AccptrCmpltnAdvcRspn, and the status sits directly under Tx,
             * not under an AuthstnRslt block.
             */
            const val TRANSACTION_DATE_TIME = "Document/AccptrCmpltnAdvcRspn/CmpltnAdvcRspn/Tx/TxId/TxDtTm"
            const val TRANSACTION_REF = "Document/AccptrCmpltnAdvcRspn/CmpltnAdvcRspn/Tx/TxId/TxRef"
            /**
             * Tag containing the STR of the result of the capture process
             */
            const val CAPTURE_TRANSACTION_STATUS = "Document/AccptrCmpltnAdvcRspn/CmpltnAdvcRspn/Tx/Rspn"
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
             * These are read directly only when REJECTION_TAG is present.
             */
            const val REJECTION_REASON = "RjctRsn"

            const val REJECTION_ADDITIONAL_INFO = "AddtlInf"
        }
    }

    /**
     * Interface to hold the constants the contains the values for the status of the capture operation accordingly
     * the [XmlLoader.getStringOrEmpty(TagsPaths.CAPTURE_TRANSACTION_STATUS)] returns
     */
    interface CaptureStatusTypes {
        companion object {
            const val APPROVED = "APPR"
            const val PARTIAL_APPROVED = "PART"
            const val DECLINED = "DECL"
            /**
             * There is no explicit match for TECH, since the else branch already yields
             * TECHNICAL_ERROR.
             */
            const val TECHNICAL_ERROR = "TECH"
            /**
             * An empty status maps to NO_RSPN_TAG, so this must not equal any real code.
             */
            const val EMPTY_RSPN_TAG = ""

        }
    }

}
