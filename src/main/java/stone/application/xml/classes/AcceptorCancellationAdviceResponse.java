/*
 * XStream reads Document through AccptrCxlAdvcRspn, CxlAdvcRspn, TxRspn, AuthstnRslt and
 * RspnToAuthstn, with one nested class per element, down to the response code and its reason. The
 * only way down is the chain of getters from getData(). An element absent from the XML leaves its
 * level null, so a caller checks each step before taking the next.
 */
package stone.application.xml.classes;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import stone.application.xml.enums.ResponseCodeEnum;

/**
 * The answer to a cancellation advice (AccptrCxlAdvcRspn): the authorization result and its reason.
 */
@XStreamAlias("Document")
public class AcceptorCancellationAdviceResponse {

    @XStreamAlias("AccptrCxlAdvcRspn")
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        @XStreamAlias("CxlAdvcRspn")
        private CancellationAdviceResponse cancellationAdviceResponse;

        public CancellationAdviceResponse getCancellationAdviceResponse() {
            return cancellationAdviceResponse;
        }
    }

    public static class CancellationAdviceResponse {
        @XStreamAlias("TxRspn")
        private TransactionResponseData transactionResponseData;

        public TransactionResponseData getTransactionResponseData() {
            return transactionResponseData;
        }
    }

    public static class TransactionResponseData {
        @XStreamAlias("AuthstnRslt")
        private AuthorisationResult authorisationResult;

        public AuthorisationResult getAuthorisationResult() {
            return authorisationResult;
        }
    }

    public static class AuthorisationResult {
        @XStreamAlias("RspnToAuthstn")
        private ResponseToAuthorisation responseToAuthorisation;

        public ResponseToAuthorisation getResponseToAuthorisation() {
            return responseToAuthorisation;
        }
    }

    public static class ResponseToAuthorisation {
        /**
         * The Rspn text becomes a ResponseCodeEnum by constant name, so it must spell a constant
         * exactly, such as Approved or TechnicalError, case included. A value that names no
         * constant fails the conversion.
         */
        @XStreamAlias("Rspn")
        private ResponseCodeEnum response;
        /**
         * The RspnRsn text is kept as given and is null when the element is absent.
         */
        @XStreamAlias("RspnRsn")
        private String responseReason;

        public ResponseCodeEnum getResponse() {
            return response;
        }

        public String getResponseReason() {
            return responseReason;
        }
    }
}
