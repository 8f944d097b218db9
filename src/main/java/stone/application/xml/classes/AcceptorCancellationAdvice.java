package stone.application.xml.classes;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * A cancellation advice of the legacy XML protocol (AccptrCxlAdvc): the merchant and the original
 * transaction's keys and amount.
 */
@XStreamAlias("Document")
public class AcceptorCancellationAdvice {

    @XStreamAlias("AccptrCxlAdvc")
    private final Advice advice = new Advice();

    public Advice getAdvice() {
        return advice;
    }

    public static class Advice {
        @XStreamAlias("MrchntId")
        public String saleAffiliationKey;
        @XStreamAlias("InitrTxId")
        public String initiatorTransactionKey;
        @XStreamAlias("RcptTxId")
        public String acquirerTransactionKey;
        @XStreamAlias("TtlAmt")
        public String amount;
        @XStreamAlias("TxDtTm")
        public String dateTime;
    }
}
