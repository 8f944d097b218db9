package stone.application.enums;

/**
 * Why a transaction is reversed or cancelled.
 */
public enum CancellationReasonEnum {
    SUSPECTED_MALFUNCTION,
    CUSTOMER_CANCELLATION
}
