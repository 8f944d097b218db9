package stone.application.enums;

/**
 * Payment product chosen for a transaction.
 */
public enum TypeOfTransactionEnum {
	DEBIT,
	CREDIT,
	VOUCHER,
	INSTANT_PAYMENT
}
