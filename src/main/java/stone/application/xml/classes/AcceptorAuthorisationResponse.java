/*
 * XStream maps Document through AccptrAuthstnRspn, AuthstnRspn and TxRspn down to Bal/Amt, with
 * one nested class and one getter per level. A caller walks
 * getData().getAuthorisationResponse().getTransactionResponse().getBalance().getAmount(). An
 * element absent from the XML leaves its level null, so any step can yield null.
 */
package stone.application.xml.classes;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * An authorization answer of the legacy XML protocol (AccptrAuthstnRspn); only the balance is
 * read.
 */
@XStreamAlias("Document")
public class AcceptorAuthorisationResponse {

    @XStreamAlias("AccptrAuthstnRspn")
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        @XStreamAlias("AuthstnRspn")
        private AuthorisationResponse authorisationResponse;

        public AuthorisationResponse getAuthorisationResponse() {
            return authorisationResponse;
        }
    }

    public static class AuthorisationResponse {
        @XStreamAlias("TxRspn")
        private TransactionResponse transactionResponse;

        public TransactionResponse getTransactionResponse() {
            return transactionResponse;
        }
    }

    public static class TransactionResponse {
        @XStreamAlias("Bal")
        private Balance balance;

        public Balance getBalance() {
            return balance;
        }
    }

    public static class Balance {
        /**
         * The Amt text is kept as a String and is not parsed.
         */
        @XStreamAlias("Amt")
        private String amount;

        public String getAmount() {
            return amount;
        }
    }
}
